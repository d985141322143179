/*
 * Records one edit at a cell: the digit and notes it added or removed, each optional.
 */
package sudoku

import logging.LogHolder

data class UserAction(
    val coordinate: Coordinate,
    val addedValue: Int? = null,
    val removedValue: Int? = null,
    val addedNotes: Set<Int>? = null,
    val removedNotes: Set<Int>? = null
) {

    init {
        LogHolder.handler.b()
    }

}
