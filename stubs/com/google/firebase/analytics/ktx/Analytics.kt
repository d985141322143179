// Stand-in for Firebase Analytics' Kotlin entry point (not served here): a new analytics keeper
// for each caller that asks, the app's DI asks once.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics()
