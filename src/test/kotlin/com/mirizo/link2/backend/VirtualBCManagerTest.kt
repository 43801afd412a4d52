package com.mirizo.link2.backend

import android.content.Context
import android.location.Location
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.mirizo.blelib.profiles.SigmaEventProfile.TrainingEventID
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The phone as bike computer: locations fed to it become a live trip, which the finished training
 * saves as a trip with its header values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Link2Application::class)
class VirtualBCManagerTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application
    private val context: Context = app

    private fun <T> io(load: () -> T): T = runBlocking(Dispatchers.IO) { load() }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("not reached: $what", condition())
    }

    /** The phone as primary device, with its bike computer ready and no training yet. */
    private fun phoneBikeComputerReady(): DataRepository {
        // the app hands the hub and the bike computer its context, as Link2Application.initialize does
        ForegroundServiceBleHandler.setApplicationContextHandler(app)
        VirtualBCManager.setApplicationContextHandler(app)
        Prefs(context).voiceTrainingStatus = false
        val repository = DataRepository.getInstance(context)
        // the database's first start stores the phone's sport profiles
        waitFor("sport profiles of the phone") { io { repository.loadSportprofileSync(Prefs(context).virtualBCSportprofileEventGUID) } != null }

        ForegroundServiceBleHandler.setVBCAsPrimaryDevice()
        waitFor("virtual bike computer as primary device") { ForegroundServiceBleHandler.isPrimaryDeviceConnected }
        // the primary device starts the bike computer without a training in the background: await it
        waitFor("bike computer ready") { LiveTripManager.lastTrainingEvent?.trainingEventID == TrainingEventID.Initial }
        return repository
    }

    @Test
    fun recordedLocationsBecomeATripWithHeaderValues() = runBlocking {
        val repository = phoneBikeComputerReady()
        val tripLoaded = AtomicBoolean(false)
        LiveTripManager.initTripCompletion = { tripLoaded.set(true) }
        VirtualBCManager.start(true)
        // the live trip is loaded and reset for the new training in the background
        waitFor("training started") {
            LiveTripManager.lastTrainingEvent?.trainingEventID == TrainingEventID.Started && tripLoaded.get() && LiveTripManager.liveTrip?.id ?: 0L != 0L
        }

        // one minute northwards at 5 m/s, one location a second, 150 m up
        val start = System.currentTimeMillis()
        for (i in 0..60) {
            val location = Location("gps").apply {
                latitude = 48.0 + i * 5 / 111_195.0
                longitude = 11.0
                altitude = 500.0 + i * 2.5
                speed = 5f
                accuracy = 4f
                time = start + i * 1000L
            }
            // as with a location a second, each one is stored before the next comes; one that
            // comes while the live trip still loads in the background is dropped, so it comes again
            val stored = { LiveTripManager.lastTripEntry?.timeStart == start + i * 1000L }
            val end = System.currentTimeMillis() + 30_000
            while (!stored() && System.currentTimeMillis() < end) {
                VirtualBCManager.onLocationUpdate(location)
                val next = System.currentTimeMillis() + 1000
                while (!stored() && System.currentTimeMillis() < next) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(10)
                }
            }
            assertTrue("not reached: location $i stored", stored())
        }
        assertEquals(300f, VirtualBCManager.totalDistance!!, 3f)
        assertEquals(6000, VirtualBCManager.totalTime)
        assertEquals(4f, VirtualBCManager.getGpsAccuracy()!!, 0f)
        waitFor("live trip entries") {
            io { repository.loadTripEntriesSync(LiveTripManager.liveTrip!!.id) }.let { it.size >= 50 && it.any { e -> e.timeStart == start + 60_000L } }
        }

        VirtualBCManager.finishTraining()
        val guid = VirtualBCManager.uuid.toString()
        var trip: Trip? = null
        waitFor("saved trip") { io { repository.loadTripSync(guid) }?.also { trip = it } != null }
        assertNotNull(trip)
        assertEquals(300f, trip!!.distance!!, 3f)
        assertEquals(6000, trip!!.trainingTime)
        assertEquals(5f, trip!!.maximumSpeed!!, 0.01f)
        assertEquals(5f, trip!!.averageSpeed!!, 0.1f)
    }

    @Test
    fun steadyRideAtDefaultSpeedsDoesNotFlapBetweenPauseAndStart() = runBlocking {
        phoneBikeComputerReady()
        VirtualBCManager.start(true)
        waitFor("training started") { LiveTripManager.lastTrainingEvent?.trainingEventID == TrainingEventID.Started }

        // twenty seconds at a steady 0.7 m/s, one location a second, no pause or resume speed set
        val start = System.currentTimeMillis()
        val states = (0..20).map { i ->
            VirtualBCManager.onLocationUpdate(Location("gps").apply {
                latitude = 48.0 + i * 0.7 / 111_195.0
                longitude = 11.0
                speed = 0.7f
                accuracy = 4f
                time = start + i * 1000L
            })
            shadowOf(Looper.getMainLooper()).idle()
            Prefs(context).virtualBCTrainingEventID
        }
        // the training may pause once, but does not go on again at the same speed
        assertTrue("pause and start alternate: $states", states.zipWithNext().count { (a, b) -> a != b } <= 1)
    }
}
