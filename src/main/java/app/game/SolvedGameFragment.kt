/*
 * Shows the result of a solved sudoku game: the difficulty, the played time, the penalty time and
 * their sum, with a share menu, a replay button and other buttons wired to SolvedGameClickListener
 * and SolvedGameActionListener. The game arrives as text under STATE_GAME, either in the arguments
 * or in the saved state, and onCreate decodes it. The first creation from arguments also raises
 * the finished-games count, updates the ad counters and may start a review flow. While the player
 * is signed in to Play Games, showSolvedState reports the game once and shows the Play Games part
 * of the layout; gameReported survives recreation so the report is not repeated. Replay pops the
 * current "SudokuFragment" entry and shows a new GameFragment, and if that throws
 * IllegalStateException the replay waits in pendingReplay until the next onResume.
 */
package app.game

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBindings
import com.fennelio.android.sudoku.R
import com.google.android.gms.games.PlayGames
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import app.ads.AdManager
import app.ads.ReviewManager
import app.ads.GamesManager
import app.ads.GameViewModel
import app.ads.ShareHelper
import app.ads.SolvedStateListener
import app.ads.RewardCallback
import layouts.ProgressViewBinding
import navigation.Navigator
import app.ui.binding.GameStatusBinding
import sudoku.GameState
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.core.error.ClosedScopeException

class SolvedGameFragment : Fragment(), MenuProvider, SolvedStateListener, RewardCallback {
    /**
     * Closed and cleared in onDestroyView if it is still showing, so it does not outlive the view.
     */
    var dialog: AlertDialog? = null
    /**
     * Reads and writes dialog directly and holds no state of its own.
     */
    var _dialog: AlertDialog?
        get() = dialog
        set(value) {
            dialog = value
        }
    /**
     * Set in onCreate; if it is still null there, the fragment asks the activity to go back,
     * because later methods read it with !!.
     */
    var game: GameState? = null
    /**
     * Non-null only after replayGame has hit IllegalStateException; a non-null value makes
     * onResume call replayGame again, which then reuses this state instead of building a new one.
     */
    var pendingReplay: GameState? = null
    /**
     * Saved and restored with the instance state, so a recreated fragment does not report the same
     * game to Play Games twice.
     */
    var gameReported = false
    /**
     * Non-null only between onCreateView and onDestroyView, which is why callbacks that can run
     * outside that window use binding?.
     */
    var binding: GameStatusBinding? = null
    /**
     * Set in onCreate when no reviewInfo is cached; onResume clears it and requests a review flow
     * a single time.
     */
    var needsReview = false

    /**
     * Resolved on first access through ScopeProvider and cast to the expected type; the other
     * ScopeProvider-backed properties below follow the same pattern with their own index.
     */
    val adStateHolder: AdManager by lazy { ScopeProvider(this, 0)() as AdManager }
    val playGamesManager: GamesManager by inject()
    val analytics: FirebaseAnalytics by inject()
    val gameViewModel: GameViewModel by lazy { ScopeProvider(this, 2)() as GameViewModel }
    val statsStore: ReviewManager by lazy { ScopeProvider(this, 3)() as ReviewManager }
    val shareManager: ShareHelper by lazy { ScopeProvider(this, 4)() as ShareHelper }

