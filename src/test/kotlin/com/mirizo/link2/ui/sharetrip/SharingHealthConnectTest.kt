package com.mirizo.link2.ui.sharetrip

import android.health.connect.internal.datatypes.ExerciseSessionRecordInternal
import android.health.connect.internal.datatypes.HeartRateRecordInternal
import android.os.Looper
import android.view.View
import com.garmin.fit.CTypeSigmaProduct
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.device.HealthConnectHost
import java.time.Duration
import kotlinx.coroutines.Dispatchers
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
 * A trip shared to Health Connect from the share screen: the first time, the platform's info
 * screen asks to log in, the user grants the permissions, and the share goes on; its records
 * arrive in Health Connect and the trip keeps the session's id.
 */
@RunWith(RobolectricTestRunner::class)
class SharingHealthConnectTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Before
    fun startFirebase() {
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }

    @Test
    fun tripSharedToHealthConnectArrivesThere() = runBlocking {
        // as the splash screen does
        app.initialize()
        val repository = DataRepository.getInstance(app)
        val start = 1_700_000_000_000
        val tripId = repository.insertTripSync(Trip(guid = "hc-ride", modificationDate = 1, sportId = 1, startDate = start,
            distance = 2_000f, trainingTime = 60_000, unitId = CTypeSigmaProduct.ROX_40.value, name = "Lunch ride"))
        repository.insertTripEntriesSync((0 until 10).map { i ->
            TripEntry(tripId = tripId, timeStart = start + i * 1000L, trainingTimeAbsolute = i * 100, heartrate = (120 + i).toShort(),
                speed = 5f, latitude = 49.0 + i * 0.001, longitude = 8.0)
        })

        val activity = Robolectric.buildActivity(SharingActivity::class.java, SharingActivity.newIntent(app, tripId)).setup().get()
        // items take one tap per second only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<View>(R.id.sharingItemHealthConnect).performClick()
        waitFor("no info screen") { activity.supportFragmentManager.findFragmentByTag("HealthConnectFragment")?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.supportFragmentManager.findFragmentByTag("HealthConnectFragment")!!.requireView()
            .findViewById<View>(R.id.navigationBarButton).performClick()
        waitFor("no permission request") { shadowOf(activity).lastRequestedPermission != null }
        HealthConnectHost.grantRequestedPermissions(activity)

        var sessionId: String? = null
        waitFor("trip not marked as shared") {
            sessionId = runBlocking(Dispatchers.IO) { repository.loadTripSync(tripId) }.sharingInformations.healthConnectId
            !sessionId.isNullOrEmpty()
        }
        val session = HealthConnectHost.records[sessionId] as ExerciseSessionRecordInternal
        assertEquals("Lunch ride", session.title)
        assertTrue(HealthConnectHost.records.values.any { it is HeartRateRecordInternal })
    }
}
