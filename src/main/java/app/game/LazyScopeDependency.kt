package app.game

import app.ads.AdManager
import app.ads.ReviewManager
import org.koin.androidx.scope.ScopeActivity

/**
 * Resolves a dependency from the host activity's scope; index 0 gives the ad manager, anything
 * else the review manager.
 */
class LazyScopeDependency(val fragment: GameFragment, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        GameFragment.ZERO_INDEX -> (fragment.requireActivity() as ScopeActivity).scope.get<AdManager>()
        else -> (fragment.requireActivity() as ScopeActivity).scope.get<ReviewManager>()
    }
}
