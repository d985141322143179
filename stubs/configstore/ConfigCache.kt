// Stand-in for Firebase Remote Config's config cache: one container, held in memory.
package configstore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ConfigCache {
    @Volatile
    var container: ConfigContainer? = null
        private set

    fun put(container: ConfigContainer): Task<ConfigContainer?> {
        this.container = container
        return Tasks.forResult(container)
    }

    fun get(): Task<ConfigContainer?> = Tasks.forResult(container)
}
