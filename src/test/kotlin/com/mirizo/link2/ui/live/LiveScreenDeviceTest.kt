package com.mirizo.link2.ui.live

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import android.os.Looper
import com.mirizo.link2.AppLaunch
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.device.SimulatedBikeComputer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The live screen shows the primary device once it connects, with its battery level and the widgets of
 * what it offers, and when it disconnects, without the widgets.
 */
@RunWith(RobolectricTestRunner::class)
class LiveScreenDeviceTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Test
    fun liveScreenShowsTheConnectedDeviceWithItsBatteryLevel() {
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:56:78", "5e2a7c10-3b4d-4f6e-8a9b-1c2d3e4f5a6b",
            mutableMapOf(), batteryLevel = 67)
        allowBluetooth(app)
        AppLaunch.applyPrefs(File("src/test/resources/launch/setup-complete.xml"))
        val screen = AppLaunch.start().last()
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
}
