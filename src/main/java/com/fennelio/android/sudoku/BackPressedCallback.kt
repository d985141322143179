package com.fennelio.android.sudoku

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity

/**
 * MainActivity's back callback, used by the up arrow too: goes back one screen, and leaves the
 * activity from the first one.
 */
class BackPressedCallback(private val activity: FragmentActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val fragments = activity.supportFragmentManager
        if (fragments.backStackEntryCount > 0) {
            fragments.popBackStack()
        } else {
            activity.finish()
        }
    }
}
