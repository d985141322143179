/*
 * Adapts one held object to several callback interfaces. Each method casts that object to the type
 * it needs and forwards the call: a package-name provider, a snackbar insets listener, a
 * swipe-dismiss view action, an uncaught-exception handler, an analytics event logger, a JSON
 * encoder, and the AudienceNetworkActivity callbacks. A call only works when the held object
 * matches its type. The companion fans messages out to LogForest's trees, and the Int constructor
 * picks the held object from a kind number.
 */
package com.facebook.ads

import accessibility.ViewCommand
import analytics.AnalyticsConnectorImpl
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import com.facebook.ads.internal.api.AudienceNetworkActivityApi
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.behavior.swipeDirection
import concurrent.TaskRunner
import connection.RealConnectionPool
import crashlytics.CrashController
import crashlytics.TaskUtils
import crashlytics.UncaughtExceptionTask
import encoders.JsonEncoderConfig
import encoders.JsonEncoderContext
import eventlog.AnalyticsEventLogger
import inject.InstanceProvider
import logging.LogForest
import settings.SettingsProvider
import snackbar.TransientBar
import transport.InstanceFactory
import viewcompat.Insets
import viewcompat.InsetsListener
import java.io.FileDescriptor
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

// The AudienceNetworkActivity callbacks call the activity's own super implementations.
class c_2 : AudienceNetworkActivityApi, InstanceFactory, ViewCommand, InsetsListener, AnalyticsEventLogger
{
	// The single delegate. Every method casts it with as, so calling a method whose type doesn't
	// match what the constructor stored throws ClassCastException.
	@JvmField
	var b: Any? = null
	
	constructor(b: Any?) {
		this.b = b
	}
	
	// Resolves a Context through the held InstanceProvider and returns its package name, throwing
	// NullPointerException instead of ever returning null.
	override fun get(): Any {
		val packageName: String? =
			((b as InstanceProvider).get() as Context).packageName
		if (packageName == null) {
			throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
		}
		return packageName
	}
	
	// Copies only the bottom, left and right insets into the bar and reapplies its margins; the
	// insets pass on unchanged.
	override fun j(view: View, insets: Insets): Insets {
		(b as TransientBar).extraBottomInset = insets.bottomInset()
		(b as TransientBar).extraLeftInset = insets.leftInset()
		(b as TransientBar).extraRightInset = insets.rightInset()
		(b as TransientBar).updateMargins()
		return insets
	}
	
