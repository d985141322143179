package app.game

import android.content.DialogInterface
import game.StartFragment

/**
 * A which of 0 loads the saved game, and any other value discards it. Both clear the binding
 * first.
 */
class SavedGameDialogListener(
    val fragment: StartFragment,
    val which: Int
) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, which: Int) = when (this.which) {
        0 -> with(fragment) {
            analytics.a(null, "saved_Game_loaded")
            binding = null
            presenter().loadSavedGame()
        }

        else -> with(fragment) {
            analytics.a(null, "saved_game_discarded")
            binding = null
            presenter().discardSavedGame()
        }
    }
}
