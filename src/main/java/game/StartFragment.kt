/*
 * Builds the level buttons and, on each resume, offers the stored game in a dialog when the
 * presenter reports one. The presenter holds this fragment only between onResume and onPause. The
 * dialog field keeps a single dialog per view. A level click and the continue path both reach
 * openGame, which replaces this screen with a GameFragment on the back stack.
 */
package game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.game.GameFragment
import app.game.SavedGameCancelListener
import app.game.SavedGameDialogListener
import app.game.StartPresenter
import app.game.StartPresenterContract
import app.store.SudokuStore
import com.fennelio.android.sudoku.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import navigation.Navigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import sudoku.GameState

/**
 * The start screen: a new game of each level, and the stored game offered while there is one.
 */
class StartFragment : Fragment() {
    val analytics: FirebaseAnalytics by inject()
    /**
     * Obtained through Koin's viewModel, so the presenter outlives a configuration change of the
     * fragment.
     */
    private val presenter: StartPresenter by viewModel()

    /** The open saved game dialog. */
    var savedGameDialog: AlertDialog? = null

    fun presenter(): StartPresenterContract = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_start, container, false)
        // Level numbers run from 1 for easy to 4 for very hard, and each click creates a fresh
        // puzzle of that level.
        mapOf(R.id.level_easy to 1, R.id.level_medium to 2, R.id.level_hard to 3, R.id.level_very_hard to 4)
            .forEach { (id, level) ->
                view.findViewById<View>(id).setOnClickListener { openGame(SudokuStore.createPuzzle(level)) }
            }
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter.view = this
        // The null check keeps a second dialog from opening when the screen resumes while the
        // first is still showing.
        if (savedGameDialog == null && presenter.hasSavedGame()) {
            savedGameDialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.saved_game_title)
                .setMessage(R.string.saved_game_message)
                .setPositiveButton(R.string.saved_game_continue, SavedGameDialogListener(this, 0))
                .setNegativeButton(R.string.saved_game_discard, SavedGameDialogListener(this, 1))
                .setOnCancelListener(SavedGameCancelListener(this))
                .show()
        }
    }

    override fun onPause() {
        presenter.view = null
        super.onPause()
    }

    override fun onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view, and clearing the field lets
        // the next resume offer the game again.
        savedGameDialog?.dismiss()
        savedGameDialog = null
        super.onDestroyView()
    }

    /** Opens the game screen on [game], or on the stored game when null. */
    fun openGame(game: GameState?) {
        val fragment = GameFragment()
        // The game travels as its toString under saved_game; a null game leaves the arguments
        // empty.
        fragment.arguments = Bundle().apply { game?.let { putString("saved_game", it.toString()) } }
        Navigator.showFragment(requireActivity(), fragment, "SudokuFragment")
    }
}
