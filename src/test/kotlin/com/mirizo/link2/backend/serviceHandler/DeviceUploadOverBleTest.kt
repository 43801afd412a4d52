/*
 * Checks the upload direction. After the sync started by connecting has finished, rows are
 * inserted into the repository and one SyncDataChangedEvent per option is posted on the EventBus.
 * The folder map shared with the simulated device is then read by decoding each file name back to
 * a guid or modification date. Three phases run in order on one connection: the first upload of a
 * sport profile, settings, a workout and a route; a rename that replaces the sport profile's file;
 * and deletions that remove the workout and route. Each phase waits for the expected folder state
 * and for syncRunning to turn false.
 */
package com.mirizo.link2.backend.serviceHandler

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.waitUntil
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.device.SimulatedBikeComputer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Changes made in the app reach the connected bike computer through the sync their change event
 * starts: each kind lands in its own folder under the name the device lists it by, a later edit
 * replaces the device's copy and a deletion removes it.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceUploadOverBleTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application


    @Test
    fun editsInTheAppLandInTheirFoldersOnTheDevice() {
        bindAppServices(app)
        val serial = "7d1e2f3a-4b5c-4d6e-8f70-8192a3b4c5d6"
        // Maps folder to file name to bytes; the simulated device writes into it, so the test
        // reads the device's contents here.
        val folders = mutableMapOf<String, MutableMap<String, ByteArray>>()
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:9A:BC", serial, folders)
        allowBluetooth(app)
        app.initialize()
        connectAsPrimary(bikeComputer)
        // Waits out the sync that connecting starts, so the uploads below run after it.
        waitUntil { DeviceSyncHandler.currentSyncState == DeviceSyncState.SYNC_COMPLETE }

        // the rows the screens store, each followed by the change event its view model posts
        val repository = DataRepository.getInstance(app)
        // One timestamp shared by all four rows.
        val now = System.currentTimeMillis()
        val sportprofile = Sportprofile(guid = "1a2b3c4d-0000-4000-8000-000000000001", deviceGUID = serial, modificationDate = now,
            sportId = SportType.CYC.id, unitId = SigmaDeviceType.ROX121.fitProductId, name = "Gravel")
        val workout = Workout(guid = "1a2b3c4d-0000-4000-8000-000000000002", modificationDate = now, name = "Intervals")
        val route = Route(guid = "1a2b3c4d-0000-4000-8000-000000000003", modificationDate = now, isFavored = true, name = "Lake")
        runBlocking(Dispatchers.IO) {
            sportprofile.id = repository.insertSportprofileSync(sportprofile)
            repository.insertDeviceSettingsSync(DeviceSettings(guid = "1a2b3c4d-0000-4000-8000-000000000004", deviceGUID = serial,
                modificationDate = now, unitId = SigmaDeviceType.ROX121.fitProductId, nightMode = true))
            workout.id = repository.insertWorkoutSync(workout)
            // The workout's favoured flag is kept in Prefs under this serial, while the route
            // carries isFavored on its own row.
            Prefs(app).setIsFavoredWorkout(serial, workout.guid, true)
            route.id = repository.insertRouteSync(route)
            repository.insertRoutePointsSync(listOf(RoutePoint(routeId = route.id, latitude = 49.0, longitude = 8.0),
                RoutePoint(routeId = route.id, latitude = 49.01, longitude = 8.01)))
        }
        // All four events are posted at once; the wait below checks every folder and doesn't
        // depend on their order.
        listOf(SyncOption.SPORTPROFILES, SyncOption.SETTINGS, SyncOption.WORKOUTS, SyncOption.TRACKS).forEach {
            EventBus.post(SyncDataChangedEvent(it))
        }
        // Guids decoded from a folder's file names; a name that doesn't decode yields null, which
        // fails the equality checks.
        val guids = { folder: String -> folders[folder].orEmpty().keys.map { DeviceSyncHandler.decodeFilename(it)?.guid } }
        // Both conditions are needed: files can be present while a sync is still running.
        waitUntil { listOf("Sportprofiles", "Settings", "Workouts", "Tracks").all { guids(it).isNotEmpty() } && !DeviceSyncHandler.syncRunning }
        assertEquals(listOf(sportprofile.guid), guids("Sportprofiles"))
        assertEquals(listOf("1a2b3c4d-0000-4000-8000-000000000004"), guids("Settings"))
        assertEquals(listOf(workout.guid), guids("Workouts"))
        assertEquals(listOf(route.guid), guids("Tracks"))

        // an edit after the first upload, as the sport profile screen makes it (a second later)
        val sent = runBlocking(Dispatchers.IO) { repository.loadSportprofileSync(sportprofile.guid)!! }
        sent.name = "Road"
        // Example: if the first upload recorded T, the edit is dated T + 1000 ms, a whole second
        // later.
        sent.modificationDate = sent.modificationDateDeviceSync + 1000
        sent.modificationDateDeviceSync = sent.modificationDate
        repository.updateSportprofile(sent)
        // The update is written asynchronously, so the event is posted only once the new name
        // reads back.
        waitUntil { runBlocking(Dispatchers.IO) { repository.loadSportprofileSync(sent.guid)!!.name } == "Road" }
        EventBus.post(SyncDataChangedEvent(SyncOption.SPORTPROFILES))
        val version = { folders["Sportprofiles"].orEmpty().keys.map { DeviceSyncHandler.decodeFilename(it)?.modificationDate } }
        // File names hold whole seconds, so the edit date is truncated (1_700_000_001_234 becomes
        // 1_700_000_001_000); a single key means the old file was replaced.
        waitUntil { version() == listOf(sent.modificationDate / 1000 * 1000) && !DeviceSyncHandler.syncRunning }
        assertEquals(listOf(sent.modificationDate / 1000 * 1000), version())

        // a workout and a route deleted in the app leave the device too
        workout.isDeleted = true
        // Deletion sets a flag on the row and is stored like any other update, then announced by
        // the events below.
        repository.updateWorkouts(listOf(workout))
        route.isDeleted = true
        repository.updateRoute(route)
        listOf(SyncOption.WORKOUTS, SyncOption.TRACKS).forEach { EventBus.post(SyncDataChangedEvent(it)) }
        waitUntil { guids("Workouts").isEmpty() && guids("Tracks").isEmpty() && !DeviceSyncHandler.syncRunning }
        // Both lists are concatenated, so one assertion covers both folders.
        assertEquals(emptyList<String>(), guids("Workouts") + guids("Tracks"))
    }
}
