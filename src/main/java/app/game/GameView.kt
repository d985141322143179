/*
 * Declares what the presenter can ask the game screen to do: redraw the board, select cells, mark
 * conflicts and errors, set highlights and control buttons, show the remaining count, open the
 * cancel dialog and finish the game.
 */
package app.game

import sudoku.Coordinate
import sudoku.NotesBoard

/**
 * What the presenter asks of the game screen.
 */
interface GameView {
    fun finishGame(showMessage: Boolean)
    fun updateBoard(notesBoard: NotesBoard, positionChanged: Boolean)
    fun showRemainingMessage(remaining: Int, hide: Boolean)
    fun selectCell(coord: Coordinate)
    fun clearCustomSelection(coord: Coordinate)
    fun markConflicts(conflicts: Set<Coordinate>)
    fun markErrors(conflicts: Set<Coordinate>)
    fun clearErrors(conflicts: Set<Coordinate>)
    fun clearHighlights(coordinates: Set<Coordinate>)
    fun toggleHighlight(coord: Coordinate)
    fun selectControl(value: Int)
    fun deselectControl(value: Int)
    fun resetDoneButtons(doneValues: Set<Int>)
    fun showCancelDialog()
}
