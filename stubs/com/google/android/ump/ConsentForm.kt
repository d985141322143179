// Stand-in for the UMP consent service's consent form: showing it counts the showing and dismisses
// it with no error.
package com.google.android.ump

import android.app.Activity

class ConsentForm internal constructor() {

    fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        UserMessagingPlatform.consentFormsShown++
        UserMessagingPlatform.post { listener.onConsentFormDismissed(null) }
    }

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}
