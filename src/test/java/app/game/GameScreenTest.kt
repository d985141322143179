/*
 * Drives a game screen opened from a freshly generated puzzle through taps on board cells, presses
 * on the number controls and toolbar menu items. It then checks the presenter's board, the cell
 * views and the saved game. Each test begins with open, which writes preference flags before start
 * so the screen reads them when it is created, then hands a new puzzle to the start screen and
 * idles the main looper. The getters fragment, presenter, board and current are read again on
 * every access, so they follow whichever screen is on top. Most helpers idle after acting, so
 * queued UI work has run before the next assertion.
 */
package app.game

import android.content.DialogInterface
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.store.SavedGameStore
import app.store.SudokuStore
import app.ui.views.CellView
import com.fennelio.android.sudoku.AppTest
import com.fennelio.android.sudoku.R
import com.fennelio.android.sudoku.views.ControlButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sudoku.Coordinate
import sudoku.GameState
import java.time.Duration

class GameScreenTest : AppTest() {
    /**
     * Puzzle handed to the start screen by open; later tests compare the board, the restarted
     * board and the solved screen against its puzzle text.
     */
    private lateinit var game: GameState
    private val fragment get() = screen() as GameFragment
    private val presenter get() = fragment.viewModel as GamePresenter
    private val board get() = presenter.grid!!
    private val current get() = presenter.currentGame!!

    private fun open(settings: Map<String, Boolean> = emptyMap()) {
        val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // commit rather than apply, so the flags are already stored when start builds the activity
        // and its screen reads them.
        prefs.edit().apply { settings.forEach { (key, on) -> putBoolean(key, on) } }.commit()
        start()
        game = SudokuStore.createPuzzle(1)
        (screen() as game.StartFragment).openGame(game)
        idle()
    }

