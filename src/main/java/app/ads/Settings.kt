package app.ads

/** The consent flow's settings are the app's settings. */
typealias Settings = app.store.SettingsStore
