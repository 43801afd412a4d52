package com.mirizo.link2.ui.statistics

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import com.mirizo.link2.waitFor
import com.mirizo.link2.db.DataRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.mirizo.link2.db.entity.Trip
import com.github.mikephil.charting.data.BarData
import com.mirizo.link2.ui.utils.CustomBarChart
import java.util.Calendar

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

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    // text measured as on a phone (Robolectric's legacy graphics give every character 1 px)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun weekTotalsReadWholeAndTheChartNamesTheDaysInOrder() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = statisticsWithRideToday("stats-week", "Week ride")
        activity.findViewById<TabLayout>(R.id.statisticsTabbar).getTabAt(0)!!.select()

        val days = listOf(R.string.statistics_monday, R.string.statistics_tuesday, R.string.statistics_wednesday, R.string.statistics_thursday,
            R.string.statistics_friday, R.string.statistics_saturday, R.string.statistics_sunday).map(app::getString)
        // the texts the chart draws
        val drawn = { drawnTexts(activity.findViewById(R.id.barChart)).map { it.second } }
        waitFor("week chart not drawn") { days[0] in drawn() && !activity.window.decorView.isLayoutRequested }
        assertEquals(days, drawn().filter { it in days })
        // the totals stand in one row; the ride time ("1:07") and its label each on one line
        val rideTime = activity.findViewById<View>(R.id.rideTime)
        assertEquals("totals not in a row", activity.findViewById<View>(R.id.activities).top, rideTime.top)
        listOf(R.id.value, R.id.text).map { rideTime.findViewById<TextView>(it) }.forEach { assertEquals(it.text.toString(), 1, it.lineCount) }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun weekMonthAndYearChartLabelsStandApart() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = statisticsWithRideToday("stats-year", "Year ride")
        // the x-axis labels (the lowest line of text the chart draws), each as its left and right edge, left to right
        val labels = { drawnTexts(activity.findViewById(R.id.barChart))
            .let { t -> t.filter { it.first == t.maxOfOrNull { it.first } }.sortedBy { it.third.start } } }
        for ((tab, first) in listOf(0 to app.getString(R.string.statistics_monday), 1 to app.getString(R.string.statistics_week_short), 2 to app.getString(R.string.statistics_january_short))) {
            activity.findViewById<TabLayout>(R.id.statisticsTabbar).getTabAt(tab)!!.select()
            waitFor("chart of tab $tab not drawn") { labels().any { it.second.startsWith(first) } && !activity.window.decorView.isLayoutRequested }
            labels().zipWithNext().forEach { (a, b) ->
                assertTrue("\"${a.second}\" runs into \"${b.second}\" (${a.third}, ${b.third})", a.third.endInclusive < b.third.start)
            }
        }
    }

    @Test
    fun decemberChartKeepsARideOfTheWeekThatRunsIntoTheNewYear() = runBlocking {
        // Monday 30 Dec 2024: in the December chart its week is the slot of Sunday 5 Jan 2025
        val ride = Calendar.getInstance().apply { set(2024, Calendar.DECEMBER, 30, 12, 0, 0) }.timeInMillis
        DataRepository.getInstance(ApplicationProvider.getApplicationContext<Application>()).insertTripSync(Trip(guid = "stats-new-year",
            modificationDate = 1, sportId = 1, startDate = ride, distance = 5_000f, trainingTime = 60_000, name = "New year ride"))
        val activity = Robolectric.buildActivity(StatisticsActivity::class.java).setup().get()
        // Month, then back to December 2024
        activity.findViewById<TabLayout>(R.id.statisticsTabbar).getTabAt(1)!!.select()
        val now = Calendar.getInstance()
        repeat((now[Calendar.YEAR] - 2024) * 12 + now[Calendar.MONTH] - Calendar.DECEMBER) { activity.findViewById<View>(R.id.prevTimeRange).performClick() }
        val bars = { ((activity.findViewById<View>(R.id.barChart) as? CustomBarChart)?.data as? BarData)
            ?.getDataSetByIndex(0)?.entries.orEmpty().sumOf { it.y.toDouble() } }
        waitUntil { bars() == 5_000.0 }
        assertEquals("distance of the December 2024 bars (the ride of 30 Dec)", 5_000.0, bars(), 0.0)
    }

    /** The statistics after a 1:07 h ride [name] ([guid]) today; no distance, as the database can outlive a test and another test reads its total distance. */
    private suspend fun statisticsWithRideToday(guid: String, name: String): StatisticsActivity {
        DataRepository.getInstance(ApplicationProvider.getApplicationContext<Application>()).insertTripSync(Trip(guid = guid,
            modificationDate = 1, sportId = 1, startDate = System.currentTimeMillis(), trainingTime = 402_000, name = name))
        return Robolectric.buildActivity(StatisticsActivity::class.java).setup().get()
    }

    /** The texts [chart] draws once laid out, each as its baseline, its text and its left to right edge. */
    private fun drawnTexts(chart: View?) = mutableListOf<Triple<Float, String, ClosedFloatingPointRange<Float>>>().also { texts ->
        chart?.takeIf { it.width > 0 }?.let { it.draw(object : Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                val w = paint.measureText(text)
                val left = x - w * when (paint.textAlign) { Paint.Align.LEFT -> 0f; Paint.Align.CENTER -> 0.5f; else -> 1f }
                texts += Triple(y, text, left..left + w)
            }
        }) }
    }
}