	// Returns false, changing nothing, when the behavior refuses the view; otherwise returns true
	// after moving, hiding and reporting it.
	override fun a(view: View): Boolean {
		val behavior = b as SwipeDismissBehavior<*>
		if (behavior.canSwipeDismissView(view)) {
			// Worked example in a left-to-right layout: END_TO_START gives -width, so the view
			// shifts left; START_TO_END or any other direction gives +width. RTL swaps
			// START_TO_END to -width.
			val rtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL
			val direction = behavior.swipeDirection
			// Slides the view out towards the side it is swiped to.
			ViewCompat.offsetLeftAndRight(
				view,
				if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && rtl ||
					direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !rtl) -view.width else view.width
			)
			view.alpha = 0.0f
			behavior.listener?.onDismiss(view)
			return true
		}
		return false
	}
	
	// Runs synchronously: the lock on the controller makes concurrent callers wait, and nothing is
	// rethrown.
	fun i(
		settingsProvider: SettingsProvider,
		thread: Thread,
		e: Throwable
	) {
		val controller = b as CrashController
		synchronized(controller) {
			val message = "Handling uncaught exception \"" + e + "\" from thread " + thread.name
			if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
				Log.d("FirebaseCrashlytics", message, null)
			}
			// Taken before the task is queued, so it records when handling began, not when the
			// worker runs it.
			val currentTimeMillis = System.currentTimeMillis()
			val task = controller.backgroundWorker.submit(
				UncaughtExceptionTask(controller, currentTimeMillis, e, thread, settingsProvider)
			)
			try {
				// Blocks until the background task ends; a timeout gets its own log message,
				// separate from other failures.
				TaskUtils.await(task)
			} catch (e1: TimeoutException) {
				Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
			} catch (e1: Exception) {
				Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e1)
			}
		}
	}
	
	override fun d(bundle: Bundle) {
		(b as AnalyticsConnectorImpl).logEvent("clx", "_ae", bundle)
	}
	
	override fun dump(
		prefix: String,
		fd: FileDescriptor?,
		writer: PrintWriter,
		args: Array<out String>?
	) {
		AudienceNetworkActivity.`access$1201`(b as AudienceNetworkActivity, prefix, fd, writer, args)
	}
	
	// Returns the text g wrote into memory; an IOException is caught, leaving whatever was written
	// before it.
	fun f(data: Any?): String {
		val writer = StringWriter()
		try {
			g(data, writer)
		} catch (e: IOException) {
		}
		return writer.toString()
	}
	
	override fun finish(reason: Int) {
		AudienceNetworkActivity.`access$601`(b as AudienceNetworkActivity)
	}
	
	override fun onBackPressed() {
		AudienceNetworkActivity.`access$801`(b as AudienceNetworkActivity)
	}
	
	// Builds a new encoder context per call from the config's encoders and null-handling flag, so
	// no state carries between calls.
	@Throws(IOException::class)
	fun g(
		data: Any?,
		writer: Writer
	) {
		val config = b as JsonEncoderConfig
		val context = JsonEncoderContext(
			writer,
			config.objectEncoders,
			config.valueEncoders,
			config.fallbackEncoder,
			config.ignoreNullValues
		)
		context.add(data)
		context.endNesting()
		// Flushing pushes buffered JSON into writer before returning, which f relies on when it
		// reads the StringWriter.
		context.jsonWriter.flush()
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		AudienceNetworkActivity.`access$1101`(b as AudienceNetworkActivity, requestCode, resultCode, intent)
	}
	
	override fun onConfigurationChanged(configuration: Configuration) {
		AudienceNetworkActivity.`access$901`(b as AudienceNetworkActivity, configuration)
	}
	
	override fun onCreate(bundle: Bundle?) {
		AudienceNetworkActivity.`access$001`(b as AudienceNetworkActivity, bundle)
	}
	
	override fun onDestroy() {
		AudienceNetworkActivity.`access$701`(b as AudienceNetworkActivity)
	}
	
	override fun onPause() {
		AudienceNetworkActivity.`access$201`(b as AudienceNetworkActivity)
	}
	
	override fun onResume() {
		AudienceNetworkActivity.`access$301`(b as AudienceNetworkActivity)
	}
	
	override fun onSaveInstanceState(bundle: Bundle) {
		AudienceNetworkActivity.`access$501`(b as AudienceNetworkActivity, bundle)
	}
	
	override fun onStart() {
		AudienceNetworkActivity.`access$101`(b as AudienceNetworkActivity)
	}
	
	override fun onStop() {
		AudienceNetworkActivity.`access$401`(b as AudienceNetworkActivity)
	}
	
	override fun onTouchEvent(event: MotionEvent): Boolean =
		AudienceNetworkActivity.`access$1001`(b as AudienceNetworkActivity, event)
	
	// Each of these hands its arguments, joined as the message, to every registered tree at its
	// level: b debug, c verbose, e and l error, h info, k warning.
	companion object
	{
		@JvmStatic
		fun b(vararg args: Any?) {
			for (tree in LogForest.trees) {
				val copy = args.copyOf()
				tree.d(copy.joinToString(" "))
			}
		}
		
		@JvmStatic
		fun c(vararg args: Any?) {
			for (tree in LogForest.trees) {
				val copy = args.copyOf()
				tree.v(copy.joinToString(" "))
			}
		}
		
		@JvmStatic
		fun e(vararg args: Any?) {
			for (tree in LogForest.trees) {
				val copy = args.copyOf()
				tree.e(copy.joinToString(" "))
			}
		}
		
		@JvmStatic
		fun h(vararg args: Any?) {
			for (tree in LogForest.trees) {
				val copy = args.copyOf()
				tree.i(copy.joinToString(" "))
			}
		}
		
		@JvmStatic
		fun k(vararg args: Any?) {
			for (tree in LogForest.trees) {
				val copy = args.copyOf()
				tree.w(copy.joinToString(" "))
			}
		}
		
		@JvmStatic
		fun l(vararg args: Any?) {
			for (tree in LogForest.trees) {
				val copy = args.copyOf()
				tree.e(copy.joinToString(" "))
			}
		}
	}
	
	// kind 13 stores a RealConnectionPool on the shared TaskRunner with a minute time unit, 14 an
	// empty ThreadLocal, and any other value leaves it null.
	constructor(kind: Int) {
		b = when (kind) {
			13 -> RealConnectionPool(TaskRunner.INSTANCE, TimeUnit.MINUTES)
			14 -> ThreadLocal<Any?>()
			else -> null
		}
	}
	
	// Leaves the held object null.
	constructor()
}
