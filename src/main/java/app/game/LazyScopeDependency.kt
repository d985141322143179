package app.game

import app.di.PrimaryDependency
import app.di.SecondaryDependency
import org.koin.androidx.scope.ScopeActivity

/**
 * Resolves a dependency from the host activity's scope; index 0 gives the primary one, anything
 * else the secondary.
 */
class LazyScopeDependency(val fragment: GameFragment, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        GameFragment.ZERO_INDEX -> com.bumptech.glide.c_2.a0(fragment.requireActivity() as ScopeActivity)
            .a(null, PrimaryDependency::class, null) as PrimaryDependency
        else -> com.bumptech.glide.c_2.a0(fragment.requireActivity() as ScopeActivity)
            .a(null, SecondaryDependency::class, null) as SecondaryDependency
    }
}
