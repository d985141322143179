// Stand-in for the UMP consent service's request parameters.
package com.google.android.ump

/**
 * Takes any object as debug settings, unlike UMP.
 */
class ConsentRequestParameters(val consentDebugSettings: Any?, val tagForUnderAgeOfConsent: Boolean) {
    class Builder {
        private var debugSettings: Any? = null
        private var underAge = false

        fun setConsentDebugSettings(settings: Any?) = apply { debugSettings = settings }
        fun setTagForUnderAgeOfConsent(underAge: Boolean) = apply { this.underAge = underAge }
        fun build() = ConsentRequestParameters(debugSettings, underAge)
    }
}
