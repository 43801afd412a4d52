/*
 * Writes routes through the repository, opens the routes screen with Robolectric, and polls its
 * view tree for the expected texts. The main looper is advanced between polls because the list
 * fills asynchronously. One test walks a route's menu to the GPX export and reads the shared file
 * from the cache. The others tap a row's icons and the add button, or filter the list through the
 * search field. Stored routes outlast a test, so each test writes its routes under its own guids.
 */
package com.mirizo.link2.ui.routes

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.storeRoute
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.ui.sharetrack.TrackSharingActivity
import com.mirizo.link2.withText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The routes tab lists the stored tracks by name and leaves out deleted ones; a route's menu exports
 * it as a GPX file.
 */
@RunWith(RobolectricTestRunner::class)
// a phone's screen: on Robolectric's default 470dp the filter, search and sort rows above the list
// leave it no height, so no row of it is laid out
@Config(qualifiers = "w360dp-h800dp")
class RoutesActivityTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun listShowsTheStoredRoutes() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        repository.insertRouteSync(Route(guid = "routes-lake", modificationDate = 1, name = "Lakeside loop",
            distance = 35_000f, creationTimestamp = 1_700_000_000_000))
        // Marked deleted, this route is stored but must be left out of the list.
        repository.insertRouteSync(Route(guid = "routes-gone", modificationDate = 1, name = "Removed track",
            distance = 5_000f, isDeleted = true))

        val activity = Robolectric.buildActivity(RoutesActivity::class.java, RoutesActivity.newIntent(app))
            .setup().get()

        // Polls for up to 30 s. The deleted route is checked only once the live one is shown, so
        // an empty list cannot pass the last assertion.
        val end = System.currentTimeMillis() + 30_000
        var shown = texts(activity.window.decorView)
        while ("Lakeside loop" !in shown && System.currentTimeMillis() < end) {
            // the list is laid out in the next frame: let the main looper's clock run on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
            shown = texts(activity.window.decorView)
        }
        assertTrue("route not shown: $shown", "Lakeside loop" in shown)
        assertTrue("deleted route shown", "Removed track" !in shown)
    }

    @Test
    fun routeMenuExportsTheRouteAsGpx() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        // Two points at 250_000 and 262_000, that is 250 m and 262 m in thousandths of a metre.
        // The second point's latitude is looked for in the exported file.
        val routeId = repository.insertRouteSync(Route(guid = "routes-export", modificationDate = 1, name = "Lakeside loop",
            distance = 2_700f, creationTimestamp = 1_700_000_000_000))
        repository.insertRoutePointsSync(listOf(RoutePoint(routeId = routeId, latitude = 49.35037, longitude = 8.1392, altitude = 250_000),
            RoutePoint(routeId = routeId, latitude = 49.326389, longitude = 8.128611, altitude = 262_000)))
        val activity = Robolectric.buildActivity(RoutesActivity::class.java, RoutesActivity.newIntent(app)).setup().get()
        waitUntil { "Lakeside loop" in texts(activity.window.decorView) }
        // menus take one tap per second only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // findViewById returns the first menu icon in the tree, which belongs to the first
        // laid-out row.
        activity.findViewById<View>(R.id.menuIcon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The menu is a bottom-sheet DialogFragment, and its dialog's window holds the rows to
        // search.
        val menu = (activity.supportFragmentManager.findFragmentByTag("BottomSheetFragment") as DialogFragment).requireDialog().window!!.decorView
        // Matching the localized label keeps the test independent of the sheet's row order.
        clickText(menu, app.getString(R.string.route_export))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(R.id.exportGpx)!!.performClick()
        // The GPX option is chosen in the export dialog before the dialog is confirmed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        var share: Intent? = null
        // The share intent is started from the activity; the loop keeps it once it appears.
        waitUntil { shadowOf(activity).nextStartedActivity?.also { share = it } != null }
        assertEquals(Intent.ACTION_SEND, share!!.action)
        assertEquals("text/gpx+xml", share!!.type)
        // the shared file, in the app's cache
        val gpx = app.cacheDir.walk().first { it.name == share!!.data!!.lastPathSegment }.readText()
        // The XML declaration is checked in its exact single-quoted form.
        assertTrue(gpx, gpx.startsWith("<?xml version='1.0' encoding='UTF-8'"))
        assertTrue(gpx, "<name>Lakeside loop</name>" in gpx && "lat=\"49.326389\"" in gpx)
    }

    /**
     * Returns silently on timeout, so callers assert afterwards. Each round advances the main
     * looper 20 ms and sleeps 20 ms, within a 30 s real-time limit.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Clicks the row of [view]'s tree that holds a text view with [text]. */
    private fun clickText(view: View, text: String): Boolean = when {
        // Children are tried first, so the innermost clickable group holding [text] is clicked,
        // and any() stops at the first click. A view that is not a group is never clicked itself:
        // in a row holding the label, the label returns false and the row, having a click
        // listener, gets the click.
        view is ViewGroup && (0 until view.childCount).any { clickText(view.getChildAt(it), text) } -> true
        // Returns performClick's result, which is true when a listener handled the click.
        view is ViewGroup && view.hasOnClickListeners() && text in texts(view) -> view.performClick()
        else -> false
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun rowIconsAndAddButtonShowAndShareAndAddWork() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // first by name
        storeRoute(app, "routes-icons", "Alpine pass", 12_000f)
        val activity = Robolectric.buildActivity(RoutesActivity::class.java, RoutesActivity.newIntent(app)).setup().get()
        // Waiting until no layout is pending makes the widths and heights checked below real
        // values.
        waitUntil { activity.window.decorView.withText("Alpine pass") != null && !activity.window.decorView.isLayoutRequested }
        // The row is the text view's direct parent. Its share and menu icons are looked up inside
        // it, so they belong to this route.
        val row = activity.window.decorView.withText("Alpine pass")!!.parent as View
        val add = activity.findViewById<ImageView>(R.id.fabAddTrack)
        val controls = listOf(row.findViewById<ImageView>(R.id.shareIcon), row.findViewById(R.id.menuIcon), add)
        // Each control must be shown, have a non-zero size and carry a drawable; the message gives
        // its size and drawable.
        controls.forEach { assertTrue("${it.width}x${it.height} ${it.drawable}", it.isShown && it.width > 0 && it.height > 0 && it.drawable != null) }

        tap(controls[0])
        var sharing: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { sharing = it } != null }
        assertEquals(TrackSharingActivity::class.java.name, sharing?.component?.className)
        tap(add)
        // idle() runs the posted fragment transaction so the bottom sheet exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = (activity.supportFragmentManager.findFragmentByTag("BottomSheetFragment") as DialogFragment).requireDialog().window!!.decorView
        // The add menu must list both the GPX import entry and the route planning entry; the
        // message shows the menu's texts.
        assertTrue(texts(menu).toString(), listOf(R.string.routes_import_gpx_file, R.string.route_planning).all { app.getString(it) in texts(menu) })
    }

    @Test
    fun searchFieldShowsItsHintAndItsClearIconShowsEveryRouteAgain() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the stored routes stay for the other tests: these names sort after theirs
        storeRoute(app, "routes-search-valley", "Valley road", 12_000f)
        storeRoute(app, "routes-search-vineyard", "Vineyard lane", 35_000f)
        val activity = Robolectric.buildActivity(RoutesActivity::class.java, RoutesActivity.newIntent(app)).setup().get()
        val root = activity.window.decorView
        waitUntil { root.withText("Valley road") != null && root.withText("Vineyard lane") != null }
        val layout = activity.findViewById<TextInputLayout>(R.id.layoutSearch)
        // The hint is compared as a literal English text.
        assertEquals("Filter search", layout.hint?.toString())

        layout.editText!!.requestFocus()
        layout.editText!!.setText("Valley")
        // "Valley" matches "Valley road" but not "Vineyard lane", so only the lane's row should
        // disappear.
        waitUntil { root.withText("Vineyard lane") == null }
        assertTrue(texts(root).toString(), root.withText("Vineyard lane") == null && root.withText("Valley road") != null)
        // The clear icon is the TextInputLayout's end icon, found by the Material library's id.
        val clear = layout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon)
        assertTrue("clear icon not shown", clear.isShown)
        clear.performClick()
        waitUntil { root.withText("Vineyard lane") != null }
        // Clearing must empty the field as well as bring the full list back.
        assertEquals("", layout.editText!!.text.toString())
        assertTrue(texts(root).toString(), root.withText("Valley road") != null && root.withText("Vineyard lane") != null)
    }
}
