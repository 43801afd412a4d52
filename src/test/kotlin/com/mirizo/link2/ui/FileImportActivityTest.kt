/*
 * Builds a two-point FIT course with RouteMapper.generateFit and hands it to FileImportActivity in
 * an ACTION_VIEW intent, as another app would. Robolectric starts no activity on its own, so each
 * case passes the intent one screen started to the next screen by hand. The first case follows
 * import, then RoutesActivity, then the map matching screen, and reads the stored route by the id
 * passed on. The second checks that a URI arriving through onNewIntent replaces the first.
 */
package com.mirizo.link2.ui

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.ui.mapmatching.MapMatchingActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A FIT course opened from another app (a file manager) is imported into the routes. */
@RunWith(RobolectricTestRunner::class)
class FileImportActivityTest {

    @Test
    fun fitCourseOpenedFromOutsideIsImported() {
        val app = RuntimeEnvironment.getApplication() as Link2Application
        bindAppServices(app)
        val course = RouteMapper.generateFit(Route(guid = "import-fit", modificationDate = 1, name = "Forest course"),
            listOf(RoutePoint(routeId = 0, latitude = 49.35, longitude = 8.14), RoutePoint(routeId = 0, latitude = 49.33, longitude = 8.13)),
            emptyList(), emptyList())
        // as a file manager hands it over: a content URI that names the file
        val uri = FileProvider.getUriForFile(app, "com.mirizo.link2.fileprovider", course)
        val import = Robolectric.buildActivity(FileImportActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()
        // The intent FileImportActivity started is taken from its shadow and used to build
        // RoutesActivity.
        val routes = Robolectric.buildActivity(RoutesActivity::class.java, shadowOf(import).nextStartedActivity).setup().get()
        var opened: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in opened the moment it
        // appears.
        waitUntil { shadowOf(routes).nextStartedActivity?.also { opened = it } != null }
        // If the extra is missing, -1 is used, loadRouteSync returns no route and the name check
        // fails.
        val routeId = opened!!.getLongExtra(MapMatchingActivity.EXTRA_ROUTE_ID, -1)
        // loadRouteSync is a *Sync read, so it runs on Dispatchers.IO.
        assertEquals("Forest course", runBlocking(Dispatchers.IO) { DataRepository.getInstance(app).loadRouteSync(routeId)?.name })
    }

    /** A second file opened while the import screen is still open is the one handed on. */
    @Test
    fun fileOpenedWhileScreenIsOpenIsHandedOn() {
        val app = RuntimeEnvironment.getApplication() as Link2Application
        bindAppServices(app)
        val points = listOf(RoutePoint(routeId = 0, latitude = 49.35, longitude = 8.14), RoutePoint(routeId = 0, latitude = 49.33, longitude = 8.13))
        // handed over as file URIs, which the import also takes
        val (first, second) = listOf("Forest course", "River course").map { name ->
            Uri.fromFile(RouteMapper.generateFit(Route(guid = name, modificationDate = 1, name = name), points, emptyList(), emptyList()))
        }
        val import = Robolectric.buildActivity(FileImportActivity::class.java, Intent(Intent.ACTION_VIEW, first)).setup()
        // The import screen passes the URI on unchanged as the data of the intent it starts.
        assertEquals(first, shadowOf(import.get()).nextStartedActivity.data)
        import.newIntent(Intent(Intent.ACTION_VIEW, second))
        assertEquals(second, shadowOf(import.get()).nextStartedActivity.data)
    }
}
