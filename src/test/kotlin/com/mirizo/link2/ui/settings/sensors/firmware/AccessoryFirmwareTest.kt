/*
 * Updates a paired heart-rate sensor's firmware end to end: server check, package download, DFU
 * upload to the simulated sensor, and the success dialog. Local servers are started first and
 * stopped in the finally block. The sensor is connected directly, without the search screen. The
 * test waits until the sensor is connected and the network is up before it opens the accessory
 * menu and the firmware screen. The DFU service that the update starts is not run by Robolectric
 * on its own, so the test finds its intent and runs it.
 */
package com.mirizo.link2.ui.settings.sensors.firmware

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.waitUntil
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.blelib.profiles.HeartRateProfile
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.device.SimulatedSensor
import com.mirizo.link2.texts
import com.mirizo.link2.ui.settings.sensors.AccessoryMenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The accessory firmware screen asks the firmware server (stubs/servers/LocalServers.java) about
 * the paired heart-rate sensor, downloads the newer DFU package it offers and hands it to the
 * Nordic DFU library, which uploads it to the simulated sensor while the screen shows its progress.
 */
@RunWith(RobolectricTestRunner::class)
class AccessoryFirmwareTest {

    /**
     * The application under Robolectric.
     */
    private val app = RuntimeEnvironment.getApplication() as Link2Application


    @Test
    fun updateUploadsTheOfferedFirmwareToTheSensor() {
        // Stopped and awaited in the finally block, so the servers end even when an assertion
        // fails.
        val server = startLocalServers(app)
        try {
            bindAppServices(app)
            allowBluetooth(app)
            app.initialize()

            // an R1 duo with firmware 1.10, paired as after the user picked it in the search; the server offers 1.120
            val sensor = SimulatedSensor(app, "C0:FF:EE:00:0D:F0", SigmaAccessoryType.R1DUO, "HR-0DF0")
            sensor.advertise()
            // Connects through a scan result built for the sensor's device and the heart-rate
            // service UUID, which skips the search screen.
            ForegroundServiceBleHandler.connectAccessory(ForegroundServiceBleHandler.ScanResult(sensor.device, HeartRateProfile.HEART_RATE_SERVICE_UUID, 0))
            fun stored() = runBlocking(Dispatchers.IO) { DataRepository.getInstance(app).loadAccessorySync("HR-0DF0") }
            // The firmware check needs both the stored, connected accessory and a network
            // connection.
            waitUntil { stored()?.let { ForegroundServiceBleHandler.isAccessoryConnected(it) } == true && NetworkInfo.isConnected() }

            // its menu -> firmware
            val menu = Robolectric.buildActivity(AccessoryMenuActivity::class.java, AccessoryMenuActivity.newIntent(app, "HR-0DF0")).setup().get()
            val items = menu.findViewById<RecyclerView>(R.id.recycler)
            val firmwareItem = app.getString(R.string.accessory_menu_firmware_title)
            waitUntil { firmwareItem in texts(items) }
            (0 until items.childCount).map { items.getChildAt(it) }.first { firmwareItem in texts(it) }.performClick()
            // Built from the intent that tapping the firmware menu item started.
            val firmware = Robolectric.buildActivity(AccessoryFirmwareActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
            val newVersion = firmware.findViewById<TextView>(R.id.firmwareVersionStatus)
            // Empty until the server's answer has arrived.
            waitUntil { newVersion.text.isNotEmpty() }
            assertEquals("1.120", newVersion.text.toString())

            firmware.findViewById<View>(R.id.updateButton).performClick()
            // the system runs the DFU service the library started
            var dfu: Intent? = null
            // Drains the started-service intents until one targets DfuService. The sequence ends
            // at the first null, so the check repeats until the service has been started.
            // Non-matching intents are consumed.
            waitUntil {
                dfu = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == DfuService::class.java.name }
                dfu != null
            }
            // Robolectric does not run started services itself, so the test creates the DFU
            // service and delivers its start command.
            Robolectric.buildService(DfuService::class.java, dfu).create().startCommand(0, 1)
            // Taken from the firmware screen as owner, so it is the screen's own view model and
            // progress.
            val progress = ViewModelProvider(firmware, AccessoryFirmwareViewModelFactory(app))[AccessoryFirmwareViewModel::class.java].progress
            val success = app.getString(R.string.accessory_fwupdate_success_title)
            // Checks whether the latest dialog shows the success title.
            fun finished() = ShadowDialog.getLatestDialog()?.window?.decorView?.let { success in texts(it) } == true
            waitUntil { sensor.firmware != null && finished() }

            // The bytes the sensor received are compared as text.
            assertEquals("sensor_r1_duo 1120\n\u0000", sensor.firmware?.let { String(it) })
            // A progress value of 1 means the upload reached its end.
            assertEquals(1f, progress.value)
            assertTrue("no success dialog", finished())
        } finally {
            // Unregisters the connectivity broadcaster so it does not outlive this test.
            NetworkInfo.unregisterConnectivityBroadcaster(app)
            server.destroy()
            server.waitFor()
        }
    }
}
