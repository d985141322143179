package app.game

import android.view.View

/**
 * The game screen's control buttons: each puts its value in, 1 to 9 the digits, 0 erase, -1
 * notes.
 */
class ControlButtonClickListener(private val fragment: GameFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val value = (-1..9).first { SudokuParser.controlId(it) == view.id }
        fragment.viewModel.inputNumber(value)
    }
}
