// Stand-in for Play Billing's store calls run on the client's executor (Play Billing is not served
// here). Kind 1 lists the purchases of a product type (listener: PurchasesResponseHandler), kind 2
// asks about one in-app product (listener: ProductDetailsResponseListener), kind 3 acknowledges a
// purchase (listener: I2.b_2). The answer goes to the listener on the main thread.
package S0;

import android.os.Bundle;

import app.billing.PurchasesResponseHandler;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;

import E4.e_2;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class o_2 implements Callable<Void> {
    private final b_2 client;
    private final Object argument;
    private final Object listener;
    private final int kind;

    public o_2(b_2 client, Object argument, Object listener, int kind) {
        this.client = client;
        this.argument = argument;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Void call() {
        switch (kind) {
            case 1:
                queryPurchases();
                break;
            case 2:
                queryProductDetails();
                break;
            case 3:
                acknowledge();
                break;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
        return null;
    }

    private void queryPurchases() {
        PurchasesResponseHandler handler = (PurchasesResponseHandler) listener;
        String type = (String) argument;
        g_2 result;
        List<Purchase> purchases = new ArrayList<>();
        IInAppBillingService service = client.g;
        if (service == null) {
            result = u_2.j;
        } else {
            try {
                // Only one page of purchases is read in this stub: the continuation token passed
                // is null and any token in the answer is not followed, unlike Play Billing, which
                // keeps asking with each returned token until none comes back.
                Bundle answer = service.getPurchases(3, client.e.getPackageName(), type, null);
                result = b_2.resultOf(answer);
                if (result.a == u_2.OK) {
                    ArrayList<String> data = answer.getStringArrayList(IInAppBillingService.INAPP_PURCHASE_DATA_LIST);
                    ArrayList<String> signatures = answer.getStringArrayList(IInAppBillingService.INAPP_DATA_SIGNATURE_LIST);
                    if (data == null || signatures == null || data.size() != signatures.size()) {
                        result = new g_2(u_2.ERROR, "The store's purchase list is incomplete.");
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            purchases.add(new Purchase(data.get(i), signatures.get(i)));
                        }
                    }
                }
            } catch (JSONException e) {
                zzb.zzl("BillingClient", "A purchase from the store could not be read.", e);
                result = new g_2(u_2.ERROR, "The store's purchase could not be read.");
            } catch (RuntimeException e) {
                zzb.zzl("BillingClient", "The store could not list the purchases.", e);
                result = u_2.j;
            }
        }
        if (result.a != u_2.OK) {
            client.f.U(s_2.a(23, 9, result));
            purchases.clear();
        }
        final g_2 finalResult = result;
        final List<Purchase> finalPurchases = result.a == u_2.OK ? purchases : zzai.zzk();
        client.c.post(() -> handler.onPurchasesRestored(finalResult, finalPurchases));
    }

    private void queryProductDetails() {
        ProductDetailsResponseListener detailsListener = (ProductDetailsResponseListener) listener;
        String productId = (String) argument;
        g_2 result;
        List<ProductDetails> details = new ArrayList<>();
        IInAppBillingService service = client.g;
        if (service == null) {
            result = u_2.j;
        } else {
            try {
                Bundle request = new Bundle();
                request.putStringArrayList(IInAppBillingService.ITEM_ID_LIST,
                        new ArrayList<>(Collections.singletonList(productId)));
                // The product type is fixed to in-app here and only one product id is asked per
                // call, unlike Play Billing, whose product details query takes a type for each
                // product and may ask for several products at once.
                Bundle answer = service.getSkuDetails(3, client.e.getPackageName(), "inapp", request);
                result = b_2.resultOf(answer);
                if (result.a == u_2.OK) {
                    ArrayList<String> list = answer.getStringArrayList(IInAppBillingService.DETAILS_LIST);
                    if (list != null) {
                        for (String json : list) {
                            details.add(new ProductDetails(json));
                        }
                    }
                }
            } catch (JSONException e) {
                zzb.zzl("BillingClient", "A product from the store could not be read.", e);
                result = new g_2(u_2.ERROR, "The store's product details could not be read.");
            } catch (RuntimeException e) {
                zzb.zzl("BillingClient", "The store could not describe the product.", e);
                result = u_2.j;
            }
        }
        if (result.a != u_2.OK) {
            client.f.U(s_2.a(43, 7, result));
            details.clear();
        }
        final g_2 finalResult = result;
        client.c.post(() -> detailsListener.onProductDetailsResponse(finalResult, details));
    }

    private void acknowledge() {
        I2.b_2 ackListener = (I2.b_2) listener;
        e_2 params = (e_2) argument;
        g_2 result;
        IInAppBillingService service = client.g;
        if (service == null) {
            result = u_2.j;
        } else {
            try {
                result = b_2.resultOf(service.acknowledgePurchase(9, client.e.getPackageName(), params.b, new Bundle()));
            } catch (RuntimeException e) {
                zzb.zzl("BillingClient", "The store could not acknowledge the purchase.", e);
                result = u_2.j;
            }
        }
        if (result.a != u_2.OK) {
            client.f.U(s_2.a(28, 3, result));
        }
        final g_2 finalResult = result;
        client.c.post(() -> ackListener.onAcknowledgePurchaseResponse(finalResult));
    }
}
