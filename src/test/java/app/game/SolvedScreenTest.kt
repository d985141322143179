/*
 * Puts a finished game on the solved screen and checks its times, the counters it writes to
 * preferences, sharing, the details dialog, replay behind a rewarded ad and reporting to Play
 * Games. solve sets the premium flag on the game view model and builds a medium puzzle with a
 * fixed elapsed time, one hint and undo used. It then shows the solved fragment with the game's
 * text as its argument. With settle false only the fragment transaction runs, so the replay button
 * can be checked before the ad load answers. signOut resets the static Play Games state after each
 * test, since that state outlives the activity.
 */
package app.game

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.ads.AdManager
import app.ads.GameViewModel
import app.store.SudokuStore
import com.fennelio.android.sudoku.AppTest
import com.fennelio.android.sudoku.R
import com.google.android.gms.games.PlayGames
import navigation.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sudoku.GameState

class SolvedScreenTest : AppTest() {
    private lateinit var game: GameState
    /**
     * Preferences file holding the finished-game and ad counters checked below.
     */
    private val prefs get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences(k0.v_2.a(RuntimeEnvironment.getApplication()), Context.MODE_PRIVATE)
    private val ads get() = activity.lazyAdManager.value as AdManager

    /** Medium, 3:05 played, one validation and undo: 1:10 penalty. */
    private fun solve(premium: Boolean = false, settle: Boolean = true) {
        start()
        (activity.lazyGameViewModel.value as GameViewModel).premium = premium
        game = SudokuStore.createPuzzle(2).apply { elapsedTime = 185_000; hintCount = 1; undoUsed = true }
        show()
        // Runs the pending fragment transaction without idling the looper, so anything the screen
        // posts has not run yet.
        if (settle) idle() else activity.supportFragmentManager.executePendingTransactions()
    }

