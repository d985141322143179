/*
 * Calls c_2 built around different objects, one test for each job: a context provider, a transient
 * bar's insets, a swipe dismiss, crash recording, an analytics event, JSON encoding, activity
 * callbacks, int kinds, and static log helpers. Each test builds the wrapped object from a test
 * double or a platform class, makes one call and reads the outcome off that object. Static Timber
 * trees are planted only around the log helper calls.
 */
package com.facebook.ads

import analytics.AnalyticsConnectorImpl
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import concurrent.TaskRunner
import connection.RealConnectionPool
import crashlytics.CrashController
import encoders.JsonEncoderConfig
import encoders.ValueEncoder
import inject.InstanceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import com.fennelio.android.sudoku.AppTest
import org.robolectric.RuntimeEnvironment
import settings.SettingsProvider
import snackbar.TransientBar
import timber.log.Timber
import viewcompat.Insets
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.TimeUnit

class C2JobsTest : AppTest() {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun getReturnsThePackageNameOfTheProvidedContext() {
        // The provider hands back the application context, whose package name is the expected
        // result.
        val provider = object : InstanceProvider { override fun get(): Any? = context }
        assertEquals(context.packageName, c_2(provider).get())
    }

    @Test
    fun insetsBecomeExtraMarginsOfTheBar() {
        val view = View(context)
        view.layoutParams = ViewGroup.MarginLayoutParams(10, 10).apply { setMargins(1, 2, 3, 4) }
        val insets = Insets(10, 20, 30, 40)
        // The same insets object is expected back, with every margin but the top grown by its
        // inset: 1 + 10 = 11, 2 stays 2, 3 + 30 = 33, 4 + 40 = 44.
        assertSame(insets, c_2(TransientBar(view)).j(view, insets))
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(listOf(11, 2, 33, 44), listOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin))
    }

    @Test
    fun dismissShiftsHidesAndNotifiesUnlessTheBehaviorRefuses() {
        // Start-to-end is expected to move the view right by its 100 px width, and end-to-start to
        // move it left by the same amount.
        for ((direction, offset) in listOf(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END to 100,
                SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START to -100)) {
            val view = View(context).apply { layout(0, 0, 100, 50) }
            val dismissed = ArrayList<View>()
            val behavior = SwipeDismissBehavior<View>().apply {
                setSwipeDirection(direction)
                listener = object : SwipeDismissBehavior.OnDismissListener {
                    override fun onDismiss(view: View) { dismissed.add(view) }
                    override fun onDragStateChanged(state: Int) {}
                }
            }
            // Expects true, a fully transparent view and exactly one listener call with that view.
            assertTrue(c_2(behavior).a(view))
            assertEquals(offset, view.left)
            assertEquals(0f, view.alpha)
            assertEquals(listOf(view), dismissed)
        }
        // When the behavior refuses, position and alpha are left untouched and false comes back.
        val refusing = object : SwipeDismissBehavior<View>() { override fun canSwipeDismissView(view: View) = false }
        val view = View(context).apply { layout(0, 0, 100, 50) }
        assertFalse(c_2(refusing).a(view))
        assertEquals(0, view.left)
        assertEquals(1f, view.alpha)
    }

    @Test
    fun uncaughtExceptionIsRecordedByTheBackgroundWorkerWhenSettingsCollect() {
        val controller = CrashController()
        val error = IllegalStateException("boom")
        // With collection on, one crash is recorded with the thread's name and the same throwable;
        // with it off, nothing more is added.
        c_2(controller).i(settings(true), Thread.currentThread(), error)
        assertEquals(1, controller.crashes.size)
        assertEquals(Thread.currentThread().name, controller.crashes[0].second)
        assertSame(error, controller.crashes[0].third)
        c_2(controller).i(settings(false), Thread.currentThread(), error)
        assertEquals(1, controller.crashes.size)
    }

    @Test
    fun analyticsEventIsLoggedAsAppExceptionFromCrashlytics() {
        val analytics = FirebaseAnalytics()
        val bundle = Bundle().apply { putString("fatal", "1") }
        // Expects a single event named _ae with origin clx, the bundle's own keys kept.
        c_2(AnalyticsConnectorImpl(analytics)).d(bundle)
        assertEquals(1, analytics.events.size)
        assertEquals("_ae", analytics.events[0].first)
        assertEquals("clx", analytics.events[0].second!!.getString("_o"))
        assertEquals("1", analytics.events[0].second!!.getString("fatal"))
    }

    private class Point(val x: Int, val y: Int?)

    @Test
    fun valuesEncodeToJsonThroughTheConfigEncoders() {
        val pointEncoder = ValueEncoder { value, context -> value as Point; context.add("x", value.x).add("y", value.y) }
        val fallback = ValueEncoder { value, context -> context.add("text", value.toString()) }
        /**
         * The last flag decides null fields: with true a null y is left out, and with false it is
         * written as null.
         */
        val encoder = c_2(JsonEncoderConfig(mapOf(Point::class.java to pointEncoder), emptyMap(), fallback, true))
        assertEquals("""{"x":1}""", encoder.f(Point(1, null)))
        /**
         * A list becomes a JSON array, and a type with no registered encoder goes to the fallback,
         * so the StringBuilder is written as its text.
         */
        assertEquals("""[{"x":1,"y":2},{"text":"A"}]""", encoder.f(listOf(Point(1, 2), StringBuilder("A"))))
        val writer = StringWriter()
        encoder.g(mapOf("n" to 3, "s" to "t"), writer)
        assertEquals("""{"n":3,"s":"t"}""", writer.toString())
        val keepNulls = c_2(JsonEncoderConfig(mapOf(Point::class.java to pointEncoder), emptyMap(), fallback, false))
        assertEquals("""{"x":1,"y":null}""", keepNulls.f(Point(1, null)))
    }

    @Test
    fun activityCallbacksReachTheActivityItself() {
        val controller = Robolectric.buildActivity(AudienceNetworkActivity::class.java).setup()
        val activity = controller.get()
        controller.configurationChange(Configuration(activity.resources.configuration))
        controller.saveInstanceState(Bundle())
        c_2(activity).onActivityResult(1, 0, null)
        // A touch at (1, 1) is expected to go unhandled; back then finishes the activity, and the
        // end of the lifecycle destroys it.
        assertFalse(activity.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1f, 1f, 0)))
        val dump = StringWriter()
        activity.dump("", null, PrintWriter(dump), null)
        assertTrue(dump.toString().isNotEmpty())
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        assertTrue(activity.isDestroyed)
    }

    @Test
    fun kinds13And14HoldAConnectionPoolAndAThreadLocal() {
        // Kind 13 is expected to hold a connection pool on the shared task runner with keep-alive
        // in minutes, kind 14 a thread local, and kind 7 nothing.
        val pool = c_2(13).b as RealConnectionPool
        assertSame(TaskRunner.INSTANCE, pool.taskRunner)
        assertEquals(TimeUnit.MINUTES, pool.keepAliveUnit)
        assertTrue(c_2(14).b is ThreadLocal<*>)
        assertNull(c_2(7).b)
    }

    @Test
    fun logHelpersHandTheirArgumentsToEveryPlantedTree() {
        val logged = ArrayList<Pair<Int, String>>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged.add(priority to message) }
        })
        // uprootAll in finally removes the tree even if a helper throws, so no later test logs
        // into this list.
        try {
            c_2.b("id", 2); c_2.c("c"); c_2.e("e"); c_2.h("h"); c_2.k("k"); c_2.l("l")
        } finally {
            Timber.uprootAll()
        }
        // Priorities in call order: b at debug with its two arguments joined by a space, c
        // verbose, e error, h info, k warn and l error.
        assertEquals(listOf(Log.DEBUG to "id 2", Log.VERBOSE to "c", Log.ERROR to "e", Log.INFO to "h", Log.WARN to "k",
            Log.ERROR to "l"), logged)
    }

    /**
     * Settings double whose one answer is whether crash reports are collected.
     */
    private fun settings(collect: Boolean) = object : SettingsProvider { override val collectCrashReports = collect }
}
