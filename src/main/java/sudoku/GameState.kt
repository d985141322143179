/*
 * Holds one game's grids, notes, timer, hint count and assistance flags, and serializes them to
 * JSON. The string constructor parses both grids and the difficulty, then calls buildBoard, whose
 * NotesBoard becomes the live board. toString first copies the grids and notes back from that
 * board, then writes every field, the penalty and two checksums, with the second computed over the
 * first. difficultyLevel and penaltyTime back the level and score properties.
 */
package sudoku

import app.game.SudokuParser
import logging.LogHolder
import checksum.ChecksumHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GameState() {
    var puzzle: Sudoku? = null
    var solution: Sudoku? = null
    var currentBoard: Sudoku? = null
    var notes: MutableMap<Coordinate, Set<Int>> = mutableMapOf()
    var difficulty: Double = 0.0

    var gameBoard: NotesBoard? = null
    var elapsedTime: Long = 0L
    var hintCount: Int = 0
    var hintUsed: Boolean = false
    var solverUsed: Boolean = false
    var undoUsed: Boolean = false
    var eraseUsed: Boolean = false

    /** The presenter's names: the level, the penalty as score, and the assistants it counts. */
    val level: Long get() = difficultyLevel().toLong()
    val score: Long get() = penaltyTime()
    /**
     * Delegated to undoUsed, so reading or writing clueUsed reads or writes undoUsed; inputUsed
     * works the same way with eraseUsed, and solverAutoUsed with solverUsed.
     */
    var clueUsed: Boolean by ::undoUsed
    var inputUsed: Boolean by ::eraseUsed
    var solverAutoUsed: Boolean by ::solverUsed

    constructor(baseSudoku: String, solvedSudoku: String, difficultyValue: String) : this() {
        puzzle = SudokuParser.parse(baseSudoku)
        solution = SudokuParser.parse(solvedSudoku)
        difficulty = difficultyValue.toDouble()
        buildBoard()
    }

    fun buildBoard(): NotesBoard {
        // Both grids must be set first, or the !! throws. A null currentBoard makes the board
        // start from the puzzle, and the notes are copied into the board's own map.
        NotesBoard(puzzle!!, solution!!, currentBoard, notes).also {
            gameBoard = it
        }
        return gameBoard!!
    }

    fun stateSignature(): String {
        // Any change to a grid, as Sudoku.toString renders it, or to the difficulty, time, count
        // or flags changes this checksum's input.
        val raw = "$puzzle|$solution|$currentBoard|$difficulty|${elapsedTime}|${hintCount}|${hintUsed}|${solverUsed}|${undoUsed}|${eraseUsed}"
        return ChecksumHelper.checksum(raw + "pMoPUHOC") ?: ""
    }

    fun signatureOf(relatedChecksum: String): String {
        val raw = "${difficulty}|${elapsedTime}|${hintCount}|${hintUsed}|${solverUsed}|${undoUsed}|${eraseUsed}"
        return ChecksumHelper.checksum(raw + relatedChecksum) ?: ""
    }

    /**
     * The checks run in order, so a boundary value takes the lower band: 0.4 gives 1, 0.8 gives 2
     * and 1.6 gives 3, and only values above 1.6 give 4. NaN fails every comparison and reaches
     * the final return.
     */
    fun difficultyLevel(): Int {
        if (difficulty <= 0.4) {
            return 1
        }
        if (0.4 <= difficulty && difficulty <= 0.8) {
            return 2
        }
        if (0.8 <= difficulty && difficulty <= 1.6) {
            return 3
        }
        if (difficulty >= 1.6) {
            return 4
        }
        return 1
    }

    fun penaltyTime(): Long {
        // Example: hintCount 2 with hintUsed and undoUsed set gives 2 * 10000 + 30000 + 60000 =
        // 110000.
        val flagPenalty = (if (hintUsed) 30 * 1000L else 0L) + (if (solverUsed) 120 * 1000L else 0L) + (if (undoUsed) 60 * 1000L else 0L) + (if (eraseUsed) 60 * 1000L else 0L)
        return (1000L * 10L * hintCount.toLong()) + flagPenalty
    }

    override fun toString(): String {
        // Take the latest state from the board before serializing.
        gameBoard?.let {
            puzzle = it.puzzle
            solution = it.solution
            currentBoard = it
            notes = it.notes
        }
        return try {
            JSONObject().apply {
                put("0itrPtad", puzzle!!.toString())
                put("oVRKp2r3", solution!!.toString())
                if (currentBoard != null) {
                    put("Z0FWd6j6", currentBoard.toString())
                }
                if (notes.isNotEmpty()) {
                    JSONArray().apply {
                        // Each entry becomes an object that pairs a [column, row] array with that
                        // cell's note digits.
                        notes.forEach { (coordinate, set) ->
                            val coordinates = JSONArray().apply {
                                put(coordinate.column)
                                put(coordinate.row)
                            }
                            val contents = JSONArray().apply {
                                set.forEach {
                                    put(it)
                                }
                            }
                            this.put(
                                JSONObject().apply {
                                    put("xuY1Zfbp", coordinates)
                                    put("2wRGQWPi", contents)
                                }
                            )
                        }
                    }.also {
                        put("Y47lmVAo", it)
                    }
                }
                put("PF7OCYKP", difficulty)
                put("eM2rvbKV", elapsedTime)
                put("VTGlux7p", penaltyTime())
                put("CCyIzezh", hintCount)
                put("QGEiLuU9", hintUsed)
                put("ff33HohL", solverUsed)
                put("J01XYMmy", undoUsed)
                put("BFMqgchs", eraseUsed)
                val currentState = stateSignature()
                put("nc6xrUoD", currentState)
                put("6OLncOEZ", signatureOf(currentState))
            }.toString()
        } catch (e: JSONException){
            LogHolder.handler.e()
            ""
        }
    }
}
