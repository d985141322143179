// Stand-in for Crashlytics' uncaught exception step (not served here): records the crash on the
// controller when the settings collect reports.
package crashlytics

import settings.SettingsProvider
import java.util.concurrent.Callable

class UncaughtExceptionTask(
    private val controller: CrashController,
    private val timeMillis: Long,
    private val throwable: Throwable,
    private val thread: Thread,
    private val settings: SettingsProvider
) : Callable<Boolean> {
    override fun call(): Boolean {
        if (!settings.collectCrashReports) return false
        synchronized(controller.crashes) {
            controller.crashes.add(Triple(timeMillis, thread.name, throwable))
        }
        return true
    }
}
