package com.mirizo.link2.ui.routing

import com.mirizo.link2.bindAppServices
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertNotNull

/**
 * The routing screen opens a new route with its map.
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
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentByTag("RoutingFragment") as? RoutingFragment
        assertNotNull("routing fragment not shown", fragment)
        assertNotNull("map not shown", fragment!!.view?.findViewById<View>(com.mirizo.link2.R.id.mapView))
    }
}
