/*
 * Applies query results to BillingManager: each purchase goes through handlePurchase, and then the
 * resulting premium value is persisted.
 */
package app.billing

import S0.g_2

import com.android.billingclient.api.Purchase
import com.facebook.ads.c_2

class PurchasesResponseHandler(@JvmField val manager: BillingManager) {

    // Response code 0 means the request succeeded.
    fun onPurchasesFound(billingResult: g_2, purchases: List<Purchase>?) {
        if (billingResult.a == 0) {
            if (purchases != null) {
                for (purchase in purchases) {
                    manager.handlePurchase(purchase)
                }
            }
            // Premium is not reset first here, so a value that is already true is kept and stored
            // even when the list is empty or null.
            manager.storePremiumState(manager.premium)
        }
    }

    fun onPurchasesRestored(billingResult: g_2, purchases: List<Purchase>) {
        if (billingResult.a != 0) {
            c_2.k()
        } else {
            purchases.size
            c_2.b()
            // The flags are reset first, so premium survives only if this list has a verified
            // matching purchase; a non-zero code leaves state and storage unchanged.
            manager.premium = false
            manager.pending = false
            for (purchase in purchases) {
                manager.handlePurchase(purchase)
            }
            manager.storePremiumState(manager.premium)
        }
    }
}
