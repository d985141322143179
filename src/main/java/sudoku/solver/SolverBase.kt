/*
 * Solves a Sudoku by guessing with backtracking. Each solveStep picks the empty cell with the
 * fewest candidates and tries a value not yet guessed there. It makes that guess currentGuess so
 * that setValue logs every following write into the guess's changes, then propagates singles and
 * hidden singles. A contradiction undoes the guess together with its children and logged cells,
 * and callers repeat solveStep until it returns true.
 */
package sudoku.solver

import android.util.SparseArray
import com.fennelio.android.sudoku.utils.UnsolvableSudokuException
import sudoku.Coordinate
import sudoku.Sudoku

open class SolverBase(parent: Sudoku?) : Sudoku() {
    var currentGuess: Guess? = null
    var checked = false
    var backtracks = 0
    /**
     * Every guess made. Undoing a guess removes its children but keeps the guess itself, so that
     * value is skipped at that cell later.
     */
    val guesses = GuessList()
    val guessStack = GuessStack()
    var parent: Sudoku? = null
    val enabled: Boolean
    override fun setValue(coordinate: Coordinate, i: Int?) {
        val guess = currentGuess
        if (guess != null) {
            // Logs the write for undoGuess; a null value throws while a guess is current.
            guess.changes[coordinate] = i!!
        }
        super.setValue(coordinate, i)
    }

    fun propagateAll() {
        val singles: MutableMap<Coordinate, Int> = LinkedHashMap()
        try {
            // Repeats while either pass set a cell, since each new value can create more singles.
            while (true) {
                singles.clear()
                singles.putAll(findSingles())
                singles.putAll(findHiddenSingles())
                if (!singles.isEmpty()) {
                    continue
                }
                break
            }
        } catch (ex: UnsolvableSudokuException) {
            // The hidden-single pass found a contradiction, so the guess that led here is rolled
            // back.
            if (currentGuess != null) {
                undoGuess(currentGuess!!)
            }
        }
    }

    /**
     * Set the value of every single and return them.
     */
    fun findSingles(): LinkedHashMap<Coordinate, Int> {
        val singles: LinkedHashMap<Coordinate, Int> = LinkedHashMap()
        for (coordinate in emptyCoordinates()) {
            val candidates = candidatesFor(coordinate)
            if (candidates.size == 1) {
                singles[coordinate] = candidates[0]
                setValue(coordinate, candidates[0])
            }
        }
        return singles
    }

    /**
     * Find and return hidden singles.
     */
    @Throws(UnsolvableSudokuException::class)
    fun findHiddenSingles(): LinkedHashMap<Coordinate, Int> {
        val singles: LinkedHashMap<Coordinate, Int> = LinkedHashMap()
        singles.putAll(findHiddenSinglesIn(rowCells))
        singles.putAll(findHiddenSinglesIn(columnCells))
        singles.putAll(findHiddenSinglesIn(boxCells))
        return singles
    }

