/*
 * Holds a guessed value at a cell, together with the child guesses and the cells set under it.
 */
package sudoku.solver

import sudoku.Coordinate

data class Guess(val coordinate: Coordinate, val value: Int) {
    val children: ArrayList<Guess> = ArrayList()
    val changes: LinkedHashMap<Coordinate, Int> = LinkedHashMap()
}
