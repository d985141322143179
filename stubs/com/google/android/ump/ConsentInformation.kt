// Stand-in for the UMP consent service's consent information: an update takes the status that the
// stand-in's server answers (UserMessagingPlatform.answer).
package com.google.android.ump

import android.app.Activity

/**
 * Unlike UMP, an update here ignores its parameters, never fails, and takes its status from
 * UserMessagingPlatform.answer.
 */
class ConsentInformation internal constructor() {
    var consentStatus = ConsentStatus.UNKNOWN
        private set

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        successListener: OnConsentInfoUpdateSuccessListener,
        failureListener: OnConsentInfoUpdateFailureListener
    ) {
        UserMessagingPlatform.post {
            consentStatus = UserMessagingPlatform.answer
            successListener.onConsentInfoUpdateSuccess()
        }
    }

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}
