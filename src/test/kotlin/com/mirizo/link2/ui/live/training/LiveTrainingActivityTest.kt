package com.mirizo.link2.ui.live.training

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.mirizo.link2.backend.ForegroundService
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertNotNull

/**
 * Live training opens without a connected device: the phone is no bike computer, so the
 * activity hosts LiveTrainingFragment.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTrainingActivityTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the app's Firebase provider is not run by Robolectric
        FirebaseApp.initializeApp(app)
        // activities bind the foreground service, whose binder Robolectric leaves null
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ForegroundService::class.java), Binder())
    }

    @Test
    fun opensTheLiveTrainingScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(LiveTrainingActivity::class.java,
            LiveTrainingActivity.newIntent(app, "", false)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentByTag("LiveTrainingFragment") as? LiveTrainingFragment
        assertNotNull("live training fragment not shown", fragment?.view)
    }
}
