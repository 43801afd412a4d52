package com.mirizo.link2.ui.live.finished

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.waitFor
import com.mirizo.link2.db.DataRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.live.training.LiveTrainingActivity

/**
 * When the live training ends, the training-finished screen shows the stored live trip.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTrainingFinishedTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun finishedScreenShowsTheLiveTrip() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // without a bike computer the screen reads the trip under the live trip's fixed guid
        DataRepository.getInstance(app).insertTripSync(Trip(guid = "05cba9a3-fb61-4715-abe0-c88ca4b913f4",
            modificationDate = 1, sportId = 1, startDate = 1_700_000_000_000, distance = 42_000f,
            trainingTime = 720_000, name = "Live ride"))
        val activity = Robolectric.buildActivity(LiveTrainingActivity::class.java,
            LiveTrainingActivity.newIntent(app, "", false)).setup().get()

        activity.onTrainingFinished()

        val shown = waitFor(activity.window.decorView) { s -> s.any { it.startsWith("42") } }
        assertTrue("finished screen not shown",
            activity.supportFragmentManager.findFragmentByTag("LiveTrainingFinishedFragment") is LiveTrainingFinishedFragment)
        assertTrue("live trip not shown: $shown", shown.any { it.startsWith("42") })
    }
}
