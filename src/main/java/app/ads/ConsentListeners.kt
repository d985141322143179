package app.ads

import com.facebook.ads.c_2
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Consent info or a consent form has arrived. Without a step to go on with, the consent flow is
 * gathered from the start.
 */
class ConsentInfoListener(private val manager: ConsentManager, private val callback: (() -> Unit)?) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        manager.initialized = true
        manager.updateAnalyticsConsent()
        if (callback != null) callback.invoke() else manager.gatherConsent {}
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        manager.consentForm = form
        callback?.invoke()
    }
}

/** Consent info or a form could not be had: the flow goes on without it. */
class ConsentErrorListener(private val callback: (() -> Unit)?) :
    ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {

    override fun onConsentInfoUpdateFailure(error: FormError) {
        c_2.e(error.message)
        callback?.invoke()
    }

    override fun onConsentFormLoadFailure(error: FormError) {
        c_2.e(error.message)
        callback?.invoke()
    }
}

/**
 * A consent form was closed: the form is used up, the time asked is kept for the next check and
 * the analytics follow the answer.
 */
class ConsentDismissListener(private val manager: ConsentManager, private val callback: (() -> Unit)?) :
    ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(error: FormError?) {
        manager.consentForm = null
        manager.preferences.edit().putLong("RmKRIaGe", System.currentTimeMillis()).apply()
        manager.updateAnalyticsConsent()
        callback?.invoke()
    }
}
