/*
 * Reacts to banner ad view events for an AdBannerFragment: a loaded ad reveals the fragment's ad
 * group, load and display failures are only logged, and the other callbacks do nothing.
 */
package app.game

import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import timber.log.Timber

class BannerAdListener(val owner: AdBannerFragment) : MaxAdViewAdListener{

    override fun onAdLoaded(ad: MaxAd) {

        Timber.d("onAdLoaded")
        // The safe calls turn this into a no-op when the owner's binding is null.
        owner.binding?.adGroup?.visibility = View.VISIBLE
    }

    override fun onAdClicked(ad: MaxAd) {

    }

    override fun onAdExpanded(ad: MaxAd) {

    }

    override fun onAdCollapsed(ad: MaxAd) {

    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {

        Timber.d("onAdLoadFailed - $adUnitId ${error.message}")
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

        Timber.d("onAdDisplayFailed - ${error.message}")
    }

    override fun onAdDisplayed(ad: MaxAd) {

    }

    override fun onAdHidden(ad: MaxAd) {

    }
}
