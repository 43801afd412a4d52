/*
 * Checks that the workouts screen re-orders its list whenever the user picks a sort order or
 * direction, and that the sorter keeps exactly one of each checked. Three workouts are stored
 * whose name, duration and creation time each rank them differently, so every order and direction
 * gives its own sequence of initials. The phone is set as the primary device before the screen
 * opens, because the rows and the favorite flag belong to that device. A choice is applied on tap,
 * and the test polls until the visible rows match.
 */
package com.mirizo.link2.ui.settings.devices.workouts

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.waitFor
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.ui.settings.devices.workouts.filter.WorkoutsSortType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking

/** Choosing an order or a direction in the workouts' sorter re-orders the list below it at once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class WorkoutsSortTest {

    /**
     * The application under Robolectric; the repository, the prefs and the activities all use it.
     */
    private val app = RuntimeEnvironment.getApplication() as Link2Application

    /**
     * The expected sequences are traced from the data: by date descending, creation 3, 2, 1 gives
     * ACB, and ascending gives BCA. Duration descending (90, 60, 30) gives BCA, and ascending
     * gives ACB. By name, descending gives CBA and ascending gives ABC.
     */
    @Test
    fun eachOrderAndDirectionReordersTheList() = runBlocking {
        bindAppServices(app)
        // name, minutes and creation differ so that each order and direction gives its own sequence
        for ((name, minutes, created) in listOf(Triple("Alpine", 30L, 3L), Triple("Base", 90L, 1L), Triple("Cadence", 60L, 2L))) {
            // Inserted synchronously, so the workouts exist before the screen loads them.
            DataRepository.getInstance(app).insertWorkoutSync(Workout(guid = name, modificationDate = 1, name = name,
                duration = minutes * 60_000, creationTimestamp = created))
        }
        // rows are filled for the primary device: the phone, as when no bike computer is paired
        app.initialize()
        ForegroundServiceBleHandler.setVBCAsPrimaryDevice()
        // The favorite below is keyed by the primary device's serial, so the wait must come first
        // or the later non-null assertion throws.
        waitFor("no primary device") { ForegroundServiceBleHandler.getPrimaryDevice() != null }
        // Only Cadence is favored. Sorting by favorite puts it first when ascending (CAB) and last
        // when descending (ABC).
        Prefs(app).setIsFavoredWorkout(ForegroundServiceBleHandler.getPrimaryDevice()!!.serialNumber, "Cadence", true)
        val activity = Robolectric.buildActivity(WorkoutsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val names = listOf("Alpine", "Base", "Cadence")
        // the names of the rows, top to bottom
        fun shown() = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }.flatMap { texts(it) }.filter { it in names }
        // Reduces the visible rows to their initials, for example Alpine, Cadence, Base becomes
        // "ACB".
        fun order() = shown().joinToString("") { it.take(1) }
        // first shown by date, newest first
        waitFor("no workouts") { order() == "ACB" }
        tap(activity.findViewById(R.id.itemWorkoutsSorter))
        // The sorter's views appear only after the tap has been processed, so the test waits until
        // the last radio button is laid out.
        waitFor("no sorter") { activity.findViewById<View>(R.id.radioButtonDescending)?.isLaidOut == true }
        // each choice gives another order than the one shown before it
        for ((button, order) in listOf(R.id.radioButtonName to "CBA", R.id.radioButtonAscending to "ABC",
                R.id.radioButtonDate to "BCA", R.id.radioButtonDescending to "ACB", R.id.radioButtonDuration to "BCA",
                R.id.radioButtonAscending to "ACB", R.id.radioButtonIsFavored to "CAB", R.id.radioButtonDescending to "ABC")) {
            // Each pair keeps the order or direction chosen before it, so a step changes only one
            // of the two.
            tap(activity.findViewById(button))
            waitFor("not in order $order") { order() == order }
        }
    }

    /**
     * Taps two orders and two directions, then checks the stored choice and the checked buttons.
     */
    @Test
    fun theSorterChecksOneOrderAndOneDirection() {
        bindAppServices(app)
        app.initialize()
        ForegroundServiceBleHandler.setVBCAsPrimaryDevice()
        waitFor("no primary device") { ForegroundServiceBleHandler.getPrimaryDevice() != null }
        val activity = Robolectric.buildActivity(WorkoutsActivity::class.java).setup().get()
        // A missing icon would leave the add button without a drawable.
        assertNotNull("add button without icon", activity.findViewById<ImageView>(R.id.fabAddWorkout).drawable)
        tap(activity.findViewById(R.id.itemWorkoutsSorter))
        waitFor("no sorter") { activity.findViewById<View>(R.id.radioButtonDescending)?.isLaidOut == true }
        val buttons = listOf(R.id.radioButtonName, R.id.radioButtonDate, R.id.radioButtonDuration,
            R.id.radioButtonIsFavored, R.id.radioButtonAscending, R.id.radioButtonDescending)
        // Name and Duration are both orders, and Ascending and Descending are both directions.
        // Only the later one of each pair may stay checked.
        for (button in listOf(R.id.radioButtonName, R.id.radioButtonAscending, R.id.radioButtonDuration, R.id.radioButtonDescending)) {
            tap(activity.findViewById(button))
        }
        // only the last order and the last direction tapped stay checked, as the sorter keeps them
        val prefs = Prefs(app)
        // The prefs must hold duration order with ascending false, meaning descending, the last
        // order and direction tapped.
        assertEquals(WorkoutsSortType.DURATION.id() to false, prefs.workoutsSortType to prefs.isWorkoutsAscending)
        // Checking all six buttons catches a radio group that leaves an earlier choice checked.
        assertEquals(listOf(R.id.radioButtonDuration, R.id.radioButtonDescending),
            buttons.filter { activity.findViewById<RadioButton>(it).isChecked })
    }
}
