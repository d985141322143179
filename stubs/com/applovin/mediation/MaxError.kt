// Stand-in for the AppLovin MAX ad service's error, handed to listeners when a load fails.
package com.applovin.mediation

class MaxError(val code: Int, val message: String) {
    companion object {
        /** Every load here fails with this: there is no ad network to ask. */
        fun noAdNetwork() = MaxError(-1, "No ad network is reachable")
    }
}
