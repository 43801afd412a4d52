/*
 * Uploads GPX routes to the local Strava and Komoot servers under another app's token. It then
 * brings the app up, logs it in and waits until the import has written the routes to the device
 * database. The uploads come first, so the routes are already on the portals when the logins
 * happen. Results are polled from the repository on the IO dispatcher while the main looper's
 * clock moves on. One test checks the routes list on screen, the other the imported climb, descent
 * and altitudes; each starts the local servers and stops them in finally.
 */
package com.mirizo.link2.ui.routes

import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.android.auth.http.URLRequestHeader
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Browser
import com.mirizo.link2.backend.otherAppToken
import com.mirizo.link2.backend.CustomRedirectUriReceiverActivity
import com.mirizo.link2.backend.OAuthCancelledActivity
import com.mirizo.link2.backend.SERVER_BASE_URL
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Routes the user planned on Strava and Komoot (uploaded there by another app of theirs) are
 * imported into the routes list once the app is logged in to both portals.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class PortalRoutesImportTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    /**
     * Writes a one-track GPX of 11 points to a temp file. Latitude goes up in steps of 0.001° from
     * [lat] at longitude 8.0, and elevations run from 200 to 210 m. For lat 47.0, the last point
     * lies at 47.01.
     */
    private fun gpx(name: String, lat: Double) = File.createTempFile("route", ".gpx").apply {
        writeText("<gpx><trk><name>$name</name><trkseg>" + (0..10).joinToString("") {
            "<trkpt lat=\"${lat + it * 0.001}\" lon=\"8.0\"><ele>${200 + it}</ele></trkpt>"
        } + "</trkseg></trk></gpx>")
    }

    private fun logIn(oAuth: CommonOAuth) {
        // Both intents use request code 0 but name different activities, so they stay distinct
        // PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one instead of keeping its old
        // extras.
        val flags = PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        oAuth.checkLogin(true, PendingIntent.getActivity(app, 0, Intent(app, CustomRedirectUriReceiverActivity::class.java), flags),
            PendingIntent.getActivity(app, 0, Intent(app, OAuthCancelledActivity::class.java), flags))
        Browser.signIn(app, "rider")
    }

    @Test
    fun plannedRoutesOfStravaAndKomootAppearInTheRoutesList() {
        val server = startLocalServers(app)
        try {
            // The base URL is read from the app's preferences once startLocalServers has run; the
            // !! fails at once if none is stored.
            val base = app.getSharedPreferences("com.mirizo.link2.prefs", 0).getString(SERVER_BASE_URL, null)!!
            val strava = otherAppToken(base, "/www.strava.com/oauth/mobile/authorize", "/www.strava.com/oauth/token")
            // The Strava upload is a multipart form with three parts: the data type, the name, and
            // the GPX file as the "file" part.
            MultipartUploader("$base/www.strava.com/api/v3/uploads", listOf(URLRequestHeader("Authorization", "Bearer $strava"))).apply {
                addFormFieldText("data_type", "gpx")
                addFormFieldText("name", "Alpine loop")
                addFilePart("file", gpx("Alpine loop", 47.0))
            }.finish()
            val komoot = otherAppToken(base, "/auth-api.main.komoot.net/oauth/authorize", "/auth-api.main.komoot.net/oauth/token")
            // Komoot takes the GPX as a raw octet-stream body, so the part has no name;
            // receiveResponseFromServer sends it and reads the answer.
            MultipartUploader("$base/external-api.komoot.de/v007/tours/?data_type=gpx",
                listOf(URLRequestHeader("Authorization", "Bearer $komoot")), "application/octet-stream").run {
                addFilePart(null, gpx("River tour", 48.0))
                receiveResponseFromServer()
            }

            // The app is brought up only after both portals hold their routes.
            bindAppServices(app)
            Browser.install(app)
            app.initialize()
            logIn(app.stravaOAuth)
            logIn(app.komootOAuth)

            // Each call reads the device's routes on the IO dispatcher and returns their names;
            // runBlocking keeps the loop on the test thread.
            val imported = { runBlocking(Dispatchers.IO) { DataRepository.getInstance(app).loadRoutesDeviceSync().map { it.name } } }
            val wait = System.currentTimeMillis() + 30_000
            // Waits at most 30 s of real time. Each round advances the main looper 100 ms so
            // posted work runs, then sleeps 20 ms so the import threads can progress. A timeout is
            // not an error here; the assertions below report it.
            while (imported().size < 2 && System.currentTimeMillis() < wait) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            val activity = Robolectric.buildActivity(RoutesActivity::class.java, RoutesActivity.newIntent(app)).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            val end = System.currentTimeMillis() + 30_000
            // A set collects texts across scrolls, because rows that scroll off leave the view
            // tree.
            val shown = texts(activity.window.decorView).toMutableSet()
            while (!shown.containsAll(listOf("Alpine loop", "River tour")) && System.currentTimeMillis() < end) {
                // a row with its map is taller than half the screen: scroll on to the next one
                list.scrollBy(0, 200)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
                shown += texts(activity.window.decorView)
            }
            // The failure message lists every text seen while scrolling.
            assertTrue("imported routes not shown: $shown", shown.containsAll(listOf("Alpine loop", "River tour")))
        } finally {
            server.destroy()
            server.waitFor()
        }
    }

    @Test
    fun aKomootRouteKeepsItsClimbDescentAndFractionalAltitudes() {
        val server = startLocalServers(app)
        try {
            val base = app.getSharedPreferences("com.mirizo.link2.prefs", 0).getString(SERVER_BASE_URL, null)!!
            // Only Komoot receives an upload and a login in this test.
            val komoot = otherAppToken(base, "/auth-api.main.komoot.net/oauth/authorize", "/auth-api.main.komoot.net/oauth/token")
            // 10 m up, then 4 m down, on half metres
            val ridge = File.createTempFile("route", ".gpx").apply {
                // Expected from these elevations: climbs of 5 + 5 = 10 m and one descent of 210.5
                // − 206.5 = 4 m.
                writeText("<gpx><trk><name>Ridge</name><trkseg>" + listOf(200.5, 205.5, 210.5, 206.5).withIndex().joinToString("") { (i, ele) ->
                    "<trkpt lat=\"${48.0 + i * 0.001}\" lon=\"8.0\"><ele>$ele</ele></trkpt>"
                } + "</trkseg></trk></gpx>")
            }
            MultipartUploader("$base/external-api.komoot.de/v007/tours/?data_type=gpx",
                listOf(URLRequestHeader("Authorization", "Bearer $komoot")), "application/octet-stream").run {
                addFilePart(null, ridge)
                receiveResponseFromServer()
            }

            bindAppServices(app)
            Browser.install(app)
            app.initialize()
            logIn(app.komootOAuth)

            val repository = DataRepository.getInstance(app)
            // Returns the Ridge route paired with its points, or null while it has not been
            // imported yet.
            val imported = { runBlocking(Dispatchers.IO) {
                repository.loadRoutesDeviceSync().firstOrNull { it.name == "Ridge" }
                    ?.let { it to repository.loadRoutePointsSync(it.id) }
            } }
            val wait = System.currentTimeMillis() + 30_000
            // Waits for all four points, not just the route row, since the points can be stored
            // after the route.
            while ((imported()?.second?.size ?: 0) < 4 && System.currentTimeMillis() < wait) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            val (route, points) = imported()!!
            // Altitudes are held in thousandths of a metre. So 10 m up is 10_000, 4 m down is
            // 4_000, and 200.5 m is 200_500 with the half metre kept.
            assertEquals(10_000, route.altitudeDifferencesUphill)
            assertEquals(4_000, route.altitudeDifferencesDownhill)
            assertEquals(listOf(200_500, 205_500, 210_500, 206_500), points.map { it.altitude })
        } finally {
            server.destroy()
            server.waitFor()
        }
    }
}