    /**
     * Runs from onResume and onViewCreated when signed in, and also as the SolvedStateListener
     * callback. Levels outside 1 to 4 submit nothing to Play Games but still set gameReported.
     */
    override fun showSolvedState() {
        // Report the solved game to Play Games only once
        if (!gameReported && playGamesManager.isSignedIn) {
            com.facebook.ads.c_2.h()
            val activity = requireActivity()
            val g = game!!

            if (playGamesManager.isSignedIn) {
                val events = PlayGames.getEventsClient(activity)
                val achievements = PlayGames.getAchievementsClient(activity)
                // Each level from 1 to 4 adds one to its own solved event and one to each of that
                // level's five achievements.
                when (g.difficultyLevel()) {
                    1 -> {
                        events.increment(activity.getString(R.string.event_solved_easy), 1)
                        achievements.increment(activity.getString(R.string.achievement_easy_5), 1)
                        achievements.increment(activity.getString(R.string.achievement_easy_3), 1)
                        achievements.increment(activity.getString(R.string.achievement_easy_1), 1)
                        achievements.increment(activity.getString(R.string.achievement_easy_2), 1)
                        achievements.increment(activity.getString(R.string.achievement_easy_4), 1)
                    }
                    2 -> {
                        events.increment(activity.getString(R.string.event_solved_medium), 1)
                        achievements.increment(activity.getString(R.string.achievement_medium_5), 1)
                        achievements.increment(activity.getString(R.string.achievement_medium_3), 1)
                        achievements.increment(activity.getString(R.string.achievement_medium_1), 1)
                        achievements.increment(activity.getString(R.string.achievement_medium_2), 1)
                        achievements.increment(activity.getString(R.string.achievement_medium_4), 1)
                    }
                    3 -> {
                        events.increment(activity.getString(R.string.event_solved_hard), 1)
                        achievements.increment(activity.getString(R.string.achievement_hard_5), 1)
                        achievements.increment(activity.getString(R.string.achievement_hard_3), 1)
                        achievements.increment(activity.getString(R.string.achievement_hard_1), 1)
                        achievements.increment(activity.getString(R.string.achievement_hard_2), 1)
                        achievements.increment(activity.getString(R.string.achievement_hard_4), 1)
                    }
                    4 -> {
                        events.increment(activity.getString(R.string.event_solved_very_hard), 1)
                        achievements.increment(activity.getString(R.string.achievement_very_hard_5), 1)
                        achievements.increment(activity.getString(R.string.achievement_very_hard_3), 1)
                        achievements.increment(activity.getString(R.string.achievement_very_hard_1), 1)
                        achievements.increment(activity.getString(R.string.achievement_very_hard_2), 1)
                        achievements.increment(activity.getString(R.string.achievement_very_hard_4), 1)
                    }
                }
            }

            if (playGamesManager.isSignedIn) {
                val leaderboards = PlayGames.getLeaderboardsClient(activity)
                // Same total the screen shows, in milliseconds; for example, a penalty of 30000
                // and an elapsed time of 245000 submit a score of 275000.
                val score = g.penaltyTime() + g.elapsedTime
                when (g.difficultyLevel()) {
                    1 -> leaderboards.submitScore(activity.getString(R.string.leaderboard_easy), score)
                    2 -> leaderboards.submitScore(activity.getString(R.string.leaderboard_medium), score)
                    3 -> leaderboards.submitScore(activity.getString(R.string.leaderboard_hard), score)
                    4 -> leaderboards.submitScore(activity.getString(R.string.leaderboard_very_hard), score)
                }
            }
            // Set only inside the signed-in branch, so a game finished while signed out is still
            // reported on a later call once the player signs in.
            gameReported = true
        }
        // Runs whether or not the game was already reported, so repeated calls only refresh
        // visibility.
        binding?.apply {
            contentGroup.visibility = View.VISIBLE
            scoreText.visibility = View.VISIBLE
            toolbar.root.visibility = View.VISIBLE
        }
    }

    /**
     * Hides exactly the three views that showSolvedState makes visible.
     */
    override fun hideSolvedState() {
        binding?.apply {
            contentGroup.visibility = View.GONE
            scoreText.visibility = View.GONE
            toolbar.root.visibility = View.GONE
        }
    }

