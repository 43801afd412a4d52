/*
 * A single Robolectric test of pairing. It grants the Bluetooth, location and notification
 * permissions, enables the shadow Bluetooth adapter and has a simulated bike computer advertise.
 * It then follows the add button of ChangeDeviceActivity into PairDeviceActivity, which is built
 * from the intent the first screen started. The shared waitUntil and texts helpers drive the
 * looper and collect the visible texts for the scan list and the success screen.
 */
package com.mirizo.link2.ui.settings.devices

import android.Manifest
import com.mirizo.link2.waitUntil
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.texts
import com.mirizo.link2.device.SimulatedBikeComputer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Pairing from the change-device screen: the scan lists the advertising bike computer, and tapping
 * it connects it and shows the success screen.
 */
@RunWith(RobolectricTestRunner::class)
class PairDeviceTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Before
    fun startFirebase() {
        // Binds the app services before each test, before any screen is built.
        bindAppServices(app)
    }


    @Test
    fun searchListsTheBikeComputerAndTappingItPairsIt() {
        // Granted before any activity is built, so the screens find these permissions already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // The shadow adapter starts disabled; enabling it lets the scan run.
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        // The empty map stands for the device's folders; pairing writes nothing the test checks.
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:56:78", "5e2a9c14-3b7d-4f60-a8e1-2d9b0c4f7a35", mutableMapOf())
        bikeComputer.advertise("ROX12.1")

        val devices = Robolectric.buildActivity(ChangeDeviceActivity::class.java).setup().get()
        // Two seconds of looper clock let the device screen finish starting before its add button
        // is checked and clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotNull("add button without icon", devices.findViewById<ImageView>(R.id.deviceAddButton).drawable)
        devices.findViewById<View>(R.id.deviceAddButton).performClick()
        // The pairing screen is built from the exact intent the add button started, so whatever
        // extras that intent carries reach the screen.
        val pair = Robolectric.buildActivity(PairDeviceActivity::class.java, shadowOf(devices).nextStartedActivity).setup().get()

        val recycler = pair.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { recycler.childCount > 0 }
        // The message lists every text in the list to show what the scan did find.
        assertTrue("bike computer not listed: ${texts(recycler)}", app.getString(R.string.rox_121) in texts(recycler))

        // The simulated bike computer is the only advertiser, so it is the first row.
        recycler.getChildAt(0).performClick()
        // The expected success text is the app's format string filled with the product name.
        val success = app.getString(R.string.device_successfully_connected, app.getString(R.string.rox_121))
        waitUntil { success in texts(pair.window.decorView) }
        assertTrue("no success screen: ${texts(pair.window.decorView)}", success in texts(pair.window.decorView))
    }
}
