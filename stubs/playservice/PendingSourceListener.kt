// Stand-in for the store library's completion listener: a finished request leaves the connector's
// pending set.
package playservice

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class PendingSourceListener<T>(val connector: ServiceConnector, val source: TaskCompletionSource<T>) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        synchronized(connector.lock) { connector.pendingSources.remove(source) }
    }
}
