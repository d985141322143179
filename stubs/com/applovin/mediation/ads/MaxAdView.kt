// Stand-in for the AppLovin MAX ad service's banner view. There is no ad network here: every load
// fails and tells the listener so on the main thread. It keeps whether it refreshes or is destroyed.
package com.applovin.mediation.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

class MaxAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val adUnitId = ""
    var adListener: MaxAdViewAdListener? = null
        private set
    var autoRefreshing = false
        private set
    var destroyed = false
        private set

    fun setListener(listener: MaxAdViewAdListener?) {
        adListener = listener
    }

    fun startAutoRefresh() {
        autoRefreshing = true
        Handler(Looper.getMainLooper()).post {
            if (!destroyed) adListener?.onAdLoadFailed(adUnitId, MaxError.noAdNetwork())
        }
    }

    fun destroy() {
        autoRefreshing = false
        destroyed = true
    }
}
