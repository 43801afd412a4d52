/*
 * Drives TripOverviewActivity under Robolectric with trips stored through DataRepository, and
 * checks what each screen shows and where a touch leads. Each test first inserts a Trip with its
 * own guid and, where needed, its TripEntry points and Laps. It then builds the activity from
 * newIntent for that trip id and polls with waitFor or waitUntil until the fragment it looks up by
 * tag shows the expected text or view. The helpers clickMap and heatmapOf share the path from the
 * overview's map to the TripHeatmapFragment. Every fragment and view is looked up again on each
 * poll, because it may not exist until the activity has loaded the trip.
 */
package com.mirizo.link2.ui.tripoverview

import android.app.Application
import android.view.View
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garmin.fit.Event
import com.garmin.fit.LapTrigger
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.gestures.gestures
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.storeLunchRide
import com.mirizo.link2.tap
import com.mirizo.link2.touch
import com.mirizo.link2.withText
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import com.mirizo.link2.texts
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.ui.tripoverview.laps.detail.LapDetailsFragment
import com.mirizo.link2.ui.tripoverview.laps.detail.LapHeatmapFragment
import com.mirizo.link2.ui.tripoverview.tripheatmap.TripHeatmapFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * A trip opened from the trips list shows its overview: the trip overview fragment with the
 * headline tile carrying the trip's name. Its map opens the heatmap (the map with its sheet over
 * the map's lower part), a lap's window there the lap details, and their map the lap's heatmap.
 * On a phone's screen the heatmap's laps button shows the lap markers, whose windows lead to the
 * lap details, and the map-layers menu names the map types and switches the map.
 */
@RunWith(RobolectricTestRunner::class)
class TripOverviewActivityTest {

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
    fun overviewShowsTheStoredTrip() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        val tripId = repository.insertTripSync(Trip(guid = "overview-ride", modificationDate = 1, sportId = 1,
            startDate = 1_700_000_000_000, distance = 21_000f, trainingTime = 360_000, name = "Evening loop"))
        repository.insertTripEntriesSync((0 until 10).map { i ->
            TripEntry(tripId = tripId, trainingTimeAbsolute = i * 1000, distanceAbsolute = i * 100f,
                altitude = 100_000 + i * 1000, latitude = 49.0 + i * 0.001, longitude = 8.0)
        })

        val activity = Robolectric.buildActivity(TripOverviewActivity::class.java,
            TripOverviewActivity.newIntent(app, tripId, 1)).setup().get()

