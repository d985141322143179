package viewtools

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Finds a view below the given root by id, as the view bindings do.
 */
object ViewLookup {
    @JvmStatic
    fun findChildViewById(id: Int, view: View): View? = ViewBindings.findChildViewById(view, id)
}
