package util

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fennelio.android.sudoku.views.SudokuView

/**
 * Parts a fragment's dying view from what outlives it: a board lets go of the fragment's adapter.
 */
object FragmentViews {
    @JvmStatic
    fun cleanUp(fragment: Fragment, view: View) {
        if (view is SudokuView) {
            view.adapter = null
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) cleanUp(fragment, view.getChildAt(i))
        }
    }
}
