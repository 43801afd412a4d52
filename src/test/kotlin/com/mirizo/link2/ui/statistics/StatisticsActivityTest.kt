package com.mirizo.link2.ui.statistics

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

/**
 * The statistics tab sums the stored trips of the chosen week/month/year and shows the totals.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsActivityTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun totalsShowTheStoredTrip() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DataRepository.getInstance(app).insertTripSync(Trip(guid = "stats-ride", modificationDate = 1, sportId = 1,
            startDate = System.currentTimeMillis(), distance = 42_000f, trainingTime = 720_000, name = "Stats ride"))

        val activity = Robolectric.buildActivity(StatisticsActivity::class.java).setup().get()

        val shown = waitFor(activity.window.decorView) { s -> s.any { it.startsWith("42") } }
        assertTrue("total distance not shown: $shown", shown.any { it.startsWith("42") })
    }
}
