/*
 * Drives the Connections screen under Robolectric against local servers, logging portals in and
 * out through the visible buttons and checking each OAuth object's loggedOut flag and the servers'
 * records. The first test logs in all four portals one after another, going back to the list after
 * each one, and then logs them all out. The second test hands each started activity intent to
 * AppAuth's management activity or the redirect receiver by itself, and also delivers a
 * cancellation through onNewIntent. Both tests start the servers, bind the app services, install
 * the browser and initialize the app in that order, and stop the servers in finally.
 */
package com.mirizo.link2.ui.settings.connections

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import com.mirizo.link2.tap
import android.view.View
import android.widget.CompoundButton
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.link2.backend.CustomRedirectUriReceiverActivity
import com.mirizo.link2.backend.OAuthCancelledActivity
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Browser
import com.mirizo.link2.backend.localRecords
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.bindAppServices
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Connections screen: each portal and the cloud is logged in through the sign-in stand-in of the
 * local servers (the user logs in in the browser), each staying logged in while the next one is
 * logged in, and then logged out again.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionsLoginTest {

    /**
     * The application Robolectric created, cast to the app's own class so its OAuth objects and
     * initialize() can be reached.
     */
    private val app = RuntimeEnvironment.getApplication() as Link2Application


    @Test
    fun logsInAndOutOfEachPortalAndTheCloud() {
        // Started before anything else, so the app's sign-in requests have a server to reach; the
        // finally block stops it even when an assertion fails.
        val server = startLocalServers(app)
        try {
            bindAppServices(app)
            Browser.install(app)
            app.initialize()
            // Waits until NetworkInfo reports a connection before any screen is built.
            waitUntil { NetworkInfo.isConnected() }
            val activity = Robolectric.buildActivity(ConnectionsActivity::class.java).setup().get()
            val root = activity.window.decorView
            // Each entry ties a row id to the OAuth object whose flag is checked and to a realm
            // name. The realm is both the suffix of the sign-in user and the signIn value the
            // records must hold; for example, Strava logs in as rider-strava.
            val portals = listOf<Triple<Int, CommonOAuth, String>>(
                Triple(R.id.itemStrava, app.stravaOAuth, "strava"),
                Triple(R.id.itemKomoot, app.komootOAuth, "komoot"),
                Triple(R.id.itemTrainingPeaks, app.trainingPeaksOAuth, "trainingpeaks"),
                Triple(R.id.itemSigmaCloud, app.sigmaCloudOAuth, "cloud"))
            for ((row, oAuth, realm) in portals) {
                // Advances the main looper two seconds so that the previous screen's posted work
                // finishes before the row is clicked.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                activity.findViewById<View>(row).performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                // The login button is found by its text; the !! fails the test here if the portal
                // screen did not open.
                root.withText(app.getString(R.string.connections_login))!!.performClick()
                // Does the browser step as user rider-<realm>, as the user would by logging in
                // there.
                Browser.signIn(app, "rider-$realm")
                // Both conditions must hold: the OAuth flag has flipped, and the screen has
                // refreshed to show the logout button.
                waitUntil { !oAuth.loggedOut && root.withText(app.getString(R.string.connections_logout)) != null }
                assertFalse("$realm still logged out", oAuth.loggedOut)
                // Requires a server record for this realm with this exact user, so a login made
                // under another portal's user does not pass.
                assertTrue(localRecords(app).any { it.optString("signIn") == realm && it.optString("user") == "rider-$realm" })
                // back to the list, where the next portal is logged in while this one stays logged in
                while (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) !is ConnectionsFragment) {
                    // Pops one screen per pass and idles, until the list fragment is back in
                    // fragmentContainer, however many screens the login left above it.
                    activity.onBackPressedDispatcher.onBackPressed()
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                }
            }
            // Comparing with an empty list makes the failure message name every portal that a
            // later login logged out.
            assertEquals(emptyList<String>(), portals.filter { it.second.loggedOut }.map { it.third })
            for ((row, oAuth, realm) in portals) {
                // a logged-in portal's row opens its screen
                tap(activity.findViewById(row))
                // A logged-in row opens the portal's screen, and the test waits for its logout
                // button before clicking it.
                waitUntil { root.withText(app.getString(R.string.connections_logout)) != null }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                root.withText(app.getString(R.string.connections_logout))!!.performClick()
                waitUntil { oAuth.loggedOut && root.withText(app.getString(R.string.connections_logout)) == null }
                assertTrue("$realm still logged in", oAuth.loggedOut)
                // The row's switch must be unchecked once the list shows again.
                assertFalse(activity.findViewById<View>(row).findViewById<CompoundButton>(R.id.switchValue).isChecked)
            }
        } finally {
            // Stops the servers and blocks until they have ended, so the next test can start its
            // own.
            server.destroy()
            server.waitFor()
        }
    }

    /**
     * The sign-in's screens are still open when the next intent reaches them (onNewIntent): a
     * cancellation closes the cancellation screen, and the cloud's sign-in response that reaches the
     * open redirect receiver logs in.
     */
    @Test
    fun signInIntentsReachingOpenScreensAreHandled() {
        val server = startLocalServers(app)
        try {
            bindAppServices(app)
            Browser.install(app)
            app.initialize()
            waitUntil { NetworkInfo.isConnected() }
            // The extra carries StravaOAuth's class name; these extras are also copied onto the
            // cancellation intent below.
            val cancelIntent = Intent(app, OAuthCancelledActivity::class.java).putExtra("oauth", StravaOAuth::class.java.name)
            val cancelled = Robolectric.buildActivity(OAuthCancelledActivity::class.java, cancelIntent).setup()
            // A USER_CANCELED_AUTH_FLOW error, turned into an intent, reaches the already created
            // screen through newIntent, and that screen must then be finishing.
            cancelled.newIntent(AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.toIntent().putExtras(cancelIntent))
            assertTrue("cancellation not handled", cancelled.get().isFinishing)

            val activity = Robolectric.buildActivity(ConnectionsActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            activity.findViewById<View>(R.id.itemSigmaCloud).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            activity.window.decorView.withText(app.getString(R.string.connections_login))!!.performClick()
            // The controllers are kept across passes, so a later intent for a screen that is
            // already open goes to it through newIntent instead of building a second one.
            var management: ActivityController<AuthorizationManagementActivity>? = null
            var receiver: ActivityController<CustomRedirectUriReceiverActivity>? = null
            // A 30-second wall-clock limit ends the loop if the cloud never logs in; the assertion
            // after the loop then fails.
            val end = System.currentTimeMillis() + 30_000
            while (app.sigmaCloudOAuth.loggedOut && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Each started intent is taken from the shadow application once; with none
                // pending, the loop idles again.
                val intent = shadowOf(app).nextStartedActivity ?: continue
                when {
                    // The first management intent builds the activity. Later ones reach the same
                    // activity through newIntent, followed by pause and resume, so its resume
                    // handling runs again.
                    intent.component?.className == AuthorizationManagementActivity::class.java.name ->
                        management = management?.apply { newIntent(intent).pause().resume() }
                            ?: Robolectric.buildActivity(AuthorizationManagementActivity::class.java, intent).setup()
                    // the browser: the user logs in, and the sign-in page redirects to the app
                    intent.data?.scheme == "http" -> {
                        // Posts the user name to the sign-in page without following redirects, so
                        // that the Location header, which opens the redirect receiver, can be
                        // read.
                        val login = URL(intent.data.toString()).openConnection() as HttpURLConnection
                        login.instanceFollowRedirects = false
                        login.doOutput = true
                        login.outputStream.use { it.write("username=rider".toByteArray()) }
                        // The receiver is only created, not resumed, so it is still open when
                        // AppAuth's result arrives on a later pass.
                        receiver = Robolectric.buildActivity(CustomRedirectUriReceiverActivity::class.java,
                            Intent(Intent.ACTION_VIEW, Uri.parse(login.getHeaderField("Location"))).setClass(app, CustomRedirectUriReceiverActivity::class.java)).create()
                    }
                    // AppAuth's result reaches the receiver that the redirect opened
                    intent.component?.className == CustomRedirectUriReceiverActivity::class.java.name -> receiver!!.newIntent(intent)
                }
            }
            // Passes only if the loop ended because the cloud logged in, not because it ran out of
            // time.
            assertFalse("cloud still logged out", app.sigmaCloudOAuth.loggedOut)
        } finally {
            server.destroy()
            server.waitFor()
        }
    }
}
