/*
 * Stores a lunch ride, opens TripsActivity and taps that row's menu icon. It then picks the
 * "export as FIT" entry in the bottom sheet and polls until the activity starts another one. That
 * intent must be ACTION_SEND with data whose last path segment ends in "_Lunch ride.fit", the
 * trip's name following an underscore.
 */
package com.mirizo.link2.ui.trips

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.storeLunchRide
import com.mirizo.link2.tap
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Trips: a trip's menu exports it as a FIT file and opens the share with it. */
@RunWith(RobolectricTestRunner::class)
class TripExportTest {

    @Test
    fun menuExportsTheTripAsFit() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as Link2Application
        bindAppServices(app)
        storeLunchRide(DataRepository.getInstance(app), "trips-export")
        val activity = Robolectric.buildActivity(TripsActivity::class.java, Intent(app, TripsActivity::class.java)).setup().get()
        waitFor(activity.window.decorView) { "Lunch ride" in it }
        tap(activity.findViewById(R.id.menuIcon))
        // Idles the main looper so the bottom sheet fragment is committed before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = (activity.supportFragmentManager.findFragmentByTag("BottomSheetFragment") as DialogFragment).requireDialog().window!!.decorView
        // The tap goes to the label's grandparent, the whole menu entry.
        tap(menu.withText(app.getString(R.string.trip_export_as_fit))!!.parent.parent as View)
        var share: Intent? = null
        // Captures the first started activity's intent once there is one.
        waitUntil { shadowOf(activity).nextStartedActivity?.also { share = it } != null }
        assertEquals(Intent.ACTION_SEND, share!!.action)
        assertTrue(share!!.data.toString(), share!!.data!!.lastPathSegment!!.endsWith("_Lunch ride.fit"))
    }
}
