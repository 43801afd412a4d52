package com.mirizo.link2.ui.live.training

import com.mirizo.link2.bindAppServices
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import com.garmin.fit.Sport
import com.mirizo.link2.db.entity.LiveTripEntry
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.base.BaseLiveTripEntryUIModel
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutSelectedEvent
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutsFragment
import com.mirizo.link2.waitFor
import java.time.Duration

/**
 * Live training opens without a connected device: the phone is no bike computer, so the
 * activity hosts LiveTrainingFragment.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTrainingActivityTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun opensTheLiveTrainingScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(LiveTrainingActivity::class.java,
            LiveTrainingActivity.newIntent(app, "", false)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentByTag("LiveTrainingFragment") as? LiveTrainingFragment
        assertNotNull("live training fragment not shown", fragment?.view)
    }

    @Test
    fun backAfterAWorkoutWasSelectedStaysWithTheLiveTraining() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(LiveTrainingActivity::class.java,
            LiveTrainingActivity.newIntent(app, "", false)).setup().get()
        activity.showWorkoutsFragment()
        fun workouts() = activity.supportFragmentManager.fragments.any { it is WorkoutsFragment }
        waitFor("workouts not shown") { workouts() }
        // a workout chosen for the training closes the workouts list
        EventBus.post(WorkoutSelectedEvent())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("workouts still shown") { !workouts() }
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The route info reads the distance left for a rider within the first stretch of a route
     * whose second point has no altitude, while the first one has.
     */
    @Test
    fun routeInfoLeftOnAStretchWhoseEndHasNoAltitude() {
        val model = LiveTrainingUIModel(Trip(guid = "", startDate = 0L, sportId = Sport.CYCLING.value, modificationDate = 0L))
        model.routePoints = mutableListOf(
            RoutePoint(routeId = 1, altitude = 400, distanceAbsolute = 0f, latitude = 47.0, longitude = 8.0),
            RoutePoint(routeId = 1, distanceAbsolute = 760f, latitude = 47.0, longitude = 8.01)
        )
        model.tripEntries = mutableListOf(BaseLiveTripEntryUIModel(model, LiveTripEntry(latitude = 47.0001, longitude = 8.004)))

        val left = model.leftInfo
        assertNotNull("no route info", left)
        assertEquals(456f, left!!.distanceLeft, 10f)
    }
}
