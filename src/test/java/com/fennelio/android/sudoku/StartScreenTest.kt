/*
 * Tests the start screen. It shows the levels, and choosing a level opens GameFragment on a new
 * puzzle that travels in the fragment arguments under "saved_game". A game stored through
 * SavedGameStore is offered in a dialog at start and can be loaded or discarded. Stored games are
 * written before start() because the offer is made while the activity starts.
 */
package com.fennelio.android.sudoku

import android.content.DialogInterface
import app.game.GameFragment
import app.game.GameSaver
import app.store.SavedGameStore
import app.store.SudokuStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class StartScreenTest : AppTest() {

    private fun gameScreen() = screen() as GameFragment

    @Test
    fun startShowsTheLevelsUnderTheToolbar() {
        start()
        assertTrue(screen() is game.StartFragment)
        assertEquals(activity.getString(R.string.app_name), activity.supportActionBar!!.title)
        // No dialog appears when no game is stored.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun choosingALevelOpensTheGameScreenOnAPuzzleOfThatLevel() {
        start()
        // level_easy must give level 1 and level_very_hard level 4. Back returns to the start
        // screen so the next level can be clicked.
        for ((id, level) in listOf(R.id.level_easy to 1, R.id.level_very_hard to 4)) {
            click(id)
            // The decoded argument must match the presenter's current game, so the screen plays
            // the puzzle it was handed.
            val game = GameSaver.decode(gameScreen().requireArguments().getString("saved_game"))!!
            assertEquals(level, game.difficultyLevel())
            assertEquals(game.toString(), (gameScreen().viewModel as app.game.GamePresenter).currentGame.toString())
            // The game screen is added to the back stack under this name, which is why back can
            // pop it.
            assertEquals("SudokuFragment", activity.supportFragmentManager.getBackStackEntryAt(0).name)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
        }
    }

    @Test
    fun aStoredGameIsOfferedAndLoads() {
        // The elapsed time is part of what toString prints, so the comparison below also checks
        // that it survives the save and load.
        val stored = SudokuStore.createPuzzle(2).apply { elapsedTime = 42_000 }
        SavedGameStore(RuntimeEnvironment.getApplication()).saveGame(stored)
        start()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        // The positive button loads the stored game into the game screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val presenter = gameScreen().viewModel as app.game.GamePresenter
        assertEquals(stored.toString(), presenter.currentGame.toString())
    }

    @Test
    fun aStoredGameCanBeDiscarded() {
        val store = SavedGameStore(RuntimeEnvironment.getApplication())
        store.saveGame(SudokuStore.createPuzzle(1))
        start()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The negative button removes the stored game and keeps the app off the game screen.
        idle()
        assertNull(store.loadSavedGame())
        assertFalse(screen() is GameFragment)
    }
}
