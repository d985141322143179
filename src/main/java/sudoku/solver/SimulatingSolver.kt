/*
 * Extends the backtracking solver so that each guess first runs a simulated round of singles and
 * hidden singles. While simulating is set, setValue writes only into simulatedValues and getValue
 * reads those values first. propagateGuess records each round's newly found cells per branch in
 * guessSnapshots and guessSnapshotsAfter, and adds them all to savedValues, which the next real
 * setValue copies onto empty board cells. solveStep turns on skipGuessing, after which setValue
 * writes straight to the board.
 */
package sudoku.solver

import com.fennelio.android.sudoku.utils.UnsolvableSudokuException
import sudoku.Coordinate
import sudoku.Sudoku

class SimulatingSolver(parent: Sudoku?) : SolverBase(parent) {
    var skipGuessing = false
    var simulating = false
    var difficulty: Difficulty? = null
    var branchCount = 0
    /**
     * Holds every cell found by any simulated round and is never cleared here, so each later
     * branch rewrites these values into any cell that is still empty.
     */
    val savedValues = LinkedHashMap<Coordinate, Int>()

    // Values set while simulating
    val simulatedValues = LinkedHashMap<Coordinate, Int>()

    // Coordinates already recorded in a snapshot
    val eliminatedCoordinates = LinkedHashMap<Coordinate, Int>()

    // Singles found per branch
    val guessSnapshots = LinkedHashMap<Int, LinkedHashMap<Coordinate, Int>>()

    // Hidden singles found per branch
    val guessSnapshotsAfter = LinkedHashMap<Int, LinkedHashMap<Coordinate, Int>>()
    override fun setValue(coordinate: Coordinate, i: Int?) {
        if (!simulating) {
            if (!enabled || skipGuessing) {
                super.setValue(coordinate, i)
            } else {
                // Simulates before writing, then fills empty cells from every saved round, and
                // sets the requested cell only if it is still empty.
                propagateGuess()
                for ((vCord, vValue) in savedValues) {
                    if (getValue(vCord) == null) {
                        super.setValue(vCord, vValue)
                    }
                }
                if (getValue(coordinate) == null) {
                    super.setValue(coordinate, i)
                }
                branchCount++
            }
        } else {
            // A null value throws here, since the map holds only non-null values.
            simulatedValues[coordinate] = i!!
        }
    }

    override fun getValue(coordinate: Coordinate): Int? {
        return if (simulating && simulatedValues.containsKey(coordinate)) {
            simulatedValues.get(coordinate)
        } else {
            super.getValue(coordinate)
        }
    }

    @Throws(UnsolvableSudokuException::class)
    override fun solveStep(): Boolean {
        skipGuessing = true
        return super.solveStep()
    }

    fun propagateGuess() {
        simulating = true
        simulatedValues.clear()


        //EliminationFill
        findSingles()
        savedValues.putAll(simulatedValues)



        //eliminatedCoordinates
        guessSnapshots.put(branchCount, LinkedHashMap())
        // Dropping cells already recorded by earlier branches leaves only this branch's new finds.
        for (v in eliminatedCoordinates.keys) {
            simulatedValues.remove(v)
        }
        guessSnapshots[branchCount]!!.putAll(simulatedValues)

        //MustFill-MatrixFill
        try {
            simulatedValues.clear()
            findHiddenSingles()
            savedValues.putAll(simulatedValues)



            //eliminatedCoordinates
            guessSnapshotsAfter.put(branchCount, LinkedHashMap())
            for (v in eliminatedCoordinates.keys) {
                simulatedValues.remove(v)
            }
            guessSnapshotsAfter[branchCount]!!.putAll(simulatedValues)
        } catch (ignored: UnsolvableSudokuException) {
        }

        //eliminatedCoordinates
        // A contradiction above leaves this branch with no hidden singles.
        val afterSnapshot = guessSnapshotsAfter.getOrPut(branchCount) { LinkedHashMap() }
        eliminatedCoordinates.putAll(afterSnapshot)
        val snapshot = guessSnapshots[branchCount]!!
        eliminatedCoordinates.putAll(snapshot)
        simulating = false
    }
}
