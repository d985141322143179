/*
 * Shows a banner ad screen. onCreateView inflates the layout, checks that every required child
 * view exists and builds an AdViewBinding from the ones it keeps. onViewCreated relies on that
 * binding: the close button and the close menu item both route to the back dispatcher, and the ad
 * view gets a BannerAdListener. It starts auto-refresh once the manager's initializer is ready,
 * unless the user is premium. onDestroyView destroys the ad view before clearing the binding.
 */
package app.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBindings
import app.ads.AdManager
import app.ui.binding.AdViewBinding
import com.fennelio.android.sudoku.R
import com.applovin.mediation.ads.MaxAdView
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.get
import org.koin.androidx.scope.ScopeActivity

class AdBannerFragment : Fragment(), MenuProvider {

    /**
     * Set only in onCreateView and cleared in onDestroyView, so it is null whenever no view
     * exists; every use goes through a safe call.
     */
    var binding: AdViewBinding? = null
    /**
     * Resolved from the activity's Koin scope on first access, which happens in onViewCreated. The
     * host activity must be a ScopeActivity, or the cast throws ClassCastException.
     */
    private val adManager: AdManager by lazy {
        (requireActivity() as ScopeActivity).get<AdManager>()
    }

    /**
     * Returns true only for action_close, which behaves like the close button. Returning false
     * leaves any other item to other menu providers.
     */
    override fun onMenuItemSelected(menuItem: MenuItem) =
        when (menuItem.itemId) {
            R.id.action_close -> {
                activity?.onBackPressedDispatcher?.onBackPressed()
                true
            }
            else -> { false }
        }

    override fun onPrepareMenu(menu: Menu) {}

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Because the provider is registered with RESUMED, this menu appears only while the
        // fragment is resumed.
        menuInflater.inflate(R.menu.dialog_ad_banner, menu)
    }

    override fun onMenuClosed(menu: Menu) {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ad_banner, container, false)
        // Binds the required child views; throws if one is missing.
        var missingId = R.id.ad_view
        val adView = ViewBindings.findChildViewById<MaxAdView>(view, R.id.ad_view)
        if (adView != null) {
            missingId = R.id.ad_space_top
            val adSpaceTop = ViewBindings.findChildViewById<View>(view, R.id.ad_space_top)
            if (adSpaceTop != null) {
                missingId = R.id.ad_space_bottom
                val adSpaceBottom = ViewBindings.findChildViewById<View>(view, R.id.ad_space_bottom)
                if (adSpaceBottom != null) {
                    missingId = R.id.button_close
                    val closeButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_close)
                    if (closeButton != null) {
                        missingId = R.id.image
                        // image, layout_ad and the three text views are checked for presence but
                        // not kept in the binding.
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.image) != null) {
                            missingId = R.id.divider
                            val line = ViewBindings.findChildViewById<View>(view, R.id.divider)
                            if (line != null) {
                                missingId = R.id.frame_content
                                val frameContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_content)
                                if (frameContainer != null) {
                                    missingId = R.id.group_ad
                                    val contentGroup = ViewBindings.findChildViewById<Group>(view, R.id.group_ad)
                                    if (contentGroup != null) {
                                        missingId = R.id.layout_ad
                                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_ad) != null) {
                                            missingId = R.id.text_paused_message
                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.text_paused_message) != null) {
                                                missingId = R.id.text_ad_label
                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.text_ad_label) != null) {
                                                    missingId = R.id.text_title
                                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.text_title) != null) {
                                                        // Assumes the layout root is a ConstraintLayout; any
                                                        // other root type throws ClassCastException.
                                                        val root = view as ConstraintLayout
                                                        binding = AdViewBinding(
                                                            root, adView, adSpaceTop, adSpaceBottom,
                                                            closeButton, line, frameContainer, contentGroup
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
        // Reached only when one of the nested lookups returns null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        // The ad view is destroyed while the binding still references it; after binding is nulled
        // there is no way to reach it.
        binding?.adView?.destroy()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.closeButton?.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        requireActivity().apply {
            // Tying the provider to viewLifecycleOwner removes it when the view is destroyed, so
            // the menu does not outlive this screen's view.
            addMenuProvider(this@AdBannerFragment, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
        binding?.adView?.also { adView ->
            adView.setListener(BannerAdListener(this))
            val manager = adManager
            // No banner for premium users
            if (!manager.gameViewModel.isPremium) {
                // Auto-refresh is deferred until the initializer reports ready. For a premium user
                // it is never started, so the ad view stays empty.
                manager.initializer.runWhenInitialized {
                    adView.startAutoRefresh()
                }
            }
        }
    }
}
