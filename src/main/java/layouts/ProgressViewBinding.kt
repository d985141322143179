/*
 * Finds the achievements and leaderboards buttons inside a given view and wraps them together with
 * that view, failing at once when either is absent.
 */
package layouts

import android.view.View
import com.fennelio.android.sudoku.R
import com.google.android.material.button.MaterialButton

/**
 * The Play Games bar of the solved screen: achievements, then leaderboards.
 */
class ProgressViewBinding(
    val root: View,
    val firstButton: MaterialButton,
    val secondButton: MaterialButton
) {
    companion object {
        @JvmStatic
        fun bind(view: View): ProgressViewBinding {
            val first = view.findViewById<MaterialButton>(R.id.button_achievements)
            val second = view.findViewById<MaterialButton>(R.id.button_leaderboards)
            if (first == null || second == null) {
                // With both buttons absent, the message names the achievements id, since that one
                // is checked first.
                val missing = if (first == null) R.id.button_achievements else R.id.button_leaderboards
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missing))
            }
            return ProgressViewBinding(view, first, second)
        }
    }
}
