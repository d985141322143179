/*
 * Holds the text views of the hint details dialog, which SolvedGameActionListener fills with each
 * assistant's penalty and the total time.
 */
package app.ui.binding

import android.view.View
import android.widget.TextView
import com.fennelio.android.sudoku.R

/**
 * The views of R.layout.dialog_hint_details: each assistant's penalty and their total.
 */
class DialogHintDetailsBinding(
    val root: View,
    val hintsTotal: TextView,
    val hintsUsed: TextView,
    val solverUsed: TextView,
    val undoUsed: TextView,
    val eraseUsed: TextView,
    val timeTotal: TextView
) {
    companion object {
        /**
         * Looks up each view by id in the inflated layout. If an id is missing from the layout,
         * the constructor's non-null check throws while the binding is made.
         */
        @JvmStatic
        fun bind(view: View) = DialogHintDetailsBinding(
            view,
            view.findViewById<TextView>(R.id.hints_total),
            view.findViewById<TextView>(R.id.hints_used),
            view.findViewById<TextView>(R.id.solver_used),
            view.findViewById<TextView>(R.id.undo_used),
            view.findViewById<TextView>(R.id.erase_used),
            view.findViewById<TextView>(R.id.time_total)
        )
    }
}
