/*
 * Handles clicks on the solved-game screen: kind 0 replays the game, behind a rewarded ad unless
 * the player is premium; kind 1 opens a dialog breaking down the game's penalty time, kept to one
 * at a time through the fragment's _dialog; other kinds forward to bb.b.
 */
package app.game

import android.text.format.DateUtils
import android.view.View
import androidx.core.view.isVisible
import app.ui.binding.DialogHintDetailsBinding
import app.ui.binding.GameStatusBinding
import com.fennelio.android.sudoku.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ironsource.bb
import sudoku.GameState

class SolvedGameActionListener(
    val kind: Int, // 0=ReplayButton, 1=ShowDetails, else=ironSource click
    val target: Any,
    val tag: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as SolvedGameFragment
                val statusBinding = tag as GameStatusBinding

                fragment.analytics.a(null, "replay_button_clicked")
                val vm = fragment.gameViewModel
                // Premium players replay at once without the ad or the button lock below.
                if (vm.isPremium) {
                    fragment.replayGame()
                } else {
                    statusBinding.tertiaryButton.isEnabled = false
                    statusBinding.progressBar.isVisible = true
                    // Show a rewarded ad before replaying, or replay directly if no ad could be loaded.
                    // An ad that is not ready yet is loaded, and its answer enables the button again.
                    fragment.adStateHolder.rewardedAdListener?.let { listener ->
                        val ad = listener.rewardedAd
                        // A null rewardedAdListener falls to the elvis at the end, which replays
                        // directly.
                        if (!listener.manager.gameViewModel.isPremium) {
                            if (listener.rewardedAdLoadFailed) {
                                (listener.listener as SolvedGameFragment?)?.replayGame()
                            } else try {
                                if (ad.isReady) ad.showAd() else listener.loadRewardedAd()
                            } catch (e: Exception) {
                                // When checking or showing the ad throws, a fresh load starts and
                                // the game still replays.
                                listener.loadRewardedAd()
                                (listener.listener as SolvedGameFragment?)?.replayGame()
                            }
                        }
                    } ?: fragment.replayGame()
                }
            }
            1 -> {
                val fragment = target as SolvedGameFragment
                val game = tag as GameState
                // A fragment with no activity returns without a dialog.
                val context = fragment.activity ?: return
                // A null or already closed dialog lets a new one open; a showing one blocks it.
                if (fragment._dialog?.isShowing != true) {
                    // Show full game details
                    val builder = MaterialAlertDialogBuilder(context).apply {
                        setTitle(R.string.game_details)
                    }
                    val view = context.layoutInflater.inflate(R.layout.dialog_hint_details, null)
                    val bindings = DialogHintDetailsBinding.bind(view)
                    with(bindings) {
                        // Each hint costs 10 seconds: with 3 hints this reads (3x) + 00:30.
                        hintsTotal.text = "(${game.hintCount}x) + ${DateUtils.formatElapsedTime((game.hintCount * 10L))}"
                        // Fixed penalties follow: 30 seconds for hints, 120 for the solver, 60
                        // each for undo and erase, shown as 00:00 when unused.
                        hintsUsed.text = "+ ${DateUtils.formatElapsedTime(if(game.hintUsed) 30L else 0L)}"
                        solverUsed.text = "+ ${DateUtils.formatElapsedTime(if(game.solverUsed) 120L else 0L)}"
                        undoUsed.text = "+ ${DateUtils.formatElapsedTime(if(game.undoUsed) 60L else 0L)}"
                        eraseUsed.text = "+ ${DateUtils.formatElapsedTime(if(game.eraseUsed) 60L else 0L)}"
                        // penaltyTime is divided by 1000 before formatElapsedTime, which takes
                        // seconds.
                        timeTotal.text = DateUtils.formatElapsedTime(game.penaltyTime() / 1000L)
                        builder.setView(root)
                    }
                    builder.setPositiveButton(R.string.ok, DialogClickListener(fragment, 0))
                    builder.setOnDismissListener(DialogDismissListener(fragment, 0))
                    // Stored before show so both listeners, which set _dialog to null, and the
                    // check above see this dialog.
                    fragment._dialog = builder.create()
                    fragment._dialog?.show()
                }
            }
            else -> bb.b(target as bb, tag as bb.b_2, view)
        }
    }
}
