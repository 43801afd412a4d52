/*
 * Checks that the bike computer's totals and settings files reach the app's totals and settings
 * screens, and that a totals reset is written back to the device. The test builds the device's
 * files as FIT data and puts them into a folder map shared with a simulated bike computer. It then
 * binds the services, starts the app, connects the device and waits for the sync to complete. The
 * app writes into that same map, so the test reads the reset back from it. Each screen is opened
 * only after the sync has completed, and each check polls the UI before it asserts.
 */
package com.mirizo.link2.ui.settings.devices.totals

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.waitUntil
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.mapper.SettingsMapper
import com.mirizo.link2.backend.mapper.TotalsMapper
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.device.SimulatedBikeComputer
import com.mirizo.link2.texts
import com.mirizo.link2.ui.settings.devices.devicesettings.DeviceSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The bike computer's totals and settings files come down with the sync after connecting, and
 * show on the device's totals and settings screens; a reset of the totals goes back up.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceDataFromDeviceTest {

    /**
     * The application under Robolectric; every helper and screen in this test works on it.
     */
    private val app = RuntimeEnvironment.getApplication() as Link2Application


    @Test
    fun totalsAndSettingsOfTheDeviceShowOnTheirScreens() {
        // Bound before anything else, so the app's services exist when the app is initialized and
        // the device connects.
        bindAppServices(app)
        // Used both as the device GUID of the totals and settings records and as the serial of the
        // simulated device, so the synced files belong to the device the screens are opened for.
        val serial = "3c4d5e6f-7a8b-4c9d-8e0f-1a2b3c4d5e6f"
        // the files as the device keeps them: one totals entry of 37 rides, the rider's name in its settings
        // (which lack battery save mode, auto off, GPS power mode and backlight time)
        val date = 1_700_000_000_000L
        // The same unit id goes into both records, so the files describe a single device model.
        val unit = SigmaDeviceType.ROX121.fitProductId
        val totals = Totals(guid = "9e8d7c6b-5a49-4382-9170-6f5e4d3c2b1a", deviceGUID = serial, modificationDate = date,
            modificationDateDeviceSync = date, unitId = unit)
        // One cycling entry with 37 sessions; the totals screen is later expected to show "37".
        val totalsFile = TotalsMapper.generateFit(totals, mutableListOf(TotalsEntry(totalsId = 0, sportId = SportType.CYC.id, sessions = 37, distance = 1234)))
        val deviceSettings = DeviceSettings(guid = "8f7e6d5c-4b3a-4291-8170-5e4d3c2b1a09", deviceGUID = serial, modificationDate = date,
            modificationDateDeviceSync = date, unitId = unit, crashAlert = true, userFirstName = "Marlene", userLastName = "Quast")
        // The app's default settings are merged with the device-specific record; only the device
        // record carries the rider's name that the settings screen must show.
        val settingsFile = SettingsMapper.generateFit(Settings.createDefaultSettings().apply { modificationDateDeviceSync = date }, deviceSettings)
        // The map is mutable and handed to the simulated device, so whatever the sync writes back
        // lands here; the reset check further down reads the "Totals" folder of this same map.
        val folders = mutableMapOf(
            "Totals" to mutableMapOf(DeviceSyncHandler.deviceFileName(com.garmin.fit.File.TOTALS, totals.guid, date) to totalsFile.readBytes()),
            "Settings" to mutableMapOf(DeviceSyncHandler.deviceFileName(com.garmin.fit.File.SETTINGS, deviceSettings.guid, date) to settingsFile.readBytes()))
        // The simulated device serves the prepared folders under this Bluetooth address and
        // serial.
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:DE:F0", serial, folders)
        // Bluetooth is allowed and the app is initialized before the connection is made, then the
        // test waits for a full sync so the screens find the synced data.
        allowBluetooth(app)
        app.initialize()
        connectAsPrimary(bikeComputer)
        waitUntil { DeviceSyncHandler.currentSyncState == DeviceSyncState.SYNC_COMPLETE }

        // Opened for this serial; the value comes from the database, so the test polls until the
        // "37" appears.
        val totalsScreen = Robolectric.buildActivity(DeviceTotalsActivity::class.java, DeviceTotalsActivity.newIntent(app, serial)).setup().get()
        waitUntil { "37" in texts(totalsScreen.window.decorView) }
        // The failure message lists every text on the screen, to show what was there instead.
        assertTrue("totals screen shows ${texts(totalsScreen.window.decorView)}", "37" in texts(totalsScreen.window.decorView))

        // a reset on the totals screen goes up to the device in place of its totals
        ViewModelProvider(totalsScreen)[DeviceTotalsViewModel::class.java].resetTotals()
        // Returns null unless the "Totals" folder holds exactly one file. A reset that added a
        // second file beside the old one would therefore never match. The bytes go to a temporary
        // file because the mapper reads from a File. Each parsed entry yields its session count,
        // so after the reset the result is listOf(0).
        val sessionsOnDevice = {
            folders["Totals"].orEmpty().values.singleOrNull()?.let { bytes ->
                val file = File.createTempFile("totals", ".fit").apply { writeBytes(bytes) }
                mutableListOf<TotalsEntry>().also { TotalsMapper.fromFit(totals.copy(), it, file); file.delete() }.map { it.sessions }
            }
        }
        // The reset travels through a further sync, so the test polls until the device's only
        // totals entry has zero sessions.
        waitUntil { sessionsOnDevice() == listOf(0) }
        // The message carries the file names, the sync state and the sync option, to tell an
        // unfinished sync apart from a wrong upload.
        assertEquals("${folders["Totals"]?.keys} ${DeviceSyncHandler.currentSyncState} ${DeviceSyncHandler.getCurrentSyncOption()}", listOf(0), sessionsOnDevice())

        // Opened after the reset's sync, and the rider's first name from the synced settings file
        // must still show.
        val settingsScreen = Robolectric.buildActivity(DeviceSettingsActivity::class.java, DeviceSettingsActivity.newIntent(app, serial)).setup().get()
        waitUntil { "Marlene" in texts(settingsScreen.window.decorView) }
        assertTrue("settings screen shows ${texts(settingsScreen.window.decorView)}", "Marlene" in texts(settingsScreen.window.decorView))
    }
}
