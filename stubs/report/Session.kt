// Stand-in for Crashlytics' report session (not served here): the values of one app session, as
// its builder (app.ui.binding.ShapeAppearanceBuilder.buildSession) passes them.
package report

data class Session(
    val generator: String,
    val identifier: String,
    val appQualitySessionId: String?,
    val startedAt: Long,
    val endedAt: Long?,
    val crashed: Boolean,
    val app: SessionApp,
    val user: SessionUser?,
    val os: OperatingSystem?,
    val device: Device?,
    val events: List<*>?,
    val generatorType: Int
)
