/*
 * Each test stores a route, opens MapMatchingActivity for its id, and polls the
 * MapMatchingViewModel that the activity owns until the model is published. The route's name must
 * come back in that model, even when the activity is recreated before anything was published. With
 * the local servers running, the matched entries must not be empty and the failure flag must be
 * false. A track made from a trip through TripManager must be deleted once the toolbar's
 * navigation button finishes the screen.
 */
package com.mirizo.link2.ui.mapmatching

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.storeRoute
import com.mirizo.link2.waitFor
import com.mirizo.link2.db.DataRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.startLocalServers
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import org.junit.Assert.assertEquals
import androidx.appcompat.widget.Toolbar
import com.mirizo.link2.backend.TripManager
import com.mirizo.link2.storeLunchRide
import com.mirizo.link2.navigationButton
import com.mirizo.link2.touch
import kotlinx.coroutines.Dispatchers

/**
 * Map matching opened for a stored track shows its title and loads that track; with the local
 * map-matching server, the app's WorkManager job matches the track's points.
 */
@RunWith(RobolectricTestRunner::class)
class MapMatchingActivityTest {

    /**
     * Runs before every test, so each activity built below finds the app services already bound.
     */
    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun mapMatchingOpensForTheStoredRoute() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val routeId = storeRoute(app, "matching-river", "River track", 8_000f)

        val activity = Robolectric.buildActivity(MapMatchingActivity::class.java,
            MapMatchingActivity.newIntent(app, routeId)).setup().get()

        // With the activity as owner, the provider returns the view model held in the activity's
        // store, so the test reads the same state the screen renders.
        val viewModel = ViewModelProvider(activity)[MapMatchingViewModel::class.java]
        val title = app.getString(R.string.routes_map_matching_title)
        // Both conditions must hold before the wait ends, so the title and the route name are
        // checked against one moment; shown carries the texts for the failure message.
        val shown = waitFor(activity.window.decorView) { s -> title in s && viewModel.mapMatchingUIModel.value != null }
        assertTrue("title not shown: $shown", title in shown)
        assertEquals("River track", viewModel.mapMatchingUIModel.value?.route?.name)
    }

    @Test
    fun turningTheScreenWhileMatchingStillRunsKeepsTheTrack() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val routeId = storeRoute(app, "matching-turn", "Meadow track", 5_000f)

        // The controller is kept because recreate replaces the activity; the view model is then
        // read from the new instance.
        val controller = Robolectric.buildActivity(MapMatchingActivity::class.java,
            MapMatchingActivity.newIntent(app, routeId)).setup()
        // the screen turns before matching has published anything
        val activity = controller.recreate().get()

        val viewModel = ViewModelProvider(activity)[MapMatchingViewModel::class.java]
        waitFor("track not loaded after turning") { viewModel.mapMatchingUIModel.value != null }
        assertEquals("Meadow track", viewModel.mapMatchingUIModel.value?.route?.name)
    }

    @Test
    fun matchesTheTrackOnTheMapMatchingServer() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val server = startLocalServers(app)
        try {
            val repository = DataRepository.getInstance(app)
            val routeId = storeRoute(app, "matching-valley", "Valley track", 1_000f)
            // Ten points go north from 49.35° N in steps of 0.001°, about 111 m each, so roughly 1
            // km in all, in line with the stored distance of 1_000.
            repository.insertRoutePointsSync((0 until 10).map { RoutePoint(routeId = routeId, latitude = 49.35 + it * 0.001, longitude = 8.14) })

            val activity = Robolectric.buildActivity(MapMatchingActivity::class.java,
                MapMatchingActivity.newIntent(app, routeId)).setup().get()
            val viewModel = ViewModelProvider(activity)[MapMatchingViewModel::class.java]
            waitFor(activity.window.decorView) { viewModel.mapMatchingUIModel.value?.matchedRouteEntries?.isNotEmpty() == true }
            // Comparing with false also fails when the flag was never set and is still null.
            assertEquals(false, viewModel.mapMatchingFailed.value)
            assertTrue(viewModel.mapMatchingUIModel.value!!.matchedRouteEntries.isNotEmpty())
        } finally {
            // The server process is stopped and awaited in finally, whether the assertions pass or
            // throw.
            server.destroy()
            server.waitFor()
        }
    }

    @Test
    fun closeLeavesNoTemporaryTrackBehind() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        // the trips list's "map-match" stores the trip as a temporary track first
        var routeId: Long? = null
        // The callback hands over the id of the new route by writing the captured var, which the
        // next wait polls.
        TripManager.saveTripAsRoute(storeLunchRide(repository, "matching-close"), app) { routeId = it }
        waitFor("no temporary track made") { routeId != null }
        val activity = Robolectric.buildActivity(MapMatchingActivity::class.java,
            MapMatchingActivity.newIntent(app, routeId!!)).setup().get()
        val viewModel = ViewModelProvider(activity)[MapMatchingViewModel::class.java]
        // The close below only happens once the track is loaded into the view model.
        waitFor("track not loaded") { viewModel.mapMatchingUIModel.value != null }

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        touch(toolbar.navigationButton)
        waitFor("temporary track left behind") {
            // The repository read runs on the IO dispatcher and blocks the check until it returns;
            // null means the route row is gone.
            activity.isFinishing && runBlocking(Dispatchers.IO) { repository.loadRouteSync(routeId!!) } == null
        }
    }
}
