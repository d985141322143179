package com.fennelio.android.sudoku

import android.app.Application
import app.game.gameModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application: starts the app's dependencies with Koin.
 */
class App : Application() {

    companion object {
        /** The stored night mode when none was chosen yet: 2 follows the system. */
        const val defaultNightMode = 2
    }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(gameModule)
        }
    }
}
