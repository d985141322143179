// Stand-in for the store's in-app review client. The store is not on the device, so there is no
// service connector to reach it.
package playreview

import android.content.Context
import playlog.PlayLogger
import playservice.ServiceConnector

class ReviewClient(context: Context) {
    val packageName: String = context.packageName
    val connector: ServiceConnector? = null

    companion object {
        val logger = PlayLogger("ReviewService")
    }
}
