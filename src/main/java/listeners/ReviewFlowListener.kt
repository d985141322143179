package listeners

import app.ads.ReviewManager
import com.facebook.ads.c_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

/**
 * Keeps the review flow that the store handed out, for the solved screen to launch; a failed
 * request is only logged.
 */
class ReviewFlowListener(private val manager: ReviewManager, private val kind: Int) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            manager.reviewInfo = task.result as ReviewInfo
        } else {
            c_2.e(task.exception)
        }
    }
}
