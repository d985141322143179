// Stand-in for the store's in-app review manager (the store is not on the device). It implements
// the served ReviewManager over the review client: with no connector, a request fails at once.
package com.google.android.play.core.review

import A2.a_2
import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import playservice.ConnectorTask

class b_2(val client: a_2) : ReviewManager {

    override fun requestReviewFlow(): Task<ReviewInfo> {
        val connector = client.connector ?: return Tasks.forException(ReviewException(-1))
        val source = TaskCompletionSource<ReviewInfo>()
        connector.handler().post(ConnectorTask(connector, source, ConnectorTask(client, source, source, 2), 0))
        return source.task
    }

    override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> = Tasks.forResult(null)
}
