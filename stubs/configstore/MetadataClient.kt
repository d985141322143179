// Stand-in for Firebase Remote Config's fetch settings, kept in shared preferences.
package configstore

import android.content.SharedPreferences

class MetadataClient(val sharedPreferences: SharedPreferences)
