package com.mirizo.link2.ui.live.training

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.texts
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.device.SimulatedBikeComputer
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.UUID

/**
 * Live training with the device: the connected bike computer starts a training and sends its live
 * values, and the live training screen shows the distance.
 */
@RunWith(RobolectricTestRunner::class)
// a phone-sized screen: on the default 470dp one the list below the map gets no height
@Config(qualifiers = "w411dp-h914dp")
class LiveTrainingFromDeviceTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Before
    fun startFirebase() {
        bindAppServices(app)
    }


    @Test
    fun liveTrainingScreenShowsTheDistanceTheDeviceSends() {
        // the device sends its values once a second
        val (bikeComputer, activity) = trainingScreen("5d2e8c1a-3b4f-4e6a-9d7c-1a2b3c4d5e6f", "C0:FF:EE:00:56:78",
            UUID.fromString("9a8b7c6d-5e4f-4a3b-8c2d-1e0f9a8b7c6d"), "Road")
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        var second = 0f
        waitUntil {
            bikeComputer.sendLiveData(speed = 8.5f, distance = 12_340f, timerTime = ++second)
            texts(recycler).any { it.matches(Regex("12[.,]34")) }
        }
        assertTrue("distance not shown: ${texts(recycler)}", texts(recycler).any { it.matches(Regex("12[.,]34")) })
        // the ride time's placeholder only sizes its column
        assertNull(recycler.withText("9:999:99"))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    // text measured as on a phone (Robolectric's legacy graphics give every character 1 px)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sportprofileTitleShowsWhole() {
        val (_, activity) = trainingScreen("7c1d2e3f-4a5b-4c6d-8e7f-9a0b1c2d3e4f", "C0:FF:EE:00:57:79",
            UUID.fromString("3f2e1d0c-9b8a-4765-a432-10fedcba9876"), "Frankenjura tempo")
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        waitUntil { toolbar.title == "Frankenjura tempo" }
        val title = toolbar.children.filterIsInstance<TextView>().first { it.text == "Frankenjura tempo" }
        assertEquals("title cut", 0, title.layout.getEllipsisCount(0))
    }

    /** The bike computer [serial] with the sport profile [name] connects, the rider starts a training, and the live training screen opens. */
    private fun trainingScreen(serial: String, mac: String, sportprofile: UUID, name: String) = runBlocking {
        val bikeComputer = SimulatedBikeComputer(app, mac, serial, mutableMapOf())
        DataRepository.getInstance(app).insertSportprofileSync(Sportprofile(guid = sportprofile.toString(), deviceGUID = serial,
            modificationDate = 1, sportId = 1, unitId = SigmaDeviceType.ROX121.fitProductId, name = name))
        allowBluetooth(app)
        app.initialize()
        connectAsPrimary(bikeComputer)
        waitUntil { ForegroundServiceBleHandler.getConnectedPrimaryDevice() != null }
        bikeComputer.startTraining(sportprofile)
        waitUntil { ForegroundServiceBleHandler.sportprofileGUID == sportprofile.toString() }
        bikeComputer to Robolectric.buildActivity(LiveTrainingActivity::class.java,
            LiveTrainingActivity.newIntent(app, "", false)).setup().get()
    }
}
