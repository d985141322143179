package app.ads

import S0.b_2
import android.content.Context
import app.billing.BillingManager
import app.billing.PurchaseResult
import app.billing.SetupFinishedListener
import com.facebook.ads.c_2

/**
 * The app's billing manager: the premium state and the premium product's offer.
 *
 * Premium is on only after a store purchase whose signature verified (BillingManager.handlePurchase)
 * or, on a later start, from the flag stored after one, behind its checksum. Nothing here turns it
 * on by itself.
 */
class GameViewModel(context: Context) : BillingManager(context) {

    /** Tasks waiting for the connection to the store. */
    private val waiting = ArrayList<Runnable>()

    /** The premium state. */
    val isPremium: Boolean
        get() = premium

    /** A purchase is pending: its payment is not complete yet. */
    val showPurchaseMessage: Boolean
        get() = pending

    /** Connected to the store. */
    val isReady: Boolean
        get() = connected && billingClient?.a() == true

    /** Runs [task] now when connected, otherwise once the connection is set up. */
    fun enqueue(task: Runnable) {
        if (isReady) {
            task.run()
            return
        }
        synchronized(waiting) { waiting.add(task) }
        val client = billingClient ?: return
        val connection = client.h
        if (client.a == b_2.CONNECTING && connection != null) {
            // A connection is under way: the waiting tasks run after its own follow-up.
            synchronized(connection.a) {
                val setup = connection.c
                if (setup != null) {
                    connection.c = SetupFinishedListener(this, Runnable {
                        setup.onSuccess?.run()
                        runWaiting()
                    })
                    return
                }
            }
        }
        startConnection(Runnable { runWaiting() })
    }

    private fun runWaiting() {
        if (!isReady) {
            c_2.k()
            return
        }
        val tasks = synchronized(waiting) { ArrayList(waiting).also { waiting.clear() } }
        for (task in tasks) {
            task.run()
        }
    }

    /**
     * Asks the store for the premium product. Delivers (on the main thread) a PurchaseResult that
     * can launch its purchase flow, or null when premium is already owned. When the store can't
     * answer, nothing is delivered.
     */
    fun queryPurchase(callback: (PurchaseResult?) -> Unit) {
        if (premium) {
            callback(null)
            return
        }
        val client = billingClient ?: return
        client.queryProductDetailsAsync(productId) { result, details ->
            val product = details.firstOrNull { it.productId == productId }
            when {
                premium -> callback(null)
                result.a == 0 && product != null -> callback(PurchaseResult(this, product))
                else -> c_2.k(result)
            }
        }
    }

    /**
     * Sets the premium state and tells the listeners. [purchased] turns premium on only when a
     * verified purchase already did (a caller's true alone grants nothing); only then is it stored.
     */
    fun updatePremiumState(purchased: Boolean, showMessage: Boolean) {
        val granted = purchased && premium
        if (purchased && !granted) {
            c_2.k()
        }
        premium = granted
        pending = !granted && showMessage
        if (granted) {
            storePremiumState(true)
        }
        for (listener in ArrayList(listeners)) {
            listener.onPremiumStateChanged(premium, pending)
        }
    }
}
