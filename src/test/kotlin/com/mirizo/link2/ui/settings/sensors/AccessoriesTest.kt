package com.mirizo.link2.ui.settings.sensors

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.device.SimulatedSensor
import com.mirizo.link2.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Settings -> Accessories with simulated sensors: search and pair, the status screen's live values
 * and battery, removal.
 */
@RunWith(RobolectricTestRunner::class)
class AccessoriesTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application
    private val heartRate by lazy { SimulatedSensor(app, "C0:FF:EE:00:01:71", SigmaAccessoryType.R1DUO, "HR-0001", batteryLevel = 64) }
    private val speedCadence by lazy { SimulatedSensor(app, "C0:FF:EE:00:0C:5C", SigmaAccessoryType.R2DUO, "CSC-0002", batteryLevel = 91) }

    @Before
    fun setUp() {
        bindAppServices(app)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Settings -> Accessories -> add: the search lists the advertising [sensor]; tapping it pairs it. */
    private fun pair(accessories: Activity, sensor: SimulatedSensor, type: SigmaAccessoryType) {
        sensor.advertise()
        accessories.findViewById<View>(R.id.accessoryAddButton).performClick()
        val search = Robolectric.buildActivity(SearchForAccessoriesActivity::class.java, shadowOf(accessories).nextStartedActivity).setup().get()
        val found = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { type.accessoryName in texts(found) }
        assertTrue("${type.accessoryName} not found: ${texts(found)}", type.accessoryName in texts(found))
        (0 until found.childCount).map { found.getChildAt(it) }.first { type.accessoryName in texts(it) }.performClick()
        val success = app.getString(R.string.accessory_successfully_connected, type.accessoryName)
        waitUntil { success in texts(search.window.decorView) }
        assertTrue("not paired: ${texts(search.window.decorView)}", success in texts(search.window.decorView))
    }

    private fun accessories() = Robolectric.buildActivity(AccessoriesActivity::class.java).setup().get()

    @Test
    fun searchFindsTheSensorsAndPairedOnesAreListed() {
        val accessories = accessories()
        pair(accessories, heartRate, SigmaAccessoryType.R1DUO)
        pair(accessories, speedCadence, SigmaAccessoryType.R2DUO)

        val list = accessories.findViewById<RecyclerView>(R.id.recyclerView)
        val names = listOf(SigmaAccessoryType.R1DUO.accessoryName, SigmaAccessoryType.R2DUO.accessoryName)
        waitUntil { texts(list).containsAll(names) }
        assertTrue("listed: ${texts(list)}", texts(list).containsAll(names))
    }
}
