package com.mirizo.link2.ui.settings.connections

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.device.HealthConnectHost
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
 * logout disconnects again.
 */
@RunWith(RobolectricTestRunner::class)
class HealthConnectLoginTest {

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

    private fun tap(view: View) {
        // buttons take one tap per second only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
    }

    @Test
    fun connectAndLogOut() {
        // as the splash screen does
        app.initialize()
        val activity = Robolectric.buildActivity(ConnectionsActivity::class.java).setup().get()
        val row = activity.findViewById<View>(R.id.itemHealthConnect)
        tap(row)
        waitFor("no info screen") { activity.supportFragmentManager.findFragmentByTag("IPortalInfoFragmentListener")?.view != null }
        tap(activity.supportFragmentManager.findFragmentByTag("IPortalInfoFragmentListener")!!.requireView().findViewById(R.id.navigationBarButton))
        waitFor("no permission request") { shadowOf(activity).lastRequestedPermission != null }
        HealthConnectHost.grantRequestedPermissions(activity)

        waitFor("platform screen not shown") { activity.supportFragmentManager.findFragmentByTag("HealthConnectFragment")?.view != null }
        assertTrue(Prefs(app).isHealthConnectConnected)
        assertTrue(runBlocking { HealthConnectManager.hasAllPermissions() })
        assertTrue(row.findViewById<CompoundButton>(R.id.switchValue).isChecked)

        tap(activity.supportFragmentManager.findFragmentByTag("HealthConnectFragment")!!.requireView().findViewById(R.id.navigationBarButton))
        waitFor("still connected") { !Prefs(app).isHealthConnectConnected && activity.supportFragmentManager.findFragmentByTag("HealthConnectFragment") == null }
        assertFalse(row.findViewById<CompoundButton>(R.id.switchValue).isChecked)
    }
}
