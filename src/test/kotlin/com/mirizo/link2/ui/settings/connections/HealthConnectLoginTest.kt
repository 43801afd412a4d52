package com.mirizo.link2.ui.settings.connections

import android.view.View
import android.widget.CompoundButton
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.logInFromInfoScreen
import com.mirizo.link2.tap
import com.mirizo.link2.waitFor
import com.mirizo.link2.device.HealthConnectHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Health Connect connected from the Connections screen: its row opens the info screen, the login
 * asks the platform's permissions, the user grants them, and the platform's screen shows; its
 * logout disconnects again, and the app keeps running; each login after a logout connects again.
 */
@RunWith(RobolectricTestRunner::class)
class HealthConnectLoginTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Before
    fun startFirebase() {
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun connectAndLogOut() {
        // as the splash screen does
        app.initialize()
        val activity = Robolectric.buildActivity(ConnectionsActivity::class.java).setup().get()
        val row = activity.findViewById<View>(R.id.itemHealthConnect)

        // an exception that no thread catches ends the app's process, as the system's handler does
        val uncaught = java.util.concurrent.ConcurrentLinkedQueue<Throwable>()
        val systemHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            // each login after a logout connects on the first tap
            repeat(3) { round ->
                val asked = shadowOf(activity).lastRequestedPermission
                logInFromInfoScreen(activity, row, "IPortalInfoFragmentListener")
                waitFor("login $round: no permission request") { shadowOf(activity).lastRequestedPermission !== asked }
                HealthConnectHost.grantRequestedPermissions(activity)

                waitFor("login $round: platform screen not shown") { activity.supportFragmentManager.findFragmentByTag("HealthConnectFragment")?.view != null }
                assertTrue(Prefs(app).isHealthConnectConnected)
                assertTrue(runBlocking { HealthConnectManager.hasAllPermissions() })
                assertTrue(row.findViewById<CompoundButton>(R.id.switchValue).isChecked)

                tap(activity.supportFragmentManager.findFragmentByTag("HealthConnectFragment")!!.requireView().findViewById(R.id.navigationBarButton))
                waitFor("still connected") { !Prefs(app).isHealthConnectConnected && activity.supportFragmentManager.findFragmentByTag("HealthConnectFragment") == null }
                // the logout revokes the permissions in the background
                waitFor("permissions not revoked") { !HealthConnectManager.isServiceConnected || uncaught.isNotEmpty() }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(systemHandler)
        }
        assertEquals("app ended", emptyList<Throwable>(), uncaught.toList())
        assertFalse(row.findViewById<CompoundButton>(R.id.switchValue).isChecked)
    }
}
