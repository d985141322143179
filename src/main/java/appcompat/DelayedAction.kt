package appcompat

import android.os.SystemClock
import android.view.WindowManager
import app.game.GameFragment
import com.fennelio.android.sudoku.MainActivity

/**
 * The game screen's tick: the screen stays on until the player leaves it untouched for five
 * minutes; until then the tick comes back when those minutes would be up.
 */
class DelayedAction(private val fragment: GameFragment, private val kind: Int) : Runnable {
    override fun run() {
        val idle = SystemClock.elapsedRealtime() - MainActivity.lastInteractionTime
        if (idle >= 300000) {
            fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            fragment.binding?.board?.postDelayed(this, 300000 - idle)
        }
    }
}
