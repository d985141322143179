package app.game

import androidx.lifecycle.ViewModel
import app.store.GameStorage

/** What the start screen's saved game dialog asks of its presenter. */
interface StartPresenterContract {
    fun loadSavedGame()
    fun discardSavedGame()
}

/**
 * The start screen's presenter: the stored game is offered, then loaded into the game screen or
 * discarded.
 */
class StartPresenter(private val storage: GameStorage) : ViewModel(), StartPresenterContract {
    var view: game.StartFragment? = null

    fun hasSavedGame() = storage.loadSavedGame() != null

    override fun loadSavedGame() {
        view?.openGame(null)
    }

    override fun discardSavedGame() = storage.clearSavedGame()
}
