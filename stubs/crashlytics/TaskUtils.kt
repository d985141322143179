// Stand-in for Crashlytics' task helpers (not served here): waits for a task on any thread.
package crashlytics

import com.google.android.gms.tasks.Task
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object TaskUtils {
    @JvmStatic
    @Throws(TimeoutException::class, ExecutionException::class)
    fun <T> await(task: Task<T>): T? {
        val latch = CountDownLatch(1)
        task.addOnCompleteListener({ it.run() }) { latch.countDown() }
        if (!latch.await(4, TimeUnit.SECONDS)) throw TimeoutException()
        if (!task.isSuccessful) throw ExecutionException(task.exception)
        return task.result
    }
}
