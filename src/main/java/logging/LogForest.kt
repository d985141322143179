package logging

import timber.log.Timber

/**
 * The planted log trees: Timber's forest. Release builds plant none.
 */
object LogForest {
    val trees: List<Timber.Tree>
        get() = Timber.forest()
}
