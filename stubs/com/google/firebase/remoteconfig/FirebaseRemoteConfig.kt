// Stand-in for Firebase Remote Config (no server can be reached here): one per app start, made by
// FirebaseInitProvider on the application context. It holds the defaults, fetched and active
// configs in memory; as nothing is ever fetched, a read returns the defaults.
package com.google.firebase.remoteconfig

import android.content.Context
import configstore.ConfigCache
import configstore.FetchHandler
import configstore.MetadataClient
import executors.DirectExecutor
import java.util.concurrent.Executor

class FirebaseRemoteConfig internal constructor(val context: Context) {
    val executor: Executor = DirectExecutor.INSTANCE
    val defaultConfigsCache = ConfigCache()
    val activeConfigsCache = ConfigCache()
    val fetchHandler = FetchHandler(
        MetadataClient(context.getSharedPreferences("remote_config_metadata", Context.MODE_PRIVATE)),
        ConfigCache(),
        executor
    )

    companion object {
        @Volatile
        internal var instance: FirebaseRemoteConfig? = null

        fun getInstance(): FirebaseRemoteConfig = checkNotNull(instance) { "Firebase is not initialized in this process" }
    }
}
