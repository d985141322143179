// Stand-in for Firebase Remote Config, under the name MainActivity uses.
package remoteconfig

typealias RemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig
