package app.game

import app.ads.AdManager
import app.ads.GamesManager
import app.ads.GameViewModel
import app.ads.ReviewManager
import app.ads.ShareHelper
import com.bumptech.glide.c_2
import org.koin.androidx.scope.ScopeActivity

/**
 * Resolves one dependency from the host activity's Koin scope. requireActivity() throws when the
 * fragment is detached. Any kind other than 0–3 yields ShareHelper.
 */
class ScopeProvider(
    val owner: SolvedGameFragment,
    val kind: Int // 0=AdManager, 1=GamesManager, 2=GameViewModel, 3=ReviewManager, 4=ShareHelper
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> c_2.a0(owner.requireActivity() as ScopeActivity).a(null, AdManager::class, null) as AdManager
            1 -> c_2.a0(owner.requireActivity() as ScopeActivity).a(null, GamesManager::class, null) as GamesManager
            2 -> c_2.a0(owner.requireActivity() as ScopeActivity).a(null, GameViewModel::class, null) as GameViewModel
            3 -> c_2.a0(owner.requireActivity() as ScopeActivity).a(null, ReviewManager::class, null) as ReviewManager
            else -> c_2.a0(owner.requireActivity() as ScopeActivity).a(null, ShareHelper::class, null) as ShareHelper
        }
    }
}
