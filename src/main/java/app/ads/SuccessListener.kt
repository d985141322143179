/*
 * Forwards a successful task's Intent to a GamesIntentLauncher; every mode value takes the same
 * path, so the launcher's own mode sets the request code.
 */
package app.ads

import android.content.Intent
import com.google.android.gms.tasks.OnSuccessListener

class SuccessListener(
    private val mode: Int,
    private val launcher: GamesIntentLauncher
) : OnSuccessListener<Intent> {
    override fun onSuccess(result: Intent) {
        when (mode) {
            0 -> launcher.invoke(result)
            else -> launcher.invoke(result)
        }
    }
}
