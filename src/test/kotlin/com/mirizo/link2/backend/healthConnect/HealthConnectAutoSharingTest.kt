/*
 * Tests sharing trips to Health Connect through the HealthConnectHost test double. The first test
 * runs the whole path: permissions are granted, a ride is stored, and the simulated bike computer
 * connects and syncs. It then polls until the stored trip carries a Health Connect id. A second
 * test calls HealthConnectMapper directly on a route with negative longitudes. A third calls
 * HealthConnectManager.writeTrip for a ride with positions only and checks the id it stores.
 * HealthConnectManager is reached as an object, so the last test releases it with onDestroy before
 * and after its own work.
 */
package com.mirizo.link2.backend.healthConnect

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import android.health.connect.internal.datatypes.ExerciseSessionRecordInternal
import androidx.health.connect.client.records.ExerciseRouteResult
import android.os.Looper
import com.garmin.fit.CTypeSigmaProduct
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.device.HealthConnectHost
import com.mirizo.link2.device.SimulatedBikeComputer
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * With Health Connect connected (automatic sharing on), a trip recorded since goes to Health
 * Connect once a sync with the bike computer completes.
 */
@RunWith(RobolectricTestRunner::class)
class HealthConnectAutoSharingTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    /**
     * Polls done for up to 30 s. Each pass advances the main looper by 100 ms, so posted work
     * runs, and sleeps 10 ms so background threads can progress.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // done() is checked once more after the loop, so a condition that turns true on the last
        // pass still passes. A timeout fails with the message in what.
        assertTrue(what, done())
    }

    @Test
    fun tripIsSharedAfterASync() = runBlocking {
        bindAppServices(app)
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:56:79", "2c9d1e3f-4a5b-4c6d-8e7f-0a1b2c3d4e60",
            mutableMapOf("Activities" to mutableMapOf()))
        allowBluetooth(app)
        // connected earlier: the user granted the platform's permissions and keeps automatic sharing on
        Prefs(app).isHealthConnectConnected = true
        // Grants every permission HealthConnectManager lists as required, so the write is not
        // refused.
        HealthConnectHost.grant(app, HealthConnectManager.REQUIRED_PERMISSIONS.toTypedArray())
        app.initialize()
        HealthConnectManager.autoSync = true

        // a ride of a second recorded since then
        Thread.sleep(10)
        val repository = DataRepository.getInstance(app)
        // The ride starts at the current time, after Health Connect was marked connected, so it
        // counts as recorded since then.
        val start = Date().time
        val tripId = repository.insertTripSync(Trip(guid = "", modificationDate = 1, sportId = 1, startDate = start,
            distance = 10f, trainingTime = 100, unitId = CTypeSigmaProduct.ROX_40.value, name = "Morning ride"))
        // Ten entries 100 ms apart with heart rates 120 to 129 and latitude rising by 0.0001 each
        // step.
        repository.insertTripEntriesSync((0 until 10).map { i ->
            TripEntry(tripId = tripId, timeStart = start + i * 100L, trainingTimeAbsolute = i * 10, heartrate = (120 + i).toShort(),
                speed = 5f, latitude = 49.0 + i * 0.0001, longitude = 8.0)
        })
        Thread.sleep(1500)

        // the bike computer connects and syncs
        connectAsPrimary(bikeComputer)

        var sessionId: String? = null
        // Each pass reloads the trip from the database on the IO dispatcher, so the check sees an
        // id only once the sharing code has stored it.
        waitFor("trip not shared") {
            sessionId = runBlocking(Dispatchers.IO) { repository.loadTripSync(tripId) }.sharingInformations.healthConnectId
            !sessionId.isNullOrEmpty()
        }
        // The id must name a session that the host actually holds, and the session's title must
        // carry the trip name.
        assertEquals("Morning ride", (HealthConnectHost.records[sessionId] as ExerciseSessionRecordInternal).title)
    }

    @Test
    fun rideInTheWesternHemisphereKeepsItsRoute() {
        // a ride in New York: negative longitude
        val start = 1_700_000_000_000
        // No services or permissions are needed here: the mapper is built directly from the trip.
        val trip = Trip(guid = "ny-ride", modificationDate = 1, sportId = 1, startDate = start, distance = 10f,
            trainingTime = 100, unitId = CTypeSigmaProduct.ROX_40.value, name = "Hudson ride")
        val entries = (0 until 10).map { i ->
            TripEntry(tripId = 1, timeStart = start + i * 100L, latitude = 40.75 + i * 0.0001, longitude = -73.99)
        }

        val session = HealthConnectMapper(trip).getExerciseSession(entries)

        // The safe cast leaves route null if the result holds no route data, so the check below
        // then fails with null instead of 10.
        val route = (session?.exerciseRouteResult as? ExerciseRouteResult.Data)?.exerciseRoute?.route
        // All ten points must survive, none dropped for their negative longitude.
        assertEquals("route points exported", 10, route?.size)
    }

    @Test
    fun rideWithoutSensorDataIsMarkedShared() = runBlocking {
        bindAppServices(app)
        Prefs(app).isHealthConnectConnected = true
        HealthConnectHost.grant(app, HealthConnectManager.REQUIRED_PERMISSIONS.toTypedArray())
        // a manager set up by an earlier test's application is let go, as that application's end would
        HealthConnectManager.onDestroy()
        app.initialize()
        // The finally block releases the manager even when an assertion fails, so it is not
        // carried into later tests.
        try {
            // a ride with positions only: no heart rate, speed or power
            val repository = DataRepository.getInstance(app)
            val start = 1_700_000_000_000
            val tripId = repository.insertTripSync(Trip(guid = "", modificationDate = 1, sportId = 1, startDate = start,
                distance = 10f, trainingTime = 100, unitId = CTypeSigmaProduct.ROX_40.value, name = "GPS ride"))
            // The entries hold only time and position: no heart rate, speed or power.
            repository.insertTripEntriesSync((0 until 10).map { i ->
                TripEntry(tripId = tripId, timeStart = start + i * 100L, trainingTimeAbsolute = i * 10,
                    latitude = 49.0 + i * 0.0001, longitude = 8.0)
            })
            val trip = runBlocking(Dispatchers.IO) { repository.loadTripSync(tripId) }

            assertTrue("trip not written", withContext(Dispatchers.IO) { HealthConnectManager.writeTrip(trip) })
            // The trip is reloaded, so the id checked is the one writeTrip stored in the database,
            // not a field on the in-memory trip.
            val sessionId = runBlocking(Dispatchers.IO) { repository.loadTripSync(tripId) }.sharingInformations.healthConnectId
            assertFalse("trip not marked as shared", sessionId.isNullOrEmpty())
        } finally {
            HealthConnectManager.onDestroy()
        }
    }
}
