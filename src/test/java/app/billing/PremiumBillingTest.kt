/*
 * Exercises GameViewModel's premium state through the stored flag, through purchases handed in
 * directly, and through the billing client. The client runs against either no store service or an
 * InAppBillingStore bound by Robolectric. The tests show that the flag counts only with its token
 * and a matching checksum, and that no purchase with a failing signature grants premium or a
 * message. They also show that queued work waits for a connection and that destroying the
 * lifecycle drops the client.
 */
package app.billing

import S0.s_2
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ads.GameViewModel
import app.premium.PremiumStateListener
import checksum.ChecksumHelper
import com.android.billingclient.api.Purchase
import com.android.vending.billing.IInAppBillingService
import com.android.vending.billing.InAppBillingStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import com.fennelio.android.sudoku.AppTest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

class PremiumBillingTest : AppTest() {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The preferences file that GameViewModel keeps its premium state in, named by k0.v_2.a for
     * this context.
     */
    private val prefs = context.getSharedPreferences(k0.v_2.a(context), Context.MODE_PRIVATE)

    /**
     * The keys of the flag, the token and the checksum. Changing or removing either of the last
     * two makes the next GameViewModel remove the flag and read premium as off.
     */
    private val flagKey = "sumkEkZO"
    private val tokenKey = "GRIzOoVR"
    private val hashKey = "msbNHqwo"

    /**
     * Its productId, sudoku_premium_001, is the one the store tests look for in getBuyIntent and
     * in describe.
     */
    private val purchaseJson =
        """{"orderId":"GPA.1234","packageName":"com.fennelio.android.sudoku","productId":"sudoku_premium_001",""" +
            """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token-1","acknowledged":false}"""

