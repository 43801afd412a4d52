package com.mirizo.link2.ui.sharetrip

import android.health.connect.internal.datatypes.ExerciseSessionRecordInternal
import android.health.connect.internal.datatypes.HeartRateRecordInternal
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.logInFromInfoScreen
import com.mirizo.link2.storeLunchRide
import com.mirizo.link2.waitFor
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.device.HealthConnectHost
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

    @Test
    fun tripSharedToHealthConnectArrivesThere() = runBlocking {
        // as the splash screen does
        app.initialize()
        val repository = DataRepository.getInstance(app)
        val tripId = storeLunchRide(repository, "hc-ride")

        val activity = Robolectric.buildActivity(SharingActivity::class.java, SharingActivity.newIntent(app, tripId)).setup().get()
        logInFromInfoScreen(activity, activity.findViewById(R.id.sharingItemHealthConnect), "HealthConnectFragment")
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
