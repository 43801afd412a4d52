package com.mirizo.link2.ui.settings.user.chooseAddress

import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The user profile's home and work address rows open the address chooser (its map and bottom
 * sheet); a long press on the map is named by the local geocoding server and saved as that address.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseAddressActivityTest {

    @Test
    fun homeAndWorkAddressesAreChosenOnTheMapAndSaved() {
        val app = RuntimeEnvironment.getApplication()
        val server = startLocalServers(app)
        try {
            // Firebase starts as its provider would; screens bind the foreground service
            bindAppServices(app)
            for ((target, point) in listOf(AddressTargetType.HOME to Point.fromLngLat(8.1392, 49.35037),
                    AddressTargetType.WORK to Point.fromLngLat(8.128611, 49.326389))) {
                val activity = Robolectric.buildActivity(ChooseAddressActivity::class.java,
                    ChooseAddressActivity.newIntent(app, target)).setup().get()
                val save = activity.findViewById<View>(R.id.saveAddressButton)
                fun waitFor(done: () -> Boolean) {
                    val end = System.currentTimeMillis() + 30_000
                    while (!done() && System.currentTimeMillis() < end) {
                        // the clock moves on, as the save button takes one click a second
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                        Thread.sleep(20)
                    }
                }
                waitFor { activity.findViewById<View>(R.id.bottomSheet)?.isShown == true }
                assertTrue("chooser shows ${texts(activity.window.decorView)}", activity.findViewById<View>(R.id.bottomSheet).isShown)
                // the user long-presses the map where the address is
                activity.findViewById<MapView>(R.id.mapView).getPlugin<GesturesPlugin>(GesturesPlugin.ID)!!.onMapLongClick(point)
                waitFor { save.isShown && save.isEnabled && SystemClock.elapsedRealtime() > 1_000 }
                save.performClick()
                waitFor { activity.isFinishing }
                val saved = if (target == AddressTargetType.HOME) Prefs(app).userHomeAddress else Prefs(app).userWorkAddress
                assertTrue("$target address saved: $saved", saved?.contains("${point.latitude()}") == true)
            }
        } finally {
            server.destroy()
            server.waitFor()
        }
    }
}
