/*
 * Robolectric tests of the TripsActivity list: its rows, their share, menu and score icons, the
 * score dialog, search and its count label, and the pinned month header. The database outlives
 * each test, so most tests go through showTrips, which stores the trips, opens the activity and
 * marks them deleted afterwards. Start dates far ahead of the other trips put a test's rows at the
 * top. Counts are compared with what loadTripsSync returns rather than with fixed numbers. rowOf
 * waits for the layout and returns the row holding a trip's name.
 */
package com.mirizo.link2.ui.trips

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garmin.fit.CTypeSigmaProduct
import com.google.android.material.textfield.TextInputLayout
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.touch
import com.mirizo.link2.ui.sharetrip.SharingActivity
import com.mirizo.link2.waitFor
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The trips tab lists the stored trips under their month header and leaves out deleted ones.
 */
@RunWith(RobolectricTestRunner::class)
class TripsActivityTest {

    /**
     * Runs before every test, so each activity built later starts with the app services already
     * bound.
     */
    @Before
    fun startFirebase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    @Test
    fun listShowsTheStoredTrips() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        repository.insertTripSync(Trip(guid = "trips-ride", modificationDate = 1, sportId = 1,
            startDate = 1_700_000_000_000, distance = 42_000f, trainingTime = 720_000, name = "Morning ride"))
        repository.insertTripSync(Trip(guid = "trips-gone", modificationDate = 1, sportId = 1,
            startDate = 1_700_100_000_000, distance = 1_000f, name = "Deleted ride", isDeleted = true))

        val activity = Robolectric.buildActivity(TripsActivity::class.java, Intent(app, TripsActivity::class.java))
            .setup().get()

        val shown = waitFor(activity.window.decorView) { "Morning ride" in it }
        assertTrue("trip not shown: $shown", "Morning ride" in shown)
        assertTrue("deleted trip shown", "Deleted ride" !in shown)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun severalTripsFitOnAPhonesScreen() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        (1..4).forEach { n ->
            repository.insertTripSync(Trip(guid = "trips-fit-$n", modificationDate = 1, sportId = 1, startDate = 1_700_000_000_000 - n * 3_600_000L,
                distance = 42_000f, trainingTime = 720_000, name = "Ride $n", latitudeStart = 49.0, longitudeStart = 8.0))
        }

        val activity = Robolectric.buildActivity(TripsActivity::class.java, Intent(app, TripsActivity::class.java))
            .setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // the rows on the screen that show a map preview (the other test's trip has none)
        val shownRows = { list.children.filter { it.top < list.height && it.findViewById<ImageView>(R.id.customMapView)?.isShown == true }.toList() }
        // The wait ends once layout is done and every such row's preview has a drawable.
        waitFor("map previews not drawn") { !list.isLayoutRequested && shownRows().isNotEmpty() && shownRows().all { it.findViewById<ImageView>(R.id.customMapView).drawable != null } }
        assertTrue("trips on the screen: ${shownRows().size}", shownRows().size >= 2)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun rowShareAndMenuIconsShowAndShareOpensTheTripsSharing() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the newest trip, so its row stands first
        val tripId = DataRepository.getInstance(app).insertTripSync(Trip(guid = "trips-icons", modificationDate = 1, sportId = 1,
            startDate = 1_800_000_000_000, distance = 2_000f, unitId = CTypeSigmaProduct.ROX_40.value, name = "Evening ride"))
        val activity = Robolectric.buildActivity(TripsActivity::class.java, Intent(app, TripsActivity::class.java)).setup().get()
        val row = activity.rowOf("Evening ride")
        // The first icon is Share and the second the menu; each must be shown with a nonzero size
        // and a drawable.
        val icons = listOf(row.findViewById<ImageView>(R.id.shareIcon), row.findViewById(R.id.menuIcon))
        icons.forEach { assertTrue("${it.width}x${it.height} ${it.drawable}", it.isShown && it.width > 0 && it.height > 0 && it.drawable != null) }

