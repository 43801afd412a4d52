package com.mirizo.link2.ui.routeoverview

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

/**
 * A stored route opened from the routes list shows its name and distance.
 */
@RunWith(RobolectricTestRunner::class)
class RouteOverviewActivityTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun overviewShowsTheStoredRoute() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val routeId = storeRoute(app, "overview-lake", "Lakeside loop", 35_000f)

        val activity = Robolectric.buildActivity(RouteOverviewActivity::class.java,
            RouteOverviewActivity.newIntent(app, routeId)).setup().get()

        val shown = waitFor(activity.window.decorView) { s -> "Lakeside loop" in s && s.any { it.startsWith("35") } }
        assertTrue("route name not shown: $shown", "Lakeside loop" in shown)
        assertTrue("route distance not shown: $shown", shown.any { it.startsWith("35") })
    }
}
