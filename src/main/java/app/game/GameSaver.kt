/*
 * Rebuilds a saved game from one JSON object. The puzzle, the solution and an optional current
 * board are read as SudokuParser text, and the notes, difficulty, time, hint count and assistant
 * flags are read field by field. The two stored signatures are then compared with ones recomputed
 * from the fields read, and only a match leads to buildBoard.
 */
package app.game

import org.json.JSONException
import org.json.JSONObject
import sudoku.Coordinate
import sudoku.GameState

/**
 * Turns GameState.toString()'s JSON back into a GameState. A null, unreadable or tampered text
 * gives null.
 */
object GameSaver {

    @JvmStatic
    fun decode(text: String?): GameState? {
        // An empty text returns null here and never reaches the JSONObject parser.
        if (text.isNullOrEmpty()) {
            return null
        }
        return try {
            val json = JSONObject(text)
            val state = GameState()
            // parse requires exactly 81 cells. A board text with another count throws
            // IllegalArgumentException, which the catch below turns into null.
            state.puzzle = SudokuParser.parse(json.getString("0itrPtad"))
            state.solution = SudokuParser.parse(json.getString("oVRKp2r3"))
            // The current board is optional. When its key is absent, currentBoard stays as the new
            // GameState set it.
            if (json.has("Z0FWd6j6")) {
                state.currentBoard = SudokuParser.parse(json.getString("Z0FWd6j6"))
            }
            // Each note entry holds a two-number coordinate and a list of digits. The digits
            // become a set, so a repeated digit collapses: [3, 5, 5] is stored as {3, 5}.
            json.optJSONArray("Y47lmVAo")?.let { notes ->
                for (i in 0 until notes.length()) {
                    val note = notes.getJSONObject(i)
                    val coordinates = note.getJSONArray("xuY1Zfbp")
                    val contents = note.getJSONArray("2wRGQWPi")
                    state.notes[Coordinate(coordinates.getInt(0), coordinates.getInt(1))] =
                        (0 until contents.length()).map { contents.getInt(it) }.toSet()
                }
            }
            state.difficulty = json.getDouble("PF7OCYKP")
            state.elapsedTime = json.getLong("eM2rvbKV")
            state.hintCount = json.getInt("CCyIzezh")
            state.hintUsed = json.getBoolean("QGEiLuU9")
            state.solverUsed = json.getBoolean("ff33HohL")
            state.undoUsed = json.getBoolean("J01XYMmy")
            state.eraseUsed = json.getBoolean("BFMqgchs")
            // Both signatures must match the fields as read, or the text was changed.
            val signature = state.stateSignature()
            if (json.getString("nc6xrUoD") != signature ||
                json.getString("6OLncOEZ") != state.signatureOf(signature)
            ) {
                return null
            }
            // The board is built only after both signatures match, so a rejected text never
            // reaches buildBoard.
            state.buildBoard()
            state
        } catch (e: JSONException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
