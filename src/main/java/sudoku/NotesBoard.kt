/*
 * Extends the grid with per-cell pencil notes and, for each digit, a count and a set of the cells
 * holding it, which the overrides of setValue and clearValue keep current. The constructor fills
 * the grid from the saved board, or else from the puzzle, and copies any given notes.
 * buildConflictGraph scans every row, column and box and links cells that repeat a digit into a
 * BidirectionalSetMap.
 */
package sudoku

import android.util.SparseArray
import android.util.SparseIntArray
import logging.LogHolder

class NotesBoard(
    val puzzle: Sudoku,
    val solution: Sudoku,
    currentBoard: Sudoku?,
    notes: Map<Coordinate, Set<Int>>?
) : Sudoku() {
    val notes: MutableMap<Coordinate, Set<Int>> = LinkedHashMap()
    /**
     * These must be declared above init, because init's copyValuesFrom calls the overridden
     * setValue, which already uses them.
     */
    val digitCounts = SparseIntArray(9)
    val digitCells = SparseArray<LinkedHashSet<Coordinate>>(9).apply {
        (1..9).forEach {
            put(it, LinkedHashSet<Coordinate>())
        }
    }

    init {
        copyValuesFrom(currentBoard ?: puzzle)
        notes?.forEach { (coordinate, set) ->
            this.notes[coordinate] = set.toSet()
        }
    }

    override fun setValue(coordinate: Coordinate, value: Int?) {
        val before = getValue(coordinate)
        if (before != null) {
            // Digits must be 1 to 9, the only keys given a set in digitCells. SparseIntArray.get
            // returns 0 for an absent key, so counting starts from 0.
            digitCounts.put(before, digitCounts.get(before) - 1)
            digitCells[before].remove(coordinate)
        }
        super.setValue(coordinate, value)
        val after = getValue(coordinate)
        if (after != null) {
            digitCounts.put(after, digitCounts.get(after) + 1)
            digitCells[after].add(coordinate)
        }
    }

    override fun clearValue(coordinate: Coordinate) {
        val before = getValue(coordinate)
        if (before != null) {
            digitCounts.put(before, digitCounts.get(before) - 1)
            digitCells[before].remove(coordinate)
        }
        super.clearValue(coordinate)
    }

    // Links the cells of one row, column or box that hold the same digit.
    fun linkRepeatedDigits(coordinates: Set<Coordinate>, graph: BidirectionalSetMap) {
        // Groups the scope's filled cells by digit. SparseArray keeps its keys sorted, so the
        // digits are handled in ascending order.
        val scopeDigitCells = SparseArray<LinkedHashSet<Coordinate>>(9).apply {
            coordinates.forEach { coordinate ->
                getValue(coordinate)?.let { value ->
                    if (this[value] == null) {
                        put(value, LinkedHashSet())
                    }
                    this[value].add(coordinate)
                }
            }
        }
        val digits = ArrayList<Int>().apply {
            for (i in 0 until scopeDigitCells.size()) {
                add(scopeDigitCells.keyAt(i))
            }
        }
        val repeatedDigits = digits.filter {
            scopeDigitCells[it].size > 1
        }
        repeatedDigits.forEach { digit ->
            val valueCells = scopeDigitCells[digit]
            if (valueCells.size <= 1) {
                return@forEach
            }
            // Each cell gets the whole group, and putSymmetric drops the cell itself and links
            // back. For example, a 5 at columns 0 and 4 of a row links those two cells both ways.
            valueCells.forEach { cell ->
                graph.putSymmetric(cell, valueCells.toMutableSet())
            }
        }
    }

    fun buildConflictGraph(): BidirectionalSetMap {
        val graph = BidirectionalSetMap()
        // A cell that repeats digits in several scopes collects peers from each of them; a grid
        // with no repeats yields an empty graph.
        for (i in 0 until 9) {
            linkRepeatedDigits(rowCells[i], graph)
            linkRepeatedDigits(columnCells[i], graph)
            linkRepeatedDigits(boxCells[i], graph)
        }
        LogHolder.handler.b(graph.size, graph)
        return graph
    }

    fun setNotes(coordinate: Coordinate, set: Set<Int>?) {
        if (set == null || set.isEmpty()) {
            notes.remove(coordinate)
        } else {
            notes[coordinate] = set.toSet()
        }
    }

}
