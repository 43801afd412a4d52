/*
 * Tests the sync handler's static helpers with no device connected: decoding device file names,
 * choosing the sync options for a device, and turning a listed activity into a trip. The init
 * block gives the handler this test's application as its context before any test method runs. The
 * activity test writes a FIT file with the SDK encoder and filters a made-up folder listing
 * through newActivities. It then launches importActivity on an IO coroutine without joining it,
 * and polls the repository while draining the Robolectric main looper until the trip and its
 * entries appear.
 */
package com.mirizo.link2.backend.serviceHandler

import android.app.Application
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.garmin.fit.DateTime
import com.garmin.fit.FileEncoder
import com.garmin.fit.FileIdMesg
import com.garmin.fit.Fit
import com.garmin.fit.Manufacturer
import com.garmin.fit.RecordMesg
import com.garmin.fit.SessionMesg
import com.garmin.fit.Sport
import com.garmin.fit.SubSport
import com.mirizo.blelib.handler.QueriedFile
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.utils.getDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Date
import java.util.UUID

/**
 * The device sync without a device: the names of the device's files, the order of the sync steps
 * and an activity file of a device listing taken into the database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceSyncHandlerTest {

    /**
     * The Robolectric application; the Config annotation makes it a plain Application rather than
     * the app's own class.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs for each test instance before its test method, so every handler call below resolves
     * this context.
     */
    init {
        DeviceSyncHandler.setApplicationContextHandler(object : IApplicationContextHandler {
            override fun getAppContext(): Context = context
        })
    }

    @Test
    fun decodeFilenameReadsDateGuidTimestampAndType() {
        // The name has the fields date, time, guid, seconds since the FIT epoch and file type; the
        // trailing 4 decodes to the FIT activity type, as asserted next.
        val header = DeviceSyncHandler.decodeFilename("2024-05-01_10-20-30_6d3f1a2b-0c4e-4a8e-9b1f-3e2d7c5a9f10_1000000000_4.fit")!!
        assertEquals(com.garmin.fit.File.ACTIVITY, header.fileType)
        assertEquals("6d3f1a2b-0c4e-4a8e-9b1f-3e2d7c5a9f10", header.guid)
        // getDate takes a zero-based month here: 4 gives May, matching the 2024-05-01 in the name.
        assertEquals(getDate(2024, 4, 1, 10, 20, 30).timeInMillis, header.creationDate)
        // seconds since the FIT epoch, 1989-12-31 00:00 UTC
        assertEquals(1_000_000_000_000L + 631_065_600_000L, header.modificationDate)

        // A name missing the expected fields, or one with an extension other than .fit, decodes to
        // null instead of throwing.
        assertNull(DeviceSyncHandler.decodeFilename("Activities_synced"))
        assertNull(DeviceSyncHandler.decodeFilename("2024-05-01_10-20-30_guid_1000_4.txt"))
    }

    @Test
    fun syncRunsTheOptionsTheDeviceOffersInTheirOrder() {
        // A virtual bike computer given a real device's product id (the first type that isn't
        // RIDE_APP), with tracks, workouts and GPS assistance flagged as available, so the options
        // those flags gate are offered too.
        val device = Device.createVirtualBC().copy(
            deviceId = SigmaDeviceType.values().first { it != SigmaDeviceType.RIDE_APP }.fitProductId,
            tracksAvailable = true, workoutsAvailable = true, gpsAssistanceSpecificationAvailable = true
        )
        // assertEquals compares lists, so this checks the order as well as the members; the same
        // options in another order fail.
        assertEquals(
            listOf(SyncOption.EVENTS, SyncOption.SPORTPROFILES, SyncOption.TOTALS, SyncOption.TRACKS, SyncOption.TRACK_EVENT,
                SyncOption.WORKOUTS, SyncOption.SETTINGS, SyncOption.ACTIVITIES, SyncOption.AGPS, SyncOption.BRING_ME_TO,
                SyncOption.TEMP_TRACK),
            DeviceSyncHandler.syncOptions(device)
        )
        // the phone as bike computer keeps no totals, tracks or workouts
        assertEquals(
            listOf(SyncOption.EVENTS, SyncOption.SPORTPROFILES, SyncOption.SETTINGS, SyncOption.ACTIVITIES),
            DeviceSyncHandler.syncOptions(Device.createVirtualBC())
        )
    }

    @Test
    fun activityOfTheDeviceListingIsStoredAsTrip() = runBlocking {
        val guid = UUID.randomUUID().toString()
        val start = getDate(2024, 4, 1, 10, 20, 30).timeInMillis
        // The encoded file's byte length becomes the size in the listing entry below.
        val fitFile = writeActivity(start)
        // Example of the last number field: (start - 631_065_600_000) / 1000 whole seconds, which
        // the header decodes back to start.
        val name = "2024-05-01_10-20-30_${guid}_${(start - 631_065_600_000L) / 1000}_4.fit"
        // The listing mixes a directory entry (first flag true), the activity, and a settings.fit
        // whose name doesn't decode; only the activity may be picked.
        val listing = listOf(
            QueriedFile(true, 0, "Activities_synced"),
            QueriedFile(false, fitFile.length().toInt(), name),
            QueriedFile(false, 100, "settings.fit")
        )

        // the sync reads the database on a worker thread
        val toDownload = withContext(Dispatchers.IO) { DeviceSyncHandler.newActivities(listing) }
        assertEquals(1, toDownload.size)
        assertEquals(guid, toDownload[0].fileHeader.guid)

        // the import finishes on worker threads that may hand work to the main thread
        CoroutineScope(Dispatchers.IO).launch { DeviceSyncHandler.importActivity(toDownload[0], fitFile) }

        val repository = DataRepository.getInstance(context)
        // Reads entries off the main thread, like the other reads here; the lambda is called again
        // on every round of the loop.
        val entries = { id: Long -> runBlocking(Dispatchers.IO) { repository.loadTripEntriesSync(id) } }
        var trip = withContext(Dispatchers.IO) { repository.loadTripSync(guid) }
        // Allows at most 10 s; the import runs unjoined, so each round idles the main looper
        // (where the import may post work), sleeps, then reloads the trip.
        val end = System.currentTimeMillis() + 10_000
        // Leaves the loop once the trip exists with three or more entries, or when the deadline
        // passes.
        while ((trip == null || entries(trip.id).size < 3) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            trip = withContext(Dispatchers.IO) { repository.loadTripSync(guid) }
        }
        assertNotNull(trip)
        assertEquals(SportType.CYC.id, trip!!.sportId)
        // 1500 m comes from the session's totalDistance; trainingTime 30_000 is what the import
        // derives from its 300 s timer time.
        assertEquals(1500f, trip.distance!!, 0.1f)
        assertEquals(30_000, trip.trainingTime)
        assertTrue(entries(trip.id).size >= 3)
        // a second sync leaves the stored activity alone
        assertTrue(withContext(Dispatchers.IO) { DeviceSyncHandler.newActivities(listing) }.isEmpty())
    }

    /** A cycling activity of 5 minutes and 1.5 km, as a bike computer writes it. */
    private fun writeActivity(start: Long): File {
        val file = File.createTempFile("activity", ".fit")
        val encoder = FileEncoder(file, Fit.ProtocolVersion.V2_0)
        encoder.write(FileIdMesg().apply {
            type = com.garmin.fit.File.ACTIVITY
            manufacturer = Manufacturer.DEVELOPMENT
            product = SigmaDeviceType.values().first { it != SigmaDeviceType.RIDE_APP }.fitProductId.toInt()
            timeCreated = DateTime(Date(start))
        })
        // Six records one minute apart, 300 m each, so distance runs from 0 to 1500 m at the
        // 5-minute mark.
        for (i in 0..5) {
            encoder.write(RecordMesg().apply {
                timestamp = DateTime(Date(start + i * 60_000L))
                // Degrees scaled to FIT semicircles (2^31 per 180 degrees); latitude moves north
                // each minute while longitude stays fixed.
                positionLat = ((48.0 + i * 0.0027) * 2147483648.0 / 180.0).toInt()
                positionLong = (11.0 * 2147483648.0 / 180.0).toInt()
                distance = i * 300f
                speed = 5f
            })
        }
        // Timestamped at the end of the fifth minute; the session's totals are the values the trip
        // assertions expect.
        encoder.write(SessionMesg().apply {
            timestamp = DateTime(Date(start + 300_000L))
            startTime = DateTime(Date(start))
            sport = Sport.CYCLING
            subSport = SubSport.GENERIC
            totalTimerTime = 300f
            totalElapsedTime = 300f
            totalDistance = 1500f
            avgSpeed = 5f
            maxSpeed = 5f
        })
        // The encoder is closed before the file is used, since it finishes the FIT file on close.
        encoder.close()
        return file
    }
}
