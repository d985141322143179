package app.logging

import com.facebook.ads.c_2

/**
 * The log facade of the screens: c_2's companion.
 */
typealias Logger = c_2.Companion
