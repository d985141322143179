// Stand-in for Firebase Remote Config's value lookup: a key of the active config, else of the
// defaults, read as a Long; 0 when neither holds a number.
package S0

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object w_2 {
    fun g(config: FirebaseRemoteConfig, key: String) = Value(config, key)

    class Value(val config: FirebaseRemoteConfig, val key: String) {
        fun a(): Long = listOf(config.activeConfigsCache, config.defaultConfigsCache)
            .firstNotNullOfOrNull { it.container?.configs?.optString(key)?.toLongOrNull() } ?: 0L
    }
}
