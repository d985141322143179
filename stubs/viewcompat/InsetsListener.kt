// Stand-in for the insets listener of material's views (not served under this name).
package viewcompat

import android.view.View

interface InsetsListener {
    /** Takes the window [insets] for [view] and returns those left for its children. */
    fun j(view: View, insets: Insets): Insets
}
