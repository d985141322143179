package app.game

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.SparseBooleanArray
import app.store.GameStorage
import app.store.SettingsProvider
import app.store.SettingsStore
import app.ui.views.CellView
import com.facebook.ads.c_2
import com.fennelio.android.sudoku.MainActivity
import com.fennelio.android.sudoku.views.ControlButton
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewException
import app.game.SudokuParser.controlId
import navigation.Navigator
import listeners.ReviewFlowListener
import playlog.PlayLogger
import playreview.ReviewClient
import playservice.ConnectorTask
import playservice.PendingSourceListener
import sudoku.BidirectionalSetMap
import sudoku.Coordinate
import sudoku.GameState
import sudoku.NotesBoard
import sudoku.UserAction

class GamePresenter(
    val settings: SettingsProvider,
    val storage: GameStorage
) : BasePresenter() {
    /** Attached view. */
    var view: GameView? = null

    /** Model object of current game */
    var currentGame: GameState? = null

    override var grid: NotesBoard? = null
        private set
    /** Set once the view has started. */
    var started = false

    /** Currently selected cell; exclusive with selectedValue. */
    private var selectedCell: Coordinate? = null

    /** Currently selected number; exclusive with selectedCell. */
    private var selectedValue: Int? = null

    /** Notes mode is currently enabled. */
    private var notesMode = false

    /** Flag indicating a new game was loaded; selections are cleared on resume. */
    private var isNewGame = false

    /** Flag indicating the game has been fully solved. */
    private var solved = false

    /** Flag indicating if the game is being or has been paused. */
    var paused = false

    /** Notified when undo availability changes. */
    private var onChangeListener: ((Boolean) -> Unit)? = null

    /** Cells currently highlighted as holding the selected value. */
    val valueHighlights = LinkedHashSet<Coordinate>()

    /** Cells currently highlighted as sharing row, column or box with the selected cell. */
    val areaHighlights = LinkedHashSet<Coordinate>()

    /** Number/value buttons currently marked done. */
    val doneButtons = LinkedHashSet<Int>()

    /** Cells currently marked to show errors. */
    private val markedCells = LinkedHashSet<Coordinate>()

    /** Cells involved in conflict with their associated related conflicting cells. */
    private var conflicts: BidirectionalSetMap = BidirectionalSetMap()

    private val undoStack = ArrayList<UserAction>()

    override val isSolved get() = solved

    /**
     * Defaults to true when the setting was never stored.
     */
    override val isHighlightCluesEnabled
        get() = (settings as SettingsStore).prefs.getBoolean("pref_key_highlight_clues", true)

    override val canUndo get() = undoStack.isNotEmpty()

    init {
        c_2.b()
    }

    override fun loadGame(game: GameState?) {
        if (game != null) {
            // A new game is saved straight away, so a later call without a game loads it from
            // storage. The flag makes resumeGame drop old selections; the old game's state goes.
            isNewGame = true
            solved = false
            paused = false
            undoStack.clear()
            markedCells.clear()
            conflicts = BidirectionalSetMap()
            currentGame = game
            storage.saveGame(game)
        } else {
            isNewGame = false
            currentGame = storage.loadSavedGame()
        }
        grid = currentGame?.gameBoard
    }

    override fun onPause() {
        // Blocks later calls to onSaveGame. The stored game is then cleared.
        paused = true // Stops further saves
        storage.clearSavedGame()
        view?.finishGame(false)
    }

    override fun inputNumber(value: Int) {
        // -1 is the notes-mode button, not a digit. Each press toggles the mode.
        if (value == -1) {
            if (notesMode) {
                notesMode = false
                view?.deselectControl(-1)
            } else {
                notesMode = true
                view?.selectControl(-1)
            }
            return
        }

        val selectedPos = selectedCell
        if (selectedPos == null) {
            // Value selection toggle
            if (selectedValue != null) {
                view?.deselectControl(selectedValue!!)
            }
            // Pressing the selected number again clears the selection.
            selectedValue = if (selectedValue == value) null else value
            if (selectedValue != null) {
                view?.selectControl(selectedValue!!)
            }
            updateHighlightValue()
        } else {
            if (notesMode) {
                toggleNote(selectedPos, value)
            } else {
                // Outside notes mode, a value entered into a selected cell also ends the cell
                // selection. In notes mode the cell stays selected so several notes can be
                // entered.
                setValue(selectedPos, value)
                view?.clearCustomSelection(selectedPos)
                selectedCell = null
                updateHighlightArea()
            }
        }
    }

    override fun onCellSelected(coordinate: Coordinate) {
        // When a number is selected, taps write that number (or note) into the tapped cell instead
        // of selecting it.
        if (selectedValue == null) {
            // Tapping the selected cell again deselects it.
            var selection: Coordinate? = coordinate
            if (selectedCell != null) {
                view?.clearCustomSelection(selectedCell!!)
                // Tapping the selected cell again deselects it.
                if (selectedCell == coordinate) {
                    selection = null
                }
            }
            selectedCell = selection
            if (selectedCell != null) {
                view?.selectCell(selectedCell!!)
            }
            updateHighlightArea()
        } else {
            if (notesMode) {
                toggleNote(coordinate, selectedValue!!)
            } else {
                setValue(coordinate, selectedValue!!)
            }
        }
    }

    /**
     * Resets the current game to a clean board.
     */
    override fun resetGame() {
        val game = currentGame!!
        // The current board, notes and undo history are dropped before the board is rebuilt, so
        // only the starting state remains.
        game.currentBoard = null
        game.notes = mutableMapOf()
        undoStack.clear()
        onChangeListener?.invoke(canUndo)
        grid = game.buildBoard()
        // Save immediately.
        storage.saveGame(game)

        view?.updateBoard(grid!!, true)
        updateHighlightValue()
        updateHighlightArea()
        updateInputButtons()
        // Empty sets are passed so every marked error and conflict is cleared in the view.
        setMarkedCells(LinkedHashSet()) // Clear errors.
        updateConflicts(BidirectionalSetMap()) // Clear conflicts
    }

    /**
     * View is ready. Start game.
     */
    override fun onStart() {
        started = true
        resumeGame() // Only logs if no view attached.
    }

    override fun onValidate() {
        // Every validation counts, whatever its result.
        currentGame?.let { it.hintCount++ }
        if (isComplete()) {
            view?.showRemainingMessage(0, true)
        } else {
            view?.showRemainingMessage(markedCells.size, false)
        }
    }

    override fun onSaveGame() {
        if (paused) {
            return
        }
        // A solved game has already had its saved copy cleared, so saving now would store it
        // again.
        if (solved) {
            // Already marked as completed. Don't save.
            return
        }
        c_2.b()
        currentGame?.let { storage.saveGame(it) }
    }

    override fun setElapsedTime(elapsed: Long) {
        currentGame?.elapsedTime = elapsed
    }

    override fun setListener(v: ViewActionHandler) {
        onChangeListener = v
    }

    override fun undo() {
        val action = if (undoStack.isEmpty()) null else undoStack.removeAt(undoStack.lastIndex)
        if (action == null) {
            return
        }
        // First update undoAvailable, and then update the model and view:
        onChangeListener?.invoke(canUndo)

        val coordinate = action.coordinate
        val addedValue = action.addedValue
        val removedValue = action.removedValue
        if (addedValue != null || removedValue != null) {
            // Restores the value that the action replaced, or passes 0 to clear the cell when the
            // action only added a value. With true, this call records no new undo entry.
            setValue(coordinate, removedValue ?: 0, true)
            view?.toggleHighlight(coordinate)
        } else {
            // Notes the action added are taken out, and notes it removed are put back.
            val notesToRestore = action.removedNotes
            val notesToDrop = action.addedNotes
            if (notesToDrop != null || notesToRestore != null) {
                val board = grid ?: return
                val notes = board.notes
                val noteList: MutableSet<Int> = notes.get(coordinate)?.toMutableSet() ?: LinkedHashSet()
                notesToDrop?.let { noteList.removeAll(it) }
                notesToRestore?.let { noteList.addAll(it) }
                board.setNotes(coordinate, noteList)
                val updatedList: Set<Int>? = notes.get(coordinate)
                view?.let { gameView ->
                    ((gameView as GameFragment).binding?.board?.getChildAt(coordinate.toIndex()) as CellView?)
                        ?.setNotes(updatedList)
                }
                view?.toggleHighlight(coordinate)
            }
        }
    }

    /**
     * Toggles a note in the cell, or clears all its notes when value is 0.
     */
    fun toggleNote(coordinate: Coordinate, value: Int) {
        val board = grid ?: return
        val added = mutableSetOf<Int>()
        val removed = mutableSetOf<Int>()
        val notes = board.notes
        // 0 clears every note in the cell. All the removed notes are recorded so undo can restore
        // them.
        if (value == 0) {
            // Clearing removes all notes of the cell.
            notes[coordinate]?.let { removed.addAll(it) }
            board.setNotes(coordinate, null)
        } else {
            val noteList = notes[coordinate]?.toMutableSet() ?: mutableSetOf()
            if (noteList.contains(value)) {
                noteList.remove(value)
                removed.add(value)
            } else {
                noteList.add(value)
                added.add(value)
            }
            // If notes is an empty list just set as null.
            board.setNotes(coordinate, if (noteList.isEmpty()) null else noteList)
        }
        val updatedList: Set<Int>? = notes.get(coordinate)
        view?.let { gameView ->
            ((gameView as GameFragment).binding?.board?.getChildAt(coordinate.toIndex()) as CellView?)
                ?.setNotes(updatedList)
        }
        // Record the change for undo.
        if (added.isNotEmpty() || removed.isNotEmpty()) {
            undoStack.add(
                UserAction(
                    coordinate = coordinate,
                    addedNotes = if (added.isEmpty()) null else added,
                    removedNotes = if (removed.isEmpty()) null else removed
                )
            )
            onChangeListener?.invoke(canUndo)
        }
    }


    /**
     * Sets/clears a value in grid. If newValue is 0 or equal cancels the number.
     * @param coordinate The coordinates of the cell
     * @param newValue 0 to clear a value. Value from 1 to 9 to set a single value.
     * @param isFromUndo true when called from undo, so no undo entry is recorded.
     */
    fun setValue(coordinate: Coordinate, newValue: Int, isFromUndo: Boolean = false) {
        val board = grid ?: return
        val lastValue = board.getValue(coordinate)

        if (newValue == 0) {
            board.clearValue(coordinate)
        } else if (lastValue != null && lastValue == newValue) {
            // Toggle off
            board.clearValue(coordinate)
        } else {
            board.setValue(coordinate, newValue)
        }

        val updatedValue: Int? = board.getValue(coordinate)
        view?.let { gameView ->
            ((gameView as GameFragment).binding?.board?.getChildAt(coordinate.toIndex()) as CellView?)
                ?.setValue(updatedValue)
        }

        // Remove this coordinates from error cells
        if (markedCells.remove(coordinate)) {
            view?.clearErrors(setOf(coordinate))
        }

        if (conflicts.containsKey(coordinate)) {
            // Copied so updateConflicts can still compare the old map with the new one. Removing
            // from the live map first would leave nothing to clear in the view.
            val newConflicts = BidirectionalSetMap(conflicts)
            newConflicts.remove(coordinate)
            updateConflicts(newConflicts)
        }

        // Undo moves don't add to the undo stack.
        if (!isFromUndo) {
            val action: UserAction
            // Recording rules: clearing or toggling off a filled cell stores the old value, and
            // setting a value stores both the new and the old value. Clearing an empty cell
            // records nothing, but listeners are still told. Example: 3 then 5 gives one entry,
            // addedValue 5 and removedValue 3, and undo writes 3 back.
            if (lastValue != null && (newValue == 0 || lastValue == newValue)) {
                // Removed a value (toggled off or cleared).
                action = UserAction(
                    coordinate = coordinate,
                    removedValue = lastValue
                )
                undoStack.add(action)
            } else if (newValue != 0) {
                // Added or replaced a value.
                action = UserAction(
                    coordinate = coordinate,
                    addedValue = newValue,
                    removedValue = lastValue
                )
                undoStack.add(action)
            }

            onChangeListener?.invoke(canUndo)
        }

        updateHighlightValue() // New value or even new cell pointed.
        // Set auto done buttons.
        updateInputButtons()

        board.let {
            // A 9x9 board is full when all 81 cells hold a value. A full board only counts as
            // solved when isComplete finds no wrong values and no note conflicts.
            if ((81 - it.values.size) == 0) {
                // Board is filled.
                if (isComplete()) {
                    solved = true
                    // Remove saved (actual) game.
                    storage.clearSavedGame()
                    (view as GameFragment?)?.let { fragment ->
                        fragment.binding?.timer?.let { timer ->
                            timer.stop()
                            fragment.viewModel.setElapsedTime(SystemClock.elapsedRealtime() - timer.base)
                        }
                    }

                    (view as GameFragment?)?.let { fragment ->
                        val game = currentGame!!
                        val bundle = Bundle()
                        bundle.putLong("level", game.level)
                        // The score sent is the stored score plus the elapsed time.
                        bundle.putLong("score", game.score + game.elapsedTime)
                        bundle.putInt("validations_count", game.hintCount)
                        bundle.putBoolean("assistant_input_button", game.inputUsed)
                        bundle.putBoolean("assistant_auto_validation", game.solverAutoUsed)
                        bundle.putBoolean("assistant_highlight_area", game.hintUsed)
                        bundle.putBoolean("assistant_highlight_values", game.clueUsed)
                        fragment.analytics.logEvent("post_score", bundle)
                        val activity = fragment.activity as MainActivity?
                        if (activity != null) {
                            val solvedFragment = SolvedGameFragment()
                            val arguments = Bundle()
                            arguments.putString("saved_game", game.toString())
                            solvedFragment.arguments = arguments
                            // The dialog is not shown while the activity is stopped.
                            if (!activity.paused) {
                                Navigator.showFragment(activity, solvedFragment, "SolvedSudokuFragment")
                            }
                        }
                    }
                } else {
                    // A full but wrong board counts as a validation, like onValidate.
                    currentGame?.let { game -> game.hintCount++ }
                    view?.showRemainingMessage(markedCells.size, false)
                }
            }

            if ((settings as SettingsStore).prefs.getBoolean("pref_key_auto_validate", false)) {
                currentGame?.solverAutoUsed = true
                // Immediate value errors.
                if (updatedValue != null && updatedValue != it.solution.getValue(coordinate)) {
                    val newErrorCoords: MutableSet<Coordinate> = markedCells.plus(coordinate).toMutableSet()
                    setMarkedCells(newErrorCoords)
                }
                // Logical notes errors.
                val noteConflicts = it.buildConflictGraph()
                if (noteConflicts.isNotEmpty()) {
                    updateConflicts(noteConflicts)
                }
            }
        }


        // Uses the count after this move. Ads load on every move while 8 or fewer cells are empty.
        if (81 - board.values.size <= 8) {
            (view as GameFragment?)?.let { fragment ->
                val remaining = 81 - board.values.size
                c_2.b()
                fragment.adManager.loadAds()
                // Ask for a review when five cells remain.
                if (remaining == 5) {
                    val reviewManager = fragment.reviewManager
                    val rated = reviewManager.rated
                    val askUnrated = !rated && reviewManager.gamesFinished > 10
                    val askRated = rated && reviewManager.gamesFinished > 100
                    c_2.b()
                    c_2.b()
                    if (askUnrated || askRated) {
                        c_2.b()
                        val client = reviewManager.reviewManager.client
                        val logger = ReviewClient.logger
                        logger.info("requestInAppReview (%s)", client.packageName)
                        val task: Task<Any>
                        val connector = client.connector
                        // Without a connector the task fails at once with error -1. The same
                        // completion listener below still gets it.
                        if (connector == null) {
                            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                                Log.e(
                                    "PlayCore",
                                    PlayLogger.format(
                                        logger.prefix,
                                        "Play Store app is either not installed or not the official version"
                                    )
                                )
                            }
                            val errorCode = -1
                            task = Tasks.forException(ReviewException(errorCode))
                        } else {
                            val source = TaskCompletionSource<Any>()
                            val request = ConnectorTask(client, source, source, 2)
                            // The source is registered as pending before the request is posted, so
                            // its completion listener can remove it again.
                            synchronized(connector.lock) {
                                connector.pendingSources.add(source)
                                source.task.addOnCompleteListener(PendingSourceListener(connector, source))
                            }
                            synchronized(connector.lock) {
                                // A count above zero before incrementing means a binding already
                                // exists.
                                if (connector.bindCount.getAndIncrement() > 0) {
                                    val connectorLogger = connector.logger
                                    if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                                        Log.d(
                                            "PlayCore",
                                            PlayLogger.format(connectorLogger.prefix, "Already connected to the service.")
                                        )
                                    }
                                }
                            }
                            connector.handler().post(ConnectorTask(connector, source, request, 0))
                            task = source.task
                        }
                        task.addOnCompleteListener(ReviewFlowListener(reviewManager, 1))
                    }
                }
            }
        }
    }

    /**
     * If highlight area setting is enabled, keeps cell highlights consistent to the selected cell.
     * If there's no currently selected cell, or disabled, then simply clear all highlights.
     * This method mutates {@code areaHighlights} and {@code currentGame}.
     */
    fun updateHighlightArea() {
        val isEnabled = (settings as SettingsStore).prefs.getBoolean("pref_key_highlight_area", false)
        val oldHighlights = areaHighlights
        // The area is the union of the selected cell's row, column and box. For a corner cell that
        // is 9 + 9 + 9 cells minus overlaps, so 21 cells including the cell itself.
        if (isEnabled && selectedCell != null) {
            // Clear only those not in new set, avoids needless flicker of refresh visual effect.
            val clearHighlights = oldHighlights.toMutableSet()
            val board = grid!!
            val cell = selectedCell!!
            val newHighlights = mutableSetOf<Coordinate>()
            newHighlights.addAll(board.rowCells[cell.row])
            newHighlights.addAll(board.columnCells[cell.column])
            newHighlights.addAll(board.boxCells[board.boxIndexByCell[cell]!!]!!)
            // Filter to those not in new set.
            clearHighlights.removeAll(newHighlights)
            // Filter new set to those to mark, excluding those already marked.
            newHighlights.removeAll(oldHighlights)
            // Showing highlights is considered use of a hint
            if (newHighlights.size > 0) {
                currentGame!!.hintUsed = true
            }
            view?.clearHighlights(clearHighlights)
            (view as GameFragment?)?.let { fragment ->
                for (coordinate in newHighlights) {
                    (fragment.binding?.board?.getChildAt(coordinate.toIndex()) as CellView?)
                        ?.setHighlighted(true)
                }
            }
            oldHighlights.removeAll(clearHighlights)
            oldHighlights.addAll(newHighlights)
        } else {
            view?.clearHighlights(oldHighlights)
            oldHighlights.clear()
        }
    }

    /**
     * Highlights the cells holding the selected number, if enabled; otherwise clears them.
     * This method mutates {@code valueHighlights} and {@code currentGame}.
     */
    fun updateHighlightValue() {
        val isEnabled = (settings as SettingsStore).prefs.getBoolean("pref_key_highlight_value", false)
        val oldHighlights = valueHighlights
        // 0 stands for an empty cell and is never highlighted.
        if (isEnabled && selectedValue != null && selectedValue != 0) {
            val clearHighlights = oldHighlights.toMutableSet()
            val newHighlights = grid!!.digitCells[selectedValue!!].toMutableSet()
            // Filter to those not in new set.
            clearHighlights.removeAll(newHighlights)
            // Filter new set to those to mark, excluding those already marked.
            newHighlights.removeAll(oldHighlights)
            // Only new highlights count as use of clues.
            if (newHighlights.size > 0) {
                currentGame?.clueUsed = true
            }
            for (coordinate in clearHighlights) {
                view?.clearCustomSelection(coordinate)
            }
            for (coordinate in newHighlights) {
                view?.selectCell(coordinate)
            }
            oldHighlights.removeAll(clearHighlights)
            oldHighlights.addAll(newHighlights)
        } else {
            for (coordinate in oldHighlights) {
                view?.clearCustomSelection(coordinate)
            }
            oldHighlights.clear()
        }
    }

    /**
     * Marks the buttons of numbers placed nine times as done, if enabled; otherwise resets them.
     * This method does mutate the doneButtons.
     */
    fun updateInputButtons() {
        val isEnabled = (settings as SettingsStore).prefs.getBoolean("pref_key_input_buttons", false)
        val oldDones = doneButtons
        if (!isEnabled) {
            view?.resetDoneButtons(oldDones)
            oldDones.clear()
            return
        }
        val clearDones: MutableSet<Int> = oldDones.toMutableSet()
        val newDones = mutableSetOf<Int>()
        val valueCounts = SparseBooleanArray()
        grid!!.digitCounts.let { counts ->
            val values: List<Int> = List(counts.size()) { index -> counts.keyAt(index) }
            for (value in values) {
                // A digit is done once it has been placed 9 times. Example: with nine 4s on the
                // board, button 4 is marked done.
                valueCounts.put(value, counts[value] >= 9)
            }
        }
        for (i in 0 until valueCounts.size()) {
            val key = valueCounts.keyAt(i)
            if (valueCounts[key]) {
                newDones.add(key)
            }
        }
        // Filter those not in new set.
        clearDones.removeAll(newDones)
        // Filter new set to those to mark, excluding those already marked.
        newDones.removeAll(oldDones)
        // Only newly marked buttons set inputUsed.
        if (newDones.size > 0) {
            currentGame?.inputUsed = true
        }
        view?.resetDoneButtons(clearDones)
        // Mark done buttons.
        (view as GameFragment?)?.let { fragment ->
            for (i in newDones) {
                fragment.binding?.rootLayout?.findViewById<ControlButton>(controlId(i))?.setDone(true)
            }
        }
        oldDones.removeAll(clearDones)
        oldDones.addAll(newDones)
    }

    /**
     * Once the view is attached and started, renders the board and restores
     * selections, highlights, errors, conflicts and the timer.
     */
    fun resumeGame() {
        // Rendering needs both an attached view and onStart. Until both are true, nothing is
        // drawn.
        if (view != null && started) {
            c_2.b()
            val board = grid!!
            view?.updateBoard(board, false)
            // A new game clears selections left from the previous game before they are re-applied
            // below.
            if (isNewGame) {
                if (selectedCell != null) {
                    c_2.b()
                    // Only a new game clean selection.
                    view?.clearCustomSelection(selectedCell!!)
                    selectedCell = null
                }
                if (selectedValue != null) {
                    c_2.b()
                    view?.deselectControl(selectedValue!!)
                    selectedValue = null
                }
                if (notesMode) {
                    c_2.b()
                    view?.deselectControl(-1)
                    notesMode = false
                }
                isNewGame = false
            }
            if (selectedCell != null) {
                view?.selectCell(selectedCell!!)
            }
            if (selectedValue != null) {
                view?.selectControl(selectedValue!!)
            }
            if (notesMode) {
                view?.selectControl(-1)
            }

            // Highlights are recomputed because the view may have been recreated without them.
            updateHighlightValue() // After UI creation recompute it.
            updateHighlightArea() // Update again in case there's a selected cell.
            updateInputButtons()

            // Set error marked cells on start.
            view?.markErrors(markedCells)
            view?.markConflicts(conflicts.keys)

            (view as GameFragment?)?.let { fragment ->
                val startTime = currentGame?.elapsedTime ?: 0L
                // Setting the base back by the stored time makes the timer continue from it.
                // Example: 90000 ms elapsed puts the base 90 s before now.
                fragment.binding?.timer?.base = SystemClock.elapsedRealtime() - startTime
                fragment.binding?.timer?.start()
            }
        } else {
            c_2.b()
        }
    }


    /**
     * Marks wrong values and note conflicts; returns true if there are none.
     */
    fun isComplete(): Boolean {
        // With no board there is nothing to check, so it counts as complete.
        val board = grid ?: return true
        val newMarked = LinkedHashSet<Coordinate>()
        for (entry in board.values) {
            val coordinate: Coordinate = entry.key
            val value = entry.value
            // Wrong value for coordinate.
            val solutionValue = board.solution.getValue(coordinate)
            if (solutionValue == null || value != solutionValue) {
                newMarked.add(coordinate)
            }
        }

        // Search for note conflicts.
        val noteConflicts = board.buildConflictGraph()
        var isSolved = true
        // With no errors, existing marks and conflicts are left as they were.
        if (newMarked.isNotEmpty() || noteConflicts.isNotEmpty()) {
            isSolved = false
            setMarkedCells(newMarked)
            updateConflicts(noteConflicts)
        }
        return isSolved
    }

    fun updateConflicts(updated: BidirectionalSetMap) {
        // Only the differences reach the view: cells no longer in conflict are cleared, and only
        // newly conflicting cells are marked.
        val unfilled = conflicts.keys.toMutableSet()
        val filled = updated.keys.toMutableSet()
        // Filter those fixed.
        unfilled.removeAll(updated.keys)
        // Filter new set to those to mark, excluding those already marked.
        filled.removeAll(conflicts.keys)
        (view as GameFragment?)?.let { fragment ->
            for (coordinate in unfilled) {
                (fragment.binding?.board?.getChildAt(coordinate.toIndex()) as CellView?)
                    ?.setConflicted(false)
            }
        }
        view?.markConflicts(filled)
        // The given map is stored as it is, not copied.
        conflicts = updated
    }


    /**
     * Update markedCells and view with changes or retractions on errors repaint.
     */
    fun setMarkedCells(newMarked: MutableSet<Coordinate>) {
        // The argument is changed as well: afterwards it holds only the cells that were newly
        // marked. markedCells is updated in place and never replaced.
        val oldMarked = markedCells

        val unfilled = oldMarked.toMutableSet()
        unfilled.removeAll(newMarked)

        newMarked.removeAll(oldMarked)
        view?.clearErrors(unfilled) // Clear only those not in new set.
        view?.markErrors(newMarked)   // Mark new additions excluding those already marked.

        oldMarked.removeAll(unfilled)
        oldMarked.addAll(newMarked)
    }
}
