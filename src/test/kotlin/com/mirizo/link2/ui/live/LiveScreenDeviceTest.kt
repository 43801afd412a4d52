package com.mirizo.link2.ui.live

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import android.app.Activity
import android.graphics.Rect
import android.location.Location
import com.mirizo.blelib.profiles.SigmaEventProfile.TrainingEventID
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.VirtualBCManager
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Trip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mirizo.link2.AppLaunch
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.device.SimulatedBikeComputer
import com.mirizo.link2.device.SimulatedSensor
import com.mirizo.link2.ui.live.training.LiveTrainingActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.ui.routing.RoutingActivity
import com.mirizo.link2.touch
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The live screen shows the primary device once it connects, with its battery level and the widgets of
 * what it offers, and when it disconnects, without the widgets; a connected accessory's card with its
 * battery level; and the phone's card starts the training screen with its pages, and starting the
 * next training saves the ridden one whole under its own uuid; a profile picked in the phone card's
 * chooser is the phone's, which its card reads and its training records.
 */
@RunWith(RobolectricTestRunner::class)
class LiveScreenDeviceTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    /** The program start with the setup done and Bluetooth allowed; returns the screen reached (Live). */
    private fun startFromTheLauncher(): Activity {
        allowBluetooth(app)
        AppLaunch.applyPrefs(File("src/test/resources/launch/setup-complete.xml"))
        return AppLaunch.start().last()
    }

    @Test
    fun liveScreenShowsTheConnectedDeviceWithItsBatteryLevel() {
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:56:78", "5e2a7c10-3b4d-4f6e-8a9b-1c2d3e4f5a6b",
            mutableMapOf(), batteryLevel = 67)
        val screen = startFromTheLauncher()
        assertEquals(LiveActivity::class.java, screen.javaClass)

        // as after the user picked the scanned bike computer: the app connects it as the primary device
        connectAsPrimary(bikeComputer)
        val expected = listOf("Connected: ${SigmaDeviceType.ROX121.deviceName}", "67",
            app.getString(R.string.settings_device_workouts), app.getString(R.string.live_widget_strava_segments))
        var shown = emptyList<String>()
        val end = System.currentTimeMillis() + 30_000
        while (!shown.containsAll(expected) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            shown = ArrayList<String>().also { AppLaunch.collectTexts(screen.window.decorView, it) }
        }
        assertTrue("live screen shows $shown", shown.containsAll(expected))
        assertEquals("battery level with its unit in $shown", "%", shown.getOrNull(shown.indexOf("67") + 1))

        // the device goes out of reach while the screen shows: it says so
        bikeComputer.disconnect()
        val notConnected = "Not connected: ${SigmaDeviceType.ROX121.deviceName}"
        val until = System.currentTimeMillis() + 30_000
        while (notConnected !in shown && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            shown = ArrayList<String>().also { AppLaunch.collectTexts(screen.window.decorView, it) }
        }
        // its widget rows are gone with the connection
        assertTrue("live screen shows $shown", notConnected in shown && app.getString(R.string.settings_device_workouts) !in shown)
    }

    private fun shown(view: View) = ArrayList<String>().also { AppLaunch.collectTexts(view, it) }

    @Test
    fun liveScreenShowsAConnectedAccessoryWithItsBatteryLevel() {
        val heartRate = SimulatedSensor(app, "C0:FF:EE:00:01:73", SigmaAccessoryType.R1DUO, "HR-0073", batteryLevel = 73)
        val screen = startFromTheLauncher()

        // as after the user picked the sensor the phone found under Settings -> Accessories: the app connects and pairs it
        heartRate.advertise()
        ForegroundServiceBleHandler.connectAccessory(ForegroundServiceBleHandler.ScanResult(heartRate.device,
            SigmaAccessoryType.R1DUO.advertisedUUID, SigmaAccessoryType.R1DUO.fitProductId ?: 0))
        waitUntil { shown(screen.window.decorView).containsAll(listOf(SigmaAccessoryType.R1DUO.accessoryName, "73")) }
        val shown = shown(screen.window.decorView)
        assertTrue("live screen shows $shown", SigmaAccessoryType.R1DUO.accessoryName in shown)
        assertEquals("battery level with its unit in $shown", "%", shown.getOrNull(shown.indexOf("73") + 1))
    }

    @Test
    fun phoneAsBikeComputerTrainingScreenShowsItsPages() {
        val live = startFromTheLauncher()

        // Live -> the phone's card -> Start training
        live.findViewById<View>(R.id.startTraining).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == LiveTrainingActivity::class.java.name }
        val training = Robolectric.buildActivity(LiveTrainingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val pager = training.get().findViewById<ViewPager2>(R.id.viewPager)
        val pages = pager.getChildAt(0) as RecyclerView
        waitUntil { pages.childCount > 0 && shown(pager).isNotEmpty() }
        // the page shown fills the pager and holds its training view's values
        val page = pages.getChildAt(0) as ViewGroup
        assertTrue("pages: ${pager.adapter?.itemCount}, shown ${shown(pager)}", page.height == pager.height && page.childCount == 1 && shown(pager).isNotEmpty())
        // closed again: its view model would follow the sport profiles of this class's other tests
        training.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    // text measured as on a phone (Robolectric's legacy graphics give every character 1 px)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mapKeepsItsHeightWithAccessoryCardsWhichScrollIntoView() {
        val screen = startFromTheLauncher()
        val map = screen.findViewById<View>(R.id.mapView)
        val cards = screen.findViewById<RecyclerView>(R.id.recyclerViewAccessories)
        val height = screen.window.decorView.height
        val whole = { view: View -> Rect().let { view.getGlobalVisibleRect(it) && it.height() == view.height } }
        // with no accessory the phone's card shows whole, its Start training included, without scrolling
        waitFor("Start training on screen") { whole(screen.findViewById(R.id.startTraining)) }
        // the user drags the cards up or down (the map header collapses as far as the cards need, and comes back)
        val swipe = { from: Float, to: Float ->
            val time = SystemClock.uptimeMillis()
            (0..10).forEach { s -> screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + s * 50L,
                when (s) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }, 200f, height * (from + s * (to - from) / 10), 0))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        listOf(SigmaAccessoryType.R1DUO to "C0:FF:EE:00:01:74", SigmaAccessoryType.R2DUO to "C0:FF:EE:00:0C:5D").forEachIndexed { i, (type, address) ->
            val sensor = SimulatedSensor(app, address, type, "SN-000$i")
            sensor.advertise()
            ForegroundServiceBleHandler.connectAccessory(ForegroundServiceBleHandler.ScanResult(sensor.device,
                type.advertisedUUID, type.fitProductId ?: 0))
            waitUntil { cards.childCount == i + 1 && cards.getChildAt(i).height > 0 }
            // at rest the map shows at least a third of the screen; swiped up, each card shows whole
            val atRest = Rect().also { map.getGlobalVisibleRect(it) }.height()
            assertTrue("map $atRest px of $height", atRest >= height / 3)
            swipe(0.9f, 0.1f)
            (0..i).forEach { assertTrue("card $it visible", whole(cards.getChildAt(it))) }
            swipe(0.4f, 0.95f)
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun mapMenuShowsMyTracksAndBringMeToWhichOpenTheirScreens() {
        val live = startFromTheLauncher()
        // Live -> START NAVIGATION: each row of its menu shows its label and its button, which opens its screen
        listOf(Triple(R.string.live_my_tracks, R.id.myTracksButton, RoutesActivity::class.java),
            Triple(R.string.routing_bring_me_to, R.id.bringMeToButton, RoutingActivity::class.java)).forEach { (label, id, opened) ->
            touch(live.findViewById(R.id.mapFab))
            val button = live.findViewById<View>(id)
            assertTrue("${app.getString(label)} shown", live.window.decorView.withText(app.getString(label)) != null)
            assertTrue("button ${button.width}x${button.height}", button.width > 0 && button.height > 0)
            touch(button)
            assertEquals(opened.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun phoneTrainingEndedByStartingTheNextIsSavedWholeUnderItsOwnUuid() {
        Prefs(app).voiceTrainingStatus = false
        val live = startFromTheLauncher()
        val repository = DataRepository.getInstance(app)
        fun entries() = runBlocking(Dispatchers.IO) { repository.loadTripEntriesSync(LiveTripManager.liveTrip!!.id) }

        // Live -> the phone's card -> Start training; the live trip is reset for it in the background
        var reset = false
        LiveTripManager.initTripCompletion = { reset = true }
        live.findViewById<View>(R.id.startTraining).performClick()
        waitFor("training started") { LiveTripManager.lastTrainingEvent?.trainingEventID == TrainingEventID.Started && reset && LiveTripManager.liveTrip?.id ?: 0L != 0L }
        val ridden = VirtualBCManager.uuid
        // twenty seconds northwards at 5 m/s, 50 m up; each location comes again until it is stored
        val start = System.currentTimeMillis()
        for (i in 0..20) {
            val location = Location("gps").apply {
                latitude = 48.0 + i * 5 / 111_195.0; longitude = 11.0; altitude = 500.0 + i * 2.5; speed = 5f; accuracy = 4f; time = start + i * 1000L
            }
            var sent = 0L
            waitFor("location $i stored") {
                val stored = LiveTripManager.lastTripEntry?.timeStart == location.time
                if (!stored && System.currentTimeMillis() - sent > 1000) VirtualBCManager.onLocationUpdate(location).also { sent = System.currentTimeMillis() }
                stored
            }
        }
        waitFor("live trip entries") { entries().any { it.timeStart == start + 20_000L } }
        val points = entries().size

        // Start training again: the ridden training ends and is saved, then the next one starts
        live.findViewById<View>(R.id.startTraining).performClick()
        waitFor("next training started") { LiveTripManager.lastTrainingEvent?.trainingEventID == TrainingEventID.Started && VirtualBCManager.uuid != ridden }
        var trip: Trip? = null
        waitFor("trip saved under $ridden") { runBlocking(Dispatchers.IO) { repository.loadTripSync(ridden.toString()) }?.also { trip = it } != null }
        val saved = runBlocking(Dispatchers.IO) { repository.loadTripEntriesSync(trip!!.id) }
        assertEquals(points, saved.size)
        assertEquals(5f, trip!!.maximumSpeed!!, 0.01f)
        assertEquals(500_000, trip!!.minimumAltitude)
        assertEquals(550_000, trip!!.maximumAltitude)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aTapOnTheMapBesideTheOpenMenuClosesItAndOpensNothing() {
        val live = startFromTheLauncher()
        // Live -> START NAVIGATION, then a tap on the map left of "My tracks"
        touch(live.findViewById(R.id.mapFab))
        val label = Rect().also { assertTrue(live.findViewById<View>(R.id.myTracksTextView).getGlobalVisibleRect(it)) }
        touch(live.window.decorView, live.window.decorView.width / 4f, label.exactCenterY())
        assertEquals(View.GONE, live.findViewById<View>(R.id.myTracksButtonLayout).visibility)
        assertEquals(null, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun phonesPicksInItsCardsChooserAreTakenInTheFirstSessionAfterSetupAndTrainedWith() {
        Prefs(app).voiceTrainingStatus = false
        val live = startFromTheLauncher()
        val card = live.findViewById<View>(R.id.layoutVBC)
        val profiles = DataRepository.getInstance(app).let { repository ->
            var byName = emptyMap<String?, String>()
            waitFor("phone's profiles stored") { byName = runBlocking(Dispatchers.IO) { repository.loadSportprofilesSync(Device.createVirtualBC().serialNumber) }.associate { it.name to it.guid }; "Walking" in byName }
            byName
        }
        // Live -> the phone card's sport row -> a profile of the chooser: the phone's favourite, which its card reads
        // and the chooser marks when it opens again
        var picked: String? = null
        listOf("Mountain bike", "Road bike").forEach { name ->
            touch(card.findViewById(R.id.currentSport))
            waitFor("chooser shows $name") { live.window.decorView.withText(name) != null }
            picked?.let { assertTrue((live.findViewById<View>(R.id.selectionListView).withText(it) as CheckedTextView).isChecked) }
            touch(live.window.decorView.withText(name)!!)
            waitFor("card reads $name") { card.findViewById<TextView>(R.id.sportTitle).text == name }
            assertEquals(profiles.getValue(name), Prefs(app).virtualBCSportprofileEventGUID)
            picked = name
        }
        // Start training records with it
        live.findViewById<View>(R.id.startTraining).performClick()
        waitFor("training recorded as Road bike") { LiveTripManager.lastTrainingEvent?.trainingEventID == TrainingEventID.Started &&
            VirtualBCManager.currentSportprofile?.guid == profiles["Road bike"] && LiveTripManager.liveTrip?.name == "Road bike" }
    }
}
