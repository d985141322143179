/*
 * Models a 9x9 grid as a map from cell to digit, plus per-row, per-column and per-box lists of the
 * digits placed there. The constructor builds the fixed cell sets for each row, column and 3x3
 * box, and the index from cell to box. setValue and clearValue keep the digit lists in step with
 * the map, and candidatesFor reads those lists. toString renders the grid as one dash-separated
 * line.
 */
package sudoku

import android.util.SparseArray
import kotlin.math.sqrt

open class Sudoku {

    val values = LinkedHashMap<Coordinate, Int>()

    /**
     * These are lists, not sets: each filled cell adds one entry, so a digit placed twice stays
     * listed until both cells are cleared.
     */
    val rowValues = SparseArray<ArrayList<Int>>(9)
    val columnValues = SparseArray<ArrayList<Int>>(9)
    val boxValues = SparseArray<ArrayList<Int>>(9)

    val rowCells = SparseArray<LinkedHashSet<Coordinate>>(9)
    val columnCells = SparseArray<LinkedHashSet<Coordinate>>(9)
    val boxCells = SparseArray<LinkedHashSet<Coordinate>>(9)
    val boxIndexByCell = LinkedHashMap<Coordinate, Int>()

    init {
        (0 until 9).forEach {
            rowValues.put(it, ArrayList())
            columnValues.put(it, ArrayList())
            boxValues.put(it, ArrayList())
        }
        (0 until 9).forEach { row ->
            rowCells.put(row, LinkedHashSet())
            columnCells.put(row, LinkedHashSet())
            (0 until 9).forEach { column ->
                Coordinate(column, row).also { rowCells[row].add(it) }
                // The loop variable named row serves as the column index here, so columnCells[c]
                // holds the nine cells whose column is c.
                Coordinate(row, column).also { columnCells[row].add(it) }
            }
        }
        val boxLength = sqrt(9.0).toInt()
        var boxIndex = 0
        (0 until boxLength).forEach { boxRow ->
            (0 until boxLength).forEach { boxColumn ->
                boxCells.put(boxIndex, LinkedHashSet())
                for (y in 0 until boxLength) {
                    for (x in 0 until boxLength) {
                        // Boxes are numbered row by row. For example, the cell in column 4, row 7
                        // lies in box row 2 and box column 1, which gives box 2 * 3 + 1 = 7.
                        Coordinate(boxColumn * boxLength + x, boxRow * boxLength + y).also {
                            boxCells[boxIndex].add(it)
                            boxIndexByCell[it] = boxIndex
                        }

                    }
                }
                boxIndex++
            }
        }
    }

    open fun setValue(coordinate: Coordinate, value: Int?) {
        // Removing the old digit first keeps an overwrite from leaving a stale entry in the lists;
        // a null value just clears the cell.
        removeFromIndexes(coordinate, values[coordinate])

        if (value != null) {
            values[coordinate] = value
            values[coordinate]?.let {
                rowValues[coordinate.row].add(it)
                columnValues[coordinate.column].add(it)
                val boxIndex = boxIndexByCell[coordinate]!!
                boxValues[boxIndex].add(it)
            }
        } else {
            values.remove(coordinate)
        }
    }

    open fun getValue(coordinate: Coordinate): Int? = values[coordinate]

    fun emptyCoordinates(): ArrayList<Coordinate> {
        return ArrayList<Coordinate>().apply {
            for (row in 0 until 9) {
                for (column in 0 until 9) {
                    val coordinate = Coordinate(column, row)
                    if (getValue(coordinate) == null) {
                        add(coordinate)
                    }
                }
            }
        }
    }

    // Digits 1..9 not yet used in the cell's row, column or box.
    fun candidatesFor(coordinate: Coordinate): ArrayList<Int> {
        return ArrayList<Int>().apply {
            var x = 0
            // x++ < 9 compares before it increments, so the digits 1 through 9 are added.
            while (x++ < 9) {
                add(x)
            }
            removeAll(rowValues[coordinate.row])
            removeAll(columnValues[coordinate.column])
            // A filled cell's own digit is removed as well, because it sits in its own row's list.
            removeAll(boxValues[boxIndexByCell[coordinate]!!])
        }
    }

    fun copyValuesFrom(sudoku: Sudoku) {
        // Only cells that are filled in the source are written; cells filled here but empty there
        // keep their digits.
        sudoku.values.forEach { (coordinate, digit) ->
            setValue(coordinate, digit)
        }
    }

    open fun clearValue(coordinate: Coordinate) {
        removeFromIndexes(coordinate, values[coordinate])
        values.remove(coordinate)
    }

    fun removeFromIndexes(coordinate: Coordinate, value: Int?) {
        if (value == null) {
            return
        }
        rowValues[coordinate.row].remove(value)
        columnValues[coordinate.column].remove(value)
        val boxIndex = boxIndexByCell[coordinate]!!
        boxValues[boxIndex].remove(value)
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        for (x in 0 until 9) {
            for (y in 0 until 9) {
                val coordinate = Coordinate(y, x)
                if (getValue(coordinate) != null) {
                    stringBuilder.append(getValue(coordinate))
                } else {
                    stringBuilder.append(" ")
                }
                stringBuilder.append("-")
            }
        }
        // 81 cells, each followed by a dash, give 162 characters. Dropping the last dash leaves
        // 161, with the rows in order from the top.
        stringBuilder.toString().let {
            return it.substring(0, it.length - 1)
        }
    }

}
