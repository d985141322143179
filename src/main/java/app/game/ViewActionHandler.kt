/*
 * Turns presenter and adapter callbacks into fragment actions: index 0 toggles the undo item, and
 * any other index selects a cell.
 */
package app.game

import sudoku.Coordinate

class ViewActionHandler(val fragment: GameFragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (index) {
            GameFragment.ZERO_INDEX -> {
                val undo = arg as Boolean
                fragment.undoItem?.setVisible(undo)
            }
            else -> (arg as Coordinate).run {
                fragment.viewModel.onCellSelected(this)
            }
        }
    }
}
