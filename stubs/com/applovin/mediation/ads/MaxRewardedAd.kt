// Stand-in for the AppLovin MAX ad service's rewarded ad. There is no ad network here: every load
// fails and tells the listener so on the main thread, so the ad is never ready to show.
package com.applovin.mediation.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedAd private constructor(val adUnitId: String, val activity: Activity) {
    var adListener: MaxRewardedAdListener? = null
        private set
    var loadCount = 0
        private set
    val isReady = false

    fun setListener(listener: MaxRewardedAdListener?) {
        adListener = listener
    }

    fun loadAd() {
        loadCount++
        Handler(Looper.getMainLooper()).post { adListener?.onAdLoadFailed(adUnitId, MaxError.noAdNetwork()) }
    }

    fun showAd(): Unit = throw IllegalStateException("The rewarded ad is not ready")

    companion object {
        fun getInstance(adUnitId: String, activity: Activity) = MaxRewardedAd(adUnitId, activity)
    }
}
