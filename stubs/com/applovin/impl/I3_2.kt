// Stand-in for Firebase Remote Config's fetch step. No remote config server can be reached here, so
// the fetch fails and says so; the steps after it do not run.
package com.applovin.impl

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import configstore.ConfigContainer
import configstore.FetchHandler
import java.io.IOException

class I3_2(
    val fetchHandler: FetchHandler,
    val minimumFetchIntervalSeconds: Long,
    val headers: Map<String, String>
) : Continuation<ConfigContainer?, Task<ConfigContainer?>> {
    override fun then(cached: Task<ConfigContainer?>): Task<ConfigContainer?> {
        fetchHandler.lastFetchHeaders = headers
        return Tasks.forException(IOException("No remote config server can be reached"))
    }
}
