/*
 * Each test stores a route, opens ReverseTrackActivity for its id, and reads the
 * ReverseTrackViewModel the activity holds, whose processedUIModel carries the route once loaded.
 * Two tests count the temporary routes that bear the stored track's name, using
 * loadRoutesDeviceSync and isTemporary. Exactly one such copy must exist after the activity is
 * recreated before showing its result. None may be left once the toolbar's navigation button has
 * finished the screen.
 */
package com.mirizo.link2.ui.reversetrack

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.storeRoute
import com.mirizo.link2.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import org.junit.Assert.assertEquals
import androidx.appcompat.widget.Toolbar
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.isTemporary
import com.mirizo.link2.navigationButton
import com.mirizo.link2.touch
import kotlinx.coroutines.Dispatchers

/**
 * Reverse-track opened for a stored track shows its title and works on a copy of that track.
 */
@RunWith(RobolectricTestRunner::class)
class ReverseTrackActivityTest {

    /**
     * Runs before every test, so each activity below finds the app services bound.
     */
    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun reverseTrackOpensForTheStoredRoute() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val routeId = storeRoute(app, "reverse-forest", "Forest track", 12_000f)

        val activity = Robolectric.buildActivity(ReverseTrackActivity::class.java,
            ReverseTrackActivity.newIntent(app, routeId)).setup().get()

        val viewModel = ViewModelProvider(activity)[ReverseTrackViewModel::class.java]
        val title = app.getString(R.string.route_reverse)
        // The wait ends only when the title is among the shown texts and the view model has
        // published, so both assertions below refer to the same state.
        val shown = waitFor(activity.window.decorView) { s -> title in s && viewModel.processedUIModel.value != null }
        assertTrue("title not shown: $shown", title in shown)
        assertEquals("Forest track", viewModel.processedUIModel.value?.route?.name)
    }

    @Test
    fun turningTheScreenWhileReversingMakesOneCopy() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        // Filtering on the name counts only copies of this test's track; the IO dispatcher runs
        // the read while the caller blocks.
        val temporaryRoutes = { runBlocking(Dispatchers.IO) { repository.loadRoutesDeviceSync().count { it.isTemporary && it.name == "Hill track" } } }
        val routeId = storeRoute(app, "reverse-turn", "Hill track", 9_000f)

        val controller = Robolectric.buildActivity(ReverseTrackActivity::class.java,
            ReverseTrackActivity.newIntent(app, routeId)).setup()
        // the screen turns before the reversed track is shown
        val activity = controller.recreate().get()

        // The view model is read from the recreated activity; a count of 1 below shows that
        // recreating did not start a second copy.
        val viewModel = ViewModelProvider(activity)[ReverseTrackViewModel::class.java]
        waitFor("track not loaded after turning") { viewModel.processedUIModel.value != null }
        assertEquals("Hill track", viewModel.processedUIModel.value?.route?.name)
        assertEquals(1, temporaryRoutes())
    }

    @Test
    fun closeLeavesNoTemporaryCopyBehind() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        val temporaryRoutes = { runBlocking(Dispatchers.IO) { repository.loadRoutesDeviceSync().count { it.isTemporary && it.name == "Lake track" } } }
        val routeId = storeRoute(app, "reverse-close", "Lake track", 6_000f)
        val activity = Robolectric.buildActivity(ReverseTrackActivity::class.java,
            ReverseTrackActivity.newIntent(app, routeId)).setup().get()
        // Waiting for the copy first means that a count of 0 after closing shows the close removed
        // it, not that it was never made.
        waitFor("no temporary copy made") { temporaryRoutes() == 1 }

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        touch(toolbar.navigationButton)
        // Both must hold: the activity is finishing and the copy is gone.
        waitFor("temporary copy left behind") { activity.isFinishing && temporaryRoutes() == 0 }
    }
}
