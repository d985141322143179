// Stand-in for Play Billing's timeout callbacks (Play Billing is not served here): run when a store
// call took too long. Kind 12: the purchases query (listener PurchasesResponseHandler), kind 13: the
// product details query (ProductDetailsResponseListener), kind 15: the acknowledgement (I2.b_2).
package l;

import S0.b_2;
import S0.g_2;
import S0.s_2;
import S0.u_2;

import app.billing.PurchasesResponseHandler;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.android.gms.internal.play_billing.zzai;

public final class j_2 implements Runnable {
    private final b_2 client;
    private final Object listener;
    private final int kind;

    public j_2(b_2 client, Object listener, int kind) {
        this.client = client;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        g_2 result = u_2.k;
        switch (kind) {
            case 12:
                client.f.U(s_2.a(24, 9, result));
                ((PurchasesResponseHandler) listener).onPurchasesRestored(result, zzai.zzk());
                break;
            case 13:
                client.f.U(s_2.a(24, 7, result));
                ((ProductDetailsResponseListener) listener).onProductDetailsResponse(result, zzai.zzk());
                break;
            case 15:
                client.f.U(s_2.a(24, 3, result));
                I2.b_2.c(result);
                break;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
