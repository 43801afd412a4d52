/*
 * A single test walks the route map's controls, starting from a route overview. A click on the
 * overview map opens RouteMapFragment, and the focus button brings a moved camera back over the
 * route. The layers button opens the BottomSheet dialog fragment and its close button removes it.
 * Finally the map's close button removes RouteMapFragment.
 */
package com.mirizo.link2.ui.routemap

import android.app.Application
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.gestures.gestures
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.storeRoute
import com.mirizo.link2.texts
import com.mirizo.link2.touch
import com.mirizo.link2.ui.routeoverview.RouteOverviewActivity
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** On a phone's screen the route map's buttons show and work: focus, map layers (and the menu's close), close. */
@RunWith(RobolectricTestRunner::class)
class RouteMapButtonsTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun routeMapButtonsFocusOpenTheLayersAndClose() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Services are bound here because the class has no @Before step.
        bindAppServices(app)
        val routeId = storeRoute(app, "map-buttons", "Lakeside loop", 35_000f)
        // Ten points go north from 49.0° N in steps of 0.002°, with distanceAbsolute rising 200 m
        // per point, from 0 to 1,800 m.
        DataRepository.getInstance(app).insertRoutePointsSync((0 until 10).map { i ->
            RoutePoint(routeId = routeId, latitude = 49.0 + i * 0.002, longitude = 8.0, distanceAbsolute = i * 200f) })
        val activity = Robolectric.buildActivity(RouteOverviewActivity::class.java,
            RouteOverviewActivity.newIntent(app, routeId)).setup().get()
        val fragments = activity.supportFragmentManager
        waitFor("route not shown") { "Lakeside loop" in texts(activity.window.decorView) }
        val overviewMap = fragments.findFragmentByTag("RouteOverviewFragment")!!.requireView().findViewById<MapView>(R.id.mapView)
        // The click on the route's first point is retried until the call returns true.
        waitUntil { overviewMap.gestures.onMapClick(Point.fromLngLat(8.0, 49.0)) }
        waitFor("route map not shown") { fragments.findFragmentByTag("RouteMapFragment")?.view?.findViewById<View>(R.id.focusButton)?.isShown == true }
        val routeMap = fragments.findFragmentByTag("RouteMapFragment")!!.requireView()
        // the older in-layout menu of map types is no row of blank buttons above the map
        assertFalse(routeMap.findViewById<View>(R.id.map_type_sigma).isShown)

        val map = routeMap.findViewById<MapView>(R.id.mapView).mapboxMap
        // The camera is moved a full degree off, to 50° N 9° E, so the focus check below can only
        // pass if the button moves it back.
        map.setCamera(CameraOptions.Builder().center(Point.fromLngLat(9.0, 50.0)).build())
        touch(routeMap.findViewById(R.id.focusButton))
        // The range 48.9 to 49.1 holds the route, which spans 49.0 to 49.018° N, and excludes the
        // 50° the camera was moved to.
        waitFor("route not focused") { map.cameraState.center.latitude() in 48.9..49.1 }
        touch(routeMap.findViewById(R.id.mapLayersButton))
        // The menu is looked up again on every call, because the dialog's window exists only once
        // the sheet is showing; any missing link yields null.
        val menu = { (fragments.findFragmentByTag("BottomSheet") as? DialogFragment)?.dialog?.window?.decorView }
        waitFor("layers menu not shown") { menu()?.findViewById<View>(R.id.map_type_satellite)?.isShown == true }
        touch(menu()!!.findViewById(R.id.closeButton))
        waitFor("layers menu not closed") { fragments.findFragmentByTag("BottomSheet") == null }
        touch(routeMap.findViewById(R.id.closeButton))
        waitFor("route map not closed") { fragments.findFragmentByTag("RouteMapFragment") == null }
    }
}
