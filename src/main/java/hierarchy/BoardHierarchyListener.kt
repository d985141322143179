package hierarchy

import android.view.View
import android.view.ViewGroup
import app.game.GameFragment

/**
 * Watches the board fill with its cells: once all 81 stand, the view is ready and the game starts.
 */
class BoardHierarchyListener(private val fragment: GameFragment, private val kind: Int) :
    ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View, child: View) {
        if ((parent as ViewGroup).childCount == 81) {
            fragment.viewModel.onStart()
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {}
}
