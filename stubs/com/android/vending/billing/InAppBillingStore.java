// Stand-in for the Play Store's in-app billing service (the store, not served here): a Binder a test
// may put on the device (ShadowPackageManager + ShadowApplication.setComponentNameAndServiceForBindService
// under COMPONENT, filtered on ACTION). It answers unpaid: no purchases, the one product with a
// price, and every purchase flow ends cancelled by the user with no purchase. It keeps the calls it
// is asked, one line each. Subclass it to answer otherwise.
package com.android.vending.billing;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InAppBillingStore extends Binder implements IInAppBillingService {
    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    public static final ComponentName COMPONENT =
            new ComponentName(PACKAGE, "com.android.vending.billing.InAppBillingService");

    public static final String PRODUCT_ID = "sudoku_premium_001";
    public static final String PRICE = "$1.99";

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;

    /** The calls asked, in order: the method name and its main argument. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public InAppBillingStore() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        calls.add("isBillingSupported " + type);
        return "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    /** No purchases. */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        calls.add("getPurchases " + type);
        Bundle answer = result(OK, "");
        answer.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<>());
        answer.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, new ArrayList<>());
        return answer;
    }

    /** The details of each asked product that the store offers: only PRODUCT_ID, at PRICE. */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList(ITEM_ID_LIST);
        calls.add("getSkuDetails " + ids);
        ArrayList<String> details = new ArrayList<>();
        if (ids != null && "inapp".equals(type)) {
            for (String id : ids) {
                if (PRODUCT_ID.equals(id)) {
                    details.add(productJson(id));
                }
            }
        }
        Bundle answer = result(OK, "");
        answer.putStringArrayList(DETAILS_LIST, details);
        return answer;
    }

    /** Every purchase flow ends unpaid: cancelled by the user, no purchase. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        calls.add("getBuyIntent " + sku);
        return result(USER_CANCELED, "The user cancelled the purchase.");
    }

    /** Nothing is owned, so there is nothing to acknowledge. */
    @Override
    public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        calls.add("acknowledgePurchase " + purchaseToken);
        return result(ITEM_NOT_OWNED, "Item is not owned by the user.");
    }

    protected static Bundle result(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, code);
        bundle.putString(DEBUG_MESSAGE, message);
        return bundle;
    }

    protected static String productJson(String id) {
        try {
            return new JSONObject()
                    .put("productId", id)
                    .put("type", "inapp")
                    .put("title", "Sudoku Premium")
                    .put("description", "Play without ads")
                    .put("price", PRICE)
                    .put("price_amount_micros", 1_990_000L)
                    .put("price_currency_code", "USD")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
