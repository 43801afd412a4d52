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
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.device.SimulatedBikeComputer
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.ui.settings.devices.productInfo.DeviceProductInfoActivity
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The primary device from the live screen's view: changing it in the change-device list connects
 * the chosen bike computer, and a name or colour given in its product info shows on the live card.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ChangeDeviceTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application
    private val serials = listOf("5e2a7c10-3b4d-4f6e-8a9b-00000000a001", "5e2a7c10-3b4d-4f6e-8a9b-00000000b002")

    /** From the program's start: the live screen, once [count] bike computers are paired one after the other. */
    private fun liveScreenWithPaired(count: Int): Activity {
        val bikeComputers = (0 until count).map { SimulatedBikeComputer(app, "C0:FF:EE:00:56:7$it", serials[it], mutableMapOf()) }
        allowBluetooth(app)
        AppLaunch.applyPrefs(File("src/test/resources/launch/setup-complete.xml"))
        val live = AppLaunch.start().last()
        bikeComputers.forEachIndexed { i, bikeComputer ->
            connectAsPrimary(bikeComputer)
            waitFor("${serials[i]} not connected") { connectedSerial() == serials[i] && !DeviceSyncHandler.syncRunning }
        }
        return live
    }

    private fun connectedSerial() = ForegroundServiceBleHandler.getConnectedPrimaryDevice()?.serialNumber

    /** The rider looks at the screen a while, longer than BleManager waits before its automatic reconnect. */
    private fun aWhile() {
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
        waitFor("devices not listed") { recycler.childCount == 2 }
        repeat(4) { run ->
            val chosen = serials[run % 2]
            val row = (recycler.adapter as ChangeDeviceAdapter).pairedDevices.indexOfFirst { it.serialNumber == chosen }
            tap(recycler.findViewHolderForAdapterPosition(row)!!.itemView)
            waitFor("change $run: $chosen not connected, card ${texts(liveCard(live))}") {
                connectedSerial() == chosen && !DeviceSyncHandler.syncRunning &&
                    texts(liveCard(live)).any { chosen.substringAfterLast('-') in it }
            }
            aWhile()
        }
    }

    @Test
    fun aNewNameAndColourShowOnTheLiveCardAtOnce() {
        val live = liveScreenWithPaired(1)
        val info = Robolectric.buildActivity(DeviceProductInfoActivity::class.java,
            DeviceProductInfoActivity.newIntent(app, serials[0])).setup().get()
        val name = info.findViewById<EditText>(R.id.deviceName)
        waitFor("no name") { name.text.toString() == SigmaDeviceType.ROX121.deviceName }
        name.requestFocus()
        name.setText("Kim's ROX")
        name.clearFocus()
        tap(info.findViewById(R.id.deviceImageEdit))
        fun colours() = info.findViewById<RecyclerView?>(R.id.selectionListView)
        waitFor("no colours") { colours()?.childCount == 2 }
        tap(colours()!!.getChildAt(1))

        val connected = app.getString(R.string.live_device_connected, "Kim's ROX")
        waitFor("live card shows ${texts(liveCard(live))}") { connected in texts(liveCard(live)) }
        assertEquals(R.drawable.ic_small_rotated_rox_121_white,
            shadowOf(liveCard(live).findViewById<ImageView>(R.id.imageView).drawable).createdFromResId)
    }
}
