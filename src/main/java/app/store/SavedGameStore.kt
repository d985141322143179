/*
 * Keeps at most one saved game as text under a single key in a private preferences file. saveGame
 * writes the game's toString text, loadSavedGame reads it back through GameSaver.decode and
 * returns null when nothing is stored, and clearSavedGame removes the key, so loading depends on
 * decode accepting what toString writes.
 */
package app.store

import android.content.Context
import android.content.SharedPreferences
import app.game.GameSaver
import app.logging.AppLogs
import sudoku.GameState

/**
 * Сохраненная игра
 */
class SavedGameStore(context: Context) : GameStorage {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "saved_game_store",
        Context.MODE_PRIVATE
    )

    /**
     * Загрузить игру
     */
    override fun loadSavedGame(): GameState? {
        val text: String? = prefs.getString(SAVED_GAME_KEY, null)
        // Missing and empty values both mean there is no saved game, so decode is never called on
        // them.
        if (text.isNullOrEmpty()) {
            return null
        }
        val result: GameState? = GameSaver.decode(text)
        // Removing text that decode rejects makes the next load stop at the empty check instead of
        // decoding the same text again.
        if (result == null) {
            clearSavedGame()
        }
        AppLogs.log.b(result)
        return result
    }

    /**
     * Сохранить игру
     */
    override fun saveGame(savedGame: GameState) {
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putString(SAVED_GAME_KEY, savedGame.toString())
        editor.apply()
        AppLogs.log.b()
    }

    /**
     * Очистить
     */
    override fun clearSavedGame() {
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.remove(SAVED_GAME_KEY)
        editor.apply()
        AppLogs.log.b()
    }

    companion object {
        private const val SAVED_GAME_KEY = "saved_game"
    }

}
