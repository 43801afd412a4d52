/*
 * Tests RouteMapper's GPX and KML imports into a Route with its RoutePoints, and its FIT export
 * read back through fromFit. It also tests DouglasPeucker.reducePoints under a point limit, and
 * the turn directions RoutingMapper derives from GraphHopper roundabout instructions. The
 * importers deliver their result through a callback that the tests read right after the call, so
 * each test needs that callback to have run before the call returns. The asserted values show
 * altitudes stored in millimetres and distances in metres.
 */
package com.mirizo.link2.backend.mapper

import android.app.Application
import com.garmin.fit.TurnType
import com.mirizo.link2.backend.filter.DouglasPeucker
import com.mirizo.link2.backend.routing.GraphHopperInstruction
import com.mirizo.link2.backend.routing.GraphHopperPath
import com.mirizo.link2.backend.routing.GraphHopperPathPoint
import com.mirizo.link2.backend.routing.GraphHopperResponse
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteMapperTest {

    /**
     * Three track points along longitude 11.0, 0.001° of latitude apart, at 100, 150 and 120 m: 50
     * m up, then 30 m down.
     */
    private val gpx = """<?xml version="1.0" encoding="UTF-8"?>
        <gpx version="1.1" creator="test">
          <metadata><name>Lake loop</name><desc>around the lake</desc></metadata>
          <trk><trkseg>
            <trkpt lat="48.0000" lon="11.0000"><ele>100.0</ele></trkpt>
            <trkpt lat="48.0010" lon="11.0000"><ele>150.0</ele></trkpt>
            <trkpt lat="48.0020" lon="11.0000"><ele>120.0</ele></trkpt>
          </trkseg></trk>
        </gpx>"""

    /**
     * The same track as KML. Each tuple is longitude,latitude,altitude, and tuples are split by
     * whitespace, including a line break.
     */
    private val kml = """<?xml version="1.0" encoding="UTF-8"?>
        <kml xmlns="http://www.opengis.net/kml/2.2"><Document>
          <name>Hill</name>
          <Placemark><LineString><coordinates>
            11.0,48.0,100 11.0,48.001,150
            11.0,48.002,120
          </coordinates></LineString></Placemark>
        </Document></kml>"""

    /**
     * result!! throws if fromGpx did not call back before returning.
     */
    private fun importGpx(): Pair<Route, List<RoutePoint>> {
        var result: Pair<Route, List<RoutePoint>>? = null
        RouteMapper.fromGpx(gpx.byteInputStream()) { result = it }
        return result!!
    }

    @Test
    fun gpxImportReadsTrackAndComputesHeaderValues() {
        val (route, points) = importGpx()
        assertEquals("Lake loop", route.name)
        assertEquals("around the lake", route.description)
        assertEquals(3, points.size)
        assertEquals(48.001, points[1].latitude!!, 1e-9)
        // 150.0 m is stored as 150_000 mm.
        assertEquals(150_000, points[1].altitude)
        // first and last point are the user points
        assertEquals(listOf(true, false, true), points.map { it.userPoint })
        // two steps of 0.001 degrees latitude, about 111 m each
        assertEquals(222.4f, route.distance!!, 1f)
        // distanceAbsolute is cumulative, so the last point's value equals the whole route's
        // distance.
        assertEquals(points[2].distanceAbsolute, route.distance)
        // altitude differences in millimetres
        assertEquals(50_000, route.altitudeDifferencesUphill)
        assertEquals(30_000, route.altitudeDifferencesDownhill)
    }

    @Test
    fun gpxPointNamesLeaveTheRouteItsOwnName() {
        // the second point's time is not read (the first one gave the route's time)
        val named = gpx.replace("<ele>100.0</ele>", "<ele>100.0</ele><time>2024-05-01T08:00:00Z</time>")
            .replace("<ele>150.0</ele>", "<ele>150.0</ele><time>2024-05-01T08:01:00Z</time><name>Bench</name><desc>a bench</desc>")
        var result: Pair<Route, List<RoutePoint>>? = null
        RouteMapper.fromGpx(named.byteInputStream()) { result = it }
        val (route, points) = result!!
        assertEquals("Lake loop", route.name)
        assertEquals("around the lake", route.description)
        // Adding time, name and desc elements to points changes neither the route's metadata nor
        // the number of points.
        assertEquals(3, points.size)
    }

    @Test
    fun kmlImportReadsLongitudeLatitudeAltitude() {
        var result: Pair<Route, List<RoutePoint>>? = null
        RouteMapper.fromKml(kml.byteInputStream()) { result = it }
        val (route, points) = result!!
        assertEquals("Hill", route.name)
        // Latitude is read from the second field of each tuple.
        assertEquals(listOf(48.0, 48.001, 48.002), points.map { it.latitude })
        assertEquals(11.0, points[0].longitude!!, 1e-9)
        assertEquals(120_000, points[2].altitude)
        // The KML track gives the same 50 m climb as the GPX one.
        assertEquals(50_000, route.altitudeDifferencesUphill)
    }

    @Test
    fun fitExportImportsBackTheSameTrack() {
        val (route, points) = importGpx()
        // generateFit returns a file on disk, which the finally block deletes.
        val file = RouteMapper.generateFit(route, points, emptyList(), emptyList())
        try {
            var imported: RouteMapper.RouteWithPointsAndPois? = null
            RouteMapper.fromFit(file.inputStream()) { imported = it }
            val back = imported!!
            assertEquals("Lake loop", back.route.name)
            assertEquals(3, back.points.size)
            // Points are compared pairwise in order, to within 1e-6°, which allows for FIT storing
            // coordinates as integers.
            back.points.zip(points).forEach { (read, written) ->
                assertEquals(written.latitude!!, read.latitude!!, 1e-6)
                assertEquals(written.longitude!!, read.longitude!!, 1e-6)
            }
            // The userPoint flags of the first and middle points survive the round trip.
            assertTrue(back.points.first().userPoint)
            assertFalse(back.points[1].userPoint)
        } finally {
            file.delete()
        }
    }

    @Test
    fun reducedRouteKeepsItsEndWithinThePointLimit() {
        // 200 points northwards, about 11 m apart, every second one about 0.75 m to the east
        val points = (0 until 200).map { RoutePoint(routeId = 0, latitude = 48.0 + it * 0.0001, longitude = 11.0 + it % 2 * 0.00001) }
        // 200 points must come down to at most 50.
        val reduced = DouglasPeucker.reducePoints(points, 50)
        assertTrue("${reduced.size} points", reduced.size <= 50)
        // Both ends of the route are kept whatever else is dropped.
        assertEquals(points.first(), reduced.first())
        assertEquals(points.last(), reduced.last())
    }

    @Test
    fun routedRoundaboutsTakeTheDirectionOfTheirExit() {
        // first and third exit of a four-way roundabout, in both turning directions (GraphHopper
        // gives turn_angle in radians, rounded to two decimals)
        val angles = listOf(1.57, 4.71, -1.57, -4.71)
        // Five coordinates for four instructions: instruction i spans the segment from point i to
        // point i + 1.
        val coordinates = (0..angles.size).map { listOf(11.0, 48.0 + it * 0.001, 500.0) }
        // The instructions differ only in turn_angle, so only the angle can decide each direction.
        val instructions = angles.mapIndexed { i, angle ->
            GraphHopperInstruction(distance = 111.0, heading = null, sign = 6, annotation_importance = null,
                interval = listOf(i, i + 1), text = "At roundabout", time = 20_000, exit_number = 1, street_name = "",
                street_name_2 = null, last_heading = null, turn_angle = angle)
        }
        // The snapped waypoints are just the first and last coordinates.
        val path = GraphHopperPath(distance = 444.0, bbox = null, points = GraphHopperPathPoint("LineString", coordinates),
            instructions = instructions, snapped_waypoints = GraphHopperPathPoint("LineString", listOf(coordinates.first(), coordinates.last())))

        val points = RoutingMapper.getRouteFromRoutingResult(GraphHopperResponse(listOf(path)), RoutingOption.TOURING).routePoints

        // 1.57 and 4.71 are about π/2 and 3π/2, giving 90 and 270. The negative angles give the
        // NEG variants. Only the first four points are checked, one for each instruction's start.
        assertEquals(listOf(TurnType.ROUNDABOUT_90_IDX, TurnType.ROUNDABOUT_270_IDX, TurnType.ROUNDABOUT_NEG_90_IDX, TurnType.ROUNDABOUT_NEG_270_IDX),
            points.take(angles.size).map { it.direction })
    }
}
