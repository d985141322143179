/*
 * Persists puzzle collections as JSON text in a private preferences file, one entry per size, and
 * hands out built-in puzzles by level. loadRecords turns the entry for a size into a list of maps
 * with base, solved and rating keys. saveRecords writes such a list back in the same shape, so the
 * two must keep the same key names. Stored JSON that fails to parse is logged and deleted by
 * loadRecords through saveRecords with null. createPuzzle uses no stored state and is called
 * without an instance.
 */
package app.store

import android.content.Context
import android.content.SharedPreferences
import app.logging.AppLogs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import random.RandomSource
import sudoku.GameState

/**
 * Хранилище сборников судоку
 */
class SudokuStore(context: Context) : SudokuRepository {

    /**
     * A different file name from the saved-game store, so keys here never collide with its
     * saved_game entry.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "sudoku_store",
        Context.MODE_PRIVATE
    )

    /**
     * Загрузить сборник
     */
    fun loadRecords(size: Int): ArrayList<Map<String, String>> {
        // The size doubles as the preference key, so size 9 is stored under "9" and each size
        // holds its own collection.
        val sizeText = size.toString()
        val collectionText = prefs.getString(sizeText, null)
        val records = ArrayList<Map<String, String>>()
        // No entry, or one cleared by saveRecords(size, null), gives an empty list rather than
        // null, so callers can iterate without a check.
        if (collectionText.isNullOrEmpty()) {
            return records
        }
        try {
            // The stored text must be a JSON array of objects, and each object needs base, solved
            // and rating fields, because getString throws JSONException when one is missing.
            val collectionArray = JSONTokener(collectionText).nextValue() as JSONArray
            for (i: Int in 0 until collectionArray.length()) {
                val record = collectionArray.getJSONObject(i)
                // Each record becomes a fresh mutable map with exactly the three known keys; any
                // other fields in the stored object are ignored.
                val item = mutableMapOf(ITEM_BASE to record.getString(ITEM_BASE))
                item[ITEM_SOLVED] = record.getString(ITEM_SOLVED)
                item[ITEM_RATING] = record.getString(ITEM_RATING)
                records.add(item)
            }
        } catch (ex: JSONException) {
            // A failure part-way keeps the records already added, so the result may hold the first
            // entries even though the stored collection is deleted below.
            AppLogs.log.e(collectionText)
            // Deleting the entry means the next load for this size takes the empty-entry path
            // instead of failing again.
            saveRecords(size, null)
        }
        return records
    }

    /**
     * Сохранить сборник
     */
    fun saveRecords(size: Int, records: java.util.ArrayList<Map<String, String>>?) {
        // Uses the same size-to-key rule as loadRecords, so a collection saved for size 9 is read
        // back by loadRecords(9).
        val sizeText = size.toString()
        val editor = prefs.edit()
        // Null clears the collection; an empty list instead stores an empty JSON array, which
        // loads back as an empty list.
        if (records == null) {
            editor.remove(sizeText)
            editor.apply()
            return
        }
        val collectionArray = JSONArray()
        records.forEach { item ->
            try {
                val record = JSONObject()
                // A map lookup gives null for an absent key; each map should carry all three keys
                // because loadRecords requires every one of them.
                record.put(ITEM_BASE, item[ITEM_BASE])
                record.put(ITEM_SOLVED, item[ITEM_SOLVED])
                record.put(ITEM_RATING, item[ITEM_RATING])
                collectionArray.put(record)
            } catch (ex: JSONException) {
                AppLogs.log.e(item)
            }
        }
        // The whole collection for this size is replaced in one write, so records left out above
        // are gone from storage afterwards.
        val collectionText = collectionArray.toString()
        editor.putString(sizeText, collectionText)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a loadRecords right after this already sees the new text.
        editor.apply()
    }

