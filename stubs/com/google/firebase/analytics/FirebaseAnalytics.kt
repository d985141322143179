// Stand-in for Firebase Analytics (not served here). It keeps what it is told: user properties,
// events and whether collection is on; nothing is sent anywhere.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics {
    val userProperties = HashMap<String, String?>()
    val events = ArrayList<Pair<String, Bundle?>>()

    /** Collection on or off, as the consent decides. */
    @JvmField
    val a = Collection()

    class Collection {
        var enabled: Boolean? = null

        fun zza(enabled: Boolean?) {
            this.enabled = enabled
        }
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    /** logEvent with its arguments the other way round. */
    fun a(params: Bundle?, name: String) = logEvent(name, params)

    object Event {
        const val APP_OPEN = "app_open"
        const val SHARE = "share"
    }

    object Param {
        const val ITEM_ID = "item_id"
    }
}
