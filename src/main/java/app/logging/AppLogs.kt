package app.logging

import com.facebook.ads.c_2

/**
 * The log facade of the stores: c_2's companion.
 */
object AppLogs {
    @JvmField
    val log = c_2
}
