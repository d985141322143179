/*
 * Maps an integer index to one dependency that Koin resolves through the given owner, acting as a
 * zero-argument function that returns it untyped, so callers must cast the result.
 */
package app.game

import android.content.ComponentCallbacks
import app.ads.AdManager
import app.ads.ConsentManager
import app.ads.GameViewModel
import app.ads.GamesManager
import app.store.SettingsProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.android.get

// Resolves a dependency from the owner's Koin scope, chosen by index.
class ComponentGetter(val owner: ComponentCallbacks, val index: Int) : () -> Any {

    /**
     * Indexes 0, 6, 7, 8 and 9 all yield FirebaseAnalytics, and any index outside 0 to 9,
     * negatives included, falls through to SettingsProvider; for example, 12 resolves
     * SettingsProvider.
     */
    override fun invoke(): Any = when (index) {
        0 -> owner.get<FirebaseAnalytics>()
        1 -> owner.get<FirebaseRemoteConfig>()
        2 -> owner.get<ConsentManager>()
        3 -> owner.get<AdManager>()
        4 -> owner.get<GameViewModel>()
        5 -> owner.get<GamesManager>()
        6 -> owner.get<FirebaseAnalytics>()
        7 -> owner.get<FirebaseAnalytics>()
        8 -> owner.get<FirebaseAnalytics>()
        9 -> owner.get<FirebaseAnalytics>()
        else -> owner.get<SettingsProvider>()
    }
}
