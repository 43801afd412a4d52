package com.mirizo.link2.ui.routes

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.texts
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The routes tab lists the stored tracks by name and leaves out deleted ones.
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
        repository.insertRouteSync(Route(guid = "routes-gone", modificationDate = 1, name = "Removed track",
            distance = 5_000f, isDeleted = true))

        val activity = Robolectric.buildActivity(RoutesActivity::class.java, RoutesActivity.newIntent(app))
            .setup().get()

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
}
