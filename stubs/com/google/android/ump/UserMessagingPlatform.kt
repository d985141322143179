// Stand-in for Google's User Messaging Platform consent service (not served). Its "server" answers
// the consent status a test sets (NOT_REQUIRED unless told otherwise); it counts the forms shown.
// Every answer comes on the main thread, and a shown form is dismissed with no error.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {
    var answer = ConsentInformation.ConsentStatus.NOT_REQUIRED
    var consentFormsShown = 0
    var privacyOptionsFormsShown = 0

    internal fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    fun getConsentInformation(activity: Activity) = ConsentInformation()

    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener
    ) {
        post { successListener.onConsentFormLoadSuccess(ConsentForm()) }
    }

    fun showPrivacyOptionsForm(activity: Activity, dismissListener: ConsentForm.OnConsentFormDismissedListener) {
        privacyOptionsFormsShown++
        post { dismissListener.onConsentFormDismissed(null) }
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(form: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }
}