        // This waitFor overload returns the texts found under the decor view, and the assertion
        // message reports them if the name never appears.
        val shown = waitFor(activity.window.decorView) { "Evening loop" in it }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("TripOverviewFragment") as? TripOverviewFragment)
        assertTrue("trip name not shown: $shown", "Evening loop" in shown)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    // text measured as on a phone (Robolectric's legacy graphics give every character 1 px)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun titleShowsWholeAtTheTopAboveTheMap() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        val tripId = repository.insertTripSync(Trip(guid = "overview-title", modificationDate = 1, sportId = 1,
            startDate = 1_700_000_000_000, distance = 21_000f, trainingTime = 360_000, name = "Rhine dyke ride",
            latitudeStart = 49.0, longitudeStart = 8.0))

        val activity = Robolectric.buildActivity(TripOverviewActivity::class.java,
            TripOverviewActivity.newIntent(app, tripId, 1)).setup().get()

        // The test first waits until the toolbar carries the trip's name and the map is shown, so
        // the title's text layout exists before it is measured.
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        waitFor("map not shown") { toolbar.title == "Rhine dyke ride" && activity.findViewById<View>(R.id.mapView).isShown }
        val title = toolbar.children.filterIsInstance<TextView>().first { it.text == "Rhine dyke ride" }
        assertEquals("title cut", 0, title.layout.getEllipsisCount(0))
        // the map header lies below the toolbar, no empty band above it
        val toolbarY = IntArray(2).also { toolbar.getLocationInWindow(it) }[1]
        // The toolbar's top must lie less than one toolbar height below the window's top. With a
        // 56 px toolbar, y = 24 passes and y = 80 fails.
        assertTrue("band of $toolbarY px above the title", toolbarY < toolbar.height)
    }

    /**
     * Sends a click at longitude 8.0, latitude 49.0 (the trips' start) straight to the gestures
     * plugin of the fragment's MapView. The callers use its result as their wait condition and
     * retry until it holds. The !! operators throw if the fragment or its map view is missing.
     */
    private fun clickMap(fragment: Fragment?) =
        fragment!!.requireView().findViewById<MapView>(R.id.mapView)!!.gestures.onMapClick(Point.fromLngLat(8.0, 49.0))

    @Test
    fun heatmapOpensTheLapDetailsAndTheLapsHeatmap() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        val tripId = repository.insertTripSync(Trip(guid = "laps-ride", modificationDate = 1, sportId = 1,
            startDate = 1_700_000_000_000, distance = 2_000f, trainingTime = 60_000, name = "Two laps",
            latitudeStart = 49.0, longitudeStart = 8.0))
        repository.insertTripEntriesSync((0 until 10).map { i ->
            TripEntry(tripId = tripId, trainingTimeAbsolute = i * 1000, distanceAbsolute = i * 200f,
                altitude = 100_000, latitude = 49.0 + i * 0.001, longitude = 8.0, speed = 5f)
        })
        repository.insertTripLaps((0 until 2).map { i ->
            Lap(tripId = tripId, number = i, event = Event.LAP, lapTrigger = LapTrigger.MANUAL, distance = 1_000f,
                trainingTime = 30_000, latitude = 49.0 + i * 0.005, longitude = 8.0)
        })

        val activity = Robolectric.buildActivity(TripOverviewActivity::class.java,
            TripOverviewActivity.newIntent(app, tripId, 1)).setup().get()
        val fragments = activity.supportFragmentManager
        waitFor("trip not shown") { "Two laps" in texts(activity.window.decorView) }

        val list = fragments.findFragmentByTag("TripOverviewFragment")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Every poll scrolls the overview list to its last item, so the laps row gets bound and
        // its lapDetails view appears in the hierarchy.
        waitFor("laps row not shown") { list.scrollToPosition(list.adapter!!.itemCount - 1); activity.findViewById<View>(R.id.lapDetails) != null }
        // Tapping the laps row opens the trip heatmap; the test waits until its laps button is
        // actually shown.
        tap(activity.findViewById(R.id.lapDetails))
        waitFor("heatmap not shown") { (fragments.findFragmentByTag("TripHeatmapFragment") as? TripHeatmapFragment)
            ?.view?.findViewById<View>(R.id.lapsButton)?.isShown == true }
        val heatmap = fragments.findFragmentByTag("TripHeatmapFragment")!!.requireView()
        // The laps button shows the lap windows on the heatmap, and moreInfos in a window opens
        // that lap's details.
        tap(heatmap.findViewById(R.id.lapsButton))
        waitFor("heatmap's lap windows not shown") { heatmap.findViewById<View>(R.id.moreInfos) != null }
        tap(heatmap.findViewById(R.id.moreInfos))
        // The lap stored with number 0 appears as "lap: 1", so the shown lap number counts from
        // one.
        waitFor("lap details not shown") { (fragments.findFragmentByTag("LapDetailsFragment") as? LapDetailsFragment)
            ?.view?.let { "Further data lap: 1" in texts(it) } == true }

        // the map takes clicks once its style has loaded
        waitFor("lap details' map not shown") { clickMap(fragments.findFragmentByTag("LapDetailsFragment")) }
        // The click on the lap details' map opens LapHeatmapFragment, which only has to exist with
        // a view.
        waitFor("lap heatmap not shown") { (fragments.findFragmentByTag("LapHeatmapFragment") as? LapHeatmapFragment)?.view != null }
    }

    @Test
    fun tripAndLapWithOnlyALeftBalanceShowTheirFurtherValues() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        // a left balance without its right side, as a trip or lap imported from a file may hold
        val tripId = repository.insertTripSync(Trip(guid = "left-balance", modificationDate = 1, sportId = 1,
            startDate = 1_700_000_000_000, distance = 2_000f, trainingTime = 60_000, name = "Left balance",
            averageBalanceLeft = 48f, workInKJ = 150f))
        repository.insertTripLaps(listOf(Lap(tripId = tripId, number = 0, event = Event.LAP, lapTrigger = LapTrigger.MANUAL,
            distance = 1_000f, trainingTime = 30_000, averageBalanceLeft = 48f, workInKJ = 75f)))

        val activity = Robolectric.buildActivity(TripOverviewActivity::class.java,
            TripOverviewActivity.newIntent(app, tripId, 1)).setup().get()
        // the list's last rows, once bound
        val lastRows = { list: RecyclerView? -> list?.adapter?.let { list.scrollToPosition(it.itemCount - 1) }; list?.let { texts(it) } ?: emptyList() }
        // Returns null while the fragment or its view is missing, and lastRows turns that into an
        // empty list, so the wait keeps polling instead of failing.
        val overview = { activity.supportFragmentManager.findFragmentByTag("TripOverviewFragment")?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // "150 kJ" is the trip's workInKJ of 150f as the last rows show it.
        waitFor("trip's work not shown") { "150 kJ" in lastRows(overview()) }

        // The lap is loaded on the IO dispatcher; single throws unless the trip has exactly one
        // lap, and its id opens the lap details directly.
        activity.showLapDetails(withContext(Dispatchers.IO) { repository.loadTripLapsSync(tripId) }.single().id)
        val lapDetails = { activity.supportFragmentManager.findFragmentByTag("LapDetailsFragment")?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // "75 kJ" is the lap's workInKJ of 75f.
        waitFor("lap's work not shown") { "75 kJ" in lastRows(lapDetails()) }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun heatmapShowsItsMapWithTheSheetOverIt() = runBlocking {
        val activity = heatmapOf("heatmap-ride", "Short loop")
        // The sheet counts as shown only once it is laid out with a height above 0; a missing view
        // also yields 0.
        waitFor("heatmap not shown") { activity.supportFragmentManager.findFragmentByTag("TripHeatmapFragment")?.view
            ?.findViewById<View>(R.id.heatmapBottomSheet)?.height ?: 0 > 0 }
        val heatmap = activity.supportFragmentManager.findFragmentByTag("TripHeatmapFragment")!!.requireView()
        val mapView = heatmap.findViewById<View>(R.id.mapView)
        val sheetView = heatmap.findViewById<View>(R.id.heatmapBottomSheet)
        // Both tops are screen coordinates. With the map at 100..1800 and a sheet at 1200 + 400,
        // the sheet ends at 1600 ≤ 1800 and the check passes.
        val map = IntArray(2).also { mapView.getLocationOnScreen(it) }[1]
        val mapBottom = map + mapView.height
        val sheet = IntArray(2).also { sheetView.getLocationOnScreen(it) }[1]
        // the map shows above the sheet, and the whole sheet lies on the map, on screen
        assertTrue("map $map..$mapBottom, sheet $sheet+${sheetView.height}", sheetView.height > 0 && map < sheet
            && sheet + sheetView.height <= mapBottom && mapBottom <= activity.window.decorView.height)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun heatmapLapsButtonShowsLapMarkersThatOpenTheLapDetails() = runBlocking {
        // The single lap lies at latitude 49.002, on the trip's third point.
        val activity = heatmapOf("marker-ride", "Lap marker") { tripId -> listOf(Lap(tripId = tripId, number = 0, event = Event.LAP,
            lapTrigger = LapTrigger.MANUAL, distance = 500f, trainingTime = 30_000, latitude = 49.002, longitude = 8.0)) }
        val fragments = activity.supportFragmentManager
        waitFor("no laps button") { fragments.findFragmentByTag("TripHeatmapFragment")?.view?.findViewById<View>(R.id.lapsButton)?.isShown == true }
        val heatmap = fragments.findFragmentByTag("TripHeatmapFragment")!!.requireView()

        touch(heatmap.findViewById(R.id.lapsButton))
        // the lap's marker, where the map shows the lap's point
        val map = heatmap.findViewById<MapView>(R.id.mapView)
        // pixelForCoordinate gives the marker's position inside the map view. Adding the map's
        // offset in the window turns it into root-view coordinates: a map at (0, 200) with the
        // marker at (205, 400) is touched at (205, 600).
        val marker = map.mapboxMap.pixelForCoordinate(Point.fromLngLat(8.0, 49.002))
        val mapAt = IntArray(2).also { map.getLocationInWindow(it) }
        touch(map.rootView, mapAt[0] + marker.x.toFloat(), mapAt[1] + marker.y.toFloat())
        // the lap's window, and in it the link to the lap's further data
        touch(heatmap.withText("Further data")!!)
        // Only the lap's window with "Further data" can open the lap details, so reaching them
        // proves the marker touch hit.
        waitFor("lap details not shown") { (fragments.findFragmentByTag("LapDetailsFragment") as? LapDetailsFragment)
            ?.view?.let { "Further data lap: 1" in texts(it) } == true }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun layersMenuNamesTheMapTypesAndSwitchesTheMap() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val tripId = DataRepository.getInstance(app).insertTripSync(Trip(guid = "layers-ride", modificationDate = 1, sportId = 1,
            startDate = 1_700_000_000_000, distance = 900f, trainingTime = 60_000, name = "Layers", latitudeStart = 49.0, longitudeStart = 8.0))
        val activity = Robolectric.buildActivity(TripOverviewActivity::class.java,
            TripOverviewActivity.newIntent(app, tripId, 1)).setup().get()
        val overview = activity.supportFragmentManager.findFragmentByTag("TripOverviewFragment")!!.requireView()
        // The trip needs only its start coordinates, with no points, for the layers button to
        // show.
        waitFor("no layers button") { overview.findViewById<View>(R.id.mapLayersButton).isShown }

        touch(overview.findViewById(R.id.mapLayersButton))
        // The menu is the dialog window of the DialogFragment tagged "BottomSheet". It is looked
        // up again on each call, because it only exists after the touch.
        val sheet = { (activity.supportFragmentManager.findFragmentByTag("BottomSheet") as? DialogFragment)?.dialog?.window?.decorView }
        waitFor("menu not shown") { sheet()?.findViewById<View>(R.id.map_type_satellite)?.isShown == true }
        val menu = sheet()!!
        // The menu must list the three map types by these labels; the message shows every text
        // found.
        assertTrue(texts(menu).toString(), texts(menu).containsAll(listOf("Sigma", "Mapbox", "Satellite")))
        val satellite = menu.findViewById<ImageButton>(R.id.map_type_satellite)
        assertNotNull("no picture", satellite.drawable)
        touch(satellite)
        val map = overview.findViewById<MapView>(R.id.mapView).mapboxMap
        // The switch is checked on the map's style URI, which must then contain "satellite"; the
        // style may still be null while it loads.
        waitFor("map not switched to satellite") { map.style?.styleURI?.contains("satellite") == true }
    }

    /** Stores the 900 m trip [name], ten points going north (and its [laps]), opens its overview and taps its map, which opens the heatmap. */
    private suspend fun heatmapOf(guid: String, name: String, laps: (Long) -> List<Lap> = { emptyList() }): TripOverviewActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        val tripId = repository.insertTripSync(Trip(guid = guid, modificationDate = 1, sportId = 1,
            startDate = 1_700_000_000_000, distance = 900f, trainingTime = 60_000, name = name,
            latitudeStart = 49.0, longitudeStart = 8.0))
        // Distances run from 0 to 900 m in 100 m steps, matching the trip's stored distance.
        repository.insertTripEntriesSync((0 until 10).map { i ->
            TripEntry(tripId = tripId, trainingTimeAbsolute = i * 1000, distanceAbsolute = i * 100f, latitude = 49.0 + i * 0.001, longitude = 8.0)
        })
        // The default laps function returns an empty list, so nothing is inserted as a lap unless
        // the caller passes some.
        repository.insertTripLaps(laps(tripId))
        val activity = Robolectric.buildActivity(TripOverviewActivity::class.java,
            TripOverviewActivity.newIntent(app, tripId, 1)).setup().get()
        waitFor("trip not shown") { name in texts(activity.window.decorView) }
        // Clicks the overview map until clickMap reports success. Each caller then waits for the
        // heatmap itself before using it.
        waitUntil { clickMap(activity.supportFragmentManager.findFragmentByTag("TripOverviewFragment")) }
        return activity
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun sportListOpensWithTheTripsSportCheckedAndAPickMovesTheCheckAndTheHeadlinesPicture() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // storeLunchRide returns the stored trip's id; the first assertion shows its sport as RDB,
        // labelled "Road bike".
        val tripId = storeLunchRide(DataRepository.getInstance(app), "sport-check-ride")
        val activity = Robolectric.buildActivity(TripOverviewActivity::class.java,
            TripOverviewActivity.newIntent(app, tripId, 1)).setup().get()
        val list = { activity.supportFragmentManager.findFragmentByTag("SporttypeFragment")?.view?.findViewById<RecyclerView>(R.id.selectionListView) }
        // the trip's sport icon opens the list; the labels of its checked rows
        val openChecked = {
            waitFor("no sport icon") { activity.findViewById<View>(R.id.sportIcon)?.isShown == true }
            touch(activity.findViewById(R.id.sportIcon))
            waitFor("sport list not shown") { (list()?.childCount ?: 0) > 0 && !list()!!.isLayoutRequested }
            list()!!.children.filter { (it as? Checkable)?.isChecked == true }.map { texts(it).first() }.toList()
        }
        // the icons of the headline's shown sport pictures, once they are just [sport]'s
        val pictures = { sport: SportType ->
            val shown = { activity.supportFragmentManager.findFragmentByTag("TripOverviewFragment")!!.requireView()
                .findViewById<RecyclerView>(R.id.recyclerView).children.mapNotNull { it.findViewById<ImageView>(R.id.sportImage) }
                .filter { it.isShown }.map { shadowOf(it.drawable).createdFromResId }.toList() }
            waitUntil { shown() == listOf(sport.iconId) }
            shown()
        }
        assertEquals(listOf(SportType.RDB.iconId), pictures(SportType.RDB))
        assertEquals(listOf("Road bike"), openChecked())
        // Picking "Gravel" has to close the list and move both the check and the headline's
        // picture to GRV.
        touch(list()!!.withText("Gravel")!!)
        waitFor("sport list not closed") { list() == null }
        // the headline shows the picked sport's picture while the overview stays open
        assertEquals("headline's sport picture", listOf(SportType.GRV.iconId), pictures(SportType.GRV))
        assertEquals(listOf("Gravel"), openChecked())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun weatherBlockOverTheMapOpensTheWeatherInfosOnlyForTripsOfKnownDevices() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DataRepository.getInstance(app)
        val known = storeLunchRide(repository, "weather-known")
        val unknown = storeLunchRide(repository, "weather-unknown")
        // both with a feeling and a start on the map, the second of a device the app does not know, whose trips can't be edited
        for (id in listOf(known, unknown)) repository.updateTripSync(withContext(Dispatchers.IO) { repository.loadTripSync(id) }
            .apply { feeling = 1; latitudeStart = 49.0; longitudeStart = 8.0; if (id == unknown) unitId = 4242 })
        // opens the trip's overview and touches the weather block over its map; whether the weather infos opened
        val touchWeatherBlock = { tripId: Long ->
            val activity = Robolectric.buildActivity(TripOverviewActivity::class.java,
                TripOverviewActivity.newIntent(app, tripId, 1)).setup().get()
            val overview = { activity.supportFragmentManager.findFragmentByTag("TripOverviewFragment")?.view }
            waitFor("no weather block over the map") { overview()?.findViewById<View>(R.id.weatherInfosFAL)?.isShown == true }
            touch(overview()!!.findViewById(R.id.weatherInfosFAL))
            activity.supportFragmentManager.findFragmentByTag("WeatherInfosFragment") != null
        }
        assertTrue("known device's trip: no weather infos", touchWeatherBlock(known))
        // For the unknown device's trip the touch shows the trip_not_updateable toast instead of
        // opening the weather infos.
        assertFalse("unknown device's trip: weather infos opened", touchWeatherBlock(unknown))
        assertEquals(app.getString(R.string.trip_not_updateable), ShadowToast.getTextOfLatestToast())
    }
}
