package app.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.game.SolvedGameFragment
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.facebook.ads.c_2
import com.google.firebase.analytics.FirebaseAnalytics
import k0.v_2

/**
 * The activity's ads: the counters of games played until the first ad, the banner's start and
 * the rewarded ad that lets a solved game be replayed. Premium players see none.
 */
class AdManager(
    context: Context,
    val gameViewModel: GameViewModel,
    val analytics: FirebaseAnalytics
) : DefaultLifecycleObserver {
    val prefs: SharedPreferences = context.getSharedPreferences(v_2.a(context), Context.MODE_PRIVATE)
    var adPreviouslyDisplayed = prefs.getBoolean("ad_previously_displayed", false)
    var gamesSinceLastAd = prefs.getInt("games_since_last_ad", 0)
    val initializer = Initializer()
    var rewardedAdListener: RewardedAdListener? = null

    /** Runs the ad work that waits for the activity. */
    class Initializer {
        private var initialized = false
        private val pending = ArrayList<() -> Unit>()

        fun runWhenInitialized(action: () -> Unit) {
            if (initialized) action() else pending.add(action)
        }

        fun done() {
            initialized = true
            pending.forEach { it() }
            pending.clear()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        rewardedAdListener = RewardedAdListener(this, MaxRewardedAd.getInstance(REWARDED_AD_UNIT, owner as Activity))
        initializer.done()
    }

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        rewardedAdListener = null
    }

    /** Near the end of a game, makes the rewarded ad ready for a replay. */
    fun loadAds() {
        val rewarded = rewardedAdListener ?: return
        if (!gameViewModel.isPremium && !rewarded.rewardedAd.isReady) {
            rewarded.loadRewardedAd()
        }
    }

    /**
     * The rewarded ad and the solved screen waiting on it: the screen's replay button works once
     * the ad is ready or has failed to load, and the replay starts once the ad is watched.
     */
    class RewardedAdListener(val manager: AdManager, val rewardedAd: MaxRewardedAd) : MaxRewardedAdListener {
        var listener: RewardCallback? = null
        var rewardedAdLoadFailed = false

        init {
            rewardedAd.setListener(this)
        }

        fun loadRewardedAd() {
            rewardedAdLoadFailed = false
            rewardedAd.loadAd()
        }

        private fun enableReplay() {
            (listener as SolvedGameFragment?)?.binding?.apply {
                tertiaryButton.isEnabled = true
                progressBar.visibility = View.GONE
            }
        }

        override fun onAdLoaded(ad: MaxAd) = enableReplay()

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            c_2.b(adUnitId, error.message)
            rewardedAdLoadFailed = true
            enableReplay()
        }

        override fun onAdDisplayed(ad: MaxAd) {}

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            loadRewardedAd()
            (listener as SolvedGameFragment?)?.replayGame()
        }

        override fun onAdHidden(ad: MaxAd) = loadRewardedAd()

        override fun onUserRewarded(ad: MaxAd) {
            (listener as SolvedGameFragment?)?.replayGame()
        }
    }

    companion object {
        const val REWARDED_AD_UNIT = "replay_rewarded"
    }
}
