// Stand-in for Vungle's ad presenter (an ad service, not served here): the answers to its dialog.
package com.vungle.ads.internal.presenter

import android.content.DialogInterface

class x_2 {
    /** The button clicked last, or null. */
    var clickedButton: Int? = null
    var dismissed = false

    companion object {
        @JvmStatic
        fun a(presenter: x_2, dialog: DialogInterface, which: Int) {
            presenter.clickedButton = which
        }

        @JvmStatic
        fun b(presenter: x_2, dialog: DialogInterface) {
            presenter.dismissed = true
        }
    }
}
