/*
 * Pauses a running game twice, closing the pause screen once by its button and once by its menu
 * item. After each close it checks that the same game fragment is back on top and that the time on
 * the pause screen was not added to the timer. It then marks the game view model premium and
 * checks that the pause screen's ad view no longer refreshes.
 */
package app.game

import android.os.Looper
import android.os.SystemClock
import app.ads.GameViewModel
import app.store.SudokuStore
import com.fennelio.android.sudoku.AppTest
import com.fennelio.android.sudoku.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class PauseScreenTest : AppTest() {
    /**
     * Played time is the current clock minus the chronometer base.
     */
    private fun played() = SystemClock.elapsedRealtime() - (screen() as GameFragment).binding!!.timer.base

    @Test
    fun pauseShowsTheBannerScreenAndCloseReturnsToTheSameGameAndTimer() {
        start()
        (screen() as game.StartFragment).openGame(SudokuStore.createPuzzle(1))
        idle()
        val game = screen()
        val clock = shadowOf(Looper.getMainLooper())
        val closes = listOf({ click(R.id.button_close) }, { shadowOf(activity).clickMenuItem(R.id.action_close); idle() })
        // Each round adds 30 s of play, so after round i (counting from 0) the played time should
        // be 30 000 × (i + 1) ms, within 1 s.
        for ((i, close) in closes.withIndex()) {
            clock.idleFor(Duration.ofSeconds(30))
            shadowOf(activity).clickMenuItem(R.id.action_pause)
            idle()
            // While not premium, the pause screen's banner refreshes on its own.
            assertTrue((screen() as AdBannerFragment).binding!!.adView.autoRefreshing)
            clock.idleFor(Duration.ofSeconds(60))
            close()
            assertSame(game, screen())
            // The minute on the pause screen is not played time.
            assertTrue(played() - 30_000L * (i + 1) in 0..1_000)
        }
        // Premium: the pause screen starts no banner.
        (activity.lazyGameViewModel.value as GameViewModel).premium = true
        shadowOf(activity).clickMenuItem(R.id.action_pause)
        idle()
        assertFalse((screen() as AdBannerFragment).binding!!.adView.autoRefreshing)
    }
}
