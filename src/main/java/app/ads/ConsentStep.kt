/*
 * Wraps a completion callback so that invoking it after a consent stage runs
 * ConsentManager.checkConsentAndProceed with that callback.
 */
package app.ads

class ConsentStep(
    private val manager: ConsentManager,
    private val onComplete: () -> Unit,
    private val step: Int
) : () -> Unit {
    override fun invoke() {
        when (step) {
            0 -> manager.checkConsentAndProceed(onComplete)
            else -> manager.checkConsentAndProceed(onComplete)
        }
    }
}