    /**
     * Board children are ordered by the coordinate's index, so this is the view that shows
     * coordinate c.
     */
    private fun cell(c: Coordinate) = fragment.binding!!.board.getChildAt(c.index) as CellView
    private fun tap(c: Coordinate) = cell(c).performClick().also { idle() }
    /**
     * press(-1) hits the notes-mode control rather than a digit, as notesModeTogglesNotes shows.
     */
    private fun press(value: Int) = click(SudokuParser.controlId(value))
    private fun menu(id: Int) = shadowOf(activity).clickMenuItem(id).also { idle() }
    /**
     * Read again on each call, so index 0 moves on to the next cell once a cell gets a value.
     */
    private fun empty() = board.emptyCoordinates()
    private fun answer(c: Coordinate) = board.solution.getValue(c)!!
    /**
     * Always a digit from 1 to 9 that differs from the answer: answer 9 gives 9 % 9 + 1 = 1, and
     * answer 4 gives 5.
     */
    private fun wrong(c: Coordinate) = answer(c) % 9 + 1
    private fun undoItem() = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_undo)

    @Test
    fun tapsAndNumbersWriteDigits() {
        open()
        val c = empty()[0]
        tap(c)
        assertTrue(cell(c).isSelectedCustom)
        // A second tap on the selected cell clears the selection again.
        tap(c)
        assertFalse(cell(c).isSelectedCustom)
        tap(c)
        press(answer(c))
        assertEquals(answer(c), board.getValue(c))
        assertEquals("${answer(c)}", cell(c).text)
        tap(c)
        // Pressing the digit the cell already holds clears the cell back to empty.
        press(answer(c))
        assertNull(board.getValue(c))
        // A number with no cell selected is selected itself; taps then write it.
        press(answer(c))
        assertTrue(activity.findViewById<ControlButton>(SudokuParser.controlId(answer(c))).isSelected)
        tap(c)
        assertEquals(answer(c), board.getValue(c))
    }

    @Test
    fun notesModeTogglesNotes() {
        open()
        val c = empty()[0]
        press(-1)
        assertTrue(activity.findViewById<ControlButton>(SudokuParser.controlId(-1)).isSelected)
        tap(c)
        press(3)
        press(5)
        // Pressing 3 a second time toggles that note off, so only 5 is left.
        press(3)
        assertEquals(setOf(5), board.notes[c])
        assertNull(board.getValue(c))
        // In notes mode the cell shows its notes as text while its value stays empty.
        assertEquals("5", cell(c).text)
    }

    @Test
    fun undoTakesBackTheLastChangeAndShowsOnlyWhenThereIsOne() {
        open()
        assertFalse(undoItem().isVisible)
        val c = empty()[0]
        tap(c)
        press(wrong(c))
        assertTrue(undoItem().isVisible)
        press(-1)
        tap(empty()[1])
        press(4)
        // Undo goes back in reverse order, first the note and then the wrong digit. empty()[1]
        // names the same cell both times, because c keeps its value until the second undo.
        menu(R.id.action_undo)
        assertNull(board.notes[empty()[1]])
        menu(R.id.action_undo)
        assertNull(board.getValue(c))
        assertFalse(undoItem().isVisible)
    }

    @Test
    fun validateMarksWrongCellsAndConflictsAndSaysHowItStands() {
        open()
        menu(R.id.action_validate)
        assertEquals(activity.getString(R.string.validation_all_correct), snackbarText())
        val c = empty()[0]
        tap(c)
        press(wrong(c))
        menu(R.id.action_validate)
        assertTrue(cell(c).hasError)
        assertEquals(activity.resources.getQuantityString(R.plurals.validation_wrong_cells, 1), snackbarText())
        // Both validations so far, the one on the untouched board and this one, count as hints,
        // giving 2.
        assertEquals(2, current.hintCount)
        // A digit twice in one row is a conflict.
        val row = board.rowCells[c.row].first { it != c && board.getValue(it) != null }
        tap(c)
        // Writes the digit that another cell in c's row already holds, so both cells should show
        // as conflicted.
        press(board.getValue(row)!!)
        menu(R.id.action_validate)
        assertTrue(cell(c).isConflicted && cell(row).isConflicted)
    }

    @Test
    fun restartClearsTheBoardAndPauseOpensThePauseScreen() {
        open()
        val c = empty()[0]
        tap(c)
        press(wrong(c))
        tap(c)
        press(answer(c))
        menu(R.id.action_restart)
        assertNull(board.getValue(c))
        // Comparing the text forms checks that every cell, not only c, is back to the given
        // puzzle.
        assertEquals(game.puzzle.toString(), board.toString())
        // The moves before the restart are not undone onto the new board.
        assertFalse(undoItem().isVisible)
        // Undo after a restart has nothing to take back, so c stays empty.
        menu(R.id.action_undo)
        assertNull(board.getValue(c))
        menu(R.id.action_pause)
        assertTrue(screen() is AdBannerFragment)
    }

    @Test
    fun cancelAsksOnAnUnfinishedGameAndLeavesIt() {
        open()
        menu(R.id.action_cancel)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative answer keeps the game open; the positive answer at the second ask leaves it
        // and leaves no saved game behind.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(screen() is GameFragment)
        menu(R.id.action_cancel)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(screen() is game.StartFragment)
        assertNull(SavedGameStore(activity).loadSavedGame())
    }

    @Test
    fun timerRunsWhileResumedAndTheGameIsSavedOnPause() {
        open()
        val c = empty()[0]
        tap(c)
        press(answer(c))
        press(-1)
        tap(empty()[0])
        press(7)
        SystemClock.setCurrentTimeMillis(SystemClock.currentThreadTimeMillis())
        // Moves the main looper clock on by 30 s so the running timer counts them before the
        // pause.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // The activity pause is what writes the save, with the digit, the note and the elapsed
        // time.
        controller.pause()
        val saved = SavedGameStore(activity).loadSavedGame()!!
        assertTrue(saved.elapsedTime >= 30_000)
        assertEquals(answer(c), saved.gameBoard!!.getValue(c))
        assertEquals(setOf(7), saved.gameBoard!!.notes[empty()[0]])
        controller.resume()
        idle()
        // After resume the chronometer base is set back by at least the saved time, so the timer
        // continues rather than starting from zero.
        assertTrue(SystemClock.elapsedRealtime() - fragment.binding!!.timer.base >= saved.elapsedTime)
    }

    @Test
    fun settingsChangeWhatTheBoardShowsAndAssistantsCount() {
        open(mapOf("pref_key_highlight_area" to true, "pref_key_highlight_value" to true,
            "pref_key_show_timer" to false, "pref_key_auto_validate" to true))
        assertEquals(View.INVISIBLE, fragment.binding!!.timer.visibility)
        val c = empty()[0]
        tap(c)
        assertTrue(board.rowCells[c.row].filter { it != c }.all { cell(it).isHighlighted })
        // With highlighting on, selecting a cell already counts as hint use; the auto-validate
        // error mark on a wrong digit counts as solver use.
        assertTrue(current.hintUsed)
        press(wrong(c))
        assertTrue(cell(c).hasError)
        assertTrue(current.solverUsed)
        // The two assistants together are expected to cost 30 000 + 120 000 = 150 000 ms of
        // penalty.
        assertEquals(30_000L + 120_000L, current.penaltyTime())
    }

    @Test
    fun fillingTheLastCellSolvesTheGame() {
        open()
        // Kept in a local because the presenter getter reads the top screen, which becomes the
        // solved screen after the last digit.
        val presenter = presenter
        empty().forEach { c ->
            tap(c)
            press(answer(c))
        }
        assertTrue(presenter.isSolved)
        // A solved game leaves no saved game behind.
        assertNull(SavedGameStore(activity).loadSavedGame())
        val solved = screen() as SolvedGameFragment
        assertEquals(game.puzzle.toString(), solved.game!!.puzzle.toString())
    }

    /**
     * Looks the snackbar text up from the window's decor view, because the snackbar is not part of
     * the fragment's binding.
     */
    private fun snackbarText(): String =
        (activity.window.decorView.rootView.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)).text.toString()
}
