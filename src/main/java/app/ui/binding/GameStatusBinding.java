/*
 * Holds the views of a status panel: three buttons, a divider, a frame, a Group, a
 * ProgressViewBinding, a ProgressBar and five TextViews, each final and assigned once in the
 * constructor.
 */
package app.ui.binding;

import layouts.ProgressViewBinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;

public final class GameStatusBinding {
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final MaterialButton tertiaryButton;
    public final View divider;
    public final FrameLayout bannerFrame;
    /**
     * A ConstraintLayout Group, which lets the visibility of its referenced views be switched
     * together.
     */
    public final Group contentGroup;
    public final ProgressViewBinding toolbar;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView scoreText;
    public final TextView timerText;
    public final TextView hintText;

    /**
     * The root ConstraintLayout is dropped. The five TextView arguments map purely by position:
     * title, subtitle, score, timer, then hint. A caller who passes them in another order gets
     * text written into the wrong views with no compile error, and the same holds for the three
     * buttons.
     */
    public GameStatusBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, View view, FrameLayout frameLayout, Group group, ProgressViewBinding progressView, ProgressBar progressBar, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.primaryButton = materialButton;
        this.secondaryButton = materialButton2;
        this.tertiaryButton = materialButton3;
        this.divider = view;
        this.bannerFrame = frameLayout;
        this.contentGroup = group;
        this.toolbar = progressView;
        this.progressBar = progressBar;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.scoreText = textView3;
        this.timerText = textView4;
        this.hintText = textView5;
    }
}
