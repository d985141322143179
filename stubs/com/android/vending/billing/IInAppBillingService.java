// Stand-in for the Play Store's in-app billing service interface (the store's service, not served
// here): the calls the billing client makes, answered in Bundles under the store's keys. The
// purchase flow is answered by getBuyIntent itself (no store screen runs here): its response code,
// and for a purchase the purchase data and signature.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    String RESPONSE_CODE = "RESPONSE_CODE";
    String DEBUG_MESSAGE = "DEBUG_MESSAGE";
    /** getSkuDetails' request: the product ids. */
    String ITEM_ID_LIST = "ITEM_ID_LIST";
    /** getSkuDetails' answer: one JSON text per product. */
    String DETAILS_LIST = "DETAILS_LIST";
    /** getPurchases' answer: the purchase JSON texts and their signatures. */
    String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /** getBuyIntent's answer when the flow ends in a purchase. */
    String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams);
}
