package app.premium

/**
 * Told when the premium state changes: [purchased] is premium on, [showMessage] a pending purchase.
 */
interface PremiumStateListener {
    fun onPremiumStateChanged(purchased: Boolean, showMessage: Boolean)
}
