/*
 * Each test opens RouteOverviewActivity for a route stored first, then polls until the screen
 * reaches the state it checks. One test checks the name and distance in the list, and another
 * checks that a map click opens RouteMapFragment with a laid-out sheet. One ticks the last row of
 * the suitable sports picker and checks it is stored. Others check that a rating of 5 draws five
 * stars, that the map sits right under the toolbar with a working layers button, and that the
 * layers sheet does not come back empty after recreation.
 */
package com.mirizo.link2.ui.routeoverview

import android.app.Application
import android.graphics.Rect
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.gestures.gestures
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.storeRoute
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import kotlinx.coroutines.Dispatchers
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
 * A stored route opened from the routes list shows its name and distance; its map opens the route
 * map with its sheet, and its suitable sports row the list of all sports, where one is ticked; a
 * five-star rating shows five stars.
 */
@RunWith(RobolectricTestRunner::class)
class RouteOverviewActivityTest {

    /**
     * Runs before every test, and so also before the helper below builds its activity.
     */
    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    /** The overview of the route "Lakeside loop" ([guid]) with ten points going north from 49° N 8° E. */
    private suspend fun overviewOfMappedRoute(guid: String): RouteOverviewActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The route gets the fixed name Lakeside loop, which the tests using this helper wait for
        // on screen.
        val routeId = storeRoute(app, guid, "Lakeside loop", 35_000f)
        DataRepository.getInstance(app).insertRoutePointsSync((0 until 10).map { i ->
            RoutePoint(routeId = routeId, latitude = 49.0 + i * 0.002, longitude = 8.0, altitude = 250_000) })
        return Robolectric.buildActivity(RouteOverviewActivity::class.java,
            RouteOverviewActivity.newIntent(app, routeId)).setup().get()
    }

    @Test
    fun overviewShowsTheStoredRoute() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val routeId = storeRoute(app, "overview-lake", "Lakeside loop", 35_000f)

        val activity = Robolectric.buildActivity(RouteOverviewActivity::class.java,
            RouteOverviewActivity.newIntent(app, routeId)).setup().get()

        // A text starting with 35 is taken as the stored distance of 35_000 shown on screen; the
        // wait needs it and the name together.
        val shown = waitFor(activity.window.decorView) { s -> "Lakeside loop" in s && s.any { it.startsWith("35") } }
        assertTrue("route name not shown: $shown", "Lakeside loop" in shown)
        assertTrue("route distance not shown: $shown", shown.any { it.startsWith("35") })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun mapOpensTheRouteMapWithItsSheet() = runBlocking {
        val activity = overviewOfMappedRoute("overview-map")
        waitFor("route not shown") { "Lakeside loop" in texts(activity.window.decorView) }

        // the map takes clicks once its style has loaded
        val map = activity.supportFragmentManager.findFragmentByTag("RouteOverviewFragment")!!.requireView().findViewById<MapView>(R.id.mapView)
        // The click on the route's first point is retried until the call returns true.
        waitUntil { map.gestures.onMapClick(Point.fromLngLat(8.0, 49.0)) }
        // A sheet that is shown but has zero height does not pass; the height check requires it to
        // be laid out.
        waitFor("route map not shown") { activity.supportFragmentManager.findFragmentByTag("RouteMapFragment")?.view
            ?.findViewById<View>(R.id.routeMapBottomSheet)?.let { it.isShown && it.height > 0 } == true }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun suitableSportsListsAllSportsAndStoresTheTickedOne() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val routeId = storeRoute(app, "overview-sports", "Lakeside loop", 35_000f)
        val activity = Robolectric.buildActivity(RouteOverviewActivity::class.java,
            RouteOverviewActivity.newIntent(app, routeId)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Each poll scrolls the list 100 px further, until the suitable sports row is bound and
        // its first item has a view holder.
        waitFor("suitable sports row not shown") { list.scrollBy(0, 100)
            activity.findViewById<RecyclerView>(R.id.suitableSports)?.findViewHolderForAdapterPosition(0) != null }
        tap(activity.findViewById<RecyclerView>(R.id.suitableSports).findViewHolderForAdapterPosition(0)!!.itemView)
        // Elvis binds tighter than the comparison, so a missing row reads as width 0 and keeps the
        // wait going until the first sport row is laid out.
        waitFor("sports not shown") { activity.findViewById<ViewGroup>(R.id.sportItems)?.getChildAt(0)?.width ?: 0 > 0 }

        val rows = activity.findViewById<ViewGroup>(R.id.sportItems)
        // There must be one row per sport type, each with a non-zero width.
        assertEquals(SportType.types().size, rows.childCount)
        assertTrue("a sport row without width", (0 until rows.childCount).all { rows.getChildAt(it).width > 0 })
        // the last sport, scrolled to as a user would, shows and takes the tap
        val last = rows.getChildAt(rows.childCount - 1)
        // With immediate set to true the parents scroll at once; getGlobalVisibleRect then returns
        // false if no part of the row is visible.
        last.requestRectangleOnScreen(Rect(0, 0, last.width, last.height), true)
        assertTrue("last sport not on screen", last.getGlobalVisibleRect(Rect()))
        tap(last)
        // After back, the wait keeps reading the stored route until its suitable sports are
        // exactly the last sport type and nothing else.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("ticked sport not stored") {
            runBlocking(Dispatchers.IO) { DataRepository.getInstance(app).loadRouteSync(routeId)!!.suitableSports } == listOf(SportType.types().last()) }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun fiveStarRouteShowsFiveStars() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The route is inserted directly so that it carries rating = 5.
        val routeId = DataRepository.getInstance(app).insertRouteSync(Route(guid = "overview-rated", modificationDate = 1,
            name = "Lakeside loop", distance = 35_000f, creationTimestamp = 1_700_000_000_000, rating = 5))

        val activity = Robolectric.buildActivity(RouteOverviewActivity::class.java,
            RouteOverviewActivity.newIntent(app, routeId)).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Each poll scrolls to the list's last item until the rating bar is shown.
        waitFor("rating not shown") { list.scrollToPosition(list.adapter!!.itemCount - 1); activity.findViewById<RatingBar>(R.id.ratingBar)?.isShown == true }
        val bar = activity.findViewById<RatingBar>(R.id.ratingBar)
        // Layer 0 of the progress drawable is taken as one star tile, so its intrinsic width is
        // the width of a single star.
        val starWidth = (bar.progressDrawable as LayerDrawable).getDrawable(0).intrinsicWidth
        // Stars drawn equals content width divided by one star's width, rounded up: with a 48 px
        // star, 230 px of content gives 4.79, rounded to 5, while 250 px would give 6.
        assertEquals("stars shown", 5, ceil((bar.width - bar.paddingLeft - bar.paddingRight) / starWidth.toDouble()).toInt())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun mapStandsUnderTheToolbarWithItsLayersButton() = runBlocking {
        val activity = overviewOfMappedRoute("overview-header")
        val map = activity.findViewById<View>(R.id.mapView)
        waitFor("map not shown") { map.isShown && "Lakeside loop" in texts(activity.window.decorView) }

        // no empty band above the toolbar: the toolbar at the top, the map right under it
        val toolbar = activity.findViewById<View>(R.id.toolbar)
        // Index 1 of the location array is the y position within the window.
        val toolbarY = IntArray(2).also { toolbar.getLocationInWindow(it) }[1]
        val mapY = IntArray(2).also { map.getLocationInWindow(it) }[1]
        // The toolbar must start less than its own height from the window's top, so any band above
        // it is shorter than the toolbar.
        assertTrue("band of $toolbarY px above the toolbar", toolbarY < toolbar.height)
        // The map's top must equal the toolbar's bottom, with no gap or overlap.
        assertEquals("map not under the toolbar", toolbarY + toolbar.height, mapY)
        val layers = activity.findViewById<View>(R.id.mapLayersButton)
        assertTrue("layers button not on screen", layers.getGlobalVisibleRect(Rect()) && layers.height > 0)
        tap(layers)
        waitFor("layers menu not opened") { activity.supportFragmentManager.findFragmentByTag("BottomSheet") != null }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun layersMenuDoesNotComeBackEmptyWhenTheScreenIsRecreated() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val routeId = storeRoute(app, "overview-rotate", "Lakeside loop", 35_000f)
        val controller = Robolectric.buildActivity(RouteOverviewActivity::class.java,
            RouteOverviewActivity.newIntent(app, routeId)).setup()
        // controller.get() is read on each use, because recreate swaps in a new activity instance.
        waitFor("route not shown") { "Lakeside loop" in texts(controller.get().window.decorView) }
        tap(controller.get().findViewById(R.id.mapLayersButton))
        waitFor("layers menu not opened") { controller.get().supportFragmentManager.findFragmentByTag("BottomSheet") != null }

        // as on a rotation: the system recreates the screen with its fragments
        controller.recreate()
        waitUntil { "Lakeside loop" in texts(controller.get().window.decorView) }
        val sheet = controller.get().supportFragmentManager.findFragmentByTag("BottomSheet") as? DialogFragment
        // The check passes if the sheet was not restored, has no dialog, or its dialog is not
        // showing; only a showing dialog fails.
        assertTrue("empty layers menu shown", sheet?.dialog?.isShowing != true)
    }
}
