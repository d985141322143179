// Stand-in for Play Billing's holder of the purchase-update receivers (Play Billing is not served
// here): a is the context, d and e the two receivers, each stopped with b(context). Purchase
// updates go to the listener on the main thread while d is open. Nothing is registered with the
// system here.
package S0;

import android.content.Context;
import android.os.Handler;

import app.billing.PurchasesResponseHandler;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class ReceiverHolder {
    public final Context a;
    public final PurchasesResponseHandler c;
    /** Purchase updates. */
    public final PurchasesReceiver d = new PurchasesReceiver();
    /** Updates of purchases made outside the app (none here). */
    public final PurchasesReceiver e = new PurchasesReceiver();

    public ReceiverHolder(Context context, PurchasesResponseHandler listener) {
        this.a = context;
        this.c = listener;
    }

    void deliver(Handler handler, g_2 result, List<Purchase> purchases) {
        handler.post(() -> {
            if (d.isOpen() && c != null) {
                c.onPurchasesFound(result, purchases);
            }
        });
    }
}
