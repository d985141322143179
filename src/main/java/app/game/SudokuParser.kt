package app.game

import com.fennelio.android.sudoku.R
import sudoku.Coordinate
import sudoku.Sudoku

/**
 * Reads the text form that Sudoku.toString writes, and maps input values to their control buttons.
 */
object SudokuParser {

    /**
     * 81 cells row by row, "-" between them, a space for an empty cell: "5-8- - -…".
     */
    @JvmStatic
    fun parse(text: String): Sudoku {
        val cells = text.split("-")
        require(cells.size == 81) { "A sudoku has 81 cells, not ${cells.size}" }
        val sudoku = Sudoku()
        cells.forEachIndexed { index, cell ->
            if (cell.isNotBlank()) {
                sudoku.setValue(Coordinate(index % 9, index / 9), cell.trim().toInt())
            }
        }
        return sudoku
    }

    /**
     * The control button of a value: 1 to 9 the digit buttons, 0 erase, -1 notes.
     */
    @JvmStatic
    fun controlId(value: Int): Int = when (value) {
        -1 -> R.id.button_notes
        0 -> R.id.button_erase
        else -> R.id.button_1 + value - 1
    }
}
