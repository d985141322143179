/*
 * An ArrayList of guesses that can collect, in list order, every guess made at one coordinate,
 * with duplicates included.
 */
package sudoku.solver

import sudoku.Coordinate

open class GuessList : ArrayList<Guess>() {
    fun guessesAt(coordinate: Coordinate): ArrayList<Guess> {
        val result: ArrayList<Guess> = ArrayList()
        val iterator: Iterator<Guess> = iterator()
        while (iterator.hasNext()) {
            val guess: Guess = iterator.next()
            if (guess.coordinate == coordinate) {
                result.add(guess)

            }
        }
        return result
    }
}
