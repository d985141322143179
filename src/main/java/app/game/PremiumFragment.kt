/*
 * Shows whether premium is owned and offers the purchase otherwise. When the view is created, the
 * fragment logs an analytics event and registers itself as a listener on the view model. It wires
 * the buy button to launch the stored PurchaseResult and renders the current state through
 * onPremiumStateChanged. That method resets the views to a loading state. If premium is not owned,
 * it queries the purchase, running the query at once or queuing it until the model is ready. The
 * callback then shows the price and buy button, or, for a null result, shows the purchased label
 * and reports premium back to the model.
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBindings
import app.ads.GameViewModel
import app.billing.PurchaseResult
import app.logging.Logger
import app.premium.PremiumStateListener
import app.ui.binding.PremiumBinding
import com.fennelio.android.sudoku.R
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeActivity

/**
 * 課金状況を表示する .
 */
class PremiumFragment : Fragment(), MenuProvider, PremiumStateListener {

    private val firebaseAnalytics: FirebaseAnalytics by inject()

    /**
     * Null between onDestroyView and the next onCreateView. All UI updates use binding?. so state
     * changes or query results arriving without a view leave the UI untouched.
     */
    private var binding: PremiumBinding? = null
    /**
     * Looked up lazily from the activity's Koin scope; the host activity must be a ScopeActivity.
     */
    val viewModel: GameViewModel by lazy {
        (requireActivity() as ScopeActivity).get<GameViewModel>()
    }

    /**
     * Holds the latest query result. It stays null until a query returns, and also after a null
     * result, so a buy click in either case does nothing.
     */
    private var purchaseResult: PurchaseResult? = null

    override fun onMenuItemSelected(menuItem: MenuItem) = false

    override fun onPrepareMenu(menu: Menu) {}

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clears the menu so no action items are shown while this screen is resumed.
        menu.clear()
    }

    override fun onMenuClosed(menu: Menu) {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_premium, container, false)
        // 必須ビューを取得する（見つからなければ例外）
        var missingId = R.id.button_buy
        val buttonBuy = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_buy)
        if (buttonBuy != null) {
            missingId = R.id.image
            val image = ViewBindings.findChildViewById<ImageView>(view, R.id.image)
            if (image != null) {
                missingId = R.id.layout_content
                val layoutContent = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_content)
                if (layoutContent != null) {
                    missingId = R.id.progress_bar
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                    if (progressBar != null) {
                        missingId = R.id.text_description
                        val textDescription = ViewBindings.findChildViewById<TextView>(view, R.id.text_description)
                        if (textDescription != null) {
                            missingId = R.id.text_error
                            val textError = ViewBindings.findChildViewById<TextView>(view, R.id.text_error)
                            if (textError != null) {
                                missingId = R.id.text_payment_pending
                                val textPaymentPending = ViewBindings.findChildViewById<TextView>(view, R.id.text_payment_pending)
                                if (textPaymentPending != null) {
                                    missingId = R.id.text_price
                                    val textPrice = ViewBindings.findChildViewById<TextView>(view, R.id.text_price)
                                    if (textPrice != null) {
                                        missingId = R.id.text_purchased
                                        val textPurchased = ViewBindings.findChildViewById<TextView>(view, R.id.text_purchased)
                                        if (textPurchased != null) {
                                            missingId = R.id.text_subtitle
                                            val textSubtitle = ViewBindings.findChildViewById<TextView>(view, R.id.text_subtitle)
                                            if (textSubtitle != null) {
                                                missingId = R.id.text_title
                                                val textTitle = ViewBindings.findChildViewById<TextView>(view, R.id.text_title)
                                                if (textTitle != null) {
                                                    // Assumes the layout root is a FrameLayout; another
                                                    // root type throws ClassCastException.
                                                    val root = view as FrameLayout
                                                    val rootBinding = PremiumBinding()
                                                    rootBinding.root = root
                                                    rootBinding.buttonBuy = buttonBuy
                                                    rootBinding.image = image
                                                    rootBinding.layoutContent = layoutContent
                                                    rootBinding.progressBar = progressBar
                                                    rootBinding.textDescription = textDescription
                                                    rootBinding.textError = textError
                                                    rootBinding.textPaymentPending = textPaymentPending
                                                    rootBinding.textPrice = textPrice
                                                    rootBinding.textPurchased = textPurchased
                                                    rootBinding.textSubtitle = textSubtitle
                                                    rootBinding.textTitle = textTitle
                                                    binding = rootBinding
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
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        // The listener is removed only in onDetach, so between onDestroyView and onDetach
        // callbacks still arrive. In that span the UI steps are skipped because binding is null,
        // but a purchase query can still start.
        viewModel.listeners.remove(this)
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firebaseAnalytics.logEvent("premium_screen_viewed", null)

        // Registered before the initial render below, so later state changes reach this fragment.
        viewModel.listeners.add(this)

        // ビューを設定します
        binding?.buttonBuy?.setOnClickListener {
            // Launches the purchase flow held from the last query; before any result arrives, the
            // safe call makes the click a no-op.
            purchaseResult?.launch(requireActivity())
        }
        // Renders the current model state at once instead of waiting for the first callback.
        onPremiumStateChanged(viewModel.isPremium, viewModel.showPurchaseMessage)
        requireActivity().apply {
            addMenuProvider(this@PremiumFragment, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
    }

    /**
     * 課金状況を更新する .
     */
    override fun onPremiumStateChanged(
        purchased: Boolean, showMessage: Boolean) {
        binding?.apply {
            // Reset to a loading state. Price and buy button are INVISIBLE, keeping their layout
            // space, while the message views are GONE.
            progressBar.visibility = View.VISIBLE
            textPrice.visibility = View.INVISIBLE
            buttonBuy.visibility = View.INVISIBLE
            textPaymentPending.visibility = View.GONE
            textError.visibility = View.GONE
            textPurchased.visibility = View.GONE
        }
        if (!purchased) {
            val manager = viewModel
            // The callback may run on another thread. purchaseResult is assigned on the calling
            // thread, while every view change is posted through runOnUiThread.
            val onResult: (PurchaseResult?) -> Unit = { result ->
                result?.describe()
                Logger.h()
                purchaseResult = result
                activity?.runOnUiThread {
                    binding?.apply {
                        progressBar.visibility = View.GONE
                        // A null result is treated as already purchased. For example, query
                        // returns null: the spinner hides, textPurchased shows, and the model is
                        // told premium is true with the same showMessage.
                        if (result == null) {
                            textPurchased.visibility = View.VISIBLE
                        } else {
                            textPrice.text = result.price
                            textPrice.visibility = View.VISIBLE
                            buttonBuy.visibility = View.VISIBLE
                        }
                    }
                    if (result == null) {
                        // Feeds the inferred purchase back to the view model so its premium state
                        // matches what this screen shows.
                        viewModel.updatePremiumState(true, showMessage)
                    }
                }
            }
            // 準備完了なら即実行、そうでなければ保留する
            val task = Runnable { manager.queryPurchase(onResult) }
            // When the model is not ready, the task is queued with enqueue and the spinner stays
            // visible until the query eventually runs.
            if (manager.isReady) {
                task.run()
            } else {
                manager.enqueue(task)
            }
        } else {
            // Purchased branch: no query is made, only the purchased label is shown.
            // textPaymentPending stays GONE from the reset above.
            binding?.apply {
                progressBar.visibility = View.GONE
                textPrice.visibility = View.INVISIBLE
                buttonBuy.visibility = View.INVISIBLE
                textError.visibility = View.GONE
                textPurchased.visibility = View.VISIBLE
            }
        }
    }
}
