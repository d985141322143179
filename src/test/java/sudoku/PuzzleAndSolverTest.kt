/*
 * Tests puzzle creation, SimulatingSolver, the Difficulty rating, grid edits, BidirectionalSetMap
 * and GameState's penalty and level rules. The solver is always driven the same way: propagateAll
 * once, then solveStep until it returns true, and its toString is compared with the solution's. A
 * Difficulty built from the solver's counters and the puzzle's empty-cell count must reproduce the
 * difficulty stored with the game.
 */
package sudoku

import app.store.SudokuStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.fennelio.android.sudoku.AppTest
import sudoku.solver.Difficulty
import sudoku.solver.SimulatingSolver

class PuzzleAndSolverTest : AppTest() {

    /**
     * Every row, column and box, indices 0 to 8, must hold exactly the set 1..9. A duplicate or an
     * empty cell would make the set differ.
     */
    private fun assertValidSolution(grid: Sudoku) {
        for (i in 0 until 9) {
            for (unit in listOf(grid.rowCells[i], grid.columnCells[i], grid.boxCells[i])) {
                assertEquals((1..9).toSet(), unit.map { grid.getValue(it) }.toSet())
            }
        }
    }

    @Test
    fun newPuzzleOfEachLevelHasItsLevelAndAgreesWithItsSolution() {
        // Ten puzzles per level from 1 to 4, so a property that holds only for some puzzles is
        // likely to show up.
        for (level in 1..4) {
            repeat(10) {
                val game = SudokuStore.createPuzzle(level)
                assertEquals(level, game.difficultyLevel())
                val solution = game.solution!!
                assertValidSolution(solution)
                // Every clue the puzzle gives must equal the solution's digit in that cell.
                game.puzzle!!.values.forEach { (cell, digit) -> assertEquals(solution.getValue(cell), digit) }
                // The board starts as the puzzle, with no notes.
                assertEquals(game.puzzle.toString(), game.gameBoard.toString())
                assertTrue(game.gameBoard!!.notes.isEmpty())
            }
        }
        // Any other level falls back to an easy one.
        assertEquals(1, SudokuStore.createPuzzle(9).difficultyLevel())
    }

    @Test
    fun simulatingSolverFillsAPuzzleAndDifficultyRatesIt() {
        // The three strings are read as the puzzle, the solution and the stored difficulty, as the
        // asserts below use them.
        val game = GameState(
            "4- -1- - - - - -3-5-6- - - - - -2- - -2- -4- -3- - - - - - - -5- -7- -2-2- -5-7- -8- - - - -3- - -4-2-5- - - - -6-5-8- - -7- - -8-4- - - -1-5-6- - - - -1- -8- - ",
            "4-7-1-6-2-5-9-8-3-5-6-3-8-9-1-4-2-7-8-2-9-4-7-3-6-1-5-1-4-8-3-5-9-7-6-2-2-9-5-7-6-8-3-4-1-6-3-7-1-4-2-5-9-8-3-1-6-5-8-4-2-7-9-9-8-4-2-3-7-1-5-6-7-5-2-9-1-6-8-3-4",
            "0.38347175075563833"
        )
        // The empty cells are counted before the solver runs; the count is the last input to the
        // rating.
        val empty = game.puzzle!!.emptyCoordinates().size
        val solver = SimulatingSolver(game.puzzle)
        solver.propagateAll()
        // solveStep returns true once the grid is complete; for this puzzle one step after
        // propagation is enough.
        assertTrue(solver.solveStep())
        assertEquals(game.solution.toString(), solver.toString())
        val rating = Difficulty(solver.guessSnapshots, solver.guessSnapshotsAfter, solver.guesses, solver.branchCount, empty)
        // The rating must reproduce the stored score to within 1e-12. A score of about 0.383 is at
        // most 0.4, which maps to level 1 under the thresholds tested at the end of this file.
        assertEquals(game.difficulty, rating.score, 1e-12)
        assertEquals(1, rating.getDifficultyLevel())
    }

    @Test
    fun solverGuessesItsWayThroughTheHardestPuzzles() {
        repeat(5) {
            val game = SudokuStore.createPuzzle(4)
            val solver = SimulatingSolver(game.puzzle)
            solver.propagateAll()
            var steps = 0
            // The cap of 10000 steps turns a solver that never finishes into a failure instead of
            // a hang.
            while (!solver.solveStep()) {
                assertTrue(++steps < 10000)
            }
            assertEquals(game.solution.toString(), solver.toString())
        }
    }

    @Test
    fun aNullValueEmptiesTheCellAndFreesItsDigit() {
        // Coordinate(3, 0) is in the same column as Coordinate(3, 4), so clearing the 5 must make
        // 5 a candidate there again.
        val grid = Sudoku()
        val cell = Coordinate(3, 4)
        grid.setValue(cell, 5)
        grid.setValue(cell, null)
        assertNull(grid.getValue(cell))
        assertTrue(grid.candidatesFor(Coordinate(3, 0)).contains(5))
    }

    @Test
    fun aContradictionWhileSimulatingAGuessStillLetsTheValueIn() {
        // Row 0 holds 1..8, and 9 sits in the column of its last cell: no cell can take row 0's 9.
        val puzzle = Sudoku()
        (0 until 8).forEach { puzzle.setValue(Coordinate(it, 0), it + 1) }
        puzzle.setValue(Coordinate(8, 5), 9)
        val solver = SimulatingSolver(puzzle)
        // Even with row 0 unsolvable, setting this value must leave the solver out of simulation
        // and keep the 2 in the cell.
        solver.setValue(Coordinate(0, 8), 2)
        assertFalse(solver.simulating)
        assertEquals(2, solver.getValue(Coordinate(0, 8)))
    }

    @Test
    fun aGroupPutMemberByMemberIsLinkedBothWaysAndLeftAsItWas() {
        // Each member is put with the whole group. Its entry must be the group without that
        // member, and the group itself must keep all three cells.
        val group = linkedSetOf(Coordinate(0, 0), Coordinate(1, 0), Coordinate(2, 0))
        val map = BidirectionalSetMap()
        group.forEach { map.putSymmetric(it, group) }
        assertEquals(3, group.size)
        group.forEach { assertEquals(group - it, map[it]) }
    }

    @Test
    fun penaltyAndLevelFollowTheirRules() {
        // Three hints with hint and undo used give 120 000; adding the solver and erase flags
        // raises it to 300 000.
        val game = GameState()
        game.hintCount = 3
        game.hintUsed = true
        game.undoUsed = true
        assertEquals(120_000L, game.penaltyTime())
        game.solverUsed = true
        game.eraseUsed = true
        assertEquals(300_000L, game.penaltyTime())
        // Thresholds by example: up to 0.4 gives 1, 0.41 and 0.8 give 2, 1.6 gives 3, 1.61 gives
        // 4, and NaN falls back to 1.
        val levels = mapOf(0.4 to 1, 0.41 to 2, 0.8 to 2, 1.6 to 3, 1.61 to 4, Double.NaN to 1)
        levels.forEach { (difficulty, level) ->
            game.difficulty = difficulty
            assertEquals("difficulty $difficulty", level, game.difficultyLevel())
        }
    }
}
