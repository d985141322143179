// Stand-in for the view compatibility helpers (served under other names): moves a view sideways.
package viewcompat

import android.view.View
import androidx.core.view.ViewCompat

object ViewOffsetCompat {
    @JvmStatic
    fun offsetLeftAndRight(offset: Int, view: View) = ViewCompat.offsetLeftAndRight(view, offset)
}
