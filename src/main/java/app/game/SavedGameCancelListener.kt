/*
 * Treats cancelling the saved-game dialog like discarding it: clears fragment.savedGameDialog,
 * then asks the presenter to discard the saved game.
 */
package app.game

import android.content.DialogInterface
import game.StartFragment

class SavedGameCancelListener(
    val fragment: StartFragment
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) = with(fragment) {
        analytics.a(null, "saved_game_discarded")
        savedGameDialog = null
        presenter().discardSavedGame()
    }
}
