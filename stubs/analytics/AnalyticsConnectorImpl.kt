// Stand-in for Firebase's analytics connector (not served here): logs events of other Firebase
// parts into the analytics stand-in.
package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsConnectorImpl(private val analytics: FirebaseAnalytics) {

    /** Logs [name] with its [params]; [origin] names the Firebase part that sends it. */
    fun logEvent(origin: String, name: String, params: Bundle) {
        params.putString("_o", origin)
        analytics.logEvent(name, params)
    }
}
