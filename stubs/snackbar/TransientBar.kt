// Stand-in for material's transient bottom bar (served under another name, with no public access
// to these members): its view's margins grow by the window insets.
package snackbar

import android.view.View
import android.view.ViewGroup

class TransientBar(val view: View) {
    var extraBottomInset = 0
    var extraLeftInset = 0
    var extraRightInset = 0
    private val baseMargins = (view.layoutParams as ViewGroup.MarginLayoutParams).let {
        intArrayOf(it.leftMargin, it.rightMargin, it.bottomMargin)
    }

    fun updateMargins() {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = baseMargins[0] + extraLeftInset
        params.rightMargin = baseMargins[1] + extraRightInset
        params.bottomMargin = baseMargins[2] + extraBottomInset
        view.requestLayout()
    }
}
