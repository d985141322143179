/*
 * Starts a Play Games intent for a result from a FragmentActivity: mode 0 uses request code 9003
 * and any other mode uses 9004. If no activity can handle the intent, it passes the Play Games
 * package name to Navigator.openStorePage.
 */
package app.ads

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import navigation.Navigator

class GamesIntentLauncher(
    private val activity: FragmentActivity,
    private val mode: Int
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        when (mode) {
            0 -> {
                try {
                    activity.startActivityForResult(intent, 9003)
                } catch (e: ActivityNotFoundException) {
                    Navigator.openStorePage(activity, "com.google.android.play.games")
                }
            }

            else -> {
                @Suppress("DEPRECATION")
                try {
                    activity.startActivityForResult(intent, 9004)
                } catch (e: ActivityNotFoundException) {
                    Navigator.openStorePage(activity, "com.google.android.play.games")
                }
            }
        }
    }
}
