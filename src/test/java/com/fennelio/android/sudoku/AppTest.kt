package com.fennelio.android.sudoku

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app as a phone runs it: App starts, then MainActivity is created, started and resumed.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    fun start(): MainActivity {
        // The host's part that Robolectric leaves out: the manifest's content provider.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    @After
    fun stopApp() {
        stopKoin()
        // The consent service's answer and counts outlive the app: each test starts from none.
        UserMessagingPlatform.answer = ConsentInformation.ConsentStatus.NOT_REQUIRED
        UserMessagingPlatform.consentFormsShown = 0
        UserMessagingPlatform.privacyOptionsFormsShown = 0
    }
}
