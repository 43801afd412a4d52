/*
 * Exercises DataRepository end to end against the real database under Robolectric, with three
 * helpers that set the threading for each check. The *Sync reads and writes run on Dispatchers.IO
 * through bg. LiveData results are observed on the test thread through await, which pumps the main
 * looper by hand. Reads that follow inserts without a Sync suffix are polled through eventually.
 * Each case inserts inside bg and returns the generated id, so the LiveData checks outside bg can
 * use it.
 */
package com.mirizo.link2.db

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.garmin.fit.WktStepDuration
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.db.entity.RoutePoi
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Opens the app's database through DataRepository, as Link2Application does, and runs the queries
 * the jobs use on rows inserted here. The repository is a process-wide singleton, so the cases use
 * their own GUIDs and ids.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataRepositoryTest {

    private val repository: DataRepository = DataRepository.getInstance(RuntimeEnvironment.getApplication())

    /**
     * Registers an observer for good and idles the main looper every 10 ms until a value passes
     * accept, giving up after 30 s. Values that accept rejects are ignored, so an earlier
     * emission, such as an empty list from before a write is visible, does not end the wait. The
     * observer is removed before the assertion, so it is detached even when the wait fails.
     */
    private fun <T> LiveData<T>.await(accept: (T) -> Boolean = { true }): T {
        var result: T? = null
        var received = false
        val observer = Observer<T> { if (accept(it)) { result = it; received = true } }
        observeForever(observer)
        val end = System.currentTimeMillis() + 30_000
        while (!received && System.currentTimeMillis() < end) {
            // The observer is called back on the main looper, so its queued tasks have to be run
            // here; without this the loop would only time out.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        removeObserver(observer)
        assertTrue("no value from LiveData", received)
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /** The *Sync methods are for background threads, as the app's callers use them; LiveData is observed on the main thread. */
    private fun <T> bg(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Calls load every 10 ms until accept holds or 30 s pass. The cases use it for reads after
     * insertTripLaps, insertRoutePois and insertTotalsEntries, and for the settings row.
     */
    private fun <T> eventually(load: () -> T, accept: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 30_000
        var value = load()
        while (!accept(value) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            value = load()
        }
        // accept is checked once more after the loop, and the failure message carries the last
        // value loaded.
        assertTrue("condition not reached: $value", accept(value))
        return value
    }

    @Test
    fun tripsWithEntriesLapsFiltersStatisticsAndPersonalBests() = runBlocking {
        // These numbers feed the later sums. Ride plus run give a distance of 52 000, a training
        // time of 1 080 000 and an uphill of 350; the deleted trip's 99 000 must appear in none of
        // them.
        val ride = Trip(guid = "trip-ride", modificationDate = 1, sportId = 1, startDate = 1_000,
            distance = 42_000f, trainingTime = 720_000, altitudeDifferencesUphill = 300, maximumSpeed = 15.5f, unitId = 7)
        val run = Trip(guid = "trip-run", modificationDate = 1, sportId = 2, startDate = 2_000,
            distance = 10_000f, trainingTime = 360_000, altitudeDifferencesUphill = 50, maximumSpeed = 5f, unitId = 7)
        val deleted = Trip(guid = "trip-deleted", modificationDate = 1, sportId = 1, startDate = 3_000,
            distance = 99_000f, isDeleted = true)
        // The id comes back out of bg so that the LiveData checks, which run on the test thread,
        // can use it.
        val rideId = bg {
        val rideId = repository.insertTripSync(ride)
        repository.insertTripSync(run)
        repository.insertTripSync(deleted)

        repository.insertTripEntriesSync(listOf(
            TripEntry(tripId = rideId, distanceAbsolute = 0f, speed = 5f),
            TripEntry(tripId = rideId, distanceAbsolute = 100f, speed = 7f, useForTrack = false)))
        repository.insertTripLaps(listOf(Lap(tripId = rideId, number = 1, distance = 21_000f), Lap(tripId = rideId, number = 2)))

        assertEquals(2, repository.loadTripEntriesSync(rideId).size)
        // The entry with distanceAbsolute 100 was inserted last, and it is the one returned.
        assertEquals(100f, repository.loadLastTripEntrySync(rideId)!!.distanceAbsolute)
        // Only the first entry counts; the second is excluded by useForTrack = false.
        assertEquals(1, repository.loadTripEntriesForTrackSync(rideId).size)
        assertEquals(listOf(1, 2), eventually({ repository.loadTripLapsSync(rideId) }, { it.size == 2 }).map { it.number })
        assertEquals("trip-ride", repository.loadTripSync(rideId)!!.guid)
        // The same trip is found both by its generated id and by its guid.
        assertEquals(42_000f, repository.loadTripSync("trip-ride")!!.distance)
        rideId
        }

        // trips list: newest first, deleted ones left out, filters combined
        assertEquals(listOf("trip-run", "trip-ride"), repository.loadTrips(false).await().map { it.guid })
        // Only the ride matches every criterion: unit 7, sport 1 and a distance of 42 000 inside
        // 40 000..50 000. The run has sport 2 and 10 000.
        val filter = DataRepository.TripsFilter(listOf(7.toShort()), listOf(1.toShort()), 40_000f, 50_000f, null, null, null, null)
        assertEquals(listOf("trip-ride"), repository.loadTrips(filter).await().map { it.guid })
        // The maximum is 42 000, not the deleted trip's 99 000, so deleted trips are left out of
        // the filter values.
        assertEquals(42_000f, repository.loadTripFilterValues().await().maxDistance!!, 0f)
        // The range 500..1500 holds the ride's startDate of 1000 but not the run's 2000.
        assertEquals(listOf("trip-ride"), repository.loadTripsForChart(500, 1_500, null)!!.await().map { it.guid })

        // statistics: totals and personal bests over the trips not deleted
        bg {
        val totals = repository.loadStatisticTotals(null, null, null)!!
        assertEquals(2, totals.tripsCount)
        assertEquals(52_000f, totals.totalDistance, 0f)
        assertEquals(1_080_000L, totals.totalTrainingTime)
        assertEquals(350L, totals.totalAltitudeDifferencesUphill)
        // Only the run, which starts at 2000, falls inside 1500..2500.
        assertEquals(1, repository.loadStatisticTotals(1_500, 2_500, null)!!.tripsCount)

        // One best is returned per sport, in the order given: ride (sport 1), then run (sport 2).
        val bests = repository.loadPersonalBests(null, null, shortArrayOf(1, 2))!!
        assertEquals(listOf(1.toShort(), 2.toShort()), bests.map { it.sportId })
        assertEquals(15.5f, bests[0].fastestSpeed)
        assertEquals("trip-ride", repository.loadTripWithFastestSpeed(1, bests[0].fastestSpeed!!)!!.guid)
        assertEquals("trip-run", repository.loadTripWithMaxDistance(2, bests[1].maxDistance!!)!!.guid)
        // No trip of sport 2 reaches 999 uphill (the run has 50), so the result is null.
        assertNull(repository.loadTripWithMaxAltiUp(2, 999))
        }
    }

    @Test
    fun routesWithPointsPoisAndJunctionsGoWithTheirRoute() = runBlocking {
        val routeId = bg {
        val routeId = repository.insertRouteSync(Route(guid = "route-1", modificationDate = 1, name = "Loop"))
        repository.insertRoutePointsSync(listOf(
            RoutePoint(routeId = routeId, latitude = 49.0, longitude = 8.0),
            RoutePoint(routeId = routeId, latitude = 49.1, longitude = 8.1, userPoint = true, street = "Main")))
        repository.insertRoutePois(listOf(RoutePoi(routeId = routeId, name = "Cafe", latitude = 49.05, longitude = 8.05)))
        repository.insertRouteJunctions(listOf(RouteJunction(routeId = routeId, latitude = 49.02, longitude = 8.02, angle = 90f)))

        val points = repository.loadRoutePointsSync(routeId)
        // Points come back in the order they were inserted.
        assertEquals(listOf(49.0, 49.1), points.map { it.latitude })
        assertTrue(points[1].userPoint)
        assertEquals("Cafe", eventually({ repository.loadRoutePoisSync(routeId) }, { it.isNotEmpty() })[0].name)
        routeId
        }
        // Accepting only a non-empty list skips an emission that arrives before the junction row
        // is visible.
        assertEquals(90f, repository.loadRouteJunctions(routeId).await { it.isNotEmpty() }[0].angle)
        bg {
        assertEquals("Loop", repository.loadRouteSync("route-1")!!.name)

        // the foreign keys cascade: deleting the route removes its points, POIs and junctions
        repository.deleteRoute("route-1")
        // The route is deleted by guid, then looked up by its id, and both lookups miss.
        assertNull(repository.loadRouteSync(routeId))
        assertTrue(repository.loadRoutePointsSync(routeId).isEmpty())
        assertTrue(repository.loadRoutePoisSync(routeId).isEmpty())
        assertTrue(repository.loadRouteJunctionsSync(routeId).isEmpty())
        }
    }

    @Test
    fun workoutsWithSteps() = runBlocking {
        val workoutId = bg {
        // The steps are inserted with messageIndex 2 before 1.
        val workoutId = repository.insertWorkoutSync(Workout(guid = "workout-1", modificationDate = 1, name = "Intervals", creationTimestamp = 5))
        repository.insertWorkoutStepsSync(listOf(
            WorkoutStep(workoutId = workoutId, messageIndex = 2, durationType = WktStepDuration.TIME, durationTime = 60),
            WorkoutStep(workoutId = workoutId, messageIndex = 1, durationType = WktStepDuration.DISTANCE, durationDistance = 1000f)))

        assertEquals("Intervals", repository.loadWorkoutSync("workout-1").name)
        // The steps are loaded sorted by messageIndex, so index 1 below is the TIME step inserted
        // first.
        assertEquals(listOf(1, 2), repository.loadWorkoutStepsSync(workoutId).map { it.messageIndex })
        assertEquals(WktStepDuration.TIME, repository.loadWorkoutStepsSync(workoutId)[1].durationType)
        workoutId
        }
        assertTrue(repository.loadWorkouts(false).await().any { it.id == workoutId })
        bg {
        assertEquals(listOf("workout-1"), repository.loadWorkoutsDeviceSync().map { it.guid })

        repository.deleteWorkoutSteps(workoutId)
        assertTrue(repository.loadWorkoutStepsSync(workoutId).isEmpty())
        }
    }

    @Test
    fun sportprofilesOfADeviceTotalsAndSettings() = runBlocking {
        val device = "device-1"
        bg {
        repository.insertSportprofileSync(Sportprofile(guid = "sp-1", deviceGUID = device, modificationDate = 1, sportId = 1, unitId = 7, name = "Road"))
        repository.insertSportprofileSync(Sportprofile(guid = "sp-2", deviceGUID = device, modificationDate = 1, sportId = 2, unitId = 7, isDeleted = true))
        repository.insertSportprofileSync(Sportprofile(guid = "sp-3", deviceGUID = "device-2", modificationDate = 1, sportId = 1, unitId = 7))

        // The Sync load includes the deleted sp-2 and leaves out device-2's sp-3. The list is
        // sorted because its order is not asserted.
        assertEquals(listOf("sp-1", "sp-2"), repository.loadSportprofilesSync(device).map { it.guid }.sorted())
        }
        // With false, the LiveData load drops the deleted sp-2.
        assertEquals(listOf("sp-1"), repository.loadSportprofiles(device, false).await().map { it.guid })
        bg {
        // Asking for SP-1 still finds sp-1, so the guid lookup ignores case.
        assertEquals("Road", repository.loadSportprofileSync("SP-1")!!.name)

        val totalsId = repository.insertTotalsSync(Totals(guid = "totals-1", deviceGUID = device, modificationDate = 1, unitId = 7))
        repository.insertTotalsEntries(listOf(TotalsEntry(totalsId = totalsId, sportId = 1, distance = 1234, sessions = 3)))
        assertEquals(totalsId, repository.loadTotalsSync(device)!!.id)
        assertEquals(1234L, eventually({ repository.loadTotalsEntriesSync(totalsId) }, { it.isNotEmpty() })[0].distance)

        // the default settings row is written when the database file is created
        assertNotNull(eventually<Settings?>({ repository.loadSettingsSync() }, { it != null }))
        }
    }
}
