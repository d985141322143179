/*
 * Holds a bar of four MaterialButtons together with a separator, a FrameLayout container, an icon
 * and a ProgressViewBinding header, all final and set once by the constructor.
 */
package app.ui.binding;

import layouts.ProgressViewBinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonBarBinding {
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final MaterialButton thirdButton;
    public final MaterialButton fourthButton;
    public final View separator;
    public final FrameLayout container;
    public final AppCompatImageView iconView;
    /**
     * Typed as another binding class rather than as a View.
     */
    public final ProgressViewBinding header;

    /**
     * The root ConstraintLayout is not kept. The four buttons share one type, so the compiler
     * cannot catch them being passed out of order; their first-to-fourth position alone decides
     * which field each lands in.
     */
    public ButtonBarBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, MaterialButton materialButton4, View view, FrameLayout frameLayout, AppCompatImageView appCompatImageView, ProgressViewBinding progressView) {
        this.firstButton = materialButton;
        this.secondButton = materialButton2;
        this.thirdButton = materialButton3;
        this.fourthButton = materialButton4;
        this.separator = view;
        this.container = frameLayout;
        this.iconView = appCompatImageView;
        this.header = progressView;
    }
}
