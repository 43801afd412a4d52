package com.mirizo.link2.ui.routeoverview

import android.app.Application
import android.graphics.drawable.LayerDrawable
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.storeRoute
import com.mirizo.link2.waitFor
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.math.ceil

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

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun fiveStarRouteShowsFiveStars() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val routeId = DataRepository.getInstance(app).insertRouteSync(Route(guid = "overview-rated", modificationDate = 1,
            name = "Lakeside loop", distance = 35_000f, creationTimestamp = 1_700_000_000_000, rating = 5))

        val activity = Robolectric.buildActivity(RouteOverviewActivity::class.java,
            RouteOverviewActivity.newIntent(app, routeId)).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("rating not shown") { list.scrollToPosition(list.adapter!!.itemCount - 1); activity.findViewById<RatingBar>(R.id.ratingBar)?.isShown == true }
        val bar = activity.findViewById<RatingBar>(R.id.ratingBar)
        val starWidth = (bar.progressDrawable as LayerDrawable).getDrawable(0).intrinsicWidth
        assertEquals("stars shown", 5, ceil((bar.width - bar.paddingLeft - bar.paddingRight) / starWidth.toDouble()).toInt())
    }
}
