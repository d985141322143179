/*
 * Handles clicks on SolvedGameFragment controls by action code: 0 presses back, 1 shows
 * achievements, and any other value shows leaderboards through the fragment's playGamesManager.
 */
package app.game

import android.view.View

/**
 * OnClickListener of SolvedGameFragment.
 */
class SolvedGameClickListener(private val fragment: SolvedGameFragment,
                          private val action: Int
) : View.OnClickListener {
    override fun onClick(unused: View) {
        when (action) {
            0 -> { fragment.activity?.onBackPressedDispatcher?.onBackPressed() }
            1 -> { fragment.playGamesManager.showAchievements(fragment.activity) }
            else -> { fragment.playGamesManager.showLeaderboards(fragment.activity) }
        }
    }
}
