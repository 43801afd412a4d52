package com.mirizo.link2.ui.settings.devices

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.waitUntil
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.localRecords
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.device.SimulatedBikeComputer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking

/**
 * The firmware screen asks the firmware server (stubs/servers/LocalServers.java, reached through
 * "server_base_url") about the connected primary device, shows the newer firmware it offers and,
 * on update, downloads it and writes it to the device.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceFirmwareActivityTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Before
    fun startFirebase() {
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    // the device answers through the main looper; connecting waits a few seconds of its clock

    @Test
    fun sendsTheNewFirmwareOfferedForThePrimaryDeviceToIt() = runBlocking {
        val server = startLocalServers(app)
        try {
            // a ROX 121 (firmware 1.120) that takes its firmware from the app; the server offers build 1140
            val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:27:01", "5e2a7c10-3b9d-4e8f-a1c6-7d0b2f4e9a35", mutableMapOf(),
                updateCapability = SigmaDeviceInformationProfile.FirmwareUpdateCapability.FW_UPDATE_OVER_APP)
            allowBluetooth(app)
            app.initialize()
            // as after the user picked the scanned bike computer
            connectAsPrimary(bikeComputer)
            waitUntil { ForegroundServiceBleHandler.getConnectedPrimaryDevice() != null && !DeviceSyncHandler.syncRunning && NetworkInfo.state().value == true }

            val activity = Robolectric.buildActivity(DeviceFirmwareActivity::class.java,
                Intent(app, DeviceFirmwareActivity::class.java)).setup().get()
            val newVersion = activity.findViewById<TextView>(R.id.firmwareVersionStatus)
            waitUntil { newVersion.text.isNotEmpty() }

            assertEquals("1.140", newVersion.text.toString())
            // the server was asked with the device's revision (1.120: build 1120)
            assertEquals("1120", localRecords(app).last { it.has("firmwareCheck") }.getJSONArray("firmwareCheck")
                .getJSONObject(0).getJSONObject("device").getString("firmware"))
            assertEquals("Improved climb detection; faster GPS fix.",
                activity.findViewById<TextView>(R.id.changelogText).text.toString())

            // only the new firmware's state shows, not the up-to-date one
            assertFalse("up-to-date text shown", activity.findViewById<View>(R.id.upToDateText).isShown)
            val update = activity.findViewById<View>(R.id.updateButton)
            assertTrue("update button disabled", update.isEnabled)
            update.performClick()
            // the update ends once the device confirmed the file: the app is no longer busy
            waitUntil { bikeComputer.folders[""]?.get("rox121_1140.bin") != null && !ForegroundServiceBleHandler.isBusy() }
            assertEquals("rox121 1140\n", bikeComputer.folders[""]?.get("rox121_1140.bin")?.let { String(it) })
            assertTrue("update still running", !ForegroundServiceBleHandler.isBusy())
            assertFalse("new firmware still shown", newVersion.isShown)
        } finally {
            NetworkInfo.unregisterConnectivityBroadcaster(app)
            server.destroy()
            server.waitFor()
        }
    }
}
