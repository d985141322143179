// Stand-in for Crashlytics' crash handling (not served here): a background worker that records
// each crash; nothing is sent.
package crashlytics

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable
import java.util.concurrent.Executors

class CrashController {
    val backgroundWorker = Worker()

    /** The crashes recorded so far: time, thread name and throwable. */
    val crashes = ArrayList<Triple<Long, String, Throwable>>()

    class Worker {
        private val executor = Executors.newSingleThreadExecutor()

        fun <T> submit(callable: Callable<T>): Task<T> {
            val source = TaskCompletionSource<T>()
            executor.execute {
                try {
                    source.setResult(callable.call())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            return source.task
        }
    }
}
