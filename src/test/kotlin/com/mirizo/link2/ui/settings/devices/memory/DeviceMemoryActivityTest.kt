package com.mirizo.link2.ui.settings.devices.memory

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.waitUntil
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.texts
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.device.SimulatedBikeComputer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The memory screen lists the activities in the synced folder of the connected bike computer and
 * shares one of them.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceMemoryActivityTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Before
    fun startFirebase() {
        bindAppServices(app)
    }

    // the device answers through the main looper; connecting waits a few seconds of its clock

    @Test
    fun memoryScreenListsTheSyncedActivitiesOfTheConnectedDevice() = runBlocking {
        val guid = "4f1c2a90-7d3e-4b6a-9c51-0e8f2d7a6b13"
        val synced = mutableMapOf("2024-5-17_9-41-3_${guid}_1084786863_4.fit" to ByteArray(64),
            "2024-6-2_8-5-0_7a0e9d11-2c4b-4f8e-b1d3-5a6c7e8f9012_1086199500_4.fit" to ByteArray(32))
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:12:34", "0b7d4e2a-1f3c-4a5b-8e6d-9c0a1b2c3d4e",
            mutableMapOf("Activities/Activities_synced" to synced))
        DataRepository.getInstance(app).insertTripSync(Trip(guid = guid, modificationDate = 1, sportId = 1, startDate = 1))
        allowBluetooth(app)

        // as after the user picked the scanned bike computer: the app connects it and it becomes the primary device
        app.initialize()
        connectAsPrimary(bikeComputer)
        waitUntil { ForegroundServiceBleHandler.getConnectedPrimaryDevice() != null && !DeviceSyncHandler.syncRunning }

        val activity = Robolectric.buildActivity(DeviceMemoryActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { recycler.childCount == 2 }
        val shown = texts(recycler)
        assertTrue("synced activities not listed: $shown", shown.any { it.startsWith("09:41") } && shown.any { it.startsWith("08:05") })

        // share: the activity file comes from the device and goes to the chooser
        val viewModel = ViewModelProvider(activity)[DeviceMemoryViewModel::class.java]
        viewModel.loadActivityFromDevice(true, viewModel.syncedActivityList.value!!.first { it.fileHeader.guid == guid })
        waitUntil { viewModel.fileToShare != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        assertEquals(64L, viewModel.fileToShare!!.length())
    }
}
