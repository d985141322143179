// Stand-in for ironSource's ad view (an ad service, not served here): the clicks on its views.
package com.ironsource

import android.view.View

class bb {
    /** The views clicked, with what each click was for. */
    val clicks = ArrayList<Pair<b_2, View>>()

    /** What a click on one of the ad's views is for. */
    class b_2

    companion object {
        @JvmStatic
        fun b(ad: bb, kind: b_2, view: View) {
            ad.clicks.add(kind to view)
        }
    }
}
