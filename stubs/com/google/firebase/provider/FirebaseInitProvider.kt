// Stand-in for Firebase's init provider: a content provider, created as the app starts, that sets
// up Firebase on the application context. It serves no data.
package com.google.firebase.provider

import android.content.ContentProvider
import android.content.ContentValues
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import android.database.Cursor
import android.net.Uri

class FirebaseInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        FirebaseRemoteConfig.instance = FirebaseRemoteConfig(context!!.applicationContext)
        return false
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
