/*
 * Sets up Play Games when the observed activity is created and opens the achievements or
 * leaderboards screens. onCreate initializes the SDK, keeps the sign-in client and asks whether
 * the player is authenticated. showAchievements and showLeaderboards each ask their client for an
 * intent and pass it through a SuccessListener to a GamesIntentLauncher: achievements use launcher
 * mode 0 and leaderboards use mode 1. Both return at once for a null activity and do nothing while
 * isSignedIn is false.
 */
package app.ads

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.ads.c_2
import com.google.android.gms.games.GamesSignInClient
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import listeners.TaskCompleteListener

class GamesManager : DefaultLifecycleObserver {

    var gamesSignInClient: GamesSignInClient? = null
    var isSignedIn = false
    val pendingCallbacks = mutableListOf<Any>()

    override fun onResume(owner: LifecycleOwner) {}

    override fun onCreate(owner: LifecycleOwner) {
        c_2.b()

        // The owner must be an Activity; any other LifecycleOwner makes this cast throw
        // ClassCastException.
        val activity = owner as Activity
        PlayGamesSdk.initialize(activity)
        gamesSignInClient = PlayGames.getGamesSignInClient(activity)
        // The auth result goes to TaskCompleteListener with code 2. isSignedIn starts false, so the
        // show methods do nothing until it is set.
        gamesSignInClient?.isAuthenticated()?.addOnCompleteListener(TaskCompleteListener(this, 2))
    }

    fun showAchievements(activity: FragmentActivity?) {
        if (activity == null) return

        if (isSignedIn) {
            val task = PlayGames.getAchievementsClient(activity)
                .getAchievementsIntent()

            // Only a successful task leads to a launch; no failure listener is attached, so a
            // failed request shows nothing.
            task.addOnSuccessListener(
                SuccessListener(1, GamesIntentLauncher(activity, 0))
            )
        }
    }

    fun showLeaderboards(activity: FragmentActivity?) {
        if (activity == null) return

        if (isSignedIn) {
            val task = PlayGames.getLeaderboardsClient(activity)
                .allLeaderboardsIntent

            task.addOnSuccessListener(
                SuccessListener(0, GamesIntentLauncher(activity, 1))
            )
        }
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}
}
