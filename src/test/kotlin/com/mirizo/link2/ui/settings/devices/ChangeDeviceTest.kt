/*
 * Launches the app with the setup-complete prefs, pairs simulated bike computers one after another
 * as primary, and checks the live screen's device card as the primary device changes.
 * liveScreenWithPaired builds that paired state and returns the live activity. Each test then
 * polls connectedSerial, DeviceSyncHandler.syncRunning and the card's texts with waitFor. The
 * three tests switch between two devices in ChangeDeviceActivity, edit a device's name and colour
 * in DeviceProductInfoActivity, and cover a sport profile that reaches the app only through a new
 * device's sync.
 */
package com.mirizo.link2.ui.settings.devices

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.AppLaunch
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.mapper.SportprofileMapper
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.device.SimulatedBikeComputer
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.ui.settings.devices.productInfo.DeviceProductInfoActivity
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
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
import org.robolectric.annotation.Config
import java.io.File
import java.util.UUID

/**
 * The primary device from the live screen's view: changing it in the change-device list connects
 * the chosen bike computer, a name or colour given in its product info shows on the live card, and
 * so does a newly paired one's current sport profile once its sync stored it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ChangeDeviceTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application
    /**
     * Serials of up to two paired devices, taken by index in liveScreenWithPaired, so count can be
     * at most 2.
     */
    private val serials = listOf("5e2a7c10-3b4d-4f6e-8a9b-00000000a001", "5e2a7c10-3b4d-4f6e-8a9b-00000000b002")

    /** From the program's start: the live screen, once [count] bike computers are paired one after the other. */
    private fun liveScreenWithPaired(count: Int): Activity {
        // Each simulator gets an address ending in its index, the serial at that index and an
        // empty file map.
        val bikeComputers = (0 until count).map { SimulatedBikeComputer(app, "C0:FF:EE:00:56:7$it", serials[it], mutableMapOf()) }
        allowBluetooth(app)
        AppLaunch.applyPrefs(File("src/test/resources/launch/setup-complete.xml"))
        // Bluetooth is allowed and the prefs are applied before the launch; the last activity that
        // AppLaunch.start returns is used as the live screen.
        val live = AppLaunch.start().last()
        bikeComputers.forEachIndexed { i, bikeComputer ->
            connectAsPrimary(bikeComputer)
            // Each device must be primary and done syncing before the next one is paired, so the
            // devices connect in list order.
            waitFor("${serials[i]} not connected") { connectedSerial() == serials[i] && !DeviceSyncHandler.syncRunning }
        }
        return live
    }

    /**
     * Null when no primary device is connected, so it never matches a serial.
     */
    private fun connectedSerial() = ForegroundServiceBleHandler.getConnectedPrimaryDevice()?.serialNumber

    /** The rider looks at the screen a while, longer than BleManager waits before its automatic reconnect. */
    private fun aWhile() {
        // Sets a deadline ten seconds ahead in SystemClock uptime; waitUntil polls until that
        // deadline has passed.
        val end = SystemClock.uptimeMillis() + 10_000
        waitUntil { SystemClock.uptimeMillis() > end }
    }

    private fun liveCard(live: Activity) = live.findViewById<View>(R.id.layoutDevice)

    @Test
    fun changingTheDeviceConnectsTheChosenOneEachTime() {
        val live = liveScreenWithPaired(2)
        aWhile()
        val screen = Robolectric.buildActivity(ChangeDeviceActivity::class.java).setup().get()
        val recycler = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Two children mean both paired devices are listed before the first tap.
        waitFor("devices not listed") { recycler.childCount == 2 }
        repeat(4) { run ->
            val chosen = serials[run % 2]
            // The row is looked up by serial in the adapter's pairedDevices, because its order
            // need not follow serials.
            val row = (recycler.adapter as ChangeDeviceAdapter).pairedDevices.indexOfFirst { it.serialNumber == chosen }
            tap(recycler.findViewHolderForAdapterPosition(row)!!.itemView)
            // The card counts as updated when one of its texts contains the part of the serial
            // after the last hyphen, for example 00000000a001 for the first device.
            waitFor("change $run: $chosen not connected, card ${texts(liveCard(live))}") {
                connectedSerial() == chosen && !DeviceSyncHandler.syncRunning &&
                    texts(liveCard(live)).any { chosen.substringAfterLast('-') in it }
            }
            // Waits again, so the next change starts only after the delay before BleManager's
            // automatic reconnect has passed.
            aWhile()
        }
    }

    @Test
    fun aNewNameAndColourShowOnTheLiveCardAtOnce() {
        val live = liveScreenWithPaired(1)
        val info = Robolectric.buildActivity(DeviceProductInfoActivity::class.java,
            DeviceProductInfoActivity.newIntent(app, serials[0])).setup().get()
        val name = info.findViewById<EditText>(R.id.deviceName)
        // Waiting for ROX121's default name shows that the screen has loaded the device before it
        // is edited.
        waitFor("no name") { name.text.toString() == SigmaDeviceType.ROX121.deviceName }
        name.requestFocus()
        name.setText("Kim's ROX")
        // Clearing the focus after setText ends the edit the way a user leaving the field would.
        name.clearFocus()
        tap(info.findViewById(R.id.deviceImageEdit))
        fun colours() = info.findViewById<RecyclerView?>(R.id.selectionListView)
        // Expects two colour options, then taps the second one.
        waitFor("no colours") { colours()?.childCount == 2 }
        tap(colours()!!.getChildAt(1))

        // The expected card text is the connected string formatted with the new name.
        val connected = app.getString(R.string.live_device_connected, "Kim's ROX")
        waitFor("live card shows ${texts(liveCard(live))}") { connected in texts(liveCard(live)) }
        // The card's image must come from this drawable resource, the one expected for the colour
        // that was tapped.
        assertEquals(R.drawable.ic_small_rotated_rox_121_white,
            shadowOf(liveCard(live).findViewById<ImageView>(R.id.imageView).drawable).createdFromResId)
    }

    @Test
    fun aNewlyPairedDevicesSportprofileShowsOnTheLiveCardOnceItsSyncStoredIt() {
        // K's profile is stored in the database before launch; N's profiles exist only as files on
        // N.
        val (k, n) = "5e2a7c10-3b4d-4f6e-8a9b-00000000053a" to "5e2a7c10-3b4d-4f6e-8a9b-00000000053b"
        val (moorland, heath, gravel) = listOf(1, 2, 3).map { UUID.fromString("6c5b4a39-2817-4f6e-8d5c-00000000053$it") }
        // All profiles share the same modification date, sport and unit; only the guid, the device
        // serial and the name differ.
        fun profile(guid: UUID, serial: String, name: String) = Sportprofile(guid = guid.toString(), deviceGUID = serial,
            modificationDate = 1_700_000_000_000L, sportId = SportType.CYC.id, unitId = SigmaDeviceType.ROX121.fitProductId, name = name)
        // device K, whose "Moorland sprint" the app holds, is primary and reports it
        runBlocking(Dispatchers.IO) { DataRepository.getInstance(app).insertSportprofileSync(profile(moorland, k, "Moorland sprint")) }
        allowBluetooth(app)
        AppLaunch.applyPrefs(File("src/test/resources/launch/setup-complete.xml"))
        val live = AppLaunch.start().last()
        // K reports moorland, which the app already holds, so the card can show it without a sync.
        connectAsPrimary(SimulatedBikeComputer(app, "C0:FF:EE:00:53:0A", k, mutableMapOf(), sportprofile = moorland))
        waitFor("K's profile not shown") { "Moorland sprint" in texts(liveCard(live)) && !DeviceSyncHandler.syncRunning }

        // device N holds "Heath tempo" and "Gravel spur" and reports Heath tempo: paired, it syncs
        val files = listOf(heath to "Heath tempo", gravel to "Gravel spur").associate { (guid, name) ->
            DeviceSyncHandler.deviceFileName(com.garmin.fit.File.SPORT, guid.toString(), 1_700_000_000_000L) to
                SportprofileMapper.generateFit(profile(guid, n, name), mutableListOf()).readBytes() }
        // N serves its profiles as FIT bytes under the names deviceFileName gives and reports
        // heath, which the app does not hold until the sync stores it.
        connectAsPrimary(SimulatedBikeComputer(app, "C0:FF:EE:00:53:0B", n, mutableMapOf("Sportprofiles" to files.toMutableMap()), sportprofile = heath))
        waitFor("N not synced") { connectedSerial() == n && !DeviceSyncHandler.syncRunning }
        // The texts returned by waitFor are checked again and printed in the assertion message.
        val card = waitFor(liveCard(live)) { "Heath tempo" in it }
        assertTrue("live card shows $card", "Heath tempo" in card)
    }
}
