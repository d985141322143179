/*
 * Runs a consent flow through the User Messaging Platform SDK for the activity this observer is
 * attached to. onCreate stores the activity, opens a preferences file and requests a consent-info
 * update. gatherConsent then moves through three stages: info update, form load and status check.
 * For the first two it passes a ConsentStep as the callback, which calls checkConsentAndProceed
 * when invoked. Status decisions read the IAB TCF purpose and vendor strings from the preferences
 * to tell personalized, non-personalized and no consent apart. When consent is OBTAINED but not
 * personalized, the form is shown again only after a remotely configured number of days.
 */
package app.ads

import app.store.SettingsStore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import S0.w_2
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.ads.c_2
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Calendar
import java.util.Date

/**
 * settings can switch off updateAnalyticsConsent, and remoteConfig supplies the day interval for
 * asking again.
 */
class ConsentManager(
    val settings: SettingsStore,
    val analytics: FirebaseAnalytics,
    val remoteConfig: FirebaseRemoteConfig
) : DefaultLifecycleObserver {

    /**
     * Set in onCreate and cleared in onDestroy; loadConsentForm, showConsentForm and
     * requestConsentInfo return without invoking their callback while this is null.
     */
    var activity: Activity? = null
    /**
     * Set only in onCreate; any consent check before then throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreferences
    /**
     * When this is null, checkConsentAndProceed sees a null status, falls to its else branch and
     * runs the callback at once.
     */
    var consentInformation: ConsentInformation? = null
    /**
     * While null, gatherConsent loads a form first, and showConsentForm's safe call skips show
     * along with the dismiss listener that carries the callback.
     */
    var consentForm: ConsentForm? = null
    /**
     * While false, gatherConsent begins with a consent-info request instead of a form load.
     */
    var initialized = false
    /**
     * checkConsentAndProceed sets this on OBTAINED with personalized consent; after that, OBTAINED
     * checks skip the TCF reads and run the callback directly.
     */
    var consentResolved = false

    override fun onResume(owner: LifecycleOwner) {}

    override fun onCreate(owner: LifecycleOwner) {
        // The owner must be an Activity; any other LifecycleOwner makes this cast throw
        // ClassCastException.
        val ownerActivity = owner as Activity
        activity = ownerActivity

        val context = ownerActivity.applicationContext
        preferences = context.getSharedPreferences(
            k0.v_2.a(context),
            Context.MODE_PRIVATE
        )

        consentInformation = UserMessagingPlatform.getConsentInformation(ownerActivity)
        // Fetches the status up front with no callback, so nothing continues from this request.
        requestConsentInfo(null)
    }

    fun gatherConsent(callback: () -> Unit) {
        c_2.b()
        if (!initialized) {
            // After the info update, step 0 continues straight to the status check.
            requestConsentInfo(ConsentStep(this, callback, 0))
            return
        }

        if (consentForm == null) {
            // After the form loads, the ConsentStep runs the status check.
            loadConsentForm(ConsentStep(this, callback, 1))
            return
        }

        checkConsentAndProceed(callback)
    }

    /**
     * Requires the bit at vendor position 755 plus purposes 1, 2, 3, 4, 7, 9 and 10, each met by
     * consent or legitimate interest. A missing key reads as an empty string, which fails every
     * bit. Example: a purpose string of only nine characters fails purpose 10 unless the
     * legitimate-interest string has '1' at position 10.
     */
    fun hasPersonalizedConsent(): Boolean {
        val purposeConsent = preferences.getString("IABTCF_PurposeConsents", "") ?: ""
        val purposeLegitimateInterest = preferences.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""
        val vendorConsent = preferences.getString("IABTCF_VendorConsents", "") ?: ""
        val vendorLegitimateInterest = preferences.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val googleVendor = 755

        val hasVendor = hasConsentBit(googleVendor, vendorConsent, vendorLegitimateInterest)
        val hasPurposes = listOf(1, 2, 3, 4, 7, 9, 10).all {
            hasConsentBit(it, purposeConsent, purposeLegitimateInterest)
        }

        c_2.b()
        return hasVendor && hasPurposes
    }

    /**
     * Same as hasPersonalizedConsent without purposes 3 and 4. So purpose 3 at '0' in both strings
     * fails the personalized check, but this one can still pass.
     */
    fun hasNonPersonalizedConsent(): Boolean {
        val purposeConsent = preferences.getString("IABTCF_PurposeConsents", "") ?: ""
        val purposeLegitimateInterest = preferences.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""
        val vendorConsent = preferences.getString("IABTCF_VendorConsents", "") ?: ""
        val vendorLegitimateInterest = preferences.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
        val googleVendor = 755

        val hasVendor = hasConsentBit(googleVendor, vendorConsent, vendorLegitimateInterest)
        val hasPurposes = listOf(1, 2, 7, 9, 10).all {
            hasConsentBit(it, purposeConsent, purposeLegitimateInterest)
        }

        c_2.b()
        return hasVendor && hasPurposes
    }

    /**
     * If the SDK call throws synchronously, the callback still runs so the caller's flow goes on;
     * with no activity it is never run.
     */
    fun loadConsentForm(callback: (() -> Unit)?) {
        val context = activity ?: return
        try {
            UserMessagingPlatform.loadConsentForm(
                context,
                ConsentInfoListener(this, callback),
                ConsentErrorListener(callback)
            )
        } catch (e: Exception) {
            c_2.l()
            callback?.invoke()
        }
    }

    /**
     * Returns early when settings.consentUpdatesDisabled is set. Otherwise the purpose-10 bit
     * chooses the boolean passed to analytics.a.zza, and one event records the consent level.
     */
    fun updateAnalyticsConsent() {
        c_2.b()
        hasPersonalizedConsent()
        c_2.b()
        hasNonPersonalizedConsent()
        c_2.b()

        if (settings.consentUpdatesDisabled) return

        val status = consentInformation?.consentStatus
        // A null status is not in the list, so it also takes this branch and passes true.
        if (status !in listOf(ConsentInformation.ConsentStatus.REQUIRED, ConsentInformation.ConsentStatus.OBTAINED)) {
            analytics.a.zza(true)
            return
        }

        val purposeConsent = preferences.getString("IABTCF_PurposeConsents", "") ?: ""
        val purposeLegitimateInterest = preferences.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""

        // Example: purpose string "0000000001" has '1' at position 10, so true is passed; with
        // both strings shorter than ten characters, false is passed.
        if (hasConsentBit(10, purposeConsent, purposeLegitimateInterest)) {
            analytics.a.zza(true)
        } else {
            analytics.a.zza(false)
        }

        // Personalized needs a superset of the non-personalized purposes, so any personalized
        // consent would also pass the second test; checking it first logs the stronger level.
        if (hasPersonalizedConsent()) {
            analytics.a(null, "consent_updated_personalized_ads")
        } else if (hasNonPersonalizedConsent()) {
            analytics.a(null, "consent_updated_non_personalized_ads")
        } else {
            analytics.a(null, "consent_updated_no_ads")
        }
    }

    fun showConsentForm(callback: (() -> Unit)?) {
        val context = activity ?: return
        // The event is logged even when consentForm is null and nothing is shown.
        analytics.a(null, "consent_asked")
        consentForm?.show(context, ConsentDismissListener(this, callback))
    }

    /**
     * REQUIRED always shows the form. OBTAINED shows it again only when consent is not
     * personalized and the interval has passed. Every other status, including null, runs the
     * callback directly.
     */
    fun checkConsentAndProceed(callback: () -> Unit) {
        val status = consentInformation?.consentStatus
        when (status) {
            com.google.android.ump.ConsentInformation.ConsentStatus.REQUIRED -> {
                showConsentForm(callback)
            }

            com.google.android.ump.ConsentInformation.ConsentStatus.OBTAINED -> {
                if (consentResolved) {
                    callback.invoke()
                    return
                }

                if (hasPersonalizedConsent()) {
                    consentResolved = true
                    callback.invoke()
                    return
                }

                // The remote-config key depends on the level: non-personalized and no-consent
                // players can have different intervals.
                val key = when {
                    hasNonPersonalizedConsent() -> "consent_ask_non_personalized"
                    else -> "consent_ask_no_ads"
                }

                val interval = w_2.g(remoteConfig, key).a()
                // A missing entry reads as 0, the epoch, so a player never asked before gets a
                // date far enough back to be asked.
                val lastAsked = Date(preferences.getLong("RmKRIaGe", 0L))
                c_2.b()

                // With a positive interval, ask again only once that many days have passed since the stored date
                var shouldAsk = true
                if (interval > 0) {
                    val now = Date()
                    val cal = Calendar.getInstance().apply { time = lastAsked }
                    // Adds whole calendar days in the device's time zone. Example: last asked on
                    // day 10 with interval 3 gives day 13, and shouldAsk stays false until now is
                    // past that moment.
                    cal.add(Calendar.DAY_OF_MONTH, interval.toInt())
                    val next = cal.time
                    shouldAsk = next.before(now)
                }

                // An interval of 0 or below leaves shouldAsk true, so the form is shown at every
                // check.
                if (shouldAsk) {
                    showConsentForm(callback)
                } else {
                    callback.invoke()
                }
            }

            else -> {
                callback.invoke()
            }
        }
    }

    /**
     * Returns without invoking the callback when either the activity or consentInformation is
     * null.
     */
    fun requestConsentInfo(callback: (() -> Unit)?) {
        val context = activity ?: return
        val currentConsentInfo = consentInformation ?: return

        // Sends no debug settings and does not tag the user as under the age of consent.
        val params = com.google.android.ump.ConsentRequestParameters.Builder()
            .setConsentDebugSettings(null)
            .setTagForUnderAgeOfConsent(false)
            .build()

        currentConsentInfo.requestConsentInfoUpdate(
            context,
            params,
            ConsentInfoListener(this, callback),
            ConsentErrorListener(callback)
        )
    }

    override fun onPause(owner: LifecycleOwner) {}

    /** Opens the consent service's privacy options, where the player changes the answer. */
    fun showPrivacyOptionsForm(activity: Activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, ConsentDismissListener(this, null))
    }

    /**
     * Drops the activity and UMP objects. Until onCreate runs again, loading and showing the form return
     * early.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        consentInformation = null
        consentForm = null
        activity = null
    }

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    companion object {
        // True if the 1-based position is '1' in either the consent or the legitimate-interest string
        fun hasConsentBit(purposeId: Int, purposeConsent: String, purposeLegitimateInterest: String): Boolean {
            // Example: purposeId 3 with "1101" reads index 2, '0', and then checks the
            // legitimate-interest string. The length checks turn empty or short strings into false
            // rather than an index error.
            return (purposeConsent.length >= purposeId && purposeConsent[purposeId - 1] == '1') ||
                    (purposeLegitimateInterest.length >= purposeId && purposeLegitimateInterest[purposeId - 1] == '1')
        }
    }
}
