/*
 * Opens the app's default preferences file in private mode and exposes it, together with a consent
 * flag fixed at false.
 */
package app.store

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Настройки
 */
class SettingsStore constructor(context: Context) : SettingsProvider {
    val prefs: SharedPreferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)

    /** No setting turns the consent updates off. */
    val consentUpdatesDisabled = false
}
