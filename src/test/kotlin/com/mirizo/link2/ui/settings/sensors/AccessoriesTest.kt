/*
 * Tests the accessories settings against simulated Bluetooth sensors: search and pairing, the
 * status screen's battery and live rates, and removal. Setup binds the services, grants the
 * Bluetooth, location and notification permissions and enables the adapter before any screen
 * opens. A pairing helper drives the search screen from the accessories list, a menu helper opens
 * a listed accessory's menu item, and a removal helper confirms the delete dialog. Tests that pair
 * a sensor no other test uses remove it again before they end. The Robolectric main looper is
 * advanced explicitly wherever the time between packets matters.
 */
package com.mirizo.link2.ui.settings.sensors

import android.Manifest
import com.mirizo.link2.waitUntil
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.blelib.handler.CSCMeasurementHandler
import com.mirizo.blelib.profiles.CSCMeasurementProfile
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.device.SimulatedSensor
import com.mirizo.link2.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Settings -> Accessories with simulated sensors: search and pair, the status screen's live values
 * and battery, removal.
 */
@RunWith(RobolectricTestRunner::class)
class AccessoriesTest {

    /**
     * The application that every simulated sensor and screen in this class uses.
     */
    private val app = RuntimeEnvironment.getApplication() as Link2Application
    /**
     * Lazy, so a sensor is created only when a test first uses it, after setUp has run. Its
     * battery level 64 is expected as "64 %" on the status screen.
     */
    private val heartRate by lazy { SimulatedSensor(app, "C0:FF:EE:00:01:71", SigmaAccessoryType.R1DUO, "HR-0001", batteryLevel = 64) }
    /**
     * Its battery level 91 is expected as "91 %".
     */
    private val speedCadence by lazy { SimulatedSensor(app, "C0:FF:EE:00:0C:5C", SigmaAccessoryType.R2DUO, "CSC-0002", batteryLevel = 91) }

    /**
     * Runs before each test. The permissions are granted and the adapter is enabled here, so
     * searching and connecting are not blocked by permissions or by a disabled adapter.
     */
    @Before
    fun setUp() {
        bindAppServices(app)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
    }


    /** Settings -> Accessories -> add: the search lists the [sensor], advertising again and again, once; tapping it pairs it. */
    private fun pair(accessories: Activity, sensor: SimulatedSensor, type: SigmaAccessoryType) {
        // The sensor advertises twice, so the check below that its name is listed exactly once
        // tests that the search removes duplicates.
        repeat(2) { sensor.advertise() }
        accessories.findViewById<View>(R.id.accessoryAddButton).performClick()
        // The search screen is built from the intent the accessories screen started, so it
        // receives the same extras.
        val search = Robolectric.buildActivity(SearchForAccessoriesActivity::class.java, shadowOf(accessories).nextStartedActivity).setup().get()
        val found = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { type.accessoryName in texts(found) }
        // The count counts exact matches, so two rows for one sensor fail here.
        assertEquals("${type.accessoryName} not listed once: ${texts(found)}", 1, texts(found).count { it == type.accessoryName })
        (0 until found.childCount).map { found.getChildAt(it) }.first { type.accessoryName in texts(it) }.performClick()
        // The confirmation text contains the accessory's name, so it proves that this accessory
        // was paired.
        val success = app.getString(R.string.accessory_successfully_connected, type.accessoryName)
        waitUntil { success in texts(search.window.decorView) }
        assertTrue("not paired: ${texts(search.window.decorView)}", success in texts(search.window.decorView))
    }

    /**
     * Each call builds and resumes a new accessories screen.
     */
    private fun accessories() = Robolectric.buildActivity(AccessoriesActivity::class.java).setup().get()

    @Test
    fun searchFindsTheSensorsAndPairedOnesAreListed() {
        val accessories = accessories()
        assertNotNull("add button without icon", accessories.findViewById<ImageView>(R.id.accessoryAddButton).drawable)
        pair(accessories, heartRate, SigmaAccessoryType.R1DUO)
        pair(accessories, speedCadence, SigmaAccessoryType.R2DUO)

        val list = accessories.findViewById<RecyclerView>(R.id.recyclerView)
        val names = listOf(SigmaAccessoryType.R1DUO.accessoryName, SigmaAccessoryType.R2DUO.accessoryName)
        waitUntil { texts(list).containsAll(names) }
        assertTrue("listed: ${texts(list)}", texts(list).containsAll(names))
    }

