// Stand-in for a Firebase Remote Config task step that passes its result on unchanged.
package continuations

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SimpleContinuation<T>(val kind: Int) : SuccessContinuation<T, T> {
    override fun then(result: T): Task<T> = Tasks.forResult(result)
}
