// Stand-in for the view compatibility helpers (served under other names): a view's layout
// direction, 1 for right-to-left.
package viewcompat

import android.view.View
import androidx.core.view.ViewCompat

object LayoutDirectionCompat {
    @JvmStatic
    fun getLayoutDirection(view: View): Int = ViewCompat.getLayoutDirection(view)
}
