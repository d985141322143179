package sudoku

/**
 * One cell of the 9x9 board, column first: Coordinate(column, row).
 */
data class Coordinate(val column: Int, val row: Int) {

    /** The cell's child position in the board, row by row. */
    val index: Int
        get() = row * 9 + column

    fun toIndex(): Int = index
}
