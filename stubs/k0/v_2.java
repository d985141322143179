// Stand-in for the preference helper of the AndroidX/Play libraries (not served under this name):
// the name of the app's default preferences file.
package k0;

import android.content.Context;
import android.preference.PreferenceManager;

public final class v_2 {
    private v_2() {
    }

    public static String a(Context context) {
        return PreferenceManager.getDefaultSharedPreferencesName(context);
    }
}
