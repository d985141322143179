// Stand-in for the store library's request steps. Kind 0 is the connector running the next step;
// kind 2 is the review request, which fails with error -1 because no store service is bound.
package playservice

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.review.ReviewException

class ConnectorTask(val owner: Any, val source: TaskCompletionSource<*>, val next: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (next as Runnable).run()
            else -> source.trySetException(ReviewException(-1))
        }
    }
}
