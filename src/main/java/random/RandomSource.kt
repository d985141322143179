package random

import kotlin.random.Random

/**
 * The app's source of random numbers.
 */
object RandomSource {

    /** A number from 0 until [bound]. */
    @JvmStatic
    fun nextInt(bound: Int): Int = Random.nextInt(bound)
}
