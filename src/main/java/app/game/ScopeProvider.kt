/*
 * Resolves one dependency from the hosting activity's Koin scope on each call, chosen by kind; any
 * kind other than 0 to 3 yields ShareHelper.
 */
package app.game

import app.ads.AdManager
import app.ads.GamesManager
import app.ads.GameViewModel
import app.ads.ReviewManager
import app.ads.ShareHelper
import org.koin.androidx.scope.ScopeActivity

class ScopeProvider(
    val owner: SolvedGameFragment,
    val kind: Int // 0=AdManager, 1=GamesManager, 2=GameViewModel, 3=ReviewManager, 4=ShareHelper
) : () -> Any {
    /**
     * requireActivity throws when the fragment is detached, and the cast needs a ScopeActivity
     * host.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> (owner.requireActivity() as ScopeActivity).scope.get<AdManager>()
            1 -> (owner.requireActivity() as ScopeActivity).scope.get<GamesManager>()
            2 -> (owner.requireActivity() as ScopeActivity).scope.get<GameViewModel>()
            3 -> (owner.requireActivity() as ScopeActivity).scope.get<ReviewManager>()
            else -> (owner.requireActivity() as ScopeActivity).scope.get<ShareHelper>()
        }
    }
}
