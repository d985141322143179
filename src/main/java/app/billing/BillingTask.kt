/*
 * Runs the purchase query for BillingManager in two steps chosen by mode, so a single runnable can
 * be passed to startConnection and resumed after setup. Mode 0 skips the connection when already
 * connected; mode 1 does nothing unless connected and sends every outcome to a new
 * PurchasesResponseHandler.
 */
package app.billing

import S0.o_2
import S0.s_2
import S0.u_2

import android.text.TextUtils

import com.facebook.ads.c_2
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzb

import l.j_2

// Mode 0 connects first when needed and then runs mode 1, which queries the in-app purchases.
class BillingTask(@JvmField val manager: BillingManager, @JvmField val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val task = BillingTask(manager, 1)
                if (manager.connected) {
                    task.run()
                } else {
                    // SetupFinishedListener runs this task whether or not setup succeeded, which
                    // is why mode 1 checks connected again.
                    manager.startConnection(task)
                }
            }
            else -> {
                if (manager.connected) {
                    val client = manager.billingClient
                    if (client == null) {
                        c_2.k()
                    } else {
                        c_2.b()
                        val handler = PurchasesResponseHandler(manager)
                        // Failures before the query starts report a coded result through
                        // onPurchasesRestored, which leaves premium state unchanged for any
                        // non-zero code.
                        if (!client.a()) {
                            val result = u_2.j
                            (client.f as N0.u_2).U(s_2.a(2, 9, result))
                            handler.onPurchasesRestored(result, zzai.zzk())
                        } else if (TextUtils.isEmpty("inapp")) {
                            zzb.zzk("BillingClient", "Please provide a valid product type.")
                            val result = u_2.e
                            (client.f as N0.u_2).U(s_2.a(50, 9, result))
                            handler.onPurchasesRestored(result, zzai.zzk())
                        } else if (client.f(o_2(client, "inapp", handler, 1), 30000L, j_2(client, handler, 12), client.b()) == null) {
                            val result = client.d()
                            (client.f as N0.u_2).U(s_2.a(25, 9, result))
                            handler.onPurchasesRestored(result, zzai.zzk())
                        }
                    }
                }
            }
        }
    }
}
