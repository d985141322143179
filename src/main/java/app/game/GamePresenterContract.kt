package app.game

import androidx.lifecycle.ViewModel
import sudoku.Coordinate
import sudoku.GameState
import sudoku.NotesBoard

/**
 * What the game screen asks of its presenter.
 */
interface GamePresenterContract {
    val grid: NotesBoard?
    val isSolved: Boolean
    val isHighlightCluesEnabled: Boolean
    val canUndo: Boolean
    fun loadGame(game: GameState?)
    fun onStart()
    fun onPause()
    fun inputNumber(value: Int)
    fun onCellSelected(coordinate: Coordinate)
    fun resetGame()
    fun onValidate()
    fun onSaveGame()
    fun setElapsedTime(elapsed: Long)
    fun setListener(v: ViewActionHandler)
    fun undo()
}

/** The presenters' base: a view model, so it outlives the screen's views. */
abstract class BasePresenter : ViewModel(), GamePresenterContract