    companion object {
        /**
         * Field names shared by the JSON objects and the record maps; renaming one stops
         * collections already stored from loading.
         */
        private const val ITEM_BASE = "base"
        private const val ITEM_SOLVED = "solved"
        private const val ITEM_RATING = "rating"

        /**
         * A random built-in puzzle of the given level; an unknown level takes one of level 1.
         */
        fun createPuzzle(level: Int): GameState {
            AppLogs.log.c()
            // Every level has five built-in puzzles: branches 0 to 3 match choice directly, and
            // else takes any other value.
            val choice = RandomSource.nextInt(5)
            // Levels 1 to 4 pick a set; any other level recurses with 1, which always matches a
            // branch, so the recursion is one call deep.
            return when (level) {
                // A given level and choice always yield the same three strings, so repeated calls
                // can return equal puzzles and only choice adds variety.
                1 -> when (choice) {
                    // Each branch builds a new GameState on every call, so two callers never share
                    // one puzzle object.
                    0 -> GameState(
                        "5-8- - - -3- - - -3- - - -9-2-5-6- -7-9-2- -6- - -8-3- -6- - - -8-9- - - -2-5-6- - - - -8- - - -2- -9- -4- -8- - - -2-4- - -5-2-1- - -3- - - -9- - - - - - - - - ",
                        "5-8-6-4-7-3-2-9-1-3-4-1-8-9-2-5-6-7-7-9-2-1-6-5-4-8-3-4-6-7-3-1-8-9-5-2-9-2-5-6-4-7-1-3-8-1-3-8-2-5-9-7-4-6-8-7-3-9-2-4-6-1-5-2-1-4-5-3-6-8-7-9-6-5-9-7-8-1-3-2-4",
                        "0.3791562147552219"
                    )
                    1 -> GameState(
                        "8- - - - - -2- -7- - - -4- -3- - -8- -2-3- - - -9- - -7-6- - - -2- - - - -5-8- -3- - -4-9- -1-9-7- - -6- - - - -2- -1-7- -5- - - - - -5- -8- - - - - -6- -9- -7-2",
                        "8-4-1-9-6-5-2-3-7-6-9-7-4-2-3-5-1-8-5-2-3-8-7-1-9-6-4-7-6-4-5-9-2-3-8-1-2-5-8-1-3-6-7-4-9-3-1-9-7-4-8-6-2-5-9-8-2-3-1-7-4-5-6-1-7-6-2-5-4-8-9-3-4-3-5-6-8-9-1-7-2",
                        "0.25740804464078126"
                    )
                    2 -> GameState(
                        " - -1- -7- - - - - -8- -4-6- - - -1-7- - - - - - -5- - -3- - -2- - -1-6- -5- - - -3-8- - - -7- - - -6-4-3- - - -5-2- -4-9- - -3- -9-6-1-7- - - - - - -9-8-5-1- - ",
                        "6-9-1-5-7-8-3-2-4-5-8-3-4-6-2-7-9-1-7-2-4-3-9-1-6-5-8-4-3-8-7-2-9-5-1-6-9-5-6-1-4-3-8-7-2-1-7-2-8-5-6-4-3-9-8-1-5-2-3-4-9-6-7-3-4-9-6-1-7-2-8-5-2-6-7-9-8-5-1-4-3",
                        "0.3520433933420718"
                    )
                    3 -> GameState(
                        "4- -1- - - - - -3-5-6- - - - - -2- - -2- -4- -3- - - - - - - -5- -7- -2-2- -5-7- -8- - - - -3- - -4-2-5- - - - -6-5-8- - -7- - -8-4- - - -1-5-6- - - - -1- -8- - ",
                        "4-7-1-6-2-5-9-8-3-5-6-3-8-9-1-4-2-7-8-2-9-4-7-3-6-1-5-1-4-8-3-5-9-7-6-2-2-9-5-7-6-8-3-4-1-6-3-7-1-4-2-5-9-8-3-1-6-5-8-4-2-7-9-9-8-4-2-3-7-1-5-6-7-5-2-9-1-6-8-3-4",
                        "0.38347175075563833"
                    )
                    else -> GameState(
                        " -5-9-1- - -7- - -2- -8-6-7- -1-4-9- - - - - - - - - - - - - -5- - -2-4-8- -3-9- - - -1-7- -9-2- - - -8- - - -2- -8- - - - -6-7-6- -5- -9-3- - - - - - -3-6- - - ",
                        "6-5-9-1-8-4-7-3-2-2-3-8-6-7-5-1-4-9-4-1-7-2-9-3-6-5-8-1-7-6-3-5-8-9-2-4-8-4-3-9-6-2-5-1-7-5-9-2-7-4-1-8-6-3-3-2-5-8-1-7-4-9-6-7-6-4-5-2-9-3-8-1-9-8-1-4-3-6-2-7-5",
                        "0.28062861508239656"
                    )
                }
                // Level 2 uses the same choice value as the other levels, so the odds of each
                // entry are the same at every level.
                2 -> when (choice) {
                    0 -> GameState(
                        " -7- - -1- -3- - -3- - - - - -2- - - -9-1-3- - - - -6- -1- -9- - -4- -2- - - -7-2- -6-5- -6- - - - - - -9- -9-4- - - - - - -3- - - - -8- -9-6- -5-8- -4-9- -1-2- ",
                        "8-7-5-6-1-2-3-4-9-3-6-4-8-7-9-2-1-5-2-9-1-3-4-5-8-7-6-7-1-8-9-5-6-4-3-2-4-3-9-7-2-8-6-5-1-6-5-2-1-3-4-7-9-8-9-4-7-2-6-1-5-8-3-1-2-3-5-8-7-9-6-4-5-8-6-4-9-3-1-2-7",
                        "0.5569377496125887"
                    )
                    1 -> GameState(
                        " -1-3- - - -8-2-5-2- - - -8-1- - - - - - - -6- - - -3-3- -7- - - - - - - - - - -3- -7-9-8- -2- -6-7- - - - -8-3- - -2-4- - - - -9- - - - -3-7- - -6-5- - -3- -8- ",
                        "6-1-3-4-9-7-8-2-5-2-5-4-3-8-1-9-6-7-9-7-8-2-6-5-1-4-3-3-8-7-5-4-9-2-1-6-5-4-6-1-3-2-7-9-8-1-2-9-6-7-8-5-3-4-8-3-1-7-2-4-6-5-9-4-9-2-8-5-6-3-7-1-7-6-5-9-1-3-4-8-2",
                        "0.5288525924011963"
                    )
                    2 -> GameState(
                        " - -5- - -8- - - -1- - -7- -6-5- - - - - -1- - -9- - - - -4-8-6- -7- -1-2- -6-9- -1- - - - - -1- - - - -2-4- - -9-5- -3- - -7- - - -6-8-7- -4- - -3-7- - - -1- -5",
                        "7-9-5-2-3-8-4-1-6-1-4-8-7-9-6-5-3-2-6-2-3-1-5-4-9-7-8-3-5-4-8-6-2-7-9-1-2-7-6-9-4-1-8-5-3-9-8-1-3-7-5-6-2-4-4-6-9-5-1-3-2-8-7-5-1-2-6-8-7-3-4-9-8-3-7-4-2-9-1-6-5",
                        "0.7344428680563135"
                    )
                    3 -> GameState(
                        " -4- - -3- -6- - - -3-6- -1-5- -9- -9- -1- - -7- - -5- -5- - - -6-2- -9-2- -9-4- - - - - - -1-3- - -9-7- -8- -8- -7- - -9- - - - - - - - -8- -4- - - - -6-8- - -3",
                        "8-4-5-9-3-2-6-1-7-7-3-6-8-1-5-4-9-2-9-2-1-6-4-7-3-8-5-4-5-8-1-7-6-2-3-9-2-7-9-4-8-3-1-5-6-6-1-3-5-2-9-7-4-8-3-8-2-7-5-4-9-6-1-5-6-7-3-9-1-8-2-4-1-9-4-2-6-8-5-7-3",
                        "0.4407264336837365"
                    )
                    else -> GameState(
                        "3-8- - - -2-5-4- -7-6-5- - - - - - - - - - - -3- - -1- -1- - -2- -3- - - - -8-5- - - -6- -5- -7- -9- - - - - - -3- - -9- - - -1-9- - - - -4- -3- - - - -4-6-1- -9",
                        "3-8-1-9-6-2-5-4-7-7-6-5-4-1-8-9-3-2-2-4-9-7-5-3-6-8-1-6-1-4-8-2-7-3-9-5-9-2-8-5-3-1-7-6-4-5-3-7-6-9-4-2-1-8-4-5-3-1-7-9-8-2-6-1-9-6-2-8-5-4-7-3-8-7-2-3-4-6-1-5-9",
                        "0.4900582528856626"
                    )
                }
                3 -> when (choice) {
                    0 -> GameState(
                        "5- - -9- - - -8- - -9-1- -6- - - - -8- - -4- - - - - -9-4- -5- - - - - - - - -6- -3-4- - -3-2- - -7- - -1-9- - -8- -5- -9-4- - - -3-1- - -7- - -2- - - -4-6-3-5-8",
                        "5-3-4-9-1-7-2-8-6-7-9-1-2-6-8-5-3-4-8-6-2-4-3-5-1-9-7-9-4-6-5-2-1-8-7-3-1-8-7-6-9-3-4-2-5-3-2-5-8-7-4-6-1-9-6-7-8-3-5-2-9-4-1-4-5-3-1-8-9-7-6-2-2-1-9-7-4-6-3-5-8",
                        "0.9135625791818703"
                    )
                    1 -> GameState(
                        " -8-3- - - - -2- - -6-7-2- - - - - -2-9- -3- - -8- -6- -4-9- -5- -6-3- - - -2- - - - - -9- -3-8- -9- - -4- - -2- - -4- -5- -3- - - - -3- - -9- - - - - - -6- - -8",
                        "4-8-3-6-1-5-9-2-7-1-6-7-2-8-9-3-5-4-2-9-5-3-7-4-8-1-6-7-4-9-8-5-2-6-3-1-5-1-2-4-6-3-7-8-9-6-3-8-1-9-7-2-4-5-9-2-1-7-4-8-5-6-3-8-7-6-5-3-1-4-9-2-3-5-4-9-2-6-1-7-8",
                        "1.4905660547697661"
                    )
                    2 -> GameState(
                        " - -5- - -6-7- -1-7- - - -3-2-9-5- - - - -7-5-1- - - -5-6- -2- - -8-3-4- - - - - - - -6- - - -4- - - - - - -4- - -1- - - - - -9-5- - - -3- - -7- -3- -6-9-4- - -8",
                        "3-4-5-9-8-6-7-2-1-7-1-8-4-3-2-9-5-6-6-9-2-7-5-1-4-8-3-5-6-9-2-1-7-8-3-4-1-7-3-5-4-8-2-6-9-8-2-4-3-6-9-1-7-5-4-8-6-1-7-5-3-9-2-9-5-1-8-2-3-6-4-7-2-3-7-6-9-4-5-1-8",
                        "1.520587136270319"
                    )
                    3 -> GameState(
                        " -9-3-8-1- - -5- - -7-6- - - -2- -1- - - - -7- -9- - -6- - - - -2- - - - -8-2- -6-7- - - - -1- - -4-9- - - - - - - - - - - -7- - -1-7-9- -5- -2- - - - -2-5- - -8",
                        "2-9-3-8-1-6-7-5-4-4-7-6-9-5-3-2-8-1-1-5-8-2-7-4-9-6-3-6-3-4-5-8-2-1-7-9-9-8-2-1-6-7-4-3-5-5-1-7-3-4-9-8-2-6-8-2-5-4-3-1-6-9-7-3-6-1-7-9-8-5-4-2-7-4-9-6-2-5-3-1-8",
                        "1.2692307692307692"
                    )
                    else -> GameState(
                        " -9- -4- -2- -1-8- -3- - - -8-7-6- -5- -1- -7- - -4- - - - - - -9-8- - - - - -5- -4- -2-9-9-6- -1- - - -5-3-1-7- - -9-5- -3- -3-2- - - - - - - - - - -7- - - - - ",
                        "6-9-7-4-5-2-3-1-8-2-3-4-9-1-8-7-6-5-5-8-1-3-7-6-9-4-2-4-5-3-2-6-9-8-7-1-7-1-8-5-3-4-6-2-9-9-6-2-1-8-7-4-5-3-1-7-6-8-9-5-2-3-4-3-2-9-6-4-1-5-8-7-8-4-5-7-2-3-1-9-6",
                        "1.060259151623614"
                    )
                }
                // Level 4 is the last level handled; 0, negative values and 5 or more all reach
                // the else branch below.
                4 -> when (choice) {
                    0 -> GameState(
                        "8-6- - -2-3-4- -5- -9- - - - - - -2- - - - - - -6-3-8- -3-5- -9- - - -7-2-8- - - - - - -3- - -9- - - -5-6- - - - - -5-7-8- -6- -5- - - -4- - -9- - -7-9-6- - - - ",
                        "8-6-1-7-2-3-4-9-5-4-9-3-6-8-5-7-1-2-5-7-2-1-4-9-6-3-8-1-3-5-4-9-6-2-8-7-2-8-6-5-7-1-9-4-3-7-4-9-8-3-2-5-6-1-9-1-4-3-5-7-8-2-6-6-5-8-2-1-4-3-7-9-3-2-7-9-6-8-1-5-4",
                        "8.222780748663101"
                    )
                    1 -> GameState(
                        "6- - - -3- - -2-8-1- - -5- -2- - -9- -2-7-1- - - -4- - - - -2-7- - -1- -2- - - -5- - - - - -9- -8- - - - -2- -7-2-6- -3- - - -3- - - -2- -5- -1- - -4-7- -5- - - ",
                        "6-4-5-9-3-7-1-2-8-1-3-8-5-4-2-7-6-9-9-2-7-1-8-6-3-4-5-4-5-6-2-7-9-8-1-3-2-8-1-3-5-4-6-9-7-7-9-3-8-6-1-4-5-2-5-7-2-6-1-3-9-8-4-3-6-9-4-2-8-5-7-1-8-1-4-7-9-5-2-3-6",
                        "1.9884458305606554"
                    )
                    2 -> GameState(
                        " -7- -1- -4- - - - -2-5-7-3- -1- - - - - -6- - -3- -5- - -3-2- -7- -8- -7- - -5-6-1- -3-4-5- -2- -8- -6- - - - - - -1-6-4-2- - -9-4- - - - - - - - - - - - - -5- ",
                        "3-7-8-1-5-4-9-6-2-6-2-5-7-3-9-1-4-8-9-4-1-6-2-8-3-7-5-4-6-3-2-9-7-5-8-1-7-8-9-5-6-1-2-3-4-5-1-2-4-8-3-6-9-7-8-5-7-9-1-6-4-2-3-2-9-4-3-7-5-8-1-6-1-3-6-8-4-2-7-5-9",
                        "13.167401506056969"
                    )
                    3 -> GameState(
                        " - -1-9- -7- - -4- - -7-5-2- -1- - -6-2- - - - - - -9- - - - -9-1- - -2-2- -6- -3- - -5-7-3- - - - -2- - - - -7-4- -1- - -3-5- -6-2-3- -5- - - -1- - - - - -2- - ",
                        "5-3-1-9-6-7-8-2-4-4-9-7-5-2-8-1-6-3-6-2-8-1-4-3-5-7-9-7-4-5-6-9-1-3-8-2-2-1-6-8-3-4-9-5-7-3-8-9-7-5-2-4-1-6-8-7-4-2-1-9-6-3-5-9-6-2-3-8-5-7-4-1-1-5-3-4-7-6-2-9-8",
                        "2.012303261225439"
                    )
                    else -> GameState(
                        "4- -5-9- -7-3- - - - -3- - - -5-1- -6-1- - - -3- -4- - -3- - - - -6- - - - - -2- -4- -5- - - -4-3- - - -7- - - - - -9-8- - -7-8- - - - - - - -5-7- -2- - - -8- -1",
                        "4-2-5-9-1-7-3-8-6-9-7-3-8-4-6-5-1-2-6-1-8-5-2-3-7-4-9-5-3-9-7-8-1-6-2-4-1-8-7-2-6-4-9-5-3-2-6-4-3-5-9-1-7-8-3-5-1-4-9-8-2-6-7-8-9-6-1-7-2-4-3-5-7-4-2-6-3-5-8-9-1",
                        "6.861538461538462"
                    )
                }
                else -> createPuzzle(1)
            }
        }
    }
}
