package com.mirizo.link2.ui.live.training

import com.mirizo.link2.bindAppServices
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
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
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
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
