/*
 * Clears the host's stored dialog reference when its dialog is dismissed, so the host no longer
 * holds a closed dialog; kind picks the host type, and other kinds forward to x_2.b.
 */
package app.game

import android.content.DialogInterface

/**
 * A kind that does not match the target's class throws ClassCastException.
 */
class DialogDismissListener(val target: Any, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        when {
            kind == 0 -> {
                val fragment = target as SolvedGameFragment
                fragment._dialog = null
            }
            kind == 1 -> {
                val fragment = target as GameFragment
                fragment._dialog = null
            }
            kind == 2 -> {
                val host = target as DialogHost
                host._dialog = null
            }
            else -> {
                com.vungle.ads.internal.presenter.x_2.b(target as com.vungle.ads.internal.presenter.x_2, di)
            }
        }
    }
}
