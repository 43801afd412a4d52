package com.mirizo.link2.backend.serviceHandler

import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.CTypeTemplateId
import com.mirizo.link2.Link2Application
import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.backend.mapper.SettingsMapper
import com.mirizo.link2.backend.mapper.SportprofileMapper
import com.mirizo.link2.backend.mapper.WorkoutMapper
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.device.SimulatedBikeComputer
import com.mirizo.link2.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The device names its files by whole seconds: a row edited in the second its last version went
 * up reaches the device with the next sync (the device's file holds the last edit), and a sync
 * with nothing changed sends nothing. Each row goes up first with the sync after connecting; the
 * edit is stored as its screen stores it, with a modification date in that same second.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceEditsWithinASecondTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application
    private val repository by lazy { DataRepository.getInstance(app) }
    private val serial = "3f4e5d6c-7b8a-4c9d-8e0f-1a2b3c4d5e6f"
    private val folders = mutableMapOf<String, MutableMap<String, ByteArray>>()
    private val unit = SigmaDeviceType.ROX121.fitProductId
    // a tenth into a second: the first version goes up in it, the edits below fall within it
    private val version = System.currentTimeMillis() / 1000 * 1000 + 100

    @Before
    fun startApp() {
        bindAppServices(app)
        allowBluetooth(app)
        app.initialize()
    }

    @Test
    fun aRouteRenamedTwiceWithinASecondReachesTheDevice() {
        val route = Route(guid = "6a1b2c3d-0000-4000-8000-000000000001", modificationDate = version, isFavored = true, name = "Seeshaupt evening")
        runBlocking(Dispatchers.IO) {
            route.id = repository.insertRouteSync(route)
            repository.insertRoutePointsSync(listOf(RoutePoint(routeId = route.id, latitude = 47.87, longitude = 11.33),
                RoutePoint(routeId = route.id, latitude = 47.84, longitude = 11.28)))
        }
        connect()
        // renamed again on its overview, 0.35 s after the name that went up
        val row = written { repository.loadRouteSync(route.guid)!! }
        row.name = "Bernried hills"
        row.modificationDate = version + 350
        row.modificationDateDeviceSync = row.modificationDate
        stored(SyncOption.TRACKS) { repository.updateRoute(row) }
        assertEquals("Bernried hills", onDevice("Tracks", route.guid) {
            Route(guid = "", modificationDate = 0).also { r -> RouteMapper.fromFit(r, mutableListOf(), mutableListOf(), mutableListOf(), it) }.name
        })
    }

    @Test
    fun aSportprofileRenamedWithinTheSecondItsLastVersionWentUpReachesTheDevice() {
        val guid = "6a1b2c3d-0000-4000-8000-000000000002"
        runBlocking(Dispatchers.IO) {
            repository.insertSportprofileSync(Sportprofile(guid = guid, deviceGUID = serial, modificationDate = version,
                sportId = SportType.CYC.id, unitId = unit, name = "Vuelta Sierra Nevada"))
        }
        connect()
        val row = written { repository.loadSportprofileSync(guid) }
        row.name = "Vuelta Sierra Alta"
        row.modificationDate = version + 300
        row.modificationDateDeviceSync = row.modificationDate
        stored(SyncOption.SPORTPROFILES) { repository.updateSportprofile(row) }
        assertEquals("Vuelta Sierra Alta", onDevice("Sportprofiles", guid) { row.copy(name = null).also { s -> SportprofileMapper.fromFit(s, mutableListOf(), it) }.name })
    }

    @Test
    fun aWorkoutRenamedWithinTheSecondItsLastVersionWentUpReachesTheDevice() {
        val workout = Workout(guid = "6a1b2c3d-0000-4000-8000-000000000003", modificationDate = version, name = "Intervals 4x8")
        runBlocking(Dispatchers.IO) { workout.id = repository.insertWorkoutSync(workout) }
        Prefs(app).setIsFavoredWorkout(serial, workout.guid, true)
        connect()
        val row = written { repository.loadWorkoutSync(workout.guid) }
        row.name = "Intervals 5x6"
        row.modificationDate = version + 500
        row.modificationDateDeviceSync = row.modificationDate
        stored(SyncOption.WORKOUTS) { repository.updateWorkout(row) }
        assertEquals("Intervals 5x6", onDevice("Workouts", workout.guid) {
            Workout(guid = "", modificationDate = 0).also { w -> WorkoutMapper.fromFit(w, mutableListOf(), it) }.name
        })
    }

    @Test
    fun aSyncWithNoChangeSendsNothing() {
        runBlocking(Dispatchers.IO) {
            repository.insertSportprofileSync(Sportprofile(guid = "6a1b2c3d-0000-4000-8000-000000000004", deviceGUID = serial,
                modificationDate = version, sportId = SportType.CYC.id, unitId = unit))
            repository.insertWorkoutSync(Workout(guid = "6a1b2c3d-0000-4000-8000-000000000005", modificationDate = version))
            val route = Route(guid = "6a1b2c3d-0000-4000-8000-000000000006", modificationDate = version, isFavored = true)
            route.id = repository.insertRouteSync(route)
            repository.insertRoutePointsSync(listOf(RoutePoint(routeId = route.id, latitude = 47.9, longitude = 11.3)))
            repository.insertDeviceSettingsSync(DeviceSettings(guid = "6a1b2c3d-0000-4000-8000-000000000007", deviceGUID = serial,
                modificationDate = version, unitId = unit))
            // totals reset on their screen: a sync date set
            repository.insertTotalsSync(Totals(guid = "6a1b2c3d-0000-4000-8000-000000000008", deviceGUID = serial,
                modificationDate = version, modificationDateDeviceSync = version, unitId = unit))
        }
        Prefs(app).setIsFavoredWorkout(serial, "6a1b2c3d-0000-4000-8000-000000000005", true)
        connect()
        val before = folders.mapValues { it.value.toMap() }
        assertEquals(setOf("Sportprofiles", "Workouts", "Tracks", "Settings", "Totals"), before.filterValues { it.isNotEmpty() }.keys)
        // once the sync stored what it sent, a sync pulled on a screen
        written {}
        synced { DeviceSyncHandler.startSync() }
        // the same files: none deleted, none sent again (a file sent is stored as a new one)
        assertEquals(before.mapValues { it.value.keys }, folders.mapValues { it.value.keys })
        assertTrue("a file went up again", folders.all { (folder, files) -> files.all { (name, bytes) -> before[folder]!![name] === bytes } })
    }

    @Test
    fun aSyncAfterTheDevicesSettingsCameDownSendsNothing() {
        // the device's settings, older than the app's own: they come down with the sync after connecting
        val date = 1_700_000_000_000L
        val settings = DeviceSettings(guid = "6a1b2c3d-0000-4000-8000-000000000009", deviceGUID = serial,
            modificationDate = date, modificationDateDeviceSync = date, unitId = unit)
        val file = SettingsMapper.generateFit(Settings.createDefaultSettings().apply { modificationDateDeviceSync = date }, settings)
        folders["Settings"] = mutableMapOf(DeviceSyncHandler.deviceFileName(com.garmin.fit.File.SETTINGS, settings.guid, date) to file.readBytes())
        connect()
        val before = folders.mapValues { it.value.toMap() }
        written {}
        synced { DeviceSyncHandler.startSync() }
        // the same file, neither deleted nor sent again
        assertEquals("${folders.mapValues { it.value.keys }}", before, folders.mapValues { it.value.toMap() })
    }

    @Test
    fun aSportprofileColouredWhileItsFileWentUpKeepsTheColour() {
        // its page went up uncoloured; the colour came while the file went up, so no upload was recorded
        val guid = "6a1b2c3d-0000-4000-8000-00000000000a"
        val profile = Sportprofile(guid = guid, deviceGUID = serial, modificationDate = version, sportId = SportType.CYC.id, unitId = unit)
        val page = Template(sportprofileId = 0, pageName = "Page 1", pageOrder = 0, pageActive = true, pageType = CPageType.TRAINING,
            templateId = CTypeTemplateId._4_4_VALUES, cube1Id = CTypeFunctionId.SPEED_CURRENT)
        folders["Sportprofiles"] = mutableMapOf(DeviceSyncHandler.deviceFileName(com.garmin.fit.File.SPORT, guid, version) to
            SportprofileMapper.generateFit(profile, mutableListOf(page)).readBytes())
        val id = runBlocking(Dispatchers.IO) { repository.insertSportprofileSync(profile.copy(modificationDate = version + 2000)) }
        repository.insertTemplates(listOf(page.copy(sportprofileId = id, cube1Color = CTypeColorId.RED)))
        written {}
        connect()
        assertEquals(CTypeColorId.RED, written { repository.loadTemplatesSync(id) }.single().cube1Color)
        assertEquals(CTypeColorId.RED, onDevice("Sportprofiles", guid) { mutableListOf<Template>().also { t -> SportprofileMapper.fromFit(profile.copy(), t, it) }.single().cube1Color })
    }

    /** Connects the bike computer (empty folders at first) as the primary device; returns once the sync that follows is complete. */
    private fun connect() {
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:9A:BD", serial, folders)
        synced { connectAsPrimary(bikeComputer) }
    }

    /** Runs [start] and returns once the sync it starts is complete. */
    private fun synced(start: () -> Unit) {
        var complete = false
        val subscription = EventBus.subscribe<SyncStateChangedEvent>().subscribe { complete = complete || it.syncState == DeviceSyncState.SYNC_COMPLETE }
        start()
        waitUntil { complete }
        subscription.dispose()
        assertTrue("sync not complete", complete)
    }

    /** What [load] gives once the writes the repository launched (the sync's record of what it sent, say) are done. */
    private fun <T> written(load: () -> T): T = runBlocking(Dispatchers.IO) {
        repository.scope.coroutineContext[Job]!!.children.forEach { it.join() }
        load()
    }

    /** Stores an edit as its screen does ([update], then its change event) and returns once the sync the event starts is complete. */
    private fun stored(option: SyncOption, update: () -> Unit) {
        update()
        written {}
        synced { EventBus.post(SyncDataChangedEvent(option)) }
    }

    /** What [decode] reads from the file of [guid] in the device's [folder]. */
    private fun <T> onDevice(folder: String, guid: String, decode: (java.io.File) -> T): T {
        val bytes = folders[folder].orEmpty().entries.single { DeviceSyncHandler.decodeFilename(it.key)?.guid == guid }.value
        val file = java.io.File.createTempFile("device", ".fit").apply { writeBytes(bytes) }
        return decode(file).also { file.delete() }
    }
}
