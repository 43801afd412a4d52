/*
 * Launches the routing screen with Robolectric. The planning tests start the local servers and
 * hand the view model two search results, so a route between them is requested from the routing
 * server. They then choose an option, swipe the bottom sheet or close the options. Afterwards they
 * check the fragments, the view model's route result or what is visible. The view model is taken
 * from the activity's own provider, so the test and the screen share one instance.
 */
package com.mirizo.link2.ui.routing

import com.mirizo.link2.bindAppServices
import com.mirizo.link2.startLocalServers
import android.app.Application
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.mirizo.link2.navigationButton
import com.mirizo.link2.touch
import com.mirizo.link2.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.backend.search.SearchItem
import java.time.Duration

/**
 * The routing screen opens a new route with its map; a routing option chosen for a planned route
 * returns to it and routes again with the local routing server (stubs/servers/LocalServers.java).
 */
@RunWith(RobolectricTestRunner::class)
class RoutingActivityTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun opensWithItsMap() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(RoutingActivity::class.java,
            RoutingActivity.newIntent(app, RoutingViewModel.Mode.entries.first())).setup().get()
        // idle() runs the pending fragment transaction that adds the routing fragment.
        shadowOf(Looper.getMainLooper()).idle()

        // The safe cast turns a missing fragment, or one of another type, into null, which the
        // assertion reports.
        val fragment = activity.supportFragmentManager.findFragmentByTag("RoutingFragment") as? RoutingFragment
        assertNotNull("routing fragment not shown", fragment)
        assertNotNull("map not shown", fragment!!.view?.findViewById<View>(com.mirizo.link2.R.id.mapView))
    }

    /**
     * Runs every due main-looper task with idle() without moving the clock forward. It returns
     * without failing on timeout.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun choosingAnOptionReturnsToTheRouteAndRoutesAgain() = planningTwoPoints { activity, viewModel ->
        waitUntil { viewModel.getRoutingUIModel().value != null }
        val touring = viewModel.getRoutingUIModel().value!!
        // The first result is routed for touring cyclists only, so its suitable sports are just
        // CYC.
        assertEquals(listOf(SportType.CYC), touring.route.suitableSports)

        // Two seconds of looper time pass before the button is clicked, and again before the
        // option row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<View>(R.id.routingOptionsButton).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag(RoutingOptionsFragment.TAG)?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val list = activity.supportFragmentManager.findFragmentByTag(RoutingOptionsFragment.TAG)!!
            .requireView().findViewById<RecyclerView>(R.id.selectionListView)
        // The row at MTB's ordinal is clicked, which assumes the list shows the options in enum
        // order.
        list.findViewHolderForAdapterPosition(RoutingOption.MTB.ordinal)!!.itemView.performClick()
        // Compares by identity: a new UI model object marks the new routing result, even if it
        // equals the old one.
        waitUntil { viewModel.getRoutingUIModel().value !== touring }

        assertNull("options still shown", activity.supportFragmentManager.findFragmentByTag(RoutingOptionsFragment.TAG))
        assertTrue("routing screen gone", activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is RoutingFragment)
        // With MTB chosen, the new route must suit MTB and BMX.
        assertEquals(listOf(SportType.MTB, SportType.BMX), viewModel.getRoutingUIModel().value!!.route.suitableSports)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    // text measured as on a phone (Robolectric's legacy graphics give every character 1 px)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun altitudeChartComesOnScreenWhenTheSheetIsSwipedUp() = planningTwoPoints { activity, viewModel ->
        val chart = activity.findViewById<View>(R.id.lineChart)
        waitFor("route result not shown") { viewModel.getRoutingUIModel().value != null && chart.isShown }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // the user swipes the sheet's content up, from its lower edge to its top
        val sheet = activity.findViewById<View>(R.id.routingBottomSheet)
        // These are the sheet's top-left coordinates in the window; the swipe runs along its
        // vertical centre line.
        val at = IntArray(2).also { sheet.getLocationInWindow(it) }
        val x = at[0] + sheet.width / 2f
        val time = SystemClock.uptimeMillis()
        (0..10).forEach { i ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // y moves from 10 px above the sheet's bottom edge to 10 px below its top, in ten
            // equal steps. For a sheet 820 px high at y 1000, the finger goes from 1810 to 1010 in
            // 80 px steps, over 500 ms.
            val y = at[1] + sheet.height - 10 - i * (sheet.height - 20) / 10f
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50L, action, x, y, 0))
        }
        // Two seconds of looper time let the sheet settle after the swipe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val shown = Rect()
        // getGlobalVisibleRect returns false when nothing is visible. Here the chart must be
        // visible over its full height.
        assertTrue("chart shows $shown of ${chart.height} px", chart.getGlobalVisibleRect(shown) && shown.height() == chart.height)
        // The multi points list must still be at least partly visible.
        assertTrue("points list hidden", activity.findViewById<View>(R.id.mutliPointsRecyclerView).getGlobalVisibleRect(Rect()))
    }

    /** Plans a route with the local servers: two points chosen in the search, the route between them comes from the routing server. */
    private fun planningTwoPoints(test: (RoutingActivity, RoutingViewModel) -> Unit) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The server handle and the connectivity broadcaster are released in finally, so a failing
        // test body does not leak them to later tests.
        val server = startLocalServers(app)
        try {
            NetworkInfo.registerConnectivityBroadcaster(app)
            val activity = Robolectric.buildActivity(RoutingActivity::class.java,
                RoutingActivity.newIntent(app, RoutingViewModel.Mode.PLANNING)).setup().get()
            // Built with the activity as owner and the activity's factory, so this is the same
            // instance the screen uses.
            val viewModel = ViewModelProvider(activity, activity.viewModelFactory)[RoutingViewModel::class.java]
            // The two search results carry the coordinates the route is planned between.
            viewModel.addSearchResults(listOf(SearchItem("a", "", "Start", 49.35037, 8.1392),
                SearchItem("b", "", "Lake", 49.326389, 8.128611)))
            test(activity, viewModel)
        } finally {
            NetworkInfo.unregisterConnectivityBroadcaster(app)
            server.destroy()
            server.waitFor()
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun optionsToolbarCloseReadsCloseAndClosesTheOptions() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(RoutingActivity::class.java,
            RoutingActivity.newIntent(app, RoutingViewModel.Mode.PLANNING)).setup().get()
        val fragments = activity.supportFragmentManager
        touch(activity.findViewById(R.id.routingOptionsButton))
        waitFor("options not shown") { fragments.findFragmentByTag(RoutingOptionsFragment.TAG)?.view?.isShown == true }
        val toolbar = fragments.findFragmentByTag(RoutingOptionsFragment.TAG)!!.requireView().findViewById<Toolbar>(R.id.toolbar)
        // navigationButton is the toolbar's navigation view, whose drawable is checked and then
        // touched.
        val close = toolbar.navigationButton
        // the picture is the word "Close", wider than high, not a blank square
        assertTrue("close shows no word", close.drawable.intrinsicWidth > close.drawable.intrinsicHeight)
        touch(close)
        // Touching close must remove the options fragment altogether.
        waitFor("options not closed") { fragments.findFragmentByTag(RoutingOptionsFragment.TAG) == null }
    }
}
