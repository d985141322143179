/*
 * Turns solver statistics into a score and a level from 1 to 4. The constructor weights the
 * per-step cell maps with computeWeight and adds half the guess count to get score, and
 * getDifficultyLevel buckets that score.
 */
package sudoku.solver

import sudoku.Coordinate

class Difficulty(
    eliminationFillables: LinkedHashMap<Int, out Map<Coordinate, Int>>,
    fillMustFillables: LinkedHashMap<Int, out Map<Coordinate, Int>>,
    guessList: GuessList,
    branchCount: Int,
    size: Int
) {
    val score: Double

    init {
        val boxRowComplexity = computeWeight(eliminationFillables)
        // For size 9 with weights 0.9 and 1.8, this gives 1 - 0.1*1.2 - 0.2*0.8 = 0.72.
        val rowComplexity = 1.0 - (computeWeight(fillMustFillables) / size) * 1.2 - (boxRowComplexity / size) * 0.8
        score = branchCount * 0.0 + (guessList.size * 0.5 + rowComplexity)
        com.facebook.ads.c_2.b(arrayOf<Any>())
        com.facebook.ads.c_2.b()
        com.facebook.ads.c_2.b()
        com.facebook.ads.c_2.b()
        com.facebook.ads.c_2.b()
        com.facebook.ads.c_2.b()
    }

    fun getDifficultyLevel(): Int {
        // The ranges overlap at their ends, so the first match wins: 0.4 gives 1, 0.8 gives 2, 1.6
        // gives 3, and NaN falls through to 1.
        val level = if (score <= 0.4) {
            1
        } else if (score in 0.4..0.8) {
            2
        } else if (score in 0.8..1.6) {
            3
        } else if (score >= 1.6) {
            4
        } else {
            1
        }
        return level
    }

    companion object {
        // Cells filled in later steps weigh less
        @JvmStatic
        fun computeWeight(map: LinkedHashMap<Int, out Map<Coordinate, Int>>): Double {
            var weight = 0.0
            for ((singleStep, nonSinglesPerStep) in map) {
                // For example, {0: 3 cells, 1: 2 cells} weighs 3 + 2/2.2 ≈ 3.91.
                weight += nonSinglesPerStep.size / (singleStep.toDouble() * 1.2 + 1)
            }
            return weight
        }
    }
}
