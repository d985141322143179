package app.billing

import S0.g_2
import android.app.Activity
import com.android.billingclient.api.ProductDetails

/**
 * The store's offer of the premium product: [launch] starts its purchase flow. The flow's outcome
 * reaches the manager as a purchase update (PurchasesResponseHandler.onPurchasesFound), where a
 * purchase counts only if its signature verifies.
 */
class PurchaseResult(@JvmField val manager: BillingManager, @JvmField val product: ProductDetails) {

    /** The formatted price, e.g. "$1.99". */
    val price: String
        get() = product.formattedPrice

    /** Starts the purchase flow; the launch's result, or null when the billing client has ended. */
    fun launch(activity: Activity): g_2? = manager.billingClient?.launchBillingFlow(activity, product)

    /** A text for logs. */
    fun describe(): String = "${product.productId} (${product.title}) at ${product.formattedPrice}"
}
