package message

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * A short message at the bottom of the screen.
 */
object Dismiss {
    @JvmStatic
    fun make(view: View, text: CharSequence): Snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG)
}
