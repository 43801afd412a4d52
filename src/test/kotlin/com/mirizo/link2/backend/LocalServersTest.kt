/*
 * Starts the local server process, registers the app's connectivity broadcaster and asks
 * RoutingManager for a touring route between two points. The main looper is polled until the
 * callback sets a route or an error. The answer is checked against straight-line geometry:
 * distance, travel time, endpoints, snapped waypoints and instruction signs. The finally block
 * unregisters the broadcaster and stops the server even when an assert fails.
 */
package com.mirizo.link2.backend

import android.app.Application
import android.location.Location
import android.os.Looper
import com.mirizo.link2.backend.routing.GraphHopperPoint
import com.mirizo.link2.backend.routing.GraphHopperResponse
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.routing.RoutingManager
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.startLocalServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Plans a route through the app's RoutingManager against the local server replacements
 * (stubs/servers/LocalServers.java), pointed at by the "server_base_url" setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalServersTest {

    @Test
    fun routeFromLocalRoutingServer() {
        val context = RuntimeEnvironment.getApplication()
        val server = startLocalServers(context)
        try {
            NetworkInfo.registerConnectivityBroadcaster(context)
            // Runs the work the registration posted to the main looper before the routing request
            // is made.
            shadowOf(Looper.getMainLooper()).idle()
            var route: GraphHopperResponse? = null
            var error: String? = null
            val start = GraphHopperPoint(49.35037, 8.1392)
            val end = GraphHopperPoint(49.326389, 8.128611)
            RoutingManager(context).getGraphHopperResponse(listOf(start, end), RoutingOption.TOURING.optionString,
                object : RoutingCallback {
                    override fun onRoutingResponseReceived(result: GraphHopperResponse) { route = result }
                    override fun onRoutingError(msg: String) { error = msg }
                })
            // Polling idles the main looper so that callback work posted there runs. The 30 s
            // deadline makes a silent server end in the asserts below instead of hanging the test.
            val deadline = System.currentTimeMillis() + 30_000
            while (route == null && error == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertNull(error)
            val path = route!!.paths[0]
            val metres = FloatArray(1)
            Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, metres)
            // The tolerance is 1% of the straight-line distance: the points lie about 2.8 km
            // apart, so the route may differ by about 28 m.
            assertEquals(metres[0].toDouble(), path.distance, metres[0] * 0.01)
            // touring ("bike") is ridden at 18 km/h
            assertEquals(path.distance / 5.0 * 1000, path.time.toDouble(), 1000.0)
            // Coordinates come longitude first, as in GeoJSON. take(2) ignores any third value
            // such as elevation.
            assertEquals(listOf(start.longitude, start.latitude), path.points.coordinates.first().take(2))
            assertEquals(listOf(end.longitude, end.latitude), path.points.coordinates.last().take(2))
            assertEquals(2, path.snapped_waypoints.coordinates.size)
            // In GraphHopper's sign codes, 0 is continue and 4 is arrival, so the route must
            // consist of exactly those two instructions.
            assertEquals(listOf(0, 4), path.instructions.map { it.sign })
        } finally {
            NetworkInfo.unregisterConnectivityBroadcaster(context)
            server.destroy()
            // Waiting for the process to end frees its port and output before another test starts
            // a server.
            server.waitFor()
        }
    }
}
