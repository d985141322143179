package app.billing

/**
 * BillingManager's name for its listeners: the premium state listener.
 */
typealias GameSaver = app.premium.PremiumStateListener
