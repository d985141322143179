/*
 * Fills a game toward its end and counts log lines on the PlayCore tag to see when an in-app
 * review is asked for. open writes the rated flag and the finished-game count to preferences
 * before start, then returns the game fragment's review manager. fillTo writes correct digits into
 * the first empty cell until only the given number of cells remain, so the ask can be pinned to
 * the move that leaves five. No store app is present under the test, so the request is logged as
 * failing and no review info is kept.
 */
package app.game

import androidx.preference.PreferenceManager
import app.ads.ReviewManager
import app.store.SudokuStore
import com.fennelio.android.sudoku.AppTest
import com.fennelio.android.sudoku.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class ReviewRequestTest : AppTest() {
    private val fragment get() = screen() as GameFragment
    private val board get() = (fragment.viewModel as GamePresenter).grid!!

    private fun open(rated: Boolean, finished: Int): ReviewManager {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("rated", rated).putInt("games_finished", finished).commit()
        start()
        (screen() as game.StartFragment).openGame(SudokuStore.createPuzzle(1))
        idle()
        return fragment.reviewManager
    }

    private fun fillTo(left: Int) {
        while (board.emptyCoordinates().size > left) {
            val c = board.emptyCoordinates()[0]
            fragment.binding!!.board.getChildAt(c.index).performClick()
            idle()
            // The solution digit for c is written through its control, so every move is correct
            // and the board moves closer to solved.
            click(SudokuParser.controlId(board.solution.getValue(c)!!))
        }
    }

    /**
     * Counts over the whole log, so later asserts see a running total rather than only new lines.
     */
    private fun logged(text: String) = ShadowLog.getLogsForTag("PlayCore").count { it.msg.contains(text) }

    @Test
    fun fiveCellsLeftAfterElevenGamesAsksTheStoreWhichIsNotThere() {
        val reviews = open(rated = false, finished = 11)
        fillTo(6)
        // Six cells left is not yet the point of asking.
        assertEquals(0, logged("requestInAppReview"))
        fillTo(5)
        assertEquals(1, logged("ReviewService: requestInAppReview (com.fennelio.android.sudoku)"))
        assertEquals(1, logged("Play Store app is either not installed"))
        assertNull(reviews.reviewInfo)
        fillTo(1)
        // Filling on down to one cell asks no second time.
        assertEquals(1, logged("requestInAppReview"))
    }

    @Test
    fun onlyTenGamesOrRatedWithAHundredOrFewerAsksNothing() {
        val reviews = open(rated = false, finished = 10)
        fillTo(5)
        reviews.rated = true
        for (finished in listOf(100, 101)) {
            reviews.gamesFinished = finished
            shadowOf(activity).clickMenuItem(R.id.action_undo)
            fillTo(5)
        }
        // The one logged request comes from the round with 101 finished games; ten unrated games
        // and 100 rated ones ask nothing. Each round's undo reopens a cell, so filling back to
        // five passes the ask point again.
        assertEquals(1, logged("requestInAppReview"))
    }
}
