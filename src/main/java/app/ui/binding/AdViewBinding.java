/*
 * Holds the views of a panel built around a MaxAdView: a container, a divider, a close button, a
 * background, a frame and a Group, each set once by the constructor and never reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.button.MaterialButton;

public final class AdViewBinding {
    public final MaxAdView adView;
    public final View adContainer;
    public final View adDivider;
    public final MaterialButton closeButton;
    public final View adBackground;
    public final FrameLayout adFrame;
    public final Group adGroup;

    /**
     * The ConstraintLayout root is accepted but not stored, so callers who need it must keep their
     * own reference. The other arguments map by position, so the three plain Views must arrive as
     * container, divider, then background.
     */
    public AdViewBinding(ConstraintLayout constraintLayout, MaxAdView maxAdView, View view, View view2, MaterialButton materialButton, View view3, FrameLayout frameLayout, Group group) {
        this.adView = maxAdView;
        this.adContainer = view;
        this.adDivider = view2;
        this.closeButton = materialButton;
        this.adBackground = view3;
        this.adFrame = frameLayout;
        this.adGroup = group;
    }
}
