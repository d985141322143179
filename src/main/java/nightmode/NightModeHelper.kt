package nightmode

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

/**
 * Stores the night mode (0 night on, 1 off) and applies it to the app.
 */
object NightModeHelper {

    /** True when the mode changed, so the activity must be recreated to show it. */
    @JvmStatic
    fun applyNightMode(context: Context, mode: Int): Boolean {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("night_mode", mode).apply()
        val nightMode = if (mode == 0) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        if (AppCompatDelegate.getDefaultNightMode() == nightMode) {
            return false
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)
        return true
    }
}
