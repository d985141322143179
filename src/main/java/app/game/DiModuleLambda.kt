/*
 * Declares the Koin module for the game: app-wide singletons for Firebase, storage and settings,
 * ad, consent, review and share helpers scoped to MainActivity, and presenters created as
 * ViewModels.
 */
package app.game

import app.ads.AdManager
import app.ads.ConsentManager
import app.ads.GameViewModel
import app.ads.GamesManager
import app.ads.ReviewManager
import app.ads.ShareHelper
import app.store.GameStorage
import app.store.SavedGameStore
import app.store.SettingsProvider
import app.store.SettingsStore
import app.store.SudokuRepository
import app.store.SudokuStore
import com.fennelio.android.sudoku.MainActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

internal val gameModule = module {

    single { Firebase.analytics }
    single { FirebaseRemoteConfig.getInstance() }

    // Each store is registered once and also bound to its interface, so a request for either
    // SettingsProvider or SettingsStore returns the same instance.
    singleOf(::SettingsStore) { bind<SettingsProvider>() }
    singleOf(::SudokuStore) { bind<SudokuRepository>() }
    singleOf(::SavedGameStore) { bind<GameStorage>() }
    single { GamesManager() }

    // Each MainActivity scope creates at most one of each of these objects.
    scope<MainActivity> {
        scoped { AdManager(get(), get(), get()) }
        scoped { ConsentManager(get(), get(), get()) }
        scoped { GameViewModel(get()) }
        scoped { ReviewManager(get()) }
        scoped { ShareHelper(get(), get()) }
    }

    // Constructor arguments are resolved by type, and each presenter can also be requested through
    // its contract interface.
    viewModelOf(::GamePresenter) { bind<GamePresenterContract>() }
    viewModelOf(::StartPresenter) { bind<StartPresenterContract>() }
}
