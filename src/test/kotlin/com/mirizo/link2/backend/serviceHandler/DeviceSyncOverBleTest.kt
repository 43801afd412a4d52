/*
 * Runs the app end to end against a simulated bike computer whose Activities folder holds one FIT
 * activity. Binding services, allowing Bluetooth, initializing the app and connecting the device
 * as primary start the automatic sync. The test polls the database until the trip has a distance,
 * then opens the trip overview and steps through its UI: the weather block, then the feeling,
 * weather and wind rows, tapping the second entry of each selection list. A final wait confirms
 * that the three picks were written back to the trip row.
 */
package com.mirizo.link2.backend.serviceHandler

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.tripPropertyType.Feeling
import com.mirizo.link2.backend.tripPropertyType.Weather
import com.mirizo.link2.backend.tripPropertyType.Wind
import com.mirizo.link2.tap
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import com.mirizo.link2.ui.tripoverview.TripOverviewActivity
import android.os.Looper
import com.garmin.fit.DateTime
import com.garmin.fit.FileEncoder
import com.garmin.fit.FileIdMesg
import com.garmin.fit.Fit
import com.garmin.fit.Manufacturer
import com.garmin.fit.RecordMesg
import com.garmin.fit.SessionMesg
import com.garmin.fit.Sport
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.device.SimulatedBikeComputer
import com.mirizo.link2.utils.getDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Date

/**
 * The automatic sync after connecting the bike computer downloads its new activity over the file
 * protocol and stores it as a trip, whose feeling, weather and wind are edited on its overview.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSyncOverBleTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Test
    fun connectedDeviceActivityIsSyncedAsTrip() {
        // Services are bound before the device is built; Bluetooth is allowed and the app
        // initialized only afterwards.
        bindAppServices(app)
        val guid = "5b2e8c41-9a7d-4f3e-b6c0-1d2a3e4f5a6b"
        val start = getDate(2024, 4, 1, 10, 20, 30).timeInMillis
        // The date here has no zero padding (2024-5-1); the trip is still found by the guid taken
        // from this name.
        val name = "2024-5-1_10-20-30_${guid}_${(start - 631_065_600_000L) / 1000}_4.fit"
        // The simulated device gets a MAC address, a serial, and folder contents keyed by file
        // name.
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:56:78", "2c9d1e3f-4a5b-4c6d-8e7f-0a1b2c3d4e5f",
            mutableMapOf("Activities" to mutableMapOf(name to activity(start))))
        allowBluetooth(app)

        app.initialize()
        connectAsPrimary(bikeComputer)
        // Reloads all trips on each call and picks the one with this guid; null until the import
        // has stored it.
        val trip = { runBlocking(Dispatchers.IO) { DataRepository.getInstance(app).loadTripsSync().firstOrNull { it.guid == guid } } }
        // Up to 30 s; each round advances the main looper by 100 ms so posted and delayed tasks
        // run, then sleeps to give worker threads time.
        val end = System.currentTimeMillis() + 30_000
        // Waits for the distance rather than for the row itself, since the assertions below read
        // the distance.
        while (trip()?.distance == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        val synced = trip()
        // On failure, the message shows the handler's sync state and current option.
        assertNotNull("no trip after sync, state ${DeviceSyncHandler.currentSyncState} in ${DeviceSyncHandler.getCurrentSyncOption()}", synced)
        assertEquals(SportType.CYC.id, synced!!.sportId)
        assertEquals(1500f, synced.distance!!, 0.1f)

        // its overview's weather block opens feeling, weather and wind; a second entry picked in each is stored
        val overview = Robolectric.buildActivity(TripOverviewActivity::class.java, TripOverviewActivity.newIntent(app, synced.id, synced.sportId)).setup().get()
        // Looks up a fragment's view by tag; null while that fragment isn't attached or has no
        // view.
        val fragment = { tag: String -> overview.supportFragmentManager.findFragmentByTag(tag)?.view }
        // Waits until the weather block is laid out and shown inside the overview's recycler view
        // before it is tapped.
        waitFor("no weather block") { fragment("TripOverviewFragment")?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewById<View>(R.id.weatherInfos)?.isShown == true }
        tap(fragment("TripOverviewFragment")!!.findViewById<RecyclerView>(R.id.recyclerView).findViewById(R.id.weatherInfos))
        // Before each row is tapped, its own selection fragment must not be open and the row must
        // be visible in WeatherInfosFragment.
        listOf(R.id.tripFeeling to "FeelingFragment", R.id.tripWeather to "WeatherFragment", R.id.tripWind to "WindFragment").forEach { (row, tag) ->
            waitFor("no $tag row") { fragment(tag) == null && fragment("WeatherInfosFragment")?.findViewById<View>(row)?.isShown == true }
            tap(fragment("WeatherInfosFragment")!!.findViewById(row))
            // Adapter position 1 is the second entry, which matches entries[1] of the
            // corresponding enum in the expected list.
            val list = { fragment(tag)?.findViewById<RecyclerView>(R.id.selectionListView)?.findViewHolderForAdapterPosition(1)?.itemView }
            waitFor("no $tag list") { list() != null }
            tap(list()!!)
        }
        // In the same order as the values read from the trip: feeling, weather, wind.
        val edited = listOf(Feeling.entries[1].id, Weather.entries[1].id, Wind.entries[1].id)
        // The picks are stored asynchronously, so the test polls the trip before asserting.
        waitUntil { trip()!!.run { listOf(feeling, weather, wind) } == edited }
        assertEquals(edited, trip()!!.run { listOf(feeling, weather, wind) })
    }

    /** A cycling activity of 5 minutes and 1.5 km, as the bike computer writes it. */
    private fun activity(start: Long): ByteArray {
        val file = File.createTempFile("activity", ".fit")
        FileEncoder(file, Fit.ProtocolVersion.V2_0).apply {
            write(FileIdMesg().apply {
                type = com.garmin.fit.File.ACTIVITY
                manufacturer = Manufacturer.DEVELOPMENT
                product = SigmaDeviceType.ROX121.fitProductId.toInt()
                timeCreated = DateTime(Date(start))
            })
            // Six records with no position, 300 m apart one minute apart, ending at 1500 m.
            for (i in 0..5) write(RecordMesg().apply {
                timestamp = DateTime(Date(start + i * 60_000L))
                distance = i * 300f
                speed = 5f
            })
            write(SessionMesg().apply {
                timestamp = DateTime(Date(start + 300_000L))
                startTime = DateTime(Date(start))
                sport = Sport.CYCLING
                totalTimerTime = 300f
                totalDistance = 1500f
            })
            close()
        }
        // Hands back only the bytes and deletes the temp file; the simulated device keeps its
        // files in memory.
        return file.readBytes().also { file.delete() }
    }
}
