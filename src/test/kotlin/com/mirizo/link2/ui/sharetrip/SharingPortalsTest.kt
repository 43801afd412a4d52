/*
 * Each test stores a trip through the shared DataRepository, opens SharingActivity for it and
 * drives the share items by clicks or taps. The results are then checked where the app leaves
 * them: records of the local servers, the activity's layout and started intents, or whether the
 * activity finishes. bindAppServices and app.initialize run before any activity is built. The
 * first test also owns a local server process, which its finally block stops.
 */
package com.mirizo.link2.ui.sharetrip

import android.content.Context
import android.content.Intent
import android.content.pm.verify.domain.DomainVerificationUserState
import android.content.pm.verify.domain.IDomainVerificationManager
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.Process
import com.mirizo.link2.waitUntil
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Browser
import com.mirizo.link2.backend.localRecords
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.storeLunchRide
import com.mirizo.link2.tap
import com.mirizo.link2.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowServiceManager
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.UUID

/**
 * A trip shared from the share screen to Strava, Komoot and TrainingPeaks (each logged in on the
 * way through the sign-in stand-in) and to the statistics portal arrives at the local server
 * replacements as the trip's track.
 */
@RunWith(RobolectricTestRunner::class)
class SharingPortalsTest {

    /**
     * Each test uses this one application for services, the repository and local records.
     */
    private val app = RuntimeEnvironment.getApplication() as Link2Application


    @Test
    fun tripSharedToEachPortalArrivesThere() = runBlocking {
        // The returned process is destroyed and awaited in finally, so it has exited before the
        // test returns, even when an assertion fails.
        val server = startLocalServers(app)
        try {
            bindAppServices(app)
            // Browser is installed before any share click, so the later Browser.signIn calls have
            // a browser to act on.
            Browser.install(app)
            app.initialize()
            val repository = DataRepository.getInstance(app)
            val tripId = repository.insertTripSync(Trip(guid = "shared-ride", modificationDate = 1, sportId = 1,
                startDate = 1_700_000_000_000, distance = 1_000f, trainingTime = 60_000, name = "Morning loop"))
            // Eleven points, i = 0..10, give 0 to 60 000 ms, 0 to 1 000 m and latitude 49.0 to
            // 49.009 at a fixed longitude. 0.009° of latitude is about 1 000 m, so track and trip
            // agree on the distance.
            repository.insertTripEntriesSync((0 until 11).map { i ->
                TripEntry(tripId = tripId, trainingTimeAbsolute = i * 6000, distanceAbsolute = i * 100f,
                    altitude = 100_000 + i * 1000, latitude = 49.0 + i * 0.0009, longitude = 8.0)
            })
            // Each share item's view id is paired with the prefix of the key its upload is
            // recorded under, such as "stravaUpload". The More item leads to the statistics
            // portal.
            val items = listOf(R.id.sharingItemStrava to "strava", R.id.sharingItemKomoot to "komoot",
                R.id.sharingItemTrainingPeaks to "trainingpeaks", R.id.sharingItemMore to "statistics")
            for ((item, portal) in items) {
                // A fresh activity is built for each portal. Advancing the main looper 2 s runs
                // its delayed posts before the click.
                val activity = Robolectric.buildActivity(SharingActivity::class.java, SharingActivity.newIntent(app, tripId)).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                activity.findViewById<View>(item).performClick()
                // Only the three sign-in portals go through Browser.signIn with the user "rider".
                // The statistics upload needs no login.
                if (portal != "statistics") Browser.signIn(app, "rider")
                // waitUntil polls the local records until one holds this portal's upload key. The
                // first such record is then read.
                waitUntil { localRecords(app).any { it.has(portal + "Upload") } }
                val upload = localRecords(app).first { it.has(portal + "Upload") }.getJSONObject(portal + "Upload")
                // the trip's 1 km northwards, as the file the app sent
                assertEquals(1000.0, upload.getDouble("distance"), 20.0)
            }
        } finally {
            server.destroy()
            server.waitFor()
        }
    }

    /** On a phone, every share item lies on the screen, and "Share image" hands the chooser a JPEG of the map with the trip's values over it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyItemOnScreenAndTheImageSharedAsJpeg() = runBlocking {
        bindAppServices(app)
        app.initialize()
        val tripId = storeLunchRide(DataRepository.getInstance(app), "image-ride")
        val activity = Robolectric.buildActivity(SharingActivity::class.java, SharingActivity.newIntent(app, tripId)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        for (item in listOf(R.id.sharingItemStrava, R.id.sharingItemKomoot, R.id.sharingItemTrainingPeaks, R.id.sharingItemSamsungHealth,
                R.id.sharingItemHealthConnect, R.id.sharingItemImage, R.id.sharingItemMore)) {
            val view = activity.findViewById<View>(item)
            val shown = Rect()
            // getGlobalVisibleRect is false for a view hidden entirely. Equal sizes also fail any
            // view that is partly clipped on the 411×891 dp screen.
            assertTrue(activity.resources.getResourceEntryName(item), view.getGlobalVisibleRect(shown) && shown.width() == view.width && shown.height() == view.height)
        }
        // the values the image shows lie inside the overlay drawn over the map
        val overlay = activity.findViewById<ViewGroup>(R.id.mapOverlay)
        for (id in listOf(R.id.distanceTextView, R.id.timeTextView, R.id.deviceTextView)) {
            val value = overlay.findViewById<TextView>(id)
            // Each value must have text, be laid out with a height and not reach below the
            // overlay's height.
            assertTrue(value.text.isNotEmpty() && value.height > 0 && value.bottom <= overlay.height)
        }
        tap(activity.findViewById(R.id.sharingItemImage))
        // peekNextStartedActivity leaves the intent queued, and nextStartedActivity then takes it.
        // The chooser carries the shared intent in EXTRA_INTENT.
        waitFor("no chooser") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/jpeg", shared.type)
        // The image is read back through the content resolver at the shared stream URI. A null
        // bitmap fails the size check.
        val jpeg = app.contentResolver.openInputStream(shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)!!.use { BitmapFactory.decodeStream(it) }
        assertTrue(jpeg.width > 0 && jpeg.height > 0)
    }

    /** On a phone where the app may not open its sign-in links yet, a tap on Strava ends at that hint, and back leaves the screen. */
    @Test
    fun withoutItsSignInLinksBackLeavesTheShareScreen() = runBlocking {
        bindAppServices(app)
        app.initialize()
        // A user state with an empty domain map leaves the app no verified sign-in link domains.
        val noLinks = DomainVerificationUserState(UUID.randomUUID(), app.packageName, Process.myUserHandle(), true, emptyMap())
        // The proxy returns that state for getDomainVerificationUserState and null for every other
        // call. It is registered before the activity is built, so the activity sees it.
        ShadowServiceManager.addBinderService(Context.DOMAIN_VERIFICATION_SERVICE, IDomainVerificationManager::class.java,
            Proxy.newProxyInstance(app.classLoader, arrayOf(IDomainVerificationManager::class.java)) { _, method, _ ->
                if (method.name == "getDomainVerificationUserState") noLinks else null
            } as IDomainVerificationManager)
        val tripId = storeLunchRide(DataRepository.getInstance(app), "unlinked-ride")
        val activity = Robolectric.buildActivity(SharingActivity::class.java, SharingActivity.newIntent(app, tripId)).setup().get()
        tap(activity.findViewById(R.id.sharingItemStrava))
        // Back is pressed straight after the Strava tap; the screen must still finish.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("back refused") { activity.isFinishing }
    }
}
