// Stand-in for Facebook Audience Network (an ad service, not served here): the callbacks that its
// full-screen ad activity forwards to its API object.
package com.facebook.ads.internal.api

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import java.io.FileDescriptor
import java.io.PrintWriter

interface AudienceNetworkActivityApi {
    fun onCreate(bundle: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onSaveInstanceState(bundle: Bundle)
    fun onConfigurationChanged(configuration: Configuration)
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    fun onBackPressed()
    fun onTouchEvent(event: MotionEvent): Boolean
    fun finish(reason: Int)
    fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<out String>?)
}
