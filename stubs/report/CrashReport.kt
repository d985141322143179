// Stand-in for Crashlytics' crash report (not served here): the values of one report, as its
// builder (app.ui.binding.ShapeAppearanceBuilder.buildAppInfo) passes them.
package report

data class CrashReport(
    val sdkVersion: String,
    val gmpAppId: String,
    val platform: Int,
    val installationUuid: String,
    val firebaseInstallationId: String?,
    val firebaseAuthenticationToken: String?,
    val appQualitySessionId: String?,
    val buildVersion: String,
    val displayVersion: String,
    val session: ReportSession?,
    val ndkPayload: ReportPayload?,
    val appExitInfo: ReportExitInfo?
)
