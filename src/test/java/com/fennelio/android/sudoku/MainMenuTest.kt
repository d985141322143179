/*
 * Tests the toolbar menu of a started app: night mode, the settings screen with its theme colour
 * and personalized-ads entries, the version-info dialog with its links, and up and back
 * navigation. Each test puts its starting state into the default shared preferences or the consent
 * answer before start(), because the activity reads that state when it is created. Each test then
 * clicks menu items through Robolectric's shadow and idles the main looper, so fragment
 * transactions and activity recreations finish before anything is asserted.
 */
package com.fennelio.android.sudoku

import android.content.Intent
import android.content.res.Configuration
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.game.PrivacySettingsFragment
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainMenuTest : AppTest() {
    /**
     * The app's default shared preferences. A test writes them before start() so the activity
     * finds the value when it is created.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /**
     * The click posts fragment transactions to the main looper. Without the idle, screen() and the
     * title would still show the previous screen.
     */
    private fun menu(id: Int) = shadowOf(activity).clickMenuItem(id).also { idle() }
    private fun title() = activity.supportActionBar!!.title.toString()
    /**
     * Kotlin evaluates the infix `and` before `!=`, so this is true when the DISPLAY_HOME_AS_UP
     * bit is set, that is, when the up arrow is shown.
     */
    private fun upShown() = activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0
    /**
     * Only the night bits of uiMode are compared, so the other mode bits have no effect on the
     * result.
     */
    private fun night() = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    private fun nightItem() = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_night_mode)
    /**
     * If settings is not the current screen, the cast throws and the test fails right there.
     */
    private fun settings() = screen() as PrivacySettingsFragment

    @Test
    fun nightModeStartsAsStoredAndTogglesWithItsTitle() {
        // A stored 0 starts the app in night mode. After one toggle the test expects 1 to be
        // stored and MODE_NIGHT_NO to be the default, and the item's title changes with the mode.
        prefs.edit().putInt("night_mode", 0).commit()
        start()
        assertTrue(night())
        assertEquals(activity.getString(R.string.action_night_mode_switch_on), nightItem().title)
        menu(R.id.action_night_mode)
        assertFalse(night())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertEquals(1, prefs.getInt("night_mode", -1))
        assertEquals(activity.getString(R.string.action_night_mode_switch_off), nightItem().title)
    }

    @Test
    fun settingsOpenAndTheThemeColourRecreatesTheActivityInIt() {
        start()
        // With no theme colour stored, the activity uses the green theme.
        assertEquals(R.style.AppTheme_Green, shadowOf(activity).callGetThemeResId())
        menu(R.id.action_settings)
        // Under the NOT_REQUIRED consent answer that AppTest's reset leaves, the personalized-ads
        // entry is absent; the next test shows it once consent is REQUIRED.
        assertNull(settings().findPreference<Preference>("pref_key_personalized_ads"))
        // Setting the value recreates the activity. Each pass fetches settings() again because the
        // recreated activity holds a new fragment, and checks that the screen is still settings:
        // "2" gives red, then "1" gives purple.
        for ((value, theme) in listOf("2" to R.style.AppTheme_Red, "1" to R.style.AppTheme_Purple)) {
            settings().findPreference<ListPreference>("pref_key_theme_color")!!.value = value
            idle()
            assertEquals(theme, shadowOf(activity).callGetThemeResId())
            assertTrue(screen() is PrivacySettingsFragment)
        }
    }

    @Test
    fun personalizedAdsOpensThePrivacyOptionsWhileConsentIsRequired() {
        // The answer is set before start() because the app asks about consent while starting.
        UserMessagingPlatform.answer = ConsentStatus.REQUIRED
        start()
        menu(R.id.action_settings)
        settings().findPreference<Preference>("pref_key_personalized_ads")!!.performClick()
        idle()
        assertEquals(1, UserMessagingPlatform.privacyOptionsFormsShown)
    }

    @Test
    fun versionInfoShowsTheVersionAndTheLinksOpenTheirPages() {
        start()
        menu(R.id.action_version_info)
        // The dialog is the latest one shown. Its version field must read the app's version name.
        assertEquals("2.10.7", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.version).text.toString())
        val pages = mapOf(
            R.id.action_privacy_policy to activity.getString(R.string.url_privacy_policy),
            R.id.action_goto_product to "https://www.game-studio.example",
            R.id.action_view_on_google_play to "market://details?id=com.example.sudoku",
            R.id.action_more_games to "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"
        )
        // nextStartedActivity removes the intent it returns, so each pass checks the page opened
        // by its own menu item.
        for ((id, url) in pages) {
            menu(id)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    @Test
    fun upAndBackGoBackAndTheTitleFollowsTheScreen() {
        start()
        menu(R.id.action_settings)
        // Settings sets its own title and shows the up arrow.
        assertEquals(activity.getString(R.string.title_activity_ad_consent), title())
        assertTrue(upShown())
        // android.R.id.home is the up arrow. It must lead back to the start screen, restore the
        // app name as title and hide the arrow.
        menu(android.R.id.home)
        assertTrue(screen() is game.StartFragment)
        assertEquals(activity.getString(R.string.app_name), title())
        assertFalse(upShown())
        menu(R.id.action_settings)
        // The first back pops settings off the back stack. With the back stack empty, the second
        // back finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(screen() is game.StartFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
