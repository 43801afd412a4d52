package com.mirizo.link2.backend.cloud

import android.os.Looper
import android.view.View
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.link2.AppLaunch
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Browser
import com.mirizo.link2.backend.localRecords
import com.mirizo.link2.backend.otherAppToken
import com.mirizo.link2.backend.mapper.TripMapper
import com.mirizo.link2.backend.serverUrl
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler.SyncOption
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.ui.settings.connections.ConnectionsActivity
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Cloud sync: once the user logs in to the cloud, this install's trip is uploaded to the account,
 * and a trip that another install of the same account stored there is brought down by a later sync.
 */
@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Test
    fun syncUploadsThisInstallsTripAndBringsDownAnothers() = runBlocking {
        val server = startLocalServers(app)
        try {
            // the phone has a browser, which the app's sign-in looks for when it starts
            Browser.install(app)
            AppLaunch.applyPrefs(File("src/test/resources/launch/setup-complete.xml"))
            AppLaunch.start()
            val repository = DataRepository.getInstance(app)
            repository.insertTripSync(Trip(guid = "this-ride", modificationDate = System.currentTimeMillis(), sportId = 1,
                startDate = 1_700_000_000_000, distance = 1_000f, trainingTime = 60_000, name = "Morning loop"))

            val activity = Robolectric.buildActivity(ConnectionsActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            activity.findViewById<View>(R.id.itemSigmaCloud).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            activity.window.decorView.withText(app.getString(R.string.connections_login))!!.performClick()
            Browser.signIn(app, "rider")
            // the sync runs through all types and ends (a sync still running ignores a new trigger)
            waitUntil { app.sigmaCloudManager.syncStateLiveData.value == CloudSyncState.SYNC_COMPLETE
                && localRecords(app).any { it.optString("cloudUpload") == "ACTIVITY" } }
            val upload = localRecords(app).first { it.optString("cloudUpload") == "ACTIVITY" }
            assertEquals("rider", upload.getString("user"))
            assertEquals("this-ride", upload.getString("GUID"))

            // the other install of the same account uploads its trip as the app's worker does
            val other = Trip(guid = "other-ride", modificationDate = System.currentTimeMillis(), sportId = 1,
                startDate = 1_700_100_000_000, distance = 2_000f, trainingTime = 120_000, name = "Evening loop")
            val settings = withContext(Dispatchers.IO) { repository.loadSettingsSync()!! }
            val xml = TripMapper.generateXML(other, emptyList(), emptyList(), settings)!!
            val zip = ZipUtil.generateZIPFile(FileUtil.writeStringToFile(xml, "trip", ".slf")!!)!!
            val token = otherAppToken(serverUrl(app, "https://www.telemetry-hub.example/oauth"), "/authorize", "/token")
            MultipartUploader(serverUrl(app, "https://www.fitsync.example/sync/upload/activity?access_token=$token"), ArrayList()).apply {
                addFormFieldText("GUID", other.guid)
                addFormFieldText("modificationDate", other.modificationDate.toString())
                addFilePart("file", zip)
            }.finish()

            // data changed on this install: the next sync brings the other trip down
            EventBus.post(SyncDataChangedEvent(SyncOption.ACTIVITIES))
            val trips = { runBlocking(Dispatchers.IO) { repository.loadTripsSync() } }
            waitUntil { trips().any { it.guid == "other-ride" } }
            assertTrue(trips().map { it.guid }.containsAll(listOf("this-ride", "other-ride")))
            assertEquals(2_000f, trips().first { it.guid == "other-ride" }.distance!!, 1f)
        } finally {
            server.destroy()
            server.waitFor()
        }
    }
}
