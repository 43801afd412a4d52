/*
 * Stores an 11-point route in the repository, opens its overview and taps Share. It then builds
 * the sharing screen from the intent the overview started, so the upload runs as it would on a
 * device. The upload is read back from the local servers' records, and the link the app put into
 * the share text is fetched. The server handle is destroyed and awaited in finally, so a failed
 * assertion does not leave it running.
 */
package com.mirizo.link2.ui.routeoverview

import android.content.Intent
import android.os.Looper
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.localRecords
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.ui.sharetrack.TrackSharingActivity
import com.mirizo.link2.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/**
 * A stored route shared from its overview arrives at the statistics portal's replacement, and the
 * link to its page is handed on to the system's share chooser.
 */
@RunWith(RobolectricTestRunner::class)
class RouteOverviewShareTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Test
    fun routeSharedFromItsOverviewArrivesAtTheStatisticsPortal() = runBlocking {
        val server = startLocalServers(app)
        try {
            bindAppServices(app)
            app.initialize()
            val repository = DataRepository.getInstance(app)
            // insertRouteSync returns the new row's id, which every point needs as its routeId.
            val routeId = repository.insertRouteSync(Route(guid = "shared-route", modificationDate = 1,
                name = "Lakeside loop", distance = 1_000f, creationTimestamp = 1_700_000_000_000))
            // Ten steps of 0.0009° of latitude add up to 0.009°, about 1 km northwards. Altitudes
            // run from 100_000 to 110_000 in thousandths of a metre, which is the 10 m that "up"
            // must report.
            repository.insertRoutePointsSync((0 until 11).map { i ->
                RoutePoint(routeId = routeId, latitude = 49.0 + i * 0.0009, longitude = 8.0, altitude = 100_000 + i * 1000)
            })
            val overview = Robolectric.buildActivity(RouteOverviewActivity::class.java,
                RouteOverviewActivity.newIntent(app, routeId)).setup().get()
            // menus take one tap per second only
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            shadowOf(overview).clickMenuItem(R.id.share)
            // nextStartedActivity takes the intent off Robolectric's queue, so it can be read only
            // once.
            val sharing = shadowOf(overview).nextStartedActivity
            assertEquals(TrackSharingActivity::class.java.name, sharing.component!!.className)
            Robolectric.buildActivity(TrackSharingActivity::class.java, sharing).setup()

            waitUntil { localRecords(app).any { it.has("statisticsUpload") } }
            val upload = localRecords(app).first { it.has("statisticsUpload") }.getJSONObject("statisticsUpload")
            // the route's 11 points, 1 km northwards and 10 m up, as the file the app sent
            assertEquals("shared-route", upload.getString("name"))
            // The tolerances allow 20 m on the distance and 0.5 m on the climb, to absorb rounding
            // in the computed track.
            assertEquals(1000.0, upload.getDouble("distance"), 20.0)
            assertEquals(10.0, upload.getDouble("up"), 0.5)
            var chooser: Intent? = null
            // The chooser is looked for on the application's shadow, not the overview's. The loop
            // keeps the first non-null intent it sees.
            waitUntil { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
            assertEquals(Intent.ACTION_SEND, chooser!!.action)
            // The share text must be a complete URL; readText fetches the route's page from the
            // local server.
            val page = URL(chooser!!.getStringExtra(Intent.EXTRA_TEXT)).readText()
            assertTrue(page, "11 points" in page)
        } finally {
            server.destroy()
            server.waitFor()
        }
    }
}
