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

/**
 * Reverse-track opened for a stored track shows its title and works on a copy of that track.
 */
@RunWith(RobolectricTestRunner::class)
class ReverseTrackActivityTest {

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
        val shown = waitFor(activity.window.decorView) { s -> title in s && viewModel.processedUIModel.value != null }
        assertTrue("title not shown: $shown", title in shown)
        assertEquals("Forest track", viewModel.processedUIModel.value?.route?.name)
    }
}