        tap(icons[0])
        var sharing: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { sharing = it } != null }
        assertEquals(SharingActivity::class.java.name, sharing!!.component!!.className)
        // The default of -1 makes a missing trip id extra fail the comparison.
        assertEquals(tripId, sharing!!.getLongExtra(SharingActivity.EXTRA_TRIP_ID, -1))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun scoreIconOpensTheScoreLevelsAndCloseDismissesThem() = showTrips(Trip(guid = "trips-score", modificationDate = 1, sportId = 1,
        startDate = 1_900_000_000_000, distance = 2_000f, name = "Scored ride", score = 60)) { activity ->
        val app = activity.application
        tap(activity.rowOf("Scored ride").findViewById(R.id.scoreIcon))

        // Waits until the latest dialog's decor view is shown, has width and has no pending
        // layout.
        waitFor("no score dialog") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { it.isShown && it.width > 0 && !it.isLayoutRequested } == true }
        val dialog = ShadowDialog.getLatestDialog()
        val content = dialog.window!!.decorView
        // The title, the message and the number and description of all four levels must each
        // appear as a text in the dialog.
        listOf(R.string.score_title, R.string.score_message,
            R.string.score_number_level_1, R.string.score_description_level_1, R.string.score_number_level_2, R.string.score_description_level_2,
            R.string.score_number_level_3, R.string.score_description_level_3, R.string.score_number_level_4, R.string.score_description_level_4,
        ).map { app.getString(it) }.forEach { assertTrue("'$it' not shown: ${texts(content)}", content.withText(it) != null) }
        listOf(R.id.score_icon_1, R.id.score_icon_2, R.id.score_icon_3, R.id.score_icon_4).map { content.findViewById<ImageView>(it) }.forEach {
            assertTrue("level icon ${it.width}x${it.height} ${it.drawable}", it.isShown && it.width > 0 && it.drawable != null)
        }
        val close = content.findViewById<ImageView>(R.id.closeButton)
        assertTrue("close not shown", close.isShown && close.width > 0 && close.drawable != null)
        tap(close)
        // Tapping close must dismiss the same dialog.
        waitFor("dialog not closed") { !dialog.isShowing }
    }

    @Test
    fun filterCountReadsShownOfAllTrips() = showTrips(*listOf("Counted ride", "Counted climb", "Other ride").mapIndexed { n, name ->
        Trip(guid = "trips-count-$n", modificationDate = 1, sportId = 1, startDate = 2_000_000_000_000 + n, name = name) }.toTypedArray()) { activity ->
        activity.findViewById<TextView>(R.id.etSearch).setText("counted")

        val shownOfAll = "2 of ${withContext(Dispatchers.IO) { DataRepository.getInstance(activity).loadTripsSync() }.size} trips"
        val count = activity.findViewById<TextView>(R.id.filterCountLabel)
        waitUntil { count.text.toString() == shownOfAll }
        assertEquals(shownOfAll, count.text.toString())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    // one trip in each level, the newest trips so their rows stand first
    fun eachScoreLevelsIconAndTextShareOneColourAndTheLevelsDiffer() = showTrips(*listOf<Short>(10, 30, 60, 90).mapIndexed { n, score ->
        Trip(guid = "trips-level-$n", modificationDate = 1, sportId = 1, startDate = 1_950_000_000_000 - n * 3_600_000L, distance = 2_000f,
            name = "Level ride ${n + 1}", score = score) }.toTypedArray()) { activity ->
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // text and icon colour of each level's row, scrolling down until the fourth row is drawn
        val colours = mutableMapOf<String, Pair<Int, Int>>()
        // Each poll records the colours of the level rows drawn so far, then scrolls down by a
        // quarter of the list and returns false until all four are known.
        waitFor("level rows not shown") {
            (1..4).map { "Level ride $it" }.forEach { name -> (activity.window.decorView.withText(name)?.parent as View?)?.let { row -> colours[name] =
                row.findViewById<TextView>(R.id.scoreText).currentTextColor to (row.findViewById<ImageView>(R.id.scoreIcon).drawable as GradientDrawable).color!!.defaultColor } }
            colours.size == 4 || list.scrollBy(0, list.height / 4).let { false }
        }
        colours.forEach { (name, colour) -> assertEquals("icon and text colour of $name", colour.first, colour.second) }
        // The four levels must differ: four distinct text colours.
        assertEquals("level colours $colours", 4, colours.values.map { it.first }.distinct().size)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    // text measured as on a phone (Robolectric's legacy graphics give every character 1 px)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun scoredRowShowsItsTitleByWordsBesideDateScoreShareAndMenu() = showTrips(Trip(guid = "trips-score-title", modificationDate = 1, sportId = 1,
        startDate = 1_950_000_000_000, distance = 2_000f, name = "Heavy climb up the old pass road to the lookout", score = 60),
        // the widest score
        Trip(guid = "trips-score-100", modificationDate = 1, sportId = 1, startDate = 1_949_000_000_000, distance = 2_000f, name = "Top ride", score = 100)) { activity ->
        val name = "Heavy climb up the old pass road to the lookout"
        // Splits a TextView into its laid-out lines, trimmed.
        val lines = { text: TextView -> (0 until text.layout.lineCount).map { text.text.substring(text.layout.getLineStart(it), text.layout.getLineEnd(it)).trim() } }
        val title = activity.window.decorView.withText(name) as TextView
        // At most two lines, and joined with spaces they give the name again, so the title breaks
        // only between words.
        assertTrue("title lines: ${lines(title)}", lines(title).size <= 2 && lines(title).joinToString(" ") == name)

        listOf(activity.rowOf(name), activity.rowOf("Top ride")).forEach { row ->
            val rowX = IntArray(2).also { row.getLocationInWindow(it) }[0]
            // each right of the one before, the score text a little apart from Share
            var before = rowX
            // Left to right, each view must start at or after the previous one's right edge and
            // end inside the row.
            listOf(R.id.tripDate, R.id.scoreIcon, R.id.scoreNumber, R.id.scoreText, R.id.shareIcon, R.id.menuIcon).map { row.findViewById<View>(it) }.forEach {
                val x = IntArray(2).also { at -> it.getLocationInWindow(at) }[0]
                assertTrue("${activity.resources.getResourceEntryName(it.id)} at $x+${it.width} after $before in $rowX+${row.width}",
                    it.isShown && it.width > 0 && x >= before && x + it.width <= rowX + row.width)
                // After the score text, Share must start at least 1 px further: scoreText at x 300
                // with width 80 moves the bound to 381.
                before = x + it.width + if (it.id == R.id.scoreText) 1 else 0
            }
            val score = row.findViewById<TextView>(R.id.scoreText)
            // The score text must fit its height, and its lines must give back the whole text, so
            // nothing is cut.
            assertTrue("score text ${lines(score)} in ${score.height} px", lines(score).joinToString(" ") == score.text.toString() && score.layout.height <= score.height)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSearchPinsTheMonthOfTheTripItShows() = showTrips(
        Trip(guid = "trips-pin-1", modificationDate = 1, sportId = 1, startDate = 2_100_000_000_000, name = "Pinned newest ride"),
        Trip(guid = "trips-pin-2", modificationDate = 1, sportId = 1, startDate = 2_090_000_000_000, name = "Pinned older climb")) { activity ->
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The header title of the list's first child is the month of the first shown row.
        val month = { list.getChildAt(0).findViewById<TextView>(R.id.headerTitle).text.toString() }
        // the texts the list draws, its pinned month header included
        val drawn = { mutableListOf<String>().also { texts -> list.draw(object : Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)) {
            // Every text the list draws is recorded instead of painted.
            override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) { texts += text.substring(start, end) }
        }) } }
        waitFor("list not drawn") { activity.window.decorView.withText("Pinned newest ride") != null && !list.isLayoutRequested }
        // The month of the newest ride, read before the search hides it.
        val newest = month()
        activity.findViewById<TextView>(R.id.etSearch).setText("older climb")
        waitFor("search not shown") { activity.window.decorView.withText("Pinned newest ride") == null && !list.isLayoutRequested }
        // After the search the newest ride's month is no longer drawn, and the shown month is
        // drawn twice, in the row's header and in the pinned header.
        assertTrue("pinned ${drawn()}", newest !in drawn() && drawn().count { it == month() } == 2)
    }

    @Test
    fun searchFieldShowsItsHintAndItsClearIconShowsAllTripsAgain() = showTrips(*listOf("Searched ride", "Hidden climb").mapIndexed { n, name ->
        Trip(guid = "trips-clear-$n", modificationDate = 1, sportId = 1, startDate = 2_200_000_000_000 + n, name = name) }.toTypedArray()) { activity ->
        val search = activity.findViewById<TextView>(R.id.etSearch)
        val layout = activity.findViewById<TextInputLayout>(R.id.layoutSearch)
        // Waits until the rows are shown before searching.
        activity.rowOf("Hidden climb")
        search.requestFocus()
        search.setText("searched")
        waitFor("search not shown") { activity.window.decorView.withText("Hidden climb") == null }
        assertTrue("hint '${layout.hint}' of ${layout.editText}", layout.hint == activity.getString(R.string.trips_filter_search_hint) && layout.editText === search)

        // The TextInputLayout's end icon clears the search field.
        touch(layout.findViewById(com.google.android.material.R.id.text_input_end_icon))
        val all = withContext(Dispatchers.IO) { DataRepository.getInstance(activity).loadTripsSync() }.size
        val count = activity.findViewById<TextView>(R.id.filterCountLabel)
        val shown = { "'${search.text}', ${count.text}, Hidden climb shown: ${activity.window.decorView.withText("Hidden climb") != null}" }
        // With 5 trips in the database the expected line is "'', 5 of 5 trips, Hidden climb shown:
        // true".
        waitUntil { shown() == "'', $all of $all trips, Hidden climb shown: true" }
        assertEquals("'', $all of $all trips, Hidden climb shown: true", shown())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    // a tap on Share of a row the search is just taking away (its position is then none)
    fun shareOnARowTheSearchRemovesOpensNothing() = showTrips(*listOf("Vanishing ride", "Staying climb").mapIndexed { n, name ->
        Trip(guid = "trips-vanish-$n", modificationDate = 1, sportId = 1, startDate = 2_300_000_000_000 + n, name = name) }.toTypedArray()) { activity ->
        val share = activity.rowOf("Vanishing ride").findViewById<ImageView>(R.id.shareIcon)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = list.adapter!!.itemCount
        // Lets two seconds pass on the main looper before the search starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<TextView>(R.id.etSearch).setText("staying")
        // The search has removed the row once the adapter holds fewer items.
        waitUntil { list.adapter!!.itemCount < rows }
        // The click goes to the icon that is being removed; no activity may start.
        share.performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /** Opens the trips screen with [trips] stored; the database outlives the test, so they leave the list to the other tests afterwards. */
    private fun showTrips(vararg trips: Trip, check: suspend (TripsActivity) -> Unit) = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        // Writes each inserted id back into its Trip, so the copies in the finally block update
        // those same rows.
        trips.forEach { it.id = repository.insertTripSync(it) }
        try {
            check(Robolectric.buildActivity(TripsActivity::class.java, Intent(app, TripsActivity::class.java)).setup().get())
        } finally {
            // Runs even when check fails, so a failing test does not leave its trips in the list.
            trips.forEach { repository.updateTripSync(it.copy(isDeleted = true)) }
        }
    }

    /** The shown row of the trip named [name], once laid out. */
    private fun TripsActivity.rowOf(name: String): View {
        waitFor("row not shown") { window.decorView.withText(name) != null && !window.decorView.isLayoutRequested }
        // The name's text view sits directly in the row, so its parent is returned.
        return window.decorView.withText(name)!!.parent as View
    }
}
