/*
 * Hosts the Sudoku game screen. It binds the board and control buttons and forwards menu actions
 * and cell taps to the presenter returned by viewModel. It also implements GameView, so the
 * presenter can push board state, highlights, errors and messages back to the widgets. The
 * presenter gets this fragment as its view in onResume and drops it in onDestroyView. Every widget
 * access goes through the nullable binding and is skipped once the binding is cleared. The game is
 * loaded in onCreate, the elapsed time is saved on each pause, and the screen is kept awake only
 * while resumed.
 */
package app.game

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.GridLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBindings
import app.ads.AdManager
import app.ads.ReviewManager
import app.store.SettingsProvider
import app.store.SettingsStore
import app.ui.binding.GameScreenBinding
import app.ui.views.CellView
import appcompat.DelayedAction
import com.fennelio.android.sudoku.MainActivity
import com.fennelio.android.sudoku.R
import com.fennelio.android.sudoku.views.ControlButton
import com.fennelio.android.sudoku.views.SudokuView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import hierarchy.BoardHierarchyListener
import navigation.Navigator
import sudoku.Coordinate
import sudoku.NotesBoard
import util.FragmentViews

class GameFragment : Fragment(), MenuProvider, GameView, DialogHost {
    /**
     * Resolved on first access. The NONE mode skips locking, so this is meant to be read only from
     * the main thread.
     */
    private val viewModelLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, ViewModelProducer(this, OwnerProducer(this, 1), 1))
    private val analyticsLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentGetter(this, 9))
    private val preferencesLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentGetter(this, 10))
    /**
     * First access calls requireActivity(), so these must not be read before the fragment is
     * attached. Index 0 yields the AdManager and index 1 the ReviewManager from the activity's
     * scope.
     */
    val primaryDependency: Lazy<Any?> = lazy(LazyScopeDependency(this, 0))
    val secondaryDependency: Lazy<Any?> = lazy(LazyScopeDependency(this, 1))
    val adManager get() = primaryDependency.value as AdManager
    val reviewManager get() = secondaryDependency.value as ReviewManager

    val analytics: FirebaseAnalytics
        get() = analyticsLazy.value as FirebaseAnalytics
    /**
     * Cast on every read. onDestroyView and onResume also cast the same object to GamePresenter,
     * so it must be that concrete type.
     */
    val viewModel: GamePresenterContract
        get() = viewModelLazy.value as GamePresenterContract
    private val preferences: SettingsProvider
        get() = preferencesLazy.value as SettingsProvider

    // binding
    var binding: GameScreenBinding? = null
    /**
     * Created in onCreate and attached to the board in onViewCreated, so it outlives each
     * individual view instance.
     */
    private lateinit var sudokuAdapter: SudokuAdapter
    /**
     * Captured in onPrepareMenu so the undo listener registered in onCreate can toggle it later.
     * It is null until the menu is prepared and again after the view is destroyed.
     */
    var undoItem: MenuItem? = null

    private var dialog: AlertDialog? = null
    /**
     * Exposes the single tracked dialog to DialogHost. showCancelDialog checks it to refuse a
     * second dialog while one is showing.
     */
    override var _dialog: AlertDialog?
        get() = dialog
        set(value) {
            dialog = value
        }
    /**
     * Posted on the board 300000 ms (five minutes) after each resume and removed in onPause, so it
     * runs only if the screen stays resumed that long.
     */
    private val timerTick = DelayedAction(this, 18)

    companion object {
        // Used as selector index 0 for the helper callback classes that take this fragment and an
        // index.
        const val ZERO_INDEX = 0
    }

    /**
     * Each handled item returns true to consume the click; unknown ids return false so other menu
     * providers may handle them.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_undo -> {
                analytics.a(null, "game_undo")
                viewModel.undo()
                true
            }
            R.id.action_validate -> {
                analytics.a(null, "game_validated")
                viewModel.onValidate()
                true
            }
            R.id.action_pause -> {
                analytics.a(null, "game_paused")
                // A null activity means the fragment is detached, so nothing is shown. The
                // paused check keeps a second pause screen from stacking on the first.
                val main = activity as MainActivity?
                if (main != null) {
                    val fragment = AdBannerFragment()
                    if (!main.paused) Navigator.showFragment(main, fragment, "PausedFragment")
                }
                true
            }
            R.id.action_restart -> {
                analytics.a(null, "game_restarted")
                viewModel.resetGame()
                true
            }
            R.id.action_cancel -> {
                analytics.a(null, "game_cancelled")
                // A solved game goes straight to onPause, while an unsolved one first asks for
                // confirmation through the cancel dialog.
                when {
                    viewModel.isSolved -> viewModel.onPause()
                    else -> showCancelDialog()
                }
                true
            }
            else -> false
        }
    }

    override fun onMenuClosed(menu: Menu) {
        /* no-op */
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_sudoku, menu)
    }

    /**
     * Runs each time the menu is prepared, so the undo item's visibility is re-read from canUndo
     * then.
     */
    override fun onPrepareMenu(menu: Menu) {
        undoItem = menu.findItem(R.id.action_undo)
        undoItem?.isVisible = viewModel.canUndo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation loadGame receives null; only a fresh start decodes the "saved_game"
        // argument string into a game.
        if (savedInstanceState != null) {
            com.facebook.ads.c_2.b(arrayOf<Any>())
            viewModel.loadGame(null)
        } else {
            com.facebook.ads.c_2.b(arrayOf<Any>())
            val savedGame = GameSaver.decode(requireArguments().getString("saved_game"))
            viewModel.loadGame(savedGame)
        }
        // With index 0 the listener casts its argument to Boolean and shows or hides the undo
        // item. The adapter's index-1 handler instead forwards a tapped Coordinate to
        // onCellSelected.
        viewModel.setListener(ViewActionHandler(this, GameFragment.ZERO_INDEX))
        sudokuAdapter = SudokuAdapter(ViewActionHandler(this, 1))
        // Seeded with the current grid and highlight setting so the adapter holds data before the
        // board view exists.
        sudokuAdapter.apply {
            notesBoard = viewModel.grid
            isHighlightEnabled = viewModel.isHighlightCluesEnabled
            notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to parent; the fragment manager adds the returned root
        // itself.
        val root = inflater.inflate(R.layout.fragment_sudoku, parent, false)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.button_1
        val button1 = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_1)
        if (button1 != null) {
            missingId = R.id.button_2
            val button2 = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_2)
            if (button2 != null) {
                missingId = R.id.button_3
                val button3 = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_3)
                if (button3 != null) {
                    missingId = R.id.button_4
                    val button4 = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_4)
                    if (button4 != null) {
                        missingId = R.id.button_5
                        val button5 = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_5)
                        if (button5 != null) {
                            missingId = R.id.button_6
                            val button6 = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_6)
                            if (button6 != null) {
                                missingId = R.id.button_7
                                val button7 = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_7)
                                if (button7 != null) {
                                    missingId = R.id.button_8
                                    val button8 = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_8)
                                    if (button8 != null) {
                                        missingId = R.id.button_9
                                        val button9 = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_9)
                                        if (button9 != null) {
                                            missingId = R.id.button_notes
                                            val buttonNotes = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_notes)
                                            if (buttonNotes != null) {
                                                missingId = R.id.button_erase
                                                val buttonErase = ViewBindings.findChildViewById<ControlButton>(root, R.id.button_erase)
                                                if (buttonErase != null) {
                                                    missingId = R.id.timer
                                                    val timer = ViewBindings.findChildViewById<Chronometer>(root, R.id.timer)
                                                    if (timer != null) {
                                                        missingId = R.id.control_grid
                                                        // control_grid is only checked for presence and is
                                                        // not kept in the binding.
                                                        if (ViewBindings.findChildViewById<GridLayout>(root, R.id.control_grid) != null) {
                                                            missingId = R.id.ad_container
                                                            val adContainer = ViewBindings.findChildViewById<FrameLayout>(root, R.id.ad_container)
                                                            if (adContainer != null) {
                                                                missingId = R.id.board
                                                                val board = ViewBindings.findChildViewById<SudokuView>(root, R.id.board)
                                                                if (board != null) {
                                                                    // root is cast to ConstraintLayout, so a layout with
                                                                    // a different root type throws ClassCastException
                                                                    // here.
                                                                    binding = GameScreenBinding(
                                                                        root as ConstraintLayout,
                                                                        button1,
                                                                        button2,
                                                                        button3,
                                                                        button4,
                                                                        button5,
                                                                        button6,
                                                                        button7,
                                                                        button8,
                                                                        button9,
                                                                        buttonNotes,
                                                                        buttonErase,
                                                                        timer,
                                                                        adContainer,
                                                                        board
                                                                    )
                                                                    return root
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, since a complete match returns early.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * A showing dialog is closed before the view goes away, so it is not left tied to a destroyed
     * view.
     */
    override fun onDestroyView() {
        if (dialog?.isShowing == true) {
            dialog?.close()
            dialog = null
        }
        undoItem = null
        view?.let { FragmentViews.cleanUp(this, it) }
        (viewModel as GamePresenter).run {
            view = null
            started = false
            valueHighlights.clear()
            areaHighlights.clear()
            doneButtons.clear()
        }
        super.onDestroyView()
        // Cleared after super, so callbacks arriving later see null and skip their widget updates.
        binding = null
    }

    override fun onPause() {
        // stop the timer and store the elapsed time
        binding?.timer?.run {
            stop()
            viewModel.setElapsedTime(SystemClock.elapsedRealtime() - base)
        }
        viewModel.onSaveGame()
        binding?.board?.removeCallbacks(timerTick)
        // Pairs with the flag added in onResume, so the screen stays awake only while the game is
        // resumed.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val presenter = viewModel as GamePresenter
        // Set before either branch, so any view calls made while resuming or finishing reach this
        // fragment.
        presenter.view = this
        // With no current game, the presenter is marked paused, its stored save is cleared and the
        // screen closes with the no-saved-game message.
        if (presenter.currentGame == null) {
            com.facebook.ads.c_2.b(arrayOf<Any>())
            presenter.paused = true
            presenter.storage.clearSavedGame()
            finishGame(true)
        } else {
            presenter.resumeGame()
            com.facebook.ads.c_2.b(arrayOf<Any>())
        }

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding?.board?.postDelayed(timerTick, 300000)

        // restore timer display
        if ((preferences as SettingsStore).prefs.getBoolean("pref_key_show_timer", true)) {
            binding?.timer?.visibility = View.VISIBLE
        } else binding?.timer?.visibility = View.INVISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.board?.setOnHierarchyChangeListener(BoardHierarchyListener(this, 1))
        binding?.board?.adapter = sudokuAdapter
        val current = binding
        // All nine digit buttons plus erase and notes get the same listener type, built with index
        // 3.
        arrayOf(
            current?.button1,
            current?.button2,
            current?.button3,
            current?.button4,
            current?.button5,
            current?.button6,
            current?.button7,
            current?.button8,
            current?.button9,
            current?.buttonErase,
            current?.buttonNotes
        ).forEach {
            it?.setOnClickListener(ControlButtonClickListener(this, 3))
        }
        // With RESUMED, the menu is added when the view lifecycle reaches resumed and removed when
        // it drops below. The provider is released when the view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * The snackbar is anchored to the ad container. Popping "SudokuFragment" inclusively removes
     * that back-stack entry and every entry above it.
     */
    override fun finishGame(showMessage: Boolean) {
        if (showMessage) {
            binding?.adContainer?.let {
                Snackbar.make(it, it.resources.getText(R.string.no_saved_game), Snackbar.LENGTH_LONG).show()
            }
        }
        activity?.supportFragmentManager?.popBackStack("SudokuFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Update the Sudoku board when the model changes.
     */
    override fun updateBoard(notesBoard: NotesBoard, positionChanged: Boolean) {
        // notifyDataSetChanged redraws every cell, since the presenter hands over a whole board
        // rather than a changed range.
        sudokuAdapter.apply {
            this.notesBoard = notesBoard
            isHighlightEnabled = viewModel.isHighlightCluesEnabled
            notifyDataSetChanged()
        }

        // A true flag adds the game-restarted snackbar after the board is refreshed.
        if (positionChanged) {
            binding?.adContainer?.let {
                Snackbar.make(it, it.resources.getText(R.string.game_restarted), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    override fun showRemainingMessage(remaining: Int, hide: Boolean) {
        // When hide is true, the all-correct message is shown. Otherwise remaining picks the
        // plural form of validation_wrong_cells; for example, 1 selects the singular quantity.
        if (hide) {
            binding?.adContainer?.let {
                Snackbar.make(it, it.resources.getText(R.string.validation_all_correct), Snackbar.LENGTH_LONG).show()
            }
        } else {
            binding?.adContainer?.let {
                Snackbar.make(it, resources.getQuantityString(R.plurals.validation_wrong_cells, remaining), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    override fun selectCell(coord: Coordinate) {
        // Board children are ordered by coordinate index. A missing child or a cleared binding
        // makes the call do nothing.
        val cell = binding?.board?.getChildAt(coord.index) as CellView?
        cell?.isSelectedCustom = true
    }

    override fun clearCustomSelection(coord: Coordinate) {
        val cell = binding?.board?.getChildAt(coord.index) as CellView?
        cell?.isSelectedCustom = false
    }

    /**
     * Only sets the conflict flag; nothing in this fragment clears it.
     */
    override fun markConflicts(conflicts: Set<Coordinate>) {
        for (coordinate in conflicts) {
            val cell = binding?.board?.getChildAt(coordinate.index) as CellView?
            cell?.isConflicted = true
        }
    }

    /**
     * Flags set here are undone by clearErrors when it is called with the same coordinates.
     */
    override fun markErrors(conflicts: Set<Coordinate>) {
        for (coordinate in conflicts) {
            val cell = binding?.board?.getChildAt(coordinate.index) as CellView?
            cell?.hasError = true
        }
    }

    override fun clearErrors(conflicts: Set<Coordinate>) {
        for (coordinate in conflicts) {
            val cell = binding?.board?.getChildAt(coordinate.index) as CellView?
            cell?.hasError = false
        }
    }

    override fun clearHighlights(coordinates: Set<Coordinate>) {
        for (coordinate in coordinates) {
            val cell = binding?.board?.getChildAt(coordinate.index) as CellView?
            cell?.isHighlighted = false
        }
    }

    override fun toggleHighlight(coord: Coordinate) {
        val cell = binding?.board?.getChildAt(coord.index) as CellView?
        if (cell != null) {
            val highlighted = cell.isHighlighted
            // flip the highlight, then set it back to its previous state
            (binding?.board?.getChildAt(coord.index) as CellView?)?.isHighlighted = !highlighted
            (binding?.board?.getChildAt(coord.index) as CellView?)?.isHighlighted = highlighted
        }
    }

    override fun selectControl(value: Int) {
        com.facebook.ads.c_2.b(arrayOf<Any>())
        // SudokuParser.controlId maps a value to a control button id. The lookup starts from the
        // root layout and does nothing if no view has that id.
        binding?.rootLayout?.findViewById<ControlButton>(app.game.SudokuParser.controlId(value))?.isSelected = true
    }

    override fun deselectControl(value: Int) {
        com.facebook.ads.c_2.b(arrayOf<Any>())
        binding?.rootLayout?.findViewById<ControlButton>(app.game.SudokuParser.controlId(value))?.isSelected = false
    }

    /**
     * Only the listed values lose their done flag; all other buttons keep their state.
     */
    override fun resetDoneButtons(doneValues: Set<Int>) {
        for (value in doneValues) {
            binding?.rootLayout?.findViewById<ControlButton>(app.game.SudokuParser.controlId(value))?.isDone = false
        }
    }

    /**
     * Show a dialog asking the user if they are sure they want to end the puzzle.
     */
    override fun showCancelDialog() {
        // Returns when the fragment is detached, since the builder needs an activity context. It
        // also returns when a dialog is already showing, so two never stack.
        val hostActivity = activity ?: return
        if (dialog?.isShowing == true) return
        val builder = MaterialAlertDialogBuilder(hostActivity)
        builder.setTitle(R.string.end_game_title)
        builder.setMessage(R.string.end_game_message)
        // The positive, negative and dismiss handlers all receive this fragment and are told apart
        // by index 0, 1 and 2.
        builder.setPositiveButton(R.string.end_game_yes, DialogClickListener(this, ZERO_INDEX))
        builder.setNegativeButton(R.string.end_game_no, DialogClickListener(this, 1))
        builder.setOnDismissListener(DialogDismissListener(this, 2))

        val created = builder.create()
        // Stored before show, so onDestroyView can close it and a repeated call sees it showing.
        dialog = created
        created.show()
    }
}