    /**
     * The game goes in as its text form under saved_game, the argument the solved fragment reads.
     */
    private fun show() = bundleOf("saved_game" to game.toString()).let {
        Navigator.showFragment(activity, SolvedGameFragment().apply { arguments = it }, "SolvedSudokuFragment")
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * After a replay the top screen is a game fragment, and its presenter's current game is the
     * replayed one.
     */
    private fun replayed() = ((screen() as GameFragment).viewModel as GamePresenter).currentGame!!

    @After
    fun signOut() {
        PlayGames.signedIn = false
        PlayGames.eventCounts.clear()
        PlayGames.achievementSteps.clear()
        PlayGames.submittedScores.clear()
    }

    @Test
    fun showsTheLevelAndTheTimes() {
        solve()
        assertEquals(activity.getString(R.string.medium), text(R.id.text_level))
        assertEquals("03:05", text(R.id.text_time_played))
        assertEquals("01:10", text(R.id.text_penalty_time))
        // The total is the time played plus the penalty: 03:05 + 01:10 = 04:15.
        assertEquals("04:15", text(R.id.text_total_time))
    }

    @Test
    fun countsTheFinishedGameAndTheGamesUntilTheFirstAd() {
        prefs.edit().putInt("games_finished", 5).putInt("games_since_last_ad", 2).commit()
        solve()
        assertEquals(6, prefs.getInt("games_finished", 0))
        // Finishing adds one to both counters: 5 becomes 6 and 2 becomes 3.
        assertEquals(3, prefs.getInt("games_since_last_ad", 0))
        // The fourth game marks the first ad as due and counts no more.
        show()
        idle()
        assertTrue(prefs.getBoolean("ad_previously_displayed", false))
        assertFalse(prefs.contains("games_since_last_ad"))
    }

    @Test
    fun shareSendsTheLevelAndTheTotalTime() {
        solve()
        shadowOf(activity).clickMenuItem(R.id.share_with)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The share text begins with the level's upper-case name and the total time 04:15.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(activity.getString(R.string.share_text, "MEDIUM", "04:15")))
    }

    @Test
    fun detailsShowThePenaltiesAndOpenAgainAfterOkOrDismiss() {
        solve()
        click(R.id.button_details)
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        // One hint costs 10 s and undo 60 s, together 01:10.
        assertEquals("(1x) + 00:10", first.findViewById<TextView>(R.id.hints_total)!!.text)
        assertEquals("+ 01:00", first.findViewById<TextView>(R.id.undo_used)!!.text)
        assertEquals("01:10", first.findViewById<TextView>(R.id.time_total)!!.text)
        click(R.id.button_details)
        // While the dialog is open, another tap opens no second dialog.
        assertEquals(first, ShadowDialog.getLatestDialog())
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        click(R.id.button_details)
        val second = ShadowDialog.getLatestDialog() as AlertDialog
        // After OK a new dialog is built; after a dismiss, a tap shows one again.
        assertNotSame(first, second)
        second.dismiss()
        idle()
        click(R.id.button_details)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun replayWaitsForTheRewardedAdThenStartsTheSamePuzzle() {
        solve(settle = false)
        // Until the rewarded ad load answers, replay is blocked behind a progress indicator.
        assertFalse(activity.findViewById<View>(R.id.button_replay).isEnabled)
        assertTrue(shown(R.id.progress_replay))
        idle()
        // No ad network: the load fails and the replay is let through.
        assertTrue(activity.findViewById<View>(R.id.button_replay).isEnabled)
        assertFalse(shown(R.id.progress_replay))
        // A tap while no ad is ready and no load has failed loads one, and its answer frees the button.
        ads.rewardedAdListener!!.rewardedAdLoadFailed = false
        click(R.id.button_replay)
        assertTrue(activity.findViewById<View>(R.id.button_replay).isEnabled)
        assertFalse(shown(R.id.progress_replay))
        click(R.id.button_replay)
        assertEquals(game.puzzle.toString(), replayed().gameBoard.toString())
        // Replay starts the same puzzle from zero elapsed time.
        assertEquals(0L, replayed().elapsedTime)
    }

    @Test
    fun nearTheEndTheRewardedAdLoadsAndReplayTakesTheFinishedGamesPlace() {
        start()
        game = SudokuStore.createPuzzle(2)
        val board = game.gameBoard!!
        // Fills every empty cell but the first two, so both remaining moves are played under the
        // eight-cell mark and loads so far match the loop index.
        board.emptyCoordinates().drop(2).forEach { board.setValue(it, board.solution.getValue(it)) }
        (screen() as game.StartFragment).openGame(game)
        idle()
        board.emptyCoordinates().forEachIndexed { i, c ->
            // Every move with 8 or fewer cells left loads the ad.
            assertEquals(i, ads.rewardedAdListener!!.rewardedAd.loadCount)
            (screen() as GameFragment).binding!!.board.getChildAt(c.index).performClick()
            click(SudokuParser.controlId(board.solution.getValue(c)!!))
        }
        assertTrue(screen() is SolvedGameFragment)
        click(R.id.button_replay)
        val fm = activity.supportFragmentManager
        // Replay takes the solved screen's place: the back stack holds just the one game entry.
        assertEquals(listOf("SudokuFragment"), (0 until fm.backStackEntryCount).map { fm.getBackStackEntryAt(it).name })
        assertEquals(game.puzzle.toString(), replayed().gameBoard.toString())
    }

    @Test
    fun premiumReplaysAtOnceAndDropsTheAdCounters() {
        prefs.edit().putInt("games_since_last_ad", 2).commit()
        solve(premium = true, settle = false)
        assertTrue(activity.findViewById<View>(R.id.button_replay).isEnabled)
        // Premium loads no rewarded ad and removes the games-since-last-ad counter.
        assertEquals(0, ads.rewardedAdListener!!.rewardedAd.loadCount)
        assertFalse(prefs.contains("games_since_last_ad"))
        click(R.id.button_replay)
        assertEquals(game.puzzle.toString(), replayed().gameBoard.toString())
    }

    @Test
    fun playGamesGetsTheSolveOnceAndItsButtonsOpenItsScreens() {
        PlayGames.signedIn = true
        solve()
        assertTrue(shown(R.id.text_solved_play_games) && shown(R.id.layout_play_games_bar))
        // Pause and resume must not report the solve again; the event count stays at 1.
        controller.pause().resume()
        idle()
        assertEquals(mapOf(activity.getString(R.string.event_solved_medium) to 1), PlayGames.eventCounts)
        assertEquals(5, PlayGames.achievementSteps.size)
        // The leaderboard score is the total time in ms: 185 000 played plus 70 000 penalty is 255
        // 000.
        assertEquals(listOf(activity.getString(R.string.leaderboard_medium) to 255_000L), PlayGames.submittedScores)
        click(R.id.button_achievements)
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        click(R.id.button_leaderboards)
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        // Back leaves the solved screen for the start screen.
        click(R.id.button_back)
        assertTrue(screen() is game.StartFragment)
    }

    @Test
    fun signedOutNothingIsReportedAndPlayGamesIsHidden() {
        solve()
        assertFalse(shown(R.id.text_solved_play_games) || shown(R.id.layout_play_games_bar))
        click(R.id.button_achievements)
        // While signed out, the achievements button starts nothing.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(PlayGames.eventCounts.isEmpty())
    }
}
