/*
 * Runs ConsentManager against a test UserMessagingPlatform whose answer sets the consent status
 * and whose consentFormsShown counts the forms shown. The TCF strings are written straight into
 * the default preferences. The tests check when a form is shown, which events are logged, the
 * analytics flag that follows the stored purpose and vendor strings, and how long obtained consent
 * lasts before it is asked for again.
 */
package app.ads

import androidx.preference.PreferenceManager
import com.fennelio.android.sudoku.AppTest
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ConsentTest : AppTest() {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    /**
     * Sets only vendor position 755.
     */
    private val vendor = "0".repeat(754) + "1"
    private val personalized = "1111001011"
    /**
     * Differs from personalized only at positions 3 and 4.
     */
    private val nonPersonalized = "1100001011"

    private fun manager() = activity.lazyConsentManager.value as ConsentManager
    private fun analytics() = activity.getAnalytics()
    /**
     * Uses commit, not apply, so the manager reads the strings as soon as they are written.
     */
    private fun store(purposes: String, vendors: String = vendor) =
        prefs.edit().putString("IABTCF_PurposeConsents", purposes).putString("IABTCF_VendorConsents", vendors).commit()

    @Test
    fun startAsksWhileConsentIsRequiredAndAnalyticsFollowTheStoredAnswer() {
        UserMessagingPlatform.answer = ConsentStatus.REQUIRED
        // Only position 10 is set and there are no vendors, yet analytics end up enabled after the
        // form.
        store("0000000001", "")
        start()
        assertEquals(1, UserMessagingPlatform.consentFormsShown)
        assertTrue(analytics().events.any { it.first == "consent_asked" })
        assertTrue(prefs.getLong("RmKRIaGe", 0) > 0)
        assertEquals(true, analytics().a.enabled)
        // Every position but 10 is set, with vendor 755 as well, and the next update turns
        // analytics off.
        store("1111111110")
        manager().updateAnalyticsConsent()
        assertEquals(false, analytics().a.enabled)
    }

    @Test
    fun consentNotRequiredAsksNothingAndCollects() {
        store("")
        start()
        assertEquals(0, UserMessagingPlatform.consentFormsShown)
        assertEquals(true, analytics().a.enabled)
    }

    @Test
    fun consentBitsReadEitherStringByPosition() {
        // Positions are 1-based and either string may carry the 1. Position 4 holds only in the
        // second string, a string too short for a position counts as 0, and empty strings grant
        // nothing.
        assertTrue(ConsentManager.hasConsentBit(3, "0010", ""))
        assertTrue(ConsentManager.hasConsentBit(4, "0010", "0001"))
        assertFalse(ConsentManager.hasConsentBit(4, "0010", "001"))
        assertFalse(ConsentManager.hasConsentBit(1, "", ""))
    }

    @Test
    fun eachUpdateLogsTheConsentLevelStored() {
        UserMessagingPlatform.answer = ConsentStatus.OBTAINED
        start()
        for ((purposes, vendors, event) in listOf(Triple(personalized, vendor, "personalized_ads"),
                Triple(nonPersonalized, vendor, "non_personalized_ads"), Triple(personalized, "", "no_ads"))) {
            store(purposes, vendors)
            manager().updateAnalyticsConsent()
            assertEquals("consent_updated_$event", analytics().events.last().first)
        }
    }

    private fun asksAfter(purposes: String, days: Int): Boolean {
        store(purposes)
        // The Long factor keeps 20000 days, about 1.7e12 milliseconds, from overflowing an Int.
        prefs.edit().putLong("RmKRIaGe", System.currentTimeMillis() - days * 86_400_000L).commit()
        val before = UserMessagingPlatform.consentFormsShown
        var proceeded = false
        manager().gatherConsent { proceeded = true }
        idle()
        assertTrue(proceeded)
        return UserMessagingPlatform.consentFormsShown > before
    }

    @Test
    fun obtainedConsentIsAskedAgainAfterTheIntervalOfItsLevel() {
        UserMessagingPlatform.answer = ConsentStatus.OBTAINED
        start()
        assertEquals(1, UserMessagingPlatform.consentFormsShown)
        // Non-personalized consent is asked for again between 29 and 31 days, empty purposes
        // between 6 and 8 days, and personalized consent not even after 20000 days.
        assertFalse(asksAfter(nonPersonalized, 29))
        assertTrue(asksAfter(nonPersonalized, 31))
        assertFalse(asksAfter("", 6))
        assertTrue(asksAfter("", 8))
        assertFalse(asksAfter(personalized, 20000))
    }
}
