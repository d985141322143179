/*
 * Gathers the game screen's views into final fields: eleven control buttons, a Chronometer, a
 * FrameLayout and the SudokuView board. The constructor fixes all of them, and it also keeps the
 * root layout.
 */
package app.ui.binding;

import android.widget.Chronometer;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennelio.android.sudoku.views.ControlButton;
import com.fennelio.android.sudoku.views.SudokuView;

/**
 * Holds the views of the game screen, with the root layout kept as rootLayout. Eleven
 * ControlButtons arrive by position: the digits 1 to 9, then notes and erase.
 */
public final class GameScreenBinding {
    /**
     * Among the bindings in this package, only this one keeps its root layout, so callers get
     * direct access to the screen's top-level view.
     */
    public final ConstraintLayout rootLayout;
    public final ControlButton button1;
    public final ControlButton button2;
    public final ControlButton button3;
    public final ControlButton button4;
    public final ControlButton button5;
    public final ControlButton button6;
    public final ControlButton button7;
    public final ControlButton button8;
    public final ControlButton button9;
    public final ControlButton buttonNotes;
    public final ControlButton buttonErase;
    public final Chronometer timer;
    public final FrameLayout adContainer;
    public final SudokuView board;

    /**
     * All eleven ControlButton parameters share one type, so position is the only link to their
     * fields: the ninth argument becomes button9, the tenth buttonNotes and the eleventh
     * buttonErase. Swapping any two still compiles and silently rewires the buttons.
     */
    public GameScreenBinding(ConstraintLayout constraintLayout, ControlButton controlButton, ControlButton controlButton2, ControlButton controlButton3, ControlButton controlButton4, ControlButton controlButton5, ControlButton controlButton6, ControlButton controlButton7, ControlButton controlButton8, ControlButton controlButton9, ControlButton controlButton10, ControlButton controlButton11, Chronometer chronometer, FrameLayout frameLayout, SudokuView sudokuView) {
        this.rootLayout = constraintLayout;
        this.button1 = controlButton;
        this.button2 = controlButton2;
        this.button3 = controlButton3;
        this.button4 = controlButton4;
        this.button5 = controlButton5;
        this.button6 = controlButton6;
        this.button7 = controlButton7;
        this.button8 = controlButton8;
        this.button9 = controlButton9;
        this.buttonNotes = controlButton10;
        this.buttonErase = controlButton11;
        this.timer = chronometer;
        this.adContainer = frameLayout;
        this.board = sudokuView;
    }
}
