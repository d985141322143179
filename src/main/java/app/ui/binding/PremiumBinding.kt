/*
 * Gathers the premium screen's views in one place for PremiumFragment: the buy button, the price,
 * the progress bar, the error, pending and purchased texts, and the titles.
 */
package app.ui.binding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/**
 * The views of the premium screen (layout fragment_premium), set by PremiumFragment.
 */
class PremiumBinding {
    /**
     * Every field is lateinit. Reading a field before PremiumFragment assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: FrameLayout
    lateinit var buttonBuy: MaterialButton
    lateinit var image: ImageView
    lateinit var layoutContent: ConstraintLayout
    lateinit var progressBar: ProgressBar
    lateinit var textDescription: TextView
    lateinit var textError: TextView
    lateinit var textPaymentPending: TextView
    lateinit var textPrice: TextView
    lateinit var textPurchased: TextView
    lateinit var textSubtitle: TextView
    lateinit var textTitle: TextView
}
