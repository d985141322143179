// Stand-in for Crashlytics' settings (not served here): whether crash reports are collected.
package settings

interface SettingsProvider {
    val collectCrashReports: Boolean
}
