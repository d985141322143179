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
import androidx.core.view.MenuHost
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

/**
 * Full-screen banner page. It also puts a close item in the host's menu while this fragment is
 * resumed.
 */
class AdBannerFragment : Fragment(), MenuProvider {

    var binding: AdViewBinding? = null
    /**
     * Lazy because requireActivity throws before attach. The cast throws if the host is not a
     * ScopeActivity.
     */
    private val adManager: AdManager by lazy {
        (requireActivity() as ScopeActivity).get<AdManager>()
    }

    override fun onMenuItemSelected(menuItem: MenuItem) =
        when (menuItem.itemId) {
            R.id.action_close -> {
                // Closing goes through the back dispatcher, like the close button, so any
                // registered back callbacks still run.
                activity?.onBackPressedDispatcher?.onBackPressed()
                true
            }
            else -> { false }
        }

    override fun onPrepareMenu(menu: Menu) {}

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.dialog_ad_banner, menu)
    }

    override fun onMenuClosed(menu: Menu) {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558466, container, false)
        // Binds the required child views; throws if one is missing.
        var missingId = 2131361877
        val adView = ViewBindings.findChildViewById<MaxAdView>(view, 2131361877)
        if (adView != null) {
            missingId = 2131361878
            val adSpaceTop = ViewBindings.findChildViewById<View>(view, 2131361878)
            if (adSpaceTop != null) {
                missingId = 2131361879
                val adSpaceBottom = ViewBindings.findChildViewById<View>(view, 2131361879)
                if (adSpaceBottom != null) {
                    missingId = 2131362000
                    val closeButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131362000)
                    if (closeButton != null) {
                        missingId = 2131362026
                        if (ViewBindings.findChildViewById<ImageView>(view, 2131362026) != null) {
                            missingId = 2131362076
                            val line = ViewBindings.findChildViewById<View>(view, 2131362076)
                            if (line != null) {
                                missingId = 2131362129
                                val frameContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362129)
                                if (frameContainer != null) {
                                    missingId = 2131362140
                                    val contentGroup = ViewBindings.findChildViewById<Group>(view, 2131362140)
                                    if (contentGroup != null) {
                                        missingId = 2131362220
                                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362220) != null) {
                                            missingId = 2131362481
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131362481) != null) {
                                                missingId = 2131362482
                                                if (ViewBindings.findChildViewById<TextView>(view, 2131362482) != null) {
                                                    missingId = 2131362510
                                                    if (ViewBindings.findChildViewById<TextView>(view, 2131362510) != null) {
                                                        // Throws ClassCastException if the layout root is
                                                        // not a ConstraintLayout.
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
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        // The ad view is destroyed before the binding is dropped, because afterwards nothing here
        // can reach it.
        binding?.adView?.destroy()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.closeButton?.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        (requireActivity() as MenuHost).apply {
            // Tied to the view lifecycle at RESUMED, so the close item appears only while resumed
            // and is removed when the view is destroyed.
            addMenuProvider(this@AdBannerFragment, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
        binding?.adView?.also { adView ->
            adView.setListener(BannerAdListener(this))
            val manager = adManager
            // No banner for premium users
            if (!manager.gameViewModel.isPremium) {
                // Auto-refresh is not started here directly; it is passed to the initializer,
                // which decides when it runs.
                manager.initializer.runWhenInitialized {
                    adView.startAutoRefresh()
                }
            }
        }
    }
}
