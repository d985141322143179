package game

import androidx.fragment.app.FragmentManager
import com.fennelio.android.sudoku.MainActivity

/**
 * Keeps the title and the up arrow in step with the screen shown.
 */
class BackStackListener(private val activity: MainActivity) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() = activity.updateTitle()
}
