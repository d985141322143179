package logging

import com.facebook.ads.c_2

/**
 * The log facade of the core classes: c_2's companion.
 */
object LogHolder {
    @JvmField
    val handler = c_2
}
