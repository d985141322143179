// Stand-in for Crashlytics' analytics event logger (not served here).
package eventlog

import android.os.Bundle

interface AnalyticsEventLogger {
    /** Logs one analytics event whose parameters are [bundle]. */
    fun d(bundle: Bundle)
}
