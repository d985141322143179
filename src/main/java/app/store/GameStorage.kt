package app.store

import sudoku.GameState

/**
 * Where the game in progress is kept.
 */
interface GameStorage {
    fun loadSavedGame(): GameState?
    fun saveGame(savedGame: GameState)
    fun clearSavedGame()
}
