// Stand-in for the store library's logger: writes to the "PlayCore" log tag under a prefix.
package playlog

import android.util.Log
import java.util.Locale

class PlayLogger(val prefix: String) {

    fun info(format: String, vararg args: Any?) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(prefix, String.format(Locale.US, format, *args)))
        }
    }

    companion object {
        fun format(prefix: String, message: String) = "$prefix: $message"
    }
}
