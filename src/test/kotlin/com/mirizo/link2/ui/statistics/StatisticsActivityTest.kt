package com.mirizo.link2.ui.statistics

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import com.mirizo.link2.waitFor
import com.mirizo.link2.db.DataRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.mirizo.link2.db.entity.Trip

/**
 * The statistics tab sums the stored trips of the chosen week/month/year and shows the totals.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsActivityTest {

    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun totalsShowTheStoredTrip() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DataRepository.getInstance(app).insertTripSync(Trip(guid = "stats-ride", modificationDate = 1, sportId = 1,
            startDate = System.currentTimeMillis(), distance = 42_000f, trainingTime = 720_000, name = "Stats ride"))

        val activity = Robolectric.buildActivity(StatisticsActivity::class.java).setup().get()

        val shown = waitFor(activity.window.decorView) { s -> s.any { it.startsWith("42") } }
        assertTrue("total distance not shown: $shown", shown.any { it.startsWith("42") })

        // the personal bests size their unit column by the longest unit ("km/h") but show only their own
        val list = activity.findViewById<RecyclerView>(R.id.statisticsRecyclerView)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitUntil { activity.window.decorView.withText(app.getString(R.string.statistics_longest_activity)) != null }
        val longestActivity = activity.window.decorView.withText(app.getString(R.string.statistics_longest_activity))!!
        val cell = generateSequence(longestActivity) { it.parent as? View }.first { it.id == R.id.longestActivityCell }
        assertNull("the longest activity (in h) shows km/h", cell.withText(app.getString(R.string.unit_kmh)))
    }
}