    override fun onPrepareMenu(menu: Menu) {
        // no-op
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_game_end, menu)
    }

    /**
     * Only share_with is consumed and returns true, even when game is null and nothing is sent;
     * any other item returns false so other menu providers can handle it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem) = when (menuItem.itemId) {
        R.id.share_with -> {
            game?.let {
                val activity: Activity = requireActivity()
                val difficulty = it.difficultyLevel()
                val totalTime = it.penaltyTime() + it.elapsedTime
                val context = shareManager.context
                // Any level other than 2, 3 or 4 falls back to the easy name.
                val difficultyName = when (difficulty) {
                    2 -> context.getString(R.string.medium)
                    3 -> context.getString(R.string.hard)
                    4 -> context.getString(R.string.very_hard)
                    else -> context.getString(R.string.easy)
                }
                val upperName = difficultyName.uppercase(Locale.getDefault())
                // totalTime is in milliseconds and formatElapsedTime takes seconds; for example,
                // 275000 ms becomes 275 s, shown as 04:35.
                val time = DateUtils.formatElapsedTime(totalTime / 1000)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject))
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    context.getString(R.string.share_text, upperName, time) +
                        "\n\nhttps://play.google.com/store/apps/details?id=com.example.sudoku"
                )
                // The chooser makes the system show the app picker each time instead of using a
                // remembered default.
                activity.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser_title)))
                // The bundle carries ITEM_ID "solved" and goes with the standard SHARE event name
                // to shareManager.analytics.
                val bundle = Bundle().apply { putString(FirebaseAnalytics.Param.ITEM_ID, "solved") }
                shareManager.analytics.a(bundle, FirebaseAnalytics.Event.SHARE)
            }
            true
        }
        else -> false
    }

    override fun onMenuClosed(menu: Menu) {
        // no-op
    }

    /**
     * Saved state takes priority over arguments, so the stats, ad counters and review launch below
     * change only on the first creation, not after rotation or restore.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            game = GameSaver.decode(savedInstanceState.getString(STATE_GAME))
            gameReported = savedInstanceState.getBoolean(STATE_GAME_REPORTED, false)
        } else if (arguments != null) {
            game = GameSaver.decode(requireArguments().getString(STATE_GAME))
            if (game != null) {
                // The count is raised in memory and written to "games_finished" at once, so the
                // stored value stays in step.
                statsStore.gamesFinished++
                statsStore.preferences.edit().putInt("games_finished", statsStore.gamesFinished).apply()
                com.facebook.ads.c_2.b()

                val ads = adStateHolder
                val adPrefs = ads.prefs
                // With premium, the ad counters are dropped; the contains check avoids a write
                // when both keys are already gone.
                if (ads.gameViewModel.isPremium) {
                    com.facebook.ads.c_2.h()
                    // Ads are removed, so the ad counters are no longer needed
                    if (adPrefs.contains("ad_previously_displayed") || adPrefs.contains("games_since_last_ad")) {
                        adPrefs.edit()
                            .remove("ad_previously_displayed")
                            .remove("games_since_last_ad")
                            .apply()
                    }
                } else {
                    // Count finished games until the first ad is due
                    if (!ads.adPreviouslyDisplayed) {
                        // The increment happens before the comparison; for example, a count of 3
                        // becomes 4, 4 >= 4 sets the flag, and once the flag is set this whole
                        // block is skipped.
                        ads.adPreviouslyDisplayed = ++ads.gamesSinceLastAd >= 4
                        if (ads.adPreviouslyDisplayed) {
                            adPrefs.edit()
                                .putBoolean("ad_previously_displayed", true)
                                .remove("games_since_last_ad")
                                .apply()
                        } else {
                            // Below the threshold, only the new count is persisted, so progress
                            // toward the first ad survives restarts.
                            adPrefs.edit().putInt("games_since_last_ad", ads.gamesSinceLastAd).apply()
                        }
                    }
                    com.facebook.ads.c_2.b()
                }
            }
            // A cached reviewInfo is launched right away and cleared when the flow completes, so
            // each one is used once; without one, needsReview defers the request to onResume.
            val review = statsStore
            needsReview = review.reviewInfo == null
            val activity = requireActivity()
            val info = review.reviewInfo
            if (info != null) {
                review.reviewManager.launchReviewFlow(activity, info)
                    .addOnCompleteListener { review.reviewInfo = null }
            }
        }

        // Reached when neither source produced a game; going back avoids a result screen with
        // nothing to show.
        if (game == null) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Manual view binding: missingId is updated before each lookup, so the exception names the
        // first absent id. Views that are looked up but not kept only have to exist.
        val view = inflater.inflate(R.layout.fragment_solved_game, group, false)
        // Every child view is required; the first missing one is reported
        var missingId = R.id.button_back
        val created = run bind@{
            val primaryButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_back)
                ?: return@bind null
            missingId = R.id.button_details
            val secondaryButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_details)
                ?: return@bind null
            missingId = R.id.button_replay
            val tertiaryButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_replay)
                ?: return@bind null
            missingId = R.id.image
            ViewBindings.findChildViewById<ImageView>(view, R.id.image) ?: return@bind null
            missingId = R.id.divider
            val backgroundView = ViewBindings.findChildViewById<View>(view, R.id.divider) ?: return@bind null
            missingId = R.id.frame_content
            val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_content)
                ?: return@bind null
            missingId = R.id.group_penalty
            val groupPenalty = ViewBindings.findChildViewById<Group>(view, R.id.group_penalty)
                ?: return@bind null
            missingId = R.id.layout_play_games_bar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.layout_play_games_bar) ?: return@bind null
            // The Play Games bar is an included layout, bound separately and stored as
            // binding.toolbar.
            val toolbar = ProgressViewBinding.bind(toolbarView)
            missingId = R.id.progress_replay
            val progressReplaySudoku = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_replay)
                ?: return@bind null
            missingId = R.id.text_description
            ViewBindings.findChildViewById<TextView>(view, R.id.text_description) ?: return@bind null
            missingId = R.id.text_level_label
            ViewBindings.findChildViewById<TextView>(view, R.id.text_level_label) ?: return@bind null
            missingId = R.id.text_level
            val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.text_level)
                ?: return@bind null
            missingId = R.id.text_penalty_label
            ViewBindings.findChildViewById<TextView>(view, R.id.text_penalty_label) ?: return@bind null
            missingId = R.id.text_penalty_time
            val subtitleText = ViewBindings.findChildViewById<TextView>(view, R.id.text_penalty_time)
                ?: return@bind null
            missingId = R.id.text_solved_play_games
            val textSolvedPlayGames = ViewBindings.findChildViewById<TextView>(view, R.id.text_solved_play_games)
                ?: return@bind null
            missingId = R.id.text_time_played_label
            ViewBindings.findChildViewById<TextView>(view, R.id.text_time_played_label) ?: return@bind null
            missingId = R.id.text_time_played
            val timerText = ViewBindings.findChildViewById<TextView>(view, R.id.text_time_played)
                ?: return@bind null
            missingId = R.id.text_title
            ViewBindings.findChildViewById<TextView>(view, R.id.text_title) ?: return@bind null
            missingId = R.id.text_total_time_label
            ViewBindings.findChildViewById<TextView>(view, R.id.text_total_time_label) ?: return@bind null
            missingId = R.id.text_total_time
            val hintText = ViewBindings.findChildViewById<TextView>(view, R.id.text_total_time)
                ?: return@bind null
            missingId = R.id.guideline
            ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) ?: return@bind null
            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            GameStatusBinding(
                view as ConstraintLayout, primaryButton, secondaryButton, tertiaryButton,
                backgroundView, frameLayout, groupPenalty, toolbar, progressReplaySudoku,
                titleText, subtitleText, textSolvedPlayGames, timerText, hintText
            )
        }
        if (created != null) {
            binding = created
            return view
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into a
        // readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        try {
            // The listener is cleared only for non-premium users, which is where onViewCreated set
            // it. ClosedScopeException is ignored, so teardown continues if the scope behind these
            // lazy values is already closed.
            if (!gameViewModel.isPremium) adStateHolder.rewardedAdListener?.listener = null
        } catch (e: ClosedScopeException) {
            // no-op
        }
        if (dialog?.isShowing == true) {
            dialog?.close()
            dialog = null
        }
        super.onDestroyView()
        // Cleared after super.onDestroyView, so binding never points at a destroyed view tree.
        binding = null
    }

    override fun onPause() {
        // Pairs with the add in onResume, so this fragment is in pendingCallbacks only while it is
        // resumed.
        playGamesManager.pendingCallbacks.remove(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Sign-in is checked again on each resume, since it may have changed while the fragment
        // was paused.
        if (playGamesManager.isSignedIn) showSolvedState() else hideSolvedState()
        playGamesManager.pendingCallbacks.add(this)

        if (needsReview) {
            // Cleared before posting so that the request is made once per fragment instance; the
            // post runs it on a later pass of the UI thread, after the resume completes.
            needsReview = false
            binding?.scoreText?.post {
                statsStore.getAppReviewFlow(requireActivity(), 1)
            }
        }

        // Retries a replay that failed earlier with IllegalStateException, now that the fragment
        // is resumed.
        if (pendingReplay != null) {
            replayGame()
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Stored as text and read back with GameSaver.decode in onCreate.
        val saved = game!!.toString()
        savedInstanceState.putString(STATE_GAME, saved)
        // Kept next to the game so that a restored fragment skips the Play Games report it already
        // made.
        savedInstanceState.putBoolean(STATE_GAME_REPORTED, gameReported)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The times are stored in milliseconds; for example, elapsed 245000 and penalty 30000 show
        // 04:05, 00:30 and a total of 04:35. A level outside 1 to 4 leaves the title as the layout
        // defines it.
        val g = game!!
        binding?.let { binding ->
            when (g.difficultyLevel()) {
                1 -> binding.titleText.setText(R.string.easy)
                2 -> binding.titleText.setText(R.string.medium)
                3 -> binding.titleText.setText(R.string.hard)
                4 -> binding.titleText.setText(R.string.very_hard)
            }

            binding.timerText.text = DateUtils.formatElapsedTime(g.elapsedTime / 1000)
            binding.subtitleText.text = DateUtils.formatElapsedTime(g.penaltyTime() / 1000)
            binding.hintText.text =
                DateUtils.formatElapsedTime((g.penaltyTime() + g.elapsedTime) / 1000)

            // Premium users get an enabled replay button at once; for everyone else, the button
            // depends on the rewarded ad state below.
            val adsRemoved = gameViewModel.isPremium
            val progressBar = binding.progressBar
            val actionBtn = binding.tertiaryButton
            if (adsRemoved) {
                actionBtn.setText(R.string.replay)
                actionBtn.isEnabled = true
                progressBar.visibility = View.GONE
            } else {
                // set listener when fragment is created, cleared when destroyed
                adStateHolder.rewardedAdListener?.listener = this

                // the replay button is usable once the ad is ready or has failed to load, or at once
                // when there is no rewarded ad
                val rewarded = adStateHolder.rewardedAdListener
                if (rewarded == null || rewarded.rewardedAd.isReady || rewarded.rewardedAdLoadFailed) {
                    actionBtn.isEnabled = true
                    progressBar.visibility = View.GONE
                } else {
                    // While the ad loads, the button stays disabled and the spinner shows; this
                    // fragment was set as the ad listener's listener above, so later ad events can
                    // reach it.
                    actionBtn.isEnabled = false
                    progressBar.visibility = View.VISIBLE
                    adStateHolder.rewardedAdListener?.loadRewardedAd()
                }
            }

            // The numbers 0, 1 and 2 pick the action inside SolvedGameClickListener; the replay
            // button's listener gets the binding and the details button's listener gets the game.
            binding.primaryButton.setOnClickListener(SolvedGameClickListener(this, 0))
            // Applied here as well as in onResume, so the Play Games part is correct before the
            // first resume.
            if (playGamesManager.isSignedIn) showSolvedState() else hideSolvedState()

            binding.toolbar.firstButton.setOnClickListener(SolvedGameClickListener(this, 1))
            binding.toolbar.secondButton.setOnClickListener(SolvedGameClickListener(this, 2))
            actionBtn.setOnClickListener(SolvedGameActionListener(0, this, binding))
            binding.secondaryButton.setOnClickListener(SolvedGameActionListener(1, this, g))
        }
        // Tied to the view lifecycle and to RESUMED, so the share menu shows only while this view
        // is resumed and goes away with it.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Reuses pendingReplay when a retry is pending; otherwise it builds a fresh GameState from the
     * current board's puzzle and solution with the same difficulty, so the replay starts the same
     * puzzle again.
     */
    fun replayGame() {
        var replay = pendingReplay
        if (replay == null) {
            val board = game!!.gameBoard!!
            replay = GameState()
            replay.puzzle = board.puzzle
            replay.solution = board.solution
            replay.difficulty = game!!.difficulty
        }
        try {
            // Inclusive popping removes the "SudokuFragment" entry and everything above it, so the
            // new game replaces the old one instead of stacking on top of it.
            activity?.supportFragmentManager?.popBackStack(
                "SudokuFragment",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            activity?.let { host ->
                Navigator.showFragment(
                    host,
                    GameFragment().apply {
                        arguments = Bundle().apply {
                            putString(STATE_GAME, replay.toString())
                        }
                    },
                    "SudokuFragment"
                )
            }
            // pendingReplay is read before it is cleared, so the event name tells an immediate
            // replay apart from one retried after a failure.
            if (pendingReplay == null) analytics.a(null, "replay_rewarded")
            else analytics.a(null, "replay_rewarded_delayed")
            pendingReplay = null
        } catch (e: IllegalStateException) {
            com.facebook.ads.c_2.e()
            analytics.a(null, "replay_failed_immediate_reward")
            // retried on the next resume
            pendingReplay = replay
        }
    }

    companion object {
        /**
         * The same key holds the game in arguments, in saved state and in the replayed
         * GameFragment's arguments.
         */
        private const val STATE_GAME = "saved_game"
        /**
         * Used only in the saved instance state, never in arguments.
         */
        private const val STATE_GAME_REPORTED = "game_reported"
    }
}
