// Stand-in for the acknowledgement callback of the billing code (Play Billing is not served here):
// c(result) logs the store's answer.
package I2;

import S0.g_2;

import com.google.android.gms.internal.play_billing.zzb;

public final class b_2 {
    private final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    public void onAcknowledgePurchaseResponse(g_2 result) {
        c(result);
    }

    public static void c(g_2 result) {
        zzb.zzj("BillingManager", "Acknowledge purchase: " + result);
    }
}
