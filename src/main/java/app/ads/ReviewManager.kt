/*
 * Holds the in-app review client together with review state read from a preferences file when the
 * object is built: whether the app was rated and how many games were finished. getAppReviewFlow
 * passes the completed review-flow task and a kind value to ReviewFlowListener.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.facebook.ads.c_2
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.b_2
import k0.v_2
import listeners.ReviewFlowListener

class ReviewManager(context: Context) {
    val reviewManager: b_2
    val preferences: SharedPreferences
    var reviewInfo: ReviewInfo? = null
    var rated = false
    var gamesFinished = 0

    init {
        // Falls back to the given context when applicationContext is null.
        val appContext = context.applicationContext ?: context
        reviewManager = b_2(A2.a_2(appContext))
        preferences = context.getSharedPreferences(
            v_2.a(context),
            Context.MODE_PRIVATE
        )
        // Missing keys give false and 0, so a fresh install starts unrated with no finished games.
        rated = preferences.getBoolean("rated", false)
        gamesFinished = preferences.getInt("games_finished", 0)
        c_2.b()
    }

    /** Asks the store for a review flow, which [ReviewFlowListener] keeps for later. */
    fun getAppReviewFlow(activity: Activity, kind: Int) {
        @Suppress("UNCHECKED_CAST")
        (reviewManager.requestReviewFlow() as Task<Any>).addOnCompleteListener(ReviewFlowListener(this, kind))
    }
}
