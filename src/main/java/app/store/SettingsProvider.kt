package app.store

/**
 * The user's settings, bound in DI to SettingsStore.
 */
interface SettingsProvider
