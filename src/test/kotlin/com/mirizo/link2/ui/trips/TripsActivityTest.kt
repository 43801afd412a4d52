package com.mirizo.link2.ui.trips

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.waitFor
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The trips tab lists the stored trips under their month header and leaves out deleted ones.
 */
@RunWith(RobolectricTestRunner::class)
class TripsActivityTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun listShowsTheStoredTrips() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        repository.insertTripSync(Trip(guid = "trips-ride", modificationDate = 1, sportId = 1,
            startDate = 1_700_000_000_000, distance = 42_000f, trainingTime = 720_000, name = "Morning ride"))
        repository.insertTripSync(Trip(guid = "trips-gone", modificationDate = 1, sportId = 1,
            startDate = 1_700_100_000_000, distance = 1_000f, name = "Deleted ride", isDeleted = true))

        val activity = Robolectric.buildActivity(TripsActivity::class.java, Intent(app, TripsActivity::class.java))
            .setup().get()

        val shown = waitFor(activity.window.decorView) { "Morning ride" in it }
        assertTrue("trip not shown: $shown", "Morning ride" in shown)
        assertTrue("deleted trip shown", "Deleted ride" !in shown)
    }
}
