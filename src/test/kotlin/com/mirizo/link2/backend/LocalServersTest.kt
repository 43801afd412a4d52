package com.mirizo.link2.backend

import android.app.Application
import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.os.Looper
import com.mirizo.link2.backend.routing.GraphHopperPoint
import com.mirizo.link2.backend.routing.GraphHopperResponse
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.routing.RoutingManager
import com.mirizo.link2.backend.routing.RoutingOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

/**
 * Plans a route through the app's RoutingManager against the local server replacements
 * (stubs/servers/LocalServers.java), pointed at by the "server_base_url" setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalServersTest {

    @Test
    fun routeFromLocalRoutingServer() {
        val server = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/servers/LocalServers.java", "0")
            .redirectErrorStream(true).start()
        val context = RuntimeEnvironment.getApplication()
        try {
            // "LocalServers listening on http://127.0.0.1:PORT"
            val reader = server.inputStream.bufferedReader()
            val base = generateSequence { reader.readLine() }.first { "listening on " in it }.substringAfter("listening on ")
            context.getSharedPreferences("com.mirizo.link2.prefs", 0).edit().putString(SERVER_BASE_URL, base).commit()
            NetworkInfo.registerConnectivityBroadcaster(context)
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }

            var route: GraphHopperResponse? = null
            var error: String? = null
            val start = GraphHopperPoint(49.35037, 8.1392)
            val end = GraphHopperPoint(49.326389, 8.128611)
            RoutingManager(context).getGraphHopperResponse(listOf(start, end), RoutingOption.TOURING.optionString,
                object : RoutingCallback {
                    override fun onRoutingResponseReceived(result: GraphHopperResponse) { route = result }
                    override fun onRoutingError(msg: String) { error = msg }
                })
            val deadline = System.currentTimeMillis() + 30_000
            while (route == null && error == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertNull(error)
            val path = route!!.paths[0]
            val metres = FloatArray(1)
            Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, metres)
            assertEquals(metres[0].toDouble(), path.distance, metres[0] * 0.01)
            // touring ("bike") is ridden at 18 km/h
            assertEquals(path.distance / 5.0 * 1000, path.time.toDouble(), 1000.0)
            assertEquals(listOf(start.longitude, start.latitude), path.points.coordinates.first().take(2))
            assertEquals(listOf(end.longitude, end.latitude), path.points.coordinates.last().take(2))
            assertEquals(2, path.snapped_waypoints.coordinates.size)
            assertEquals(listOf(0, 4), path.instructions.map { it.sign })
        } finally {
            NetworkInfo.unregisterConnectivityBroadcaster(context)
            server.destroy()
            server.waitFor()
        }
    }
}
