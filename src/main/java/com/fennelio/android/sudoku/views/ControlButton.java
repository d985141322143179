package com.fennelio.android.sudoku.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * A digit, notes or erase button of the game screen. Selected shows the chosen input; done fades
 * a digit that stands nine times on the board.
 */
public class ControlButton extends MaterialButton {
    private boolean done;

    public ControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
        setAlpha(done ? 0.4f : 1f);
    }
}
