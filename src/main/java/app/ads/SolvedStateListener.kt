package app.ads

/** Told when Play Games sign-in shows or hides the solved screen's Play Games parts. */
interface SolvedStateListener {
    fun showSolvedState()
    fun hideSolvedState()
}

/** The screen that a rewarded ad replays. */
interface RewardCallback
