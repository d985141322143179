// Stand-in for Firebase Remote Config, under the name ConsentManager uses.
package q3

typealias b_2 = com.google.firebase.remoteconfig.FirebaseRemoteConfig
