// Stand-in for one of Play Billing's purchase-update receivers (Play Billing is not served here):
// open until b(context) stops it.
package S0;

import android.content.Context;

public final class PurchasesReceiver {
    private volatile boolean open = true;

    public boolean isOpen() {
        return open;
    }

    public void b(Context context) {
        open = false;
    }
}
