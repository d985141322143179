// Stand-in for Firebase Remote Config's activation step: a fetched config becomes the active one.
package remoteconfig

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import configstore.ConfigContainer

class RemoteConfigUpdater(val config: FirebaseRemoteConfig) : SuccessContinuation<ConfigContainer?, ConfigContainer?> {
    override fun then(fetched: ConfigContainer?): Task<ConfigContainer?> =
        if (fetched == null) Tasks.forResult(null) else config.activeConfigsCache.put(fetched)
}
