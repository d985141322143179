// Stand-in for an accessibility action command of the view libraries: performs one action on a view.
package accessibility

import android.view.View

interface ViewCommand {
    /** Performs the action on [view]; true when it was done. */
    fun a(view: View): Boolean
}