    /**
     * A bare LifecycleOwner whose state the tests set by hand, so the view model's lifecycle
     * callbacks run without an activity.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private class RecordingListener : PremiumStateListener {
        /**
         * Each announced state, in call order, as a (purchased, showMessage) pair.
         */
        val calls = ArrayList<Pair<Boolean, Boolean>>()
        override fun onPremiumStateChanged(purchased: Boolean, showMessage: Boolean) {
            calls.add(purchased to showMessage)
        }
    }

    /** Creates the lifecycle the way MainActivity does: the observer's b() starts billing. */
    private fun start(vm: GameViewModel): Owner {
        val owner = Owner()
        owner.registry.addObserver(vm)
        owner.registry.currentState = Lifecycle.State.CREATED
        return owner
    }

    /** Lets the store calls on the client's executor and the callbacks on the main thread run. */
    private fun settle(vm: GameViewModel) {
        // Alternating lets a main-thread callback queue work on the client and lets that work post
        // back. With no client, a round only idles the looper, and the final idle delivers the
        // last callbacks.
        repeat(4) {
            shadowOf(Looper.getMainLooper()).idle()
            // get waits at most 5 seconds, so a stuck executor fails the test with a timeout
            // rather than hanging it.
            vm.billingClient?.u?.submit {}?.get(5, TimeUnit.SECONDS)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Registers the store's component with an intent filter for its action and makes bindService
     * to it hand back this store, so the client finds and binds it as a service.
     */
    private fun installStore(store: InAppBillingStore) {
        val packageManager = shadowOf(context.packageManager)
        packageManager.addServiceIfNotPresent(InAppBillingStore.COMPONENT)
        packageManager.addIntentFilterForService(InAppBillingStore.COMPONENT, IntentFilter(InAppBillingStore.ACTION))
        shadowOf(RuntimeEnvironment.getApplication())
            .setComponentNameAndServiceForBindService(InAppBillingStore.COMPONENT, store)
    }

    // --- The stored flag and its checksum ---

    @Test
    fun flagStoredByBillingManagerReadsBackAndItsHashGuardsIt() {
        GameViewModel(context).storePremiumState(true)
        assertTrue(prefs.getBoolean(flagKey, false))
        assertTrue(GameViewModel(context).isPremium)

        // A checksum made from other text no longer matches, so the read turns premium off and
        // removes all three keys, and later reads stay off.
        prefs.edit().putString(hashKey, ChecksumHelper.checksum("someone else's text")).commit()
        assertFalse(GameViewModel(context).isPremium)
        assertFalse(prefs.contains(flagKey))
        assertFalse(prefs.contains(tokenKey))
        assertFalse(prefs.contains(hashKey))
        assertFalse(GameViewModel(context).isPremium)
    }

    @Test
    fun flagWithAMissingHashOrTokenIsClearedAndPremiumIsOff() {
        // A flag with no token or checksum beside it is removed on read.
        prefs.edit().putBoolean(flagKey, true).commit()
        assertFalse(GameViewModel(context).isPremium)
        assertFalse(prefs.contains(flagKey))

        GameViewModel(context).storePremiumState(true)
        prefs.edit().remove(hashKey).commit()
        assertFalse(GameViewModel(context).isPremium)
        assertFalse(prefs.contains(flagKey))

        GameViewModel(context).storePremiumState(true)
        prefs.edit().remove(tokenKey).commit()
        assertFalse(GameViewModel(context).isPremium)
        assertFalse(prefs.contains(flagKey))
    }

    @Test
    fun hashOfAnotherTokenDoesNotCarryOver() {
        GameViewModel(context).storePremiumState(true)
        // The stored checksum was made with the old token, so the new token breaks the match.
        prefs.edit().putString(tokenKey, "ZZZZZZZZzzzzzzzz").commit()
        assertFalse(GameViewModel(context).isPremium)
        assertFalse(prefs.contains(flagKey))
    }

    // --- Purchases count only with a signature that verifies ---

    @Test
    fun purchaseWithABadSignatureLeavesPremiumOff() {
        val vm = GameViewModel(context)
        // A well-formed Base64 signature that doesn't verify, text that isn't Base64, and an empty
        // signature each leave premium and the message off.
        vm.handlePurchase(Purchase(purchaseJson, "bm90IHRoZSBzdG9yZSdzIHNpZ25hdHVyZQ=="))
        assertFalse(vm.isPremium)
        vm.handlePurchase(Purchase(purchaseJson, "not base64 at all"))
        assertFalse(vm.isPremium)
        vm.handlePurchase(Purchase(purchaseJson, ""))
        assertFalse(vm.isPremium)
        assertFalse(vm.showPurchaseMessage)

        // The store's answer with that purchase: nothing is stored either.
        PurchasesResponseHandler(vm).onPurchasesFound(S0.u_2.i, listOf(Purchase(purchaseJson, "AAAA")))
        assertFalse(vm.isPremium)
        assertFalse(prefs.contains(flagKey))
        assertFalse(GameViewModel(context).isPremium)
    }

    @Test
    fun updatePremiumStateGrantsNothingWithoutAVerifiedPurchase() {
        val vm = GameViewModel(context)
        val listener = RecordingListener()
        vm.listeners.add(listener)
        // When asked for purchased with a message, the listener hears (false, true): the purchased
        // flag is refused while the message flag passes through.
        vm.updatePremiumState(true, true)
        assertFalse(vm.isPremium)
        assertFalse(prefs.contains(flagKey))
        assertEquals(listOf(false to true), listener.calls)
        assertFalse(GameViewModel(context).isPremium)
    }

    @Test
    fun premiumReadBackFromItsCheckedFlagIsKeptAndQueryReportsItOwned() {
        GameViewModel(context).storePremiumState(true)
        val vm = GameViewModel(context)
        val listener = RecordingListener()
        vm.listeners.add(listener)
        // delivered starts non-null, so assertNull shows that the callback ran and handed null
        // while premium is held.
        var delivered: PurchaseResult? = PurchaseResult(vm, com.android.billingclient.api.ProductDetails("{}"))
        vm.queryPurchase { delivered = it }
        assertNull(delivered)
        // With a checked flag behind it, the same call as above keeps premium and announces (true,
        // false).
        vm.updatePremiumState(true, false)
        assertTrue(vm.isPremium)
        assertEquals(listOf(true to false), listener.calls)
    }

    // --- A plain start: no store on the device ---

    @Test
    fun plainStartReportsBillingUnavailableAndPremiumStaysOff() {
        val vm = GameViewModel(context)
        val client = vm.billingClient!!
        start(vm)
        settle(vm)

        // Every failure entry of type 6 in the client's f snapshot must carry reason 41 and
        // BILLING_UNAVAILABLE, and at least one such entry must exist.
        val unavailable = client.f.snapshot().filter { it.failure && it.type == 6 }
        assertTrue(unavailable.isNotEmpty())
        assertTrue(unavailable.all { it.reason == 41 && it.result.a == S0.u_2.BILLING_UNAVAILABLE })
        assertEquals(S0.b_2.DISCONNECTED, client.a)
        assertFalse(vm.connected)
        assertFalse(vm.isReady)
        assertFalse(vm.isPremium)
        assertFalse(vm.showPurchaseMessage)

        // The premium screen's query waits for a connection that doesn't come.
        var ran = false
        // The runnable is held until a connection is made, and with none it never runs.
        vm.enqueue(Runnable { ran = true })
        settle(vm)
        assertFalse(ran)
        assertFalse(vm.isPremium)
    }

    // --- A test store on the device ---

    @Test
    fun withAStoreTheProductIsOfferedAndBuyingLeavesPremiumOff() {
        val store = InAppBillingStore()
        installStore(store)
        val vm = GameViewModel(context)
        val owner = start(vm)
        settle(vm)

        assertTrue(vm.isReady)
        // Connecting asks the store for the in-app purchases.
        assertTrue(store.calls.contains("getPurchases inapp"))
        assertFalse(vm.isPremium)

        val listener = RecordingListener()
        vm.listeners.add(listener)
        var result: PurchaseResult? = null
        var deliveries = 0
        // deliveries shows that one query calls back exactly once.
        vm.queryPurchase { deliveries++; result = it }
        settle(vm)
        assertEquals(1, deliveries)
        val offer = result!!
        assertEquals(InAppBillingStore.PRICE, offer.price)
        assertTrue(offer.describe().contains("sudoku_premium_001"))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val launch = offer.launch(activity)!!
        settle(vm)
        // The test store's buy flow ends as USER_CANCELED, so nothing is granted and no listener
        // hears purchased.
        assertEquals(S0.u_2.USER_CANCELED, launch.a)
        assertTrue(store.calls.contains("getBuyIntent sudoku_premium_001"))
        assertFalse(vm.isPremium)
        assertFalse(vm.showPurchaseMessage)
        assertTrue(listener.calls.none { it.first })
        assertFalse(prefs.contains(flagKey))

        // Destroying the lifecycle releases the client.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertNull(vm.billingClient)
    }

    @Test
    fun queryEnqueuedWhileConnectingRunsOnceConnected() {
        installStore(InAppBillingStore())
        val vm = GameViewModel(context)
        start(vm)
        // enqueue is called before the connection is ready, yet the query still runs once settle
        // lets it connect.
        assertFalse(vm.isReady)
        var result: PurchaseResult? = null
        vm.enqueue(Runnable { vm.queryPurchase { result = it } })
        settle(vm)
        assertTrue(vm.isReady)
        assertNotNull(result)
    }

    @Test
    fun storeSellingWithABadSignatureGrantsNothingAndClearsAStoredFlag() {
        // Storing the flag first lets the test see premium on before the store answers and off
        // after it.
        GameViewModel(context).storePremiumState(true)
        val badSignature = "AAAA"
        val store = object : InAppBillingStore() {
            // Both overrides add purchaseJson and a signature the test expects not to verify to
            // the bundle from result(0, ""), one for the purchase list and one for the buy flow.
            override fun getPurchases(apiVersion: Int, packageName: String?, type: String?, token: String?): Bundle =
                result(0, "").apply {
                    putStringArrayList(IInAppBillingService.INAPP_PURCHASE_DATA_LIST, arrayListOf(purchaseJson))
                    putStringArrayList(IInAppBillingService.INAPP_DATA_SIGNATURE_LIST, arrayListOf(badSignature))
                }

            override fun getBuyIntent(apiVersion: Int, packageName: String?, sku: String?, type: String?, payload: String?): Bundle =
                result(0, "").apply {
                    putString(IInAppBillingService.INAPP_PURCHASE_DATA, purchaseJson)
                    putString(IInAppBillingService.INAPP_DATA_SIGNATURE, badSignature)
                }
        }
        installStore(store)
        val vm = GameViewModel(context)
        assertTrue(vm.isPremium)
        start(vm)
        settle(vm)
        // The store's purchase list replaced the stored flag, and its purchase didn't verify.
        assertFalse(vm.isPremium)
        assertFalse(prefs.contains(flagKey))

        var offer: PurchaseResult? = null
        vm.queryPurchase { offer = it }
        settle(vm)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The buy launch reports 0 in a, yet the unverified purchase grants nothing and is never
        // acknowledged.
        assertEquals(0, offer!!.launch(activity)!!.a)
        settle(vm)
        assertFalse(vm.isPremium)
        assertFalse(prefs.contains(flagKey))
        assertTrue(store.calls.none { it.startsWith("acknowledgePurchase") })
    }
}