    /** Accessories -> the listed [type] -> the given item of its menu. */
    private fun openMenuItem(accessories: Activity, type: SigmaAccessoryType, item: Int): Activity {
        val list = accessories.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { type.accessoryName in texts(list) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { type.accessoryName in texts(it) }.performClick()
        // Built from the intent that tapping the row started.
        val menu = Robolectric.buildActivity(AccessoryMenuActivity::class.java, shadowOf(accessories).nextStartedActivity).setup().get()
        val items = menu.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { app.getString(item) in texts(items) }
        (0 until items.childCount).map { items.getChildAt(it) }.first { app.getString(item) in texts(it) }.performClick()
        return menu
    }

    @Test
    fun statusScreenShowsBatteryAndLiveValues() {
        val accessories = accessories()
        pair(accessories, heartRate, SigmaAccessoryType.R1DUO)
        pair(accessories, speedCadence, SigmaAccessoryType.R2DUO)

        val heartRateStatus = openMenuItem(accessories, SigmaAccessoryType.R1DUO, R.string.accessory_menu_status_info_title)
        // Every text currently in the activity's window.
        fun shown(activity: Activity) = texts(activity.window.decorView)
        waitUntil { "64 %" in shown(heartRateStatus) }
        heartRate.sendHeartRate(118)
        waitUntil { "118 bpm" in shown(heartRateStatus) }
        heartRate.sendHeartRate(131)
        waitUntil { "131 bpm" in shown(heartRateStatus) }
        assertTrue("heart-rate status: ${shown(heartRateStatus)}", shown(heartRateStatus).containsAll(listOf("64 %", "131 bpm")))

        val speedCadenceStatus = openMenuItem(accessories, SigmaAccessoryType.R2DUO, R.string.accessory_menu_status_info_title)
        waitUntil { "91 %" in shown(speedCadenceStatus) }
        // one second apart: 3 wheel and 1 crank revolution, then 4 and 2
        speedCadence.sendRevolutions(100, 50, 1024)
        speedCadence.sendRevolutions(103, 51, 2048)
        waitUntil { "180 rpm" in shown(speedCadenceStatus) }
        speedCadence.sendRevolutions(107, 53, 3072)
        waitUntil { "240 rpm" in shown(speedCadenceStatus) }
        // Battery, wheel rate and crank rate must all show at the same time.
        assertTrue("speed/cadence status: ${shown(speedCadenceStatus)}",
            shown(speedCadenceStatus).containsAll(listOf("91 %", "240 rpm", "120 rpm")))
    }

    @Test
    fun statusScreenGoesOnWhenAListenerLeavesInItsCallback() {
        val accessories = accessories()
        pair(accessories, speedCadence, SigmaAccessoryType.R2DUO)
        val status = openMenuItem(accessories, SigmaAccessoryType.R2DUO, R.string.accessory_menu_status_info_title)
        waitUntil { "91 %" in texts(status.window.decorView) }
        // registered after the screen, it unregisters itself on its first wheel reading
        CSCMeasurementHandler.addCSCMeasurementCallback(object : CSCMeasurementHandler.CSCMeasurementCallback {
            override fun onCrankDataChanged(gatt: BluetoothGatt, crankCadence: Short) {}
            // Removes itself while the handler is delivering this wheel reading.
            override fun onWheelDataChanged(gatt: BluetoothGatt, wheelRevolutionsPerMinute: Int, cumulativeWheelRevolutions: Int) =
                CSCMeasurementHandler.removeCSCMeasurementCallback(this)
            override fun onFeatureFlagsReceived(gatt: BluetoothGatt, featureFlags: CSCMeasurementProfile.FeatureFlags) {}
        })
        speedCadence.sendRevolutions(100, 50, 1024)
        speedCadence.sendRevolutions(103, 51, 2048)
        speedCadence.sendRevolutions(107, 53, 3072)
        // 240 rpm comes from the third packet, so it proves delivery went on after the listener
        // left.
        waitUntil { "240 rpm" in texts(status.window.decorView) }
        assertTrue("speed/cadence status: ${texts(status.window.decorView)}",
            texts(status.window.decorView).containsAll(listOf("240 rpm", "120 rpm")))
    }

    @Test
    fun statusScreenShowsTheRatesOfItsSensorWhileAnotherSensorSendsToo() {
        // A second sensor that streams at the same time without a battery level.
        val cadence = SimulatedSensor(app, "C0:FF:EE:00:0C:AD", SigmaAccessoryType.CADENCE_SIGMA, "CAD-0003")
        val accessories = accessories()
        pair(accessories, speedCadence, SigmaAccessoryType.R2DUO)
        pair(accessories, cadence, SigmaAccessoryType.CADENCE_SIGMA)
        val status = openMenuItem(accessories, SigmaAccessoryType.R2DUO, R.string.accessory_menu_status_info_title)
        waitUntil { "91 %" in texts(status.window.decorView) }
        // Advances the main looper by 500 ms in five steps and sleeps 20 ms at each step, giving
        // other threads time to hand in their callbacks, so each packet is handled before the next
        // one is sent.
        fun delivered() = repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // the packets of both sensors arrive in turn, each a second apart from its sensor's last
        listOf(Triple(100, 50, 1024), Triple(103, 51, 2048), Triple(107, 53, 3072)).forEachIndexed { i, (wheel, crank, time) ->
            speedCadence.sendRevolutions(wheel, crank, time)
            delivered()
            // The other sensor's counters are far from the first sensor's. If its packets were
            // mixed into the first sensor's rate, the screen would not settle on 240 and 120 rpm.
            // Its own counters advance by one per 1024 ticks.
            cadence.sendRevolutions(5000 + i, 7000 + i, 40_000 + i * 1024)
            delivered()
        }
        waitUntil { "240 rpm" in texts(status.window.decorView) }
        assertTrue("speed/cadence status: ${texts(status.window.decorView)}",
            texts(status.window.decorView).containsAll(listOf("240 rpm", "120 rpm")))
        // removed again: this class's other tests count their own sensors only
        remove(accessories, SigmaAccessoryType.CADENCE_SIGMA)
        waitUntil { SigmaAccessoryType.CADENCE_SIGMA.accessoryName !in texts(accessories.findViewById(R.id.recyclerView)) }
    }

    @Test
    fun statusScreenShowsTheHeartRateOfASensorWithoutContactSensing() {
        val accessories = accessories()
        pair(accessories, heartRate, SigmaAccessoryType.R1DUO)
        val status = openMenuItem(accessories, SigmaAccessoryType.R1DUO, R.string.accessory_menu_status_info_title)
        waitUntil { "64 %" in texts(status.window.decorView) }
        heartRate.sendHeartRate(102, contactSensing = false)
        waitUntil { "102 bpm" in texts(status.window.decorView) }
        assertTrue("heart-rate status: ${texts(status.window.decorView)}", "102 bpm" in texts(status.window.decorView))
    }

    /** The user swipes the listed [type]'s row away and confirms. */
    private fun remove(accessories: AccessoriesActivity, type: SigmaAccessoryType) {
        val list = accessories.findViewById<RecyclerView>(R.id.recyclerView)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { type.accessoryName in texts(it) }
        val fragment = accessories.supportFragmentManager.findFragmentByTag(AccessoriesFragment.TAG) as AccessoriesFragment
        fragment.showConfirmDeleteAlert(list.getChildViewHolder(row))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun remotePairsAndItsStatusShowsItsBattery() {
        val remote = SimulatedSensor(app, "C0:FF:EE:00:0E:0E", SigmaAccessoryType.REMOTE, "7d3f0a2e-1c4b-4e5f-9a6b-2c3d4e5f6a7b", batteryLevel = 55)
        val accessories = accessories()
        pair(accessories, remote, SigmaAccessoryType.REMOTE)

        val status = openMenuItem(accessories, SigmaAccessoryType.REMOTE, R.string.accessory_menu_status_info_title)
        waitUntil { "55 %" in texts(status.window.decorView) }
        assertTrue("remote status: ${texts(status.window.decorView)}", "55 %" in texts(status.window.decorView))
        // removed again: this class's other tests count their own sensors only
        remove(accessories, SigmaAccessoryType.REMOTE)
        waitUntil { SigmaAccessoryType.REMOTE.accessoryName !in texts(accessories.findViewById(R.id.recyclerView)) }
    }

    @Test
    fun removedSensorIsGoneFromTheListAndTheDatabase() {
        val accessories = accessories()
        pair(accessories, heartRate, SigmaAccessoryType.R1DUO)
        pair(accessories, speedCadence, SigmaAccessoryType.R2DUO)
        val list = accessories.findViewById<RecyclerView>(R.id.recyclerView)
        val name = SigmaAccessoryType.R1DUO.accessoryName
        waitUntil { name in texts(list) }

        remove(accessories, SigmaAccessoryType.R1DUO)
        // The accessories are loaded on the IO dispatcher and reduced to their serial numbers.
        fun stored() = runBlocking(Dispatchers.IO) { DataRepository.getInstance(app).loadAccessoriesSync(false).map { it.serialNumber } }
        waitUntil { name !in texts(list) && "HR-0001" !in stored() }
        // the sensor stays removed: half a minute later it has not been connected and stored again
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }

        // Empty texts are dropped, so only the remaining sensor's name is compared.
        assertEquals(listOf(SigmaAccessoryType.R2DUO.accessoryName), texts(list).filter { it.isNotEmpty() })
        assertEquals(listOf("CSC-0002"), stored())
    }
}
