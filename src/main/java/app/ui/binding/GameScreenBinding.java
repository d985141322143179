package app.ui.binding;

import android.widget.Chronometer;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennelio.android.sudoku.views.ControlButton;
import com.fennelio.android.sudoku.views.SudokuView;

/**
 * Holds the views of the game screen, with the root layout kept as rootLayout. Eleven
 * ControlButtons arrive by position: five action buttons, then six numbered buttons.
 */
public final class GameScreenBinding {
    public final ConstraintLayout rootLayout;
    public final ControlButton pauseButton;
    public final ControlButton undoButton;
    public final ControlButton hintButton;
    public final ControlButton eraseButton;
    public final ControlButton noteButton;
    public final ControlButton numberButton1;
    public final ControlButton numberButton2;
    public final ControlButton numberButton3;
    public final ControlButton numberButton4;
    public final ControlButton numberButton5;
    public final ControlButton numberButton6;
    public final Chronometer timer;
    public final FrameLayout adContainer;
    public final SudokuView board;

    public GameScreenBinding(ConstraintLayout constraintLayout, ControlButton controlButton, ControlButton controlButton2, ControlButton controlButton3, ControlButton controlButton4, ControlButton controlButton5, ControlButton controlButton6, ControlButton controlButton7, ControlButton controlButton8, ControlButton controlButton9, ControlButton controlButton10, ControlButton controlButton11, Chronometer chronometer, FrameLayout frameLayout, SudokuView sudokuView) {
        this.rootLayout = constraintLayout;
        this.pauseButton = controlButton;
        this.undoButton = controlButton2;
        this.hintButton = controlButton3;
        this.eraseButton = controlButton4;
        this.noteButton = controlButton5;
        // Number buttons map in order, controlButton6 to numberButton1 through controlButton11 to
        // numberButton6. The constructor takes no count, so exactly six exist.
        this.numberButton1 = controlButton6;
        this.numberButton2 = controlButton7;
        this.numberButton3 = controlButton8;
        this.numberButton4 = controlButton9;
        this.numberButton5 = controlButton10;
        this.numberButton6 = controlButton11;
        this.timer = chronometer;
        this.adContainer = frameLayout;
        this.board = sudokuView;
    }
}
