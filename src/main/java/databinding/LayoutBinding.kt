package databinding

import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The views of R.layout.activity_main.
 */
class LayoutBinding(
    val root: LinearLayout,
    val container: CoordinatorLayout,
    val rootLayout: LinearLayout,
    val toolbar: Toolbar
)
