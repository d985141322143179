// Stand-ins for the parts of Crashlytics' crash report (not served here): plain value holders.
package report

/** The app of a session. */
data class SessionApp(val identifier: String, val version: String)

/** The user of a session. */
data class SessionUser(val identifier: String)

/** The operating system a session ran on. */
data class OperatingSystem(val platform: Int, val version: String, val buildVersion: String, val jailbroken: Boolean)

/** The device a session ran on. */
data class Device(val model: String, val cores: Int, val ram: Long)

/** The session a report belongs to. */
data class ReportSession(val identifier: String)

/** The native crash files of a report. */
data class ReportPayload(val files: List<String>)

/** Why the app's process last ended. */
data class ReportExitInfo(val pid: Int, val processName: String, val reasonCode: Int)
