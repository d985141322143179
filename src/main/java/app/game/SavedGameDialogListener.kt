package app.game

import android.content.DialogInterface
import game.StartFragment

/**
 * A which of 0 loads the saved game, and any other value discards it. Both clear the saved game
 * dialog first.
 */
class SavedGameDialogListener(
    val fragment: StartFragment,
    val which: Int
) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, which: Int) = when (this.which) {
        0 -> with(fragment) {
            analytics.a(null, "saved_Game_loaded")
            savedGameDialog = null
            presenter().loadSavedGame()
        }

        else -> with(fragment) {
            analytics.a(null, "saved_game_discarded")
            savedGameDialog = null
            presenter().discardSavedGame()
        }
    }
}
