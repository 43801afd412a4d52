package com.mirizo.link2.ui.sharetrip

import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.logInFromInfoScreen
import com.mirizo.link2.storeLunchRide
import com.mirizo.link2.waitFor
import com.mirizo.link2.db.DataRepository
import com.samsung.android.sdk.healthdata.HealthDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A trip shared to Samsung Health from the share screen: the first time, the platform's info
 * screen asks to log in, and the login goes on to the share; the trip's exercise arrives there.
 */
@RunWith(RobolectricTestRunner::class)
class SharingSamsungHealthTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Before
    fun startFirebase() {
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun loginFromTheShareScreenGoesOnToTheShare() = runBlocking {
        // as the splash screen does
        app.initialize()
        val repository = DataRepository.getInstance(app)
        val tripId = storeLunchRide(repository, "samsung-ride")

        val activity = Robolectric.buildActivity(SharingActivity::class.java, SharingActivity.newIntent(app, tripId)).setup().get()
        logInFromInfoScreen(activity, activity.findViewById(R.id.sharingItemSamsungHealth), "SamsungHealthFragment")

        waitFor("trip not marked as shared") {
            runBlocking(Dispatchers.IO) { repository.loadTripSync(tripId) }.sharingInformations.samsungHealthId == "samsung-ride"
        }
        assertEquals(listOf("samsung-ride"), HealthDataStore.getStoredData("com.samsung.health.exercise").map { it.contentValues.getAsString("datauuid") })
    }
}
