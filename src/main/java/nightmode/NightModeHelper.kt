package nightmode

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

/**
 * Stores the night mode (0 night on, 1 off) and applies it to the app.
 */
object NightModeHelper {

    /**
     * True when the activity must be recreated to show the mode: never, as AppCompat recreates
     * its created activities itself where the mode changes what they show.
     */
    @JvmStatic
    fun applyNightMode(context: Context, mode: Int): Boolean {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("night_mode", mode).apply()
        val nightMode = if (mode == 0) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        AppCompatDelegate.setDefaultNightMode(nightMode)
        return false
    }
}
