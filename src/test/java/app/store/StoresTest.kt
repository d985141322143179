/*
 * Checks the two preference-backed stores. SavedGameStore keeps one game, written by saveGame and
 * read back whole; a stored game that fails to decode gives null and is removed. SudokuStore keeps
 * lists of puzzle records under a key per size. The tests write straight into the preference files
 * to set up bad data, then read it back through the stores. GameSaver.decode returns null for null
 * input, broken JSON or changed content.
 */
package app.store

import android.content.Context
import app.game.GameSaver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.fennelio.android.sudoku.AppTest
import org.robolectric.RuntimeEnvironment

class StoresTest : AppTest() {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun savedGameLoadsBackWithItsValuesNotesAndTime() {
        val store = SavedGameStore(context)
        assertNull(store.loadSavedGame())
        val game = SudokuStore.createPuzzle(2)
        val board = game.gameBoard!!
        val empty = board.emptyCoordinates()
        board.setValue(empty[0], 5)
        board.setNotes(empty[1], setOf(1, 7))
        game.elapsedTime = 90_000
        game.hintCount = 2
        game.undoUsed = true
        store.saveGame(game)

        val loaded = store.loadSavedGame()!!
        assertEquals(5, loaded.gameBoard!!.getValue(empty[0]))
        assertEquals(setOf(1, 7), loaded.gameBoard!!.notes[empty[1]])
        assertEquals(game.puzzle.toString(), loaded.gameBoard!!.puzzle.toString())
        assertEquals(90_000L, loaded.elapsedTime)
        // Comparing the text forms checks that every field comes back, including the hint count
        // and the undo flag.
        assertEquals(game.toString(), loaded.toString())

        store.clearSavedGame()
        assertNull(store.loadSavedGame())
    }

    @Test
    fun tamperedOrUnreadableSavedGameGivesNoGameAndIsDropped() {
        val prefs = context.getSharedPreferences("saved_game_store", Context.MODE_PRIVATE)
        val text = SudokuStore.createPuzzle(1).toString()
        // Changes one field in the stored text; loading must then give null and remove the entry.
        val tampered = text.replace("\"eM2rvbKV\":0", "\"eM2rvbKV\":1")
        // Confirms the replacement matched, since an untouched text would load normally.
        assertTrue(tampered != text)
        prefs.edit().putString("saved_game", tampered).commit()
        assertNull(SavedGameStore(context).loadSavedGame())
        assertFalse(prefs.contains("saved_game"))

        assertNull(GameSaver.decode("{not json"))
        assertNull(GameSaver.decode(null))
        // A prefix added to one string field is enough for decode to refuse the whole game.
        assertNull(GameSaver.decode(text.replace("\"0itrPtad\":\"", "\"0itrPtad\":\"1-")))
    }

    @Test
    fun puzzleCollectionsAreKeptPerSize() {
        val store = SudokuStore(context)
        val records = arrayListOf<Map<String, String>>(
            mapOf("base" to "b1", "solved" to "s1", "rating" to "0.5"),
            mapOf("base" to "b2", "solved" to "s2", "rating" to "1.2")
        )
        store.saveRecords(2, records)
        assertEquals(records, store.loadRecords(2))
        // Each size has its own key, and nothing was saved under 3.
        assertTrue(store.loadRecords(3).isEmpty())
        // Saving null clears the list for that size.
        store.saveRecords(2, null)
        assertTrue(store.loadRecords(2).isEmpty())
    }

    @Test
    fun corruptCollectionIsDropped() {
        val prefs = context.getSharedPreferences("sudoku_store", Context.MODE_PRIVATE)
        // The second record has only base, so the load keeps the one full record and removes the
        // key; the next load is then empty.
        prefs.edit().putString("4", "[{\"base\":\"b\",\"solved\":\"s\",\"rating\":\"1\"},{\"base\":\"x\"}]").commit()
        val store = SudokuStore(context)
        assertEquals(1, store.loadRecords(4).size)
        assertFalse(prefs.contains("4"))
        assertTrue(store.loadRecords(4).isEmpty())
    }
}
