package com.mirizo.link2.ui.tripoverview

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.texts
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A trip opened from the trips list shows its overview: the trip overview fragment with the
 * headline tile carrying the trip's name.
 */
@RunWith(RobolectricTestRunner::class)
class TripOverviewActivityTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun overviewShowsTheStoredTrip() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        val tripId = repository.insertTripSync(Trip(guid = "overview-ride", modificationDate = 1, sportId = 1,
            startDate = 1_700_000_000_000, distance = 21_000f, trainingTime = 360_000, name = "Evening loop"))
        repository.insertTripEntriesSync((0 until 10).map { i ->
            TripEntry(tripId = tripId, trainingTimeAbsolute = i * 1000, distanceAbsolute = i * 100f,
                altitude = 100_000 + i * 1000, latitude = 49.0 + i * 0.001, longitude = 8.0)
        })

        val activity = Robolectric.buildActivity(TripOverviewActivity::class.java,
            TripOverviewActivity.newIntent(app, tripId, 1)).setup().get()

        val end = System.currentTimeMillis() + 30_000
        var shown = texts(activity.window.decorView)
        while ("Evening loop" !in shown && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            shown = texts(activity.window.decorView)
        }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("TripOverviewFragment") as? TripOverviewFragment)
        assertTrue("trip name not shown: $shown", "Evening loop" in shown)
    }
}
