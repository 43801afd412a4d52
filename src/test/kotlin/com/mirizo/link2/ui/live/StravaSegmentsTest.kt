/*
 * Drives the Strava segments widget of the live screen against local servers and a simulated bike
 * computer. The test logs in through the browser helper, posts starred segments to the website,
 * and starts the widget twice. The first start is refused; then the website call "summit" is made
 * and the second start succeeds. The bike computer's Segments folder lives in a map the test owns,
 * so its contents are checked directly. startSegments relies on the previous result dialog being
 * dismissed before the next start, so that a new dialog can be told apart from the old one.
 */
package com.mirizo.link2.ui.live

import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.AppLaunch
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Browser
import com.mirizo.link2.backend.CustomRedirectUriReceiverActivity
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.OAuthCancelledActivity
import com.mirizo.link2.backend.SERVER_BASE_URL
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.device.SimulatedBikeComputer
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.texts
import com.mirizo.link2.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The segments the user starred on Strava's website reach the connected bike computer's Segments
 * folder (replacing the ones there) once the user, a paying subscriber, starts it on the live screen.
 */
@RunWith(RobolectricTestRunner::class)
class StravaSegmentsTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    /** The user on Strava's website (the local servers' stand-in of it). */
    private fun website(call: String, request: JSONObject) {
        // The server's base URL is read from the app's prefs file under SERVER_BASE_URL.
        val base = app.getSharedPreferences("com.mirizo.link2.prefs", 0).getString(SERVER_BASE_URL, null)
        val post = URL("$base/local/strava/$call").openConnection() as HttpURLConnection
        post.doOutput = true
        // Each request names the user "rider", the same user Browser.signIn logs in.
        post.outputStream.use { it.write(request.put("user", "rider").toString().toByteArray()) }
        // Reading responseCode sends the POST; any status other than 200 fails the test.
        assertEquals(200, post.responseCode)
    }

    /** Starts the segments widget of the live screen; returns what the dialog that ends it says. */
    private fun startSegments(screen: android.app.Activity): String {
        val label = app.getString(R.string.live_widget_strava_segments)
        val widgets = screen.findViewById<RecyclerView>(R.id.recyclerWidgets)
        // The dialog showing before the click is remembered, so it is not taken for this run's
        // result.
        val before = ShadowDialog.getLatestDialog()
        // a click within a second of the last one is ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (0 until widgets.childCount).map(widgets::getChildAt).first { label in texts(it) }.performClick()
        val title = app.getString(R.string.strava_live_segments_progress_title)
        // A result counts once a newer dialog is showing with the progress title but without the
        // progress message.
        val ended = { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing }?.let { texts(it.window!!.decorView) }
            ?.takeIf { title in it && app.getString(R.string.strava_live_segments_progress_message) !in it } }
        waitUntil { ended() != null }
        // The texts are joined with spaces into one string. The positive button then dismisses the
        // dialog, so the next call sees a different latest dialog.
        return ended().orEmpty().joinToString(" ").also {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    @Test
    fun starredSegmentsReachTheBikeComputerOfASubscriber() {
        // The local servers are stopped in finally even when an assertion fails.
        val server = startLocalServers(app)
        try {
            // The bike computer writes into this map, so the test can read the folder after each
            // start. It begins with one 40-byte file.
            val folders = mutableMapOf("Segments" to mutableMapOf("old_segment_34.fit" to ByteArray(40)))
            val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:34:12", "0c4e1a7b-6d2f-4e8a-9b3c-5d6e7f8a9b0c", folders)
            allowBluetooth(app)
            AppLaunch.applyPrefs(File("src/test/resources/launch/setup-complete.xml"))
            Browser.install(app)
            val screen = AppLaunch.start().last()
            assertEquals(LiveActivity::class.java, screen.javaClass)
            connectAsPrimary(bikeComputer)

            // the user logs in to Strava and stars two segments on its website
            val flags = PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            // The pending intents lead to the redirect receiver when the login completes and to
            // OAuthCancelledActivity when it is cancelled.
            app.stravaOAuth.checkLogin(true, PendingIntent.getActivity(app, 0, Intent(app, CustomRedirectUriReceiverActivity::class.java), flags),
                PendingIntent.getActivity(app, 0, Intent(app, OAuthCancelledActivity::class.java), flags))
            Browser.signIn(app, "rider")
            website("segments", JSONObject("{name: 'Castle climb', points: [[49.0, 8.0, 200], [49.002, 8.001, 230], [49.004, 8.002, 262]]}"))
            website("segments", JSONObject("{name: 'River sprint', points: [[49.1, 8.1, 150], [49.1, 8.105, 151]]}"))
            // The widget is started only once the user is logged in, the network is up, the device
            // sync is complete and the widget is shown.
            waitUntil { !app.stravaOAuth.loggedOut && NetworkInfo.isConnected() && DeviceSyncHandler.currentSyncState == DeviceSyncState.SYNC_COMPLETE &&
                app.getString(R.string.live_widget_strava_segments) in texts(screen.window.decorView) }

            // Strava segments are for its paying subscribers only
            val refused = startSegments(screen)
            // The refused start leaves the old file in place.
            assertTrue(refused, refused.contains(app.getString(R.string.strava_live_segments_user_not_licensed)))
            assertEquals(setOf("old_segment_34.fit"), folders["Segments"]!!.keys)

            // After this website call the same start goes through.
            website("summit", JSONObject())
            val finished = startSegments(screen)
            // The expected text is the finished string formatted with the arguments 2 and 0.
            assertTrue(finished, finished.contains(app.getString(R.string.strava_live_segments_finished, 2, 0)))
            // two FIT files of type segment (34) in place of the old one
            val sent = folders["Segments"]!!
            assertEquals(sent.keys.toString(), 2, sent.size)
            // A FIT file header carries the four bytes ".FIT" at offset 8, which String(fit, 8, 4)
            // reads back.
            assertTrue(sent.keys.toString(), sent.all { (name, fit) -> name.endsWith("_34.fit") && name != "old_segment_34.fit" && String(fit, 8, 4) == ".FIT" })
        } finally {
            // waitFor blocks until the server process has exited after destroy.
            server.destroy()
            server.waitFor()
        }
    }
}
