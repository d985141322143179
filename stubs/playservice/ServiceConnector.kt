// Stand-in for the store library's connector to the store's review service. Nothing here makes
// one (the store is not on the device); it holds the requests waiting for the service.
package playservice

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.atomic.AtomicInteger
import playlog.PlayLogger

class ServiceConnector(val logger: PlayLogger) {
    val lock = Any()
    val pendingSources: MutableSet<TaskCompletionSource<*>> = HashSet()
    val bindCount = AtomicInteger()
    private val handler = Handler(Looper.getMainLooper())

    fun handler() = handler
}
