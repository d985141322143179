// AndroidX's PreferenceManager (served) under the name the code calls, with the two members that
// the served class keeps to itself: the default preferences file name and dropping the cached file.
package preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager extends androidx.preference.PreferenceManager {

    public PreferenceManager(Context context) {
        super(context);
    }

    public static String getDefaultSharedPreferencesName(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferencesName(context);
    }

    /** Only null is taken: the preferences are then opened again from their name and mode. */
    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        setSharedPreferencesName(getSharedPreferencesName());
    }
}
