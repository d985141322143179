/*
 * Records whether billing setup succeeded, then always runs the follow-up task.
 */
package app.billing

import S0.g_2

import com.facebook.ads.c_2

class SetupFinishedListener(@JvmField val manager: BillingManager, @JvmField val onSuccess: Runnable?) {

    fun onSetupFinished(billingResult: g_2) {
        c_2.b()
        manager.connected = billingResult.a == 0
        // Runs even after a failed setup, so the task must check connected itself.
        onSuccess?.run()
    }
}
