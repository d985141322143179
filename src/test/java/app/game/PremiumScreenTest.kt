/*
 * Opens the premium screen from the menu and checks what it shows with and without a billing
 * service bound. settle idles the main looper, submits an empty task through the billing client's
 * u and waits up to 5 s for it, then idles again. It does this four times, so work passed back and
 * forth between the looper and that task queue gets through. Without a service the screen keeps
 * its progress bar and premium stays off. With the in-test store bound, the screen shows the
 * price, and a buy request reaches the store without turning premium on.
 */
package app.game

import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import com.android.vending.billing.InAppBillingStore
import com.fennelio.android.sudoku.AppTest
import com.fennelio.android.sudoku.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

class PremiumScreenTest : AppTest() {
    private val premium get() = screen() as PremiumFragment
    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    private fun open() {
        start()
        shadowOf(activity).clickMenuItem(R.id.action_premium)
        settle()
    }

    private fun settle() = repeat(4) {
        idle()
        premium.viewModel.billingClient?.u?.submit {}?.get(5, TimeUnit.SECONDS)
        idle()
    }

    @Test
    fun plainStartFindsNoBillingServiceAndPremiumStaysOff() {
        open()
        val vm = premium.viewModel
        // Plain Robolectric has no billing service, so the snapshot is expected to hold a failed
        // result with BILLING_UNAVAILABLE.
        assertTrue(vm.billingClient!!.f.snapshot().any { it.failure && it.result.a == S0.u_2.BILLING_UNAVAILABLE })
        assertTrue(shown(R.id.progress_bar))
        assertFalse(shown(R.id.button_buy) || shown(R.id.text_price))
        assertFalse(vm.isPremium)
    }

    @Test
    fun withAStoreTheBuyButtonShowsThePriceAndBuyingLeavesPremiumOff() {
        val store = InAppBillingStore()
        val app = RuntimeEnvironment.getApplication()
        // Registers the store's service and its intent filter with the shadow package manager,
        // then binds that component to this store instance, so the screen's bind request finds it.
        shadowOf(app.packageManager).apply {
            addServiceIfNotPresent(InAppBillingStore.COMPONENT)
            addIntentFilterForService(InAppBillingStore.COMPONENT, IntentFilter(InAppBillingStore.ACTION))
        }
        shadowOf(app).setComponentNameAndServiceForBindService(InAppBillingStore.COMPONENT, store)
        open()
        assertTrue(shown(R.id.button_buy) && !shown(R.id.progress_bar))
        assertEquals(InAppBillingStore.PRICE, activity.findViewById<TextView>(R.id.text_price).text.toString())
        assertTrue(shown(R.id.text_price))
        click(R.id.button_buy)
        settle()
        // The store records each call by name, and this checks the product id sent with the buy
        // request.
        assertTrue(store.calls.contains("getBuyIntent sudoku_premium_001"))
        // Asking for the buy intent alone leaves premium off and the purchased text hidden.
        assertFalse(premium.viewModel.isPremium || shown(R.id.text_purchased))
    }
}
