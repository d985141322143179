package app.game

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Resolves the game screen's presenter from Koin, kept in the store of the owner given.
 */
@OptIn(KoinInternalApi::class)
class ViewModelProducer(
    private val fragment: Fragment,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = resolveViewModel(
        GamePresenter::class,
        ownerProducer().viewModelStore,
        extras = fragment.defaultViewModelCreationExtras,
        scope = fragment.getKoinScope()
    )
}

/** The view model's owner: the fragment itself. */
class OwnerProducer(private val fragment: Fragment, private val kind: Int) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}
