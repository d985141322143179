package app.ads

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** What sharing a solved game needs: the app's texts and the analytics. */
class ShareHelper(val context: Context, val analytics: FirebaseAnalytics)
