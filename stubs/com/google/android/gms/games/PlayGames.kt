// Stand-in for the Play Games sign-in service (not on the device). The player is signed out unless a
// test signs in; while signed in, the events, achievement steps and scores it is told are kept here.
// Signed out, nothing is kept and the screens' intents fail.
package com.google.android.gms.games

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object PlayGames {
    var initialized = false
    var signedIn = false
    val eventCounts = HashMap<String, Int>()
    val achievementSteps = HashMap<String, Int>()
    val submittedScores = ArrayList<Pair<String, Long>>()

    fun getGamesSignInClient(activity: Activity) = GamesSignInClient()
    fun getEventsClient(activity: Activity) = EventsClient()
    fun getAchievementsClient(activity: Activity) = AchievementsClient()
    fun getLeaderboardsClient(activity: Activity) = LeaderboardsClient()

    internal fun screen(action: String): Task<Intent> =
        if (signedIn) Tasks.forResult(Intent(action))
        else Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED)))
}

object PlayGamesSdk {
    fun initialize(context: Context) {
        PlayGames.initialized = true
    }
}

class AuthenticationResult(val isAuthenticated: Boolean)

class GamesSignInClient internal constructor() {
    fun isAuthenticated(): Task<AuthenticationResult> = Tasks.forResult(AuthenticationResult(PlayGames.signedIn))
}

class EventsClient internal constructor() {
    fun increment(id: String, n: Int) {
        if (PlayGames.signedIn) PlayGames.eventCounts.merge(id, n, Int::plus)
    }
}

class AchievementsClient internal constructor() {
    fun increment(id: String, n: Int) {
        if (PlayGames.signedIn) PlayGames.achievementSteps.merge(id, n, Int::plus)
    }

    fun getAchievementsIntent() = PlayGames.screen("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
}

class LeaderboardsClient internal constructor() {
    fun submitScore(id: String, score: Long) {
        if (PlayGames.signedIn) PlayGames.submittedScores.add(id to score)
    }

    val allLeaderboardsIntent get() = PlayGames.screen("com.google.android.gms.games.SHOW_LEADERBOARDS")
}