    @Throws(UnsolvableSudokuException::class)
    fun findHiddenSinglesIn(rows: SparseArray<out Set<Coordinate>>): LinkedHashMap<Coordinate, Int> {
        val singles: LinkedHashMap<Coordinate, Int> = LinkedHashMap()
        try {
            var i = 0
            val rowAmount = rows.size()
            while (i < rowAmount) {
                val cells = rows.valueAt(i)
                val candidateCoordinates = SparseArray<Coordinate?>()
                // Keys 1..9 start unclaimed (null), and values already placed in the unit are
                // dropped.
                for (value in 1..9) {
                    candidateCoordinates.put(value, null)
                }
                for (coordinate in cells) {
                    val v = getValue(coordinate)
                    if (v != null) {
                        candidateCoordinates.remove(v)
                        continue
                    }
                    val candidates = candidatesFor(coordinate)
                    val onlyUnused: MutableList<Int> = ArrayList()
                    for (i1 in candidates) {
                        // Only values still in the map count, so a value removed as shared is
                        // never re-added by a third cell.
                        if (candidateCoordinates.indexOfKey(i1) >= 0) {
                            onlyUnused.add(i1)
                        }
                    }
                    // A value seen in a second cell is no longer a hidden single
                    for (candidate in onlyUnused) {
                        if (candidateCoordinates[candidate] == null) {
                            candidateCoordinates.put(candidate, coordinate)
                        } else {
                            candidateCoordinates.remove(candidate)
                        }
                    }
                }
                // SparseArray keys are sorted, so values resolve in ascending order. For example,
                // with empty cells A{7,8}, B{7,8} and C{7,9}, 7 and 8 are shared and dropped,
                // while 9 is claimed only by C and is set there.
                for (i1 in 0 until candidateCoordinates.size()) {
                    val candidate = candidateCoordinates.keyAt(i1)
                    val coordinate = candidateCoordinates.valueAt(i1)
                    // This is a value that is neither placed nor possible in any cell of the unit.
                    if (coordinate == null) {
                        throw UnsolvableSudokuException("Unsolvable! Missing coordinates for value $candidate")
                    }
                    // The same cell was claimed by two values, for example a cell holding both the
                    // only 7 and the only 9 of the unit.
                    if (getValue(coordinate) != null) {
                        throw UnsolvableSudokuException("Unsolvable! Coordinate $coordinate must have 2 values!")
                    }
                    setValue(coordinate, candidate)
                    singles[coordinate] = candidate
                }
                i++
            }
        } catch (e: UnsolvableSudokuException) {
            // Only cells set by this call are cleared; cells set by earlier unit calls in
            // findHiddenSingles stay.
            for (cellToReset in singles.entries) {
                clearValue(cellToReset.key)
            }
            throw e
        }
        return singles
    }

    @Throws(UnsolvableSudokuException::class)
    open fun solveStep(): Boolean {
        val emptyCoordinates = emptyCoordinates()
        if (emptyCoordinates.isEmpty()) {
            return true
        }
        // Shuffling randomises ties, because only a strictly smaller candidate list replaces the
        // pick.
        emptyCoordinates.shuffle()
        var coordinate = emptyCoordinates[0]
        var options = candidatesFor(coordinate)
        for (c in emptyCoordinates) {
            val o = candidatesFor(c)
            if (o.size < options.size) {
                coordinate = c
                options = o
            }
        }
        val guessList = guesses.guessesAt(
            coordinate
        )

        for (g in guessList) {
            options.remove(g.value)
        }
        // Every value here has failed, so the guess on top of the stack is undone and the next
        // step retries.
        if (options.isEmpty()) {
            if (guessStack.isEmpty()) {
                throw UnsolvableSudokuException("Unsolvable! Out of guesses for " + this)
            }
            backtracks++
            undoGuess(guessStack.peek())
            return false
        }
        options.shuffle()
        val value = options[0]
        val g = Guess(coordinate, value)
        if (!guessStack.isEmpty()) {
            guessStack.peek().children.add(g)
        }
        // Cleared so the guessed cell is not logged in the previous guess; undoGuess clears it by
        // coordinate instead.
        currentGuess = null
        setValue(coordinate, value)
        currentGuess = g
        guesses.add(g)
        // Returns early without propagating when the stack already holds a guess at this cell.
        if (!guessStack.add(g)) {
            return false
        }
        propagateAll()
        // A cell left with no candidates means the guess leads nowhere.
        for (cell in emptyCoordinates()) {
            if (candidatesFor(cell).isEmpty()) {
                undoGuess(g)
                break
            }
        }
        return false
    }

    /**
     * Undoes a guess and all of its children.
     */
    fun undoGuess(guess: Guess) {
        clearValue(guess.coordinate)
        for (cell in guess.changes.keys) {
            clearValue(cell)
        }
        // Removal goes by data-class equality on coordinate and value, taking the first matching
        // guess.
        for (child in guess.children) {
            undoGuess(child)
            guesses.remove(child)
        }
        guessStack.remove(guess)
    }

    init {
        if (parent != null) {
            copyValuesFrom(parent)
            this.parent = parent
        }
        enabled = true
    }
}
