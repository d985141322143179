// Stand-in for an HTTP client's task runner (not served here): runs queued tasks on background
// threads.
package concurrent

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TaskRunner(val executor: ExecutorService) {
    companion object {
        @JvmField
        val INSTANCE = TaskRunner(Executors.newCachedThreadPool())
    }
}
