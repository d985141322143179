/*
 * Stores on the GamesManager whether sign-in succeeded, then has each pending screen show or hide
 * its solved state to match.
 */
package listeners

import app.ads.GamesManager
import app.ads.SolvedStateListener
import com.google.android.gms.games.AuthenticationResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Takes the Play Games sign-in result and tells the screens waiting for it.
 */
class TaskCompleteListener(private val manager: GamesManager, private val kind: Int) :
    OnCompleteListener<AuthenticationResult> {

    override fun onComplete(task: Task<AuthenticationResult>) {
        // The result is read only after a successful task, so a failed task counts as signed out
        // without throwing.
        manager.isSignedIn = task.isSuccessful && task.result.isAuthenticated
        for (callback in ArrayList(manager.pendingCallbacks)) {
            val screen = callback as SolvedStateListener
            if (manager.isSignedIn) screen.showSolvedState() else screen.hideSolvedState()
        }
    }
}
