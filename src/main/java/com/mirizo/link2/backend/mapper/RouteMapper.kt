package com.mirizo.link2.backend.mapper

import android.location.Location
import android.util.Log
import android.util.Xml
import com.garmin.fit.Bool
import com.garmin.fit.CMsgCourseMesg
import com.garmin.fit.CMsgCourseMesgListener
import com.garmin.fit.CMsgPointMesg
import com.garmin.fit.CMsgPointMesgListener
import com.garmin.fit.CMsgRouteJunctionMesg
import com.garmin.fit.CMsgRouteJunctionMesgListener
import com.garmin.fit.CMsgUserPointAddressMesg
import com.garmin.fit.CMsgUserPointAddressMesgListener
import com.garmin.fit.CPortalId
import com.garmin.fit.CTypeCategory
import com.garmin.fit.CTypeRoutingType
import com.garmin.fit.CTypeUserPoint
import com.garmin.fit.CourseMesg
import com.garmin.fit.CourseMesgListener
import com.garmin.fit.CoursePointMesg
import com.garmin.fit.CoursePointMesgListener
import com.garmin.fit.DateTime
import com.garmin.fit.Decode
import com.garmin.fit.FileEncoder
import com.garmin.fit.FileIdMesg
import com.garmin.fit.FileIdMesgListener
import com.garmin.fit.Fit
import com.garmin.fit.FitRuntimeException
import com.garmin.fit.Manufacturer
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.RecordMesg
import com.garmin.fit.RecordMesgListener
import com.garmin.fit.TurnType
import com.garmin.fit.addListener
import com.garmin.fit.guid
import com.garmin.fit.modificationDate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.internal.bind.util.ISO8601Utils
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.filter.DouglasPeucker
import com.mirizo.link2.backend.fit.FITSport
import com.mirizo.link2.backend.fit.FitConverter
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.db.entity.RoutePoi
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.utils.NavigationUtils
import com.mirizo.link2.utils.file.XMLUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.text.ParsePosition
import java.util.Date
import java.util.UUID
import org.w3c.dom.Element
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlSerializer

/**
 * There is no else branch, so every CTypeCategory constant must be listed here.
 */
fun CTypeCategory.internalKey(): String {
    return when (this) {
        CTypeCategory.FLAT -> "flat"
        CTypeCategory.HILLY -> "hilly"
        CTypeCategory.MOUNTAINOUS -> "mountainous"
        CTypeCategory.INVALID ->"invalid"
    }
}

object RouteMapper {

    const val TAG = "RouteMapper"

    fun fromGpx(inputStream: InputStream, callback: (Pair<Route, List<RoutePoint>>) -> Unit) {
        inputStream.use {
            val parser = Xml.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(it, null)
            parser.nextTag()
            val pair = readGpx(parser)
            calculateDataForImportedTrack(pair.first, pair.second)
            callback(pair)
        }
    }

    // <gpx>
    //   <metadata>
    //   <rte>
    //   <wpt>
    //   <trk>
    @Throws(XmlPullParserException::class, IOException::class)
    private fun readGpx(parser: XmlPullParser): Pair<Route, List<RoutePoint>> {

        val trackPoints = ArrayList<RoutePoint>()
        val routePoints = ArrayList<RoutePoint>()
        var route = Route(
            guid = UUID.randomUUID().toString().uppercase(),
            portalId = CPortalId.SIGMA,
            modificationDate = System.currentTimeMillis()
        )

        parser.require(XmlPullParser.START_TAG, null, "gpx")
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                // Starts by looking for the metadata tag
                "metadata" -> route = readGpxMetadata(parser, route)
                "trk" -> trackPoints.addAll(RoutePointMapper.getGpxTrackPoints(parser, route))
                "rte" -> routePoints.addAll(RoutePointMapper.getGpxRoutePoints(parser, route))
                "name" -> route.name = readText(parser)
                "time" -> parseDate(readText(parser))?.let { route.creationTimestamp = it }
                "desc" -> route.description = readText(parser)
            }
        }

        return Pair(route, trackPoints.ifEmpty { routePoints })
    }

    // <metadata>
    @Throws(XmlPullParserException::class, IOException::class)
    private fun readGpxMetadata(parser: XmlPullParser, route: Route): Route {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "metadata") {
                return route
            }
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "name" -> route.name = readText(parser)
                "time" -> parseDate(readText(parser))?.let { route.creationTimestamp = it }
                "desc" -> route.description = readText(parser)
            }
        }
        return route
    }

    fun parseDate(dateString: String): Long? {
        try {
            return ISO8601Utils.parse(dateString, ParsePosition(0)).time
        } catch (e1: Exception) {
            // try repairing the String
        }
        try {
            return ISO8601Utils.parse("${dateString}Z", ParsePosition(0)).time
        } catch (e2: Exception) {
            // try repairing the String
        }
        try {
            return ISO8601Utils.parse(dateString.replace("\\[.*/.*".toRegex(), ""), ParsePosition(0)).time
        } catch (e3: Exception) {
            // give up
        }
        return null
    }

    fun fromKml(inputStream: InputStream, callback: (Pair<Route, List<RoutePoint>>) -> Unit) {
        inputStream.use {
            val parser = Xml.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(it, null)
            parser.nextTag()
            val pair = readKml(parser)
            calculateDataForImportedTrack(pair.first, pair.second)
            callback(pair)
        }
    }

    // <kml>
    //   <document>
    @Throws(XmlPullParserException::class, IOException::class)
    private fun readKml(parser: XmlPullParser): Pair<Route, List<RoutePoint>> {

        val trackPoints = ArrayList<RoutePoint>()
        val routePoints = ArrayList<RoutePoint>()
        val route = Route(
            guid = UUID.randomUUID().toString().uppercase(),
            portalId = CPortalId.SIGMA,
            modificationDate = System.currentTimeMillis()
        )

        parser.require(XmlPullParser.START_TAG, null, "kml")

        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                // Starts by looking for the Placemark tag
                "Placemark" -> readKmlPlacemark(parser, route, routePoints)
                "name" -> route.name = readText(parser)
                "description" -> route.description = readText(parser)
            }
        }

        return Pair(route, trackPoints.ifEmpty { routePoints })
    }

    // <placemark>
    @Throws(XmlPullParserException::class, IOException::class)
    private fun readKmlPlacemark(parser: XmlPullParser, route: Route, routePoints: MutableList<RoutePoint>) {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "Placemark") {
                return
            }
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "description" && route.description == null
                && parser.next() == XmlPullParser.TEXT) {

                route.description = parser.text.replace("&lt;p&gt;", "").replace("&lt;/p&gt;", "").let {
                    if (it.length > 127) {
                        it.take(127)
                    } else it
                }
                // go to next tag
                parser.nextTag()
            }
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "coordinates" && parser.next() == XmlPullParser.TEXT) {
                val trackPointCoordinates = parser.text
                val split = trackPointCoordinates.replace(", ", ",").replace(" ,", ",").split("[\\r\\n|\\r|\\n|\\s]+".toRegex())
                split.forEach {
                    if (it.isNotEmpty()) {
                        val coordinate = it.split(",")
                        val latitude = coordinate[1].toDouble()
                        val longitude = coordinate[0].toDouble()
                        val altitude: Int? = if (coordinate.size == 3) (coordinate[2].toDouble() * 1000).toInt() else null

                        routePoints.add(
                            RoutePoint(
                                routeId = 0L,
                                latitude = latitude,
                                longitude = longitude,
                                altitude = altitude,
                                routingType = CTypeRoutingType.IMPORTED
                            )
                        )
                    }
                }
                // go to next tag
                parser.nextTag()
            }
        }
    }

    private fun calculateDataForImportedTrack(route: Route, routePoints: List<RoutePoint>) {
        if (route.creationTimestamp == null) {
            route.creationTimestamp = System.currentTimeMillis()
        }

        calculateDistanceAbsolute(route, routePoints)
        routePoints.firstOrNull()?.userPoint = true
        routePoints.lastOrNull()?.userPoint = true
        if (routePoints.any { it.altitude != null }) calculateAltitudeDifferences(route, routePoints)
    }

    fun calculateAltitudeDifferences(route: Route, points: List<RoutePoint>) {
        val filtered = points.filter { it.altitude != null }.map { AltitudePoints(it) }
        val prunedPoints: List<DouglasPeucker.Point> = DouglasPeucker.simplify(filtered, 1500.0, true)
        var index = 0

        route.altitudeDifferencesUphill = 0
        route.altitudeDifferencesDownhill = 0
        prunedPoints.forEach {
            if (index != 0) {
                val diff = it.y - prunedPoints[index - 1].y
                when {
                    diff > 0.0 -> {
                        route.altitudeDifferencesUphill = route.altitudeDifferencesUphill!! + diff.toInt()
                    }
                    diff < 0.0 -> {
                        route.altitudeDifferencesDownhill = route.altitudeDifferencesDownhill!! + kotlin.math.abs(diff.toInt())
                    }
                }
            }
            index += 1
        }
    }

    private fun calculateDistanceAbsolute(route: Route, routePoints: List<RoutePoint>) {
        var totalDistance: Float? = null
        val location1 = Location("")
        val location2 = Location("")

        routePoints.forEachIndexed { index, routePoint ->
            if (index == 0) {
                routePoint.distance = 0.0f
                routePoint.distanceAbsolute = 0.0f
            } else {
                location1.latitude = routePoints[index - 1].latitude!!
                location1.longitude = routePoints[index - 1].longitude!!
                location2.latitude = routePoint.latitude!!
                location2.longitude = routePoint.longitude!!
                val tempDistance = location1.distanceTo(location2)
                totalDistance = (totalDistance ?: 0.0f) + tempDistance
                routePoint.distance = tempDistance
                routePoint.distanceAbsolute = totalDistance
            }
        }

        route.distance = totalDistance
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readText(parser: XmlPullParser): String {
        var result = ""
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text
            parser.nextTag()
        }
        if (result.length > 127) result = result.take(127)
        return result
    }

    fun fromFit(inputStream: InputStream, callback: (RouteWithPointsAndPois) -> Unit) {
        inputStream.use { fis ->
            var route = Route(
                guid = UUID.randomUUID().toString().uppercase(),
                portalId = CPortalId.SIGMA,
                modificationDate = 0L
            )
            val routePoints = ArrayList<RoutePoint>()
            val routePois = ArrayList<RoutePoi>()
            val routeJunctions = ArrayList<RouteJunction>()

            val temp = Files.createTempFile("Route-", ".fit")
            Files.copy(fis, temp, StandardCopyOption.REPLACE_EXISTING)
            val fitFile = temp.toFile()
            fromFit(route, routePoints, routePois, routeJunctions, fitFile)

            route.distance = routePoints.lastOrNull()?.distanceAbsolute ?: 0f
            if (route.creationTimestamp == null) {
                route.creationTimestamp = System.currentTimeMillis()
            }
            routePoints.firstOrNull()?.userPoint = true
            routePoints.lastOrNull()?.userPoint = true
            if (route.altitudeDifferencesUphill == null || route.altitudeDifferencesDownhill == null) {
                if (routePoints.any { it.altitude != null }) calculateAltitudeDifferences(route, routePoints)
            }
            routePoints.filter { it.routingType == null }.forEach {
                it.routingType = CTypeRoutingType.IMPORTED
            }
            callback(RouteWithPointsAndPois(route, routePoints, routePois, routeJunctions))
        }
    }

    fun fromFit(
        route: Route,
        routePoints: MutableList<RoutePoint>,
        routePois: MutableList<RoutePoi>,
        routeJunctions: MutableList<RouteJunction>,
        file: File
    ) {
        val decode = Decode()
        val mesgBroadcaster = MesgBroadcaster(decode)
        val fitListener = FitListener(route, routePoints, routePois, routeJunctions)
        mesgBroadcaster.addListener(fitListener as FileIdMesgListener)
        mesgBroadcaster.addListener(fitListener as CourseMesgListener)
        mesgBroadcaster.addListener(fitListener as CMsgCourseMesgListener)
        mesgBroadcaster.addListener(fitListener as RecordMesgListener)
        mesgBroadcaster.addListener(fitListener as CoursePointMesgListener)
        mesgBroadcaster.addListener(fitListener as CMsgPointMesgListener)
        mesgBroadcaster.addListener(fitListener as CMsgUserPointAddressMesgListener)
        mesgBroadcaster.addListener(fitListener as CMsgRouteJunctionMesgListener)
        FileInputStream(file).use {
            if (!decode.checkFileIntegrity(it)) {
                throw FitRuntimeException("FIT file integrity failed.")
            }
        }
        FileInputStream(file).use {
            decode.read(it, mesgBroadcaster, mesgBroadcaster)
        }
    }

    private class FitListener(
        val route: Route,
        val routePoints: MutableList<RoutePoint>,
        val routePois: MutableList<RoutePoi>,
        val routeJunctions: MutableList<RouteJunction>
    ): FileIdMesgListener, CourseMesgListener, CMsgCourseMesgListener, RecordMesgListener, CoursePointMesgListener, CMsgPointMesgListener,
        CMsgUserPointAddressMesgListener, CMsgRouteJunctionMesgListener {

        override fun onMesg(courseMesg: CourseMesg?) {
            courseMesg?.let {
                if (it.name != null) route.name = it.name
                if (it.sport != null) {
                    val fitSportType = FITSport(it.sport, it.subSport)
                    val sportType = FitConverter.fromFITSportType(fitSportType)
                    route.suitableSports.add(sportType)
                }
            }
        }

        override fun onMesg(fileIdMesg: FileIdMesg?) {
            fileIdMesg?.let {
                it.timeCreated?.let {
                    dateTime ->
                    route.creationTimestamp = dateTime.date.time
                }
            }
        }

        override fun onMesg(courseMesg: CMsgCourseMesg?) {
            courseMesg?.let {
                route.distance = it.totalDistance
                if (it.totalAscent != null) route.altitudeDifferencesUphill = it.totalAscent.meters.millimeters.amount.toInt()
                if (it.totalDescent != null) route.altitudeDifferencesDownhill = it.totalDescent.meters.millimeters.amount.toInt()
                route.portalId = it.portalId
                route.webPortalId = it.portalTrackId
                route.description = it.description
                if (it.rating != null) route.rating = it.rating
                repeat(it.numCategory) { index -> route.categories.add(it.getCategory(index)) }
                if (it.trackVersion != null) route.version = it.trackVersion
                if (it.isRoute != null) route.isRoute = it.isRoute === Bool.TRUE
            }
        }

        private fun recalculateDistance(routePoint: RoutePoint) {
            if (routePoint.distanceAbsolute != null) {
                if (routePoints.size > 0) {
                    // get rid of rounding errors using Int
                    val distanceAbsolute = (routePoint.distanceAbsolute!! * 100).toInt()
                    val previousDistanceAbsolute = (routePoints.lastOrNull()?.distanceAbsolute?.times(100))?.toInt() ?: 0

                    routePoint.distance = ((distanceAbsolute - previousDistanceAbsolute) / 100f)
                } else {
                    routePoint.distance = routePoint.distanceAbsolute
                }
            }
        }

        override fun onMesg(recordMesg: RecordMesg?) {
            recordMesg?.let {
                val routePoint = RoutePoint(routeId = 0L)
                RoutePointMapper.fromFITRecordMesg(routePoint, it)
                recalculateDistance(routePoint)
                routePoints.add(routePoint)
            }
        }

        override fun onMesg(coursePointMesg: CoursePointMesg?) {
            coursePointMesg?.let {
                val routePoint = RoutePoint(routeId = 0L)
                RoutePointMapper.fromFITCoursePointMesg(routePoint, it)
                recalculateDistance(routePoint)
                if (routePoints.isNotEmpty()) {
                    // TODO: find out which coordinate is expected if turn type is "arriving"
                    if (routePoints.last().latitude == routePoint.latitude && routePoints.last().longitude == routePoint.longitude) {
                        routePoints.last().street = routePoint.street
                        routePoints.last().street2 = routePoint.street2
                        routePoints.last().direction = routePoint.direction
                        routePoints.last().exitNumber = routePoint.exitNumber
                    } else if (routePoint.latitude == null && routePoint.longitude == null) {
                        if (routePoint.direction != TurnType.ARRIVING_IDX) {
                            routePoints.last().street = routePoint.street
                            routePoints.last().direction = routePoint.direction
                        }
                    } else {
                        routePoint.altitude = routePoints.last().altitude
                        routePoints.add(routePoint)
                    }
                }
            }
        }

        override fun onMesg(courseMesg: CMsgPointMesg?) {
            courseMesg?.let {
                if (it.type != CTypeUserPoint.USER_POINT) {
                    val routePoi = RoutePoi(routeId = 0L)
                    RoutePoiMapper.fromFITCMsgPointMesg(routePoi, it)
                    routePois.add(routePoi)
                } else {
                    val routePoint = RoutePoint(routeId = 0L)
                    RoutePointMapper.fromFITCMsgPointMesg(routePoint, it)
                    recalculateDistance(routePoint)
                    if (routePoints.isNotEmpty()) {
                        if (routePoints.last().latitude == routePoint.latitude && routePoints.last().longitude == routePoint.longitude) {
                            routePoints.last().userPoint = true
                        }
                        else if (routePoint.latitude == null && routePoint.longitude == null) {
                            routePoints.last().userPoint = true
                        } else {
                            routePoint.altitude = routePoints.last().altitude
                            routePoints.add(routePoint)
                        }
                    }
                    routePoints.filter { it.routingType == null }.forEach { p ->
                        p.routingType = it.routingType
                    }
                }
            }
        }

        override fun onMesg(userPointAddressMesg: CMsgUserPointAddressMesg?) {
            if (routePoints.isNotEmpty()) {
                userPointAddressMesg?.let {
                    RoutePointMapper.fromFITCMsgUserPointAddressMesg(routePoints.last(), it)
                }
            }
        }

        override fun onMesg(courseMesg: CMsgRouteJunctionMesg?) {
            courseMesg?.let {
                val routeJunction = RouteJunctionMapper.fromFITCMsgRouteJunctionMesg(it)
                routeJunctions.add(routeJunction)
            }
        }

     }

    fun generateFit(route: Route, routePoints: List<RoutePoint>, routePois: List<RoutePoi>, routeJunctions: List<RouteJunction>, maxNumberOfTrackPoints: Int? = null): File {
        Log.i(TAG, "generateFit")
        val prunnedPoints = DouglasPeucker.reducePoints(routePoints, maxNumberOfTrackPoints, 4.0, 0.0, 2.0)
        prunnedPoints.lastOrNull()?.let { route.distance = it.distanceAbsolute }

        val file = File.createTempFile("ROU", ".fit")
        val fitFileEncoder = FileEncoder(file, Fit.ProtocolVersion.getHighestVersion())

        val fileId = generateFITFileIdMesg(route)
        fitFileEncoder.write(fileId)

        generateFITCourseMesgs(route).forEach {
            fitFileEncoder.write(it)
        }

        val cMsgCourseMesg = generateFITCMsgCourseMesg(route)
        cMsgCourseMesg.totalPoint = prunnedPoints.size.toLong()
        fitFileEncoder.write(cMsgCourseMesg)

        routePois.forEach {
            fitFileEncoder.write(RoutePoiMapper.generateFITCMsgPointMesg(it))
        }

        var i = 0
        for (index in routePoints.indices) {
            if (prunnedPoints.contains(routePoints[index])) {
                val routePointMesg = RoutePointMapper.generateFITRecordMesg(routePoints[index])
                routePointMesg.localNum = 0
                fitFileEncoder.write(routePointMesg)
            }

            if (routePoints[index].userPoint) {
                val userPointMesg = RoutePointMapper.generateFITCMsgPointMesg(routePoints[index])
                userPointMesg.localNum = 1
                fitFileEncoder.write(userPointMesg)

                if (routePoints[index].address != null) {
                    val userPointAdressMesg = RoutePointMapper.generateFITCMsgUserPointAddressMesg(routePoints[index])
                    userPointAdressMesg.localNum = 3
                    fitFileEncoder.write(userPointAdressMesg)
                }
            }

            var next: RoutePoint? = if (index == routePoints.size - 1) null else routePoints[index + 1]
            while (i <= routeJunctions.size - 1 && junctionAfterRoutePoint(routeJunctions[i], routePoints[index], next)) {
                val junctionMesg = RouteJunctionMapper.generateFITCMsgRouteJunctionMesg(routeJunctions[i])
                junctionMesg.localNum = 4
                fitFileEncoder.write(junctionMesg)
                i += 1
            }

            if (index == routePoints.size - 1) {
                routePoints[index].direction = TurnType.ARRIVING_IDX
            }
            if (routePoints[index].direction != TurnType.INVALID) {
                val coursePointMesg = RoutePointMapper.generateFITCoursePointMesg(routePoints[index])
                coursePointMesg.localNum = 2
                fitFileEncoder.write(coursePointMesg)
            }
        }

        fitFileEncoder.close()
        Log.i(TAG, "FIT-File generated")
        return file
    }

    // True if the junction lies on the route point or between it and the next route point
    private fun junctionAfterRoutePoint(junction: RouteJunction, routePoint: RoutePoint, next: RoutePoint?): Boolean {
        if ((junction.latitude == routePoint.latitude && junction.longitude == routePoint.longitude)) {
            return true
        }
        else {
            next?.let {
                val junctionLocation = Location("")
                junctionLocation.latitude = junction.latitude!!
                junctionLocation.longitude = junction.longitude!!
                val routePointLocation = Location("")
                routePointLocation.latitude = routePoint.latitude ?: 0.0
                routePointLocation.longitude = routePoint.longitude ?: 0.0
                val nextLocation = Location("")
                nextLocation.latitude = it.latitude ?: 0.0
                nextLocation.longitude = it.longitude ?: 0.0

                return NavigationUtils.isPointBetweenTwoRoutePoints(junctionLocation, routePointLocation, nextLocation)
            }
            return false
        }
    }

    private fun generateFITFileIdMesg(route: Route): FileIdMesg {
        val fileIdMesg = FileIdMesg()
        fileIdMesg.localNum = 0
        fileIdMesg.timeCreated = route.creationTimestamp?.let { DateTime(Date(it)) } ?: DateTime(Date())
        fileIdMesg.manufacturer = 70
        fileIdMesg.type = com.garmin.fit.File.COURSE
        fileIdMesg.guid = route.guid
        fileIdMesg.modificationDate = DateTime(Date(route.modificationDateDeviceSync))
        return fileIdMesg
    }

    private fun generateFITCourseMesgs(route: Route): List<CourseMesg> {
        val courseMesgList = ArrayList<CourseMesg>()
        val courseMesg = CourseMesg()
        route.name?.let { courseMesg.name = it }
        if (route.suitableSports.isNotEmpty()) {
            val fitSportType = FitConverter.getFITSportType(route.suitableSports.first())
            courseMesg.sport = fitSportType.sport
            courseMesg.subSport = fitSportType.subSport
        }
        courseMesgList.add(courseMesg)

        if (route.suitableSports.size > 1) {
            for (i in 1 until route.suitableSports.size) {
                val courseMesg = CourseMesg()
                val fitSportType = FitConverter.getFITSportType(route.suitableSports[i])
                courseMesg.sport = fitSportType.sport
                courseMesg.subSport = fitSportType.subSport
                courseMesgList.add(courseMesg)
            }
        }
        return courseMesgList
    }

    private fun generateFITCMsgCourseMesg(route: Route): CMsgCourseMesg {
        val cMsgCourseMesg = CMsgCourseMesg()
        route.distance?.let { cMsgCourseMesg.totalDistance = it }
        route.altitudeDifferencesDownhill?.let { cMsgCourseMesg.totalDescent = it.millimeters.meters.amount.toInt() }
        route.altitudeDifferencesUphill?.let { cMsgCourseMesg.totalAscent = it.millimeters.meters.amount.toInt() }
        cMsgCourseMesg.portalId = route.portalId
        route.webPortalId?.let { cMsgCourseMesg.portalTrackId = it }
        var description = route.description
        if (description != null) {
            if (description.length > 127) description = description.take(
                127
            )
            cMsgCourseMesg.description = description
        }
        cMsgCourseMesg.rating = route.rating
        repeat(route.categories.size) { cMsgCourseMesg.setCategory(cMsgCourseMesg.numCategory, route.categories[it]) }
        cMsgCourseMesg.trackVersion = route.version
        cMsgCourseMesg.isRoute = if (route.isRoute) Bool.TRUE else Bool.FALSE
        return cMsgCourseMesg
    }

    private fun resolveOldRouteOption(option: String): SportType? {
        return when (option) {
            "racingbike" -> SportType.RDB
            "jogging" -> SportType.RUN
            "biking" -> SportType.CYC
            "mountainbiking" -> SportType.MTB
            "crossskating" -> SportType.SKA
            "handcycle" -> SportType.OTH
            "walking" -> SportType.WLK
            "trekking" -> SportType.HIK
            "skating" -> SportType.SKA
            else -> null
        }
    }

    fun fromXML(xmlString: String): Route? {
        try {
            val doc = XMLUtil.getDocument(xmlString)
            // Route check
            if(doc.getElementsByTagName("Route").length == 1) {
                val guid = XMLUtil.getValue(doc, "GUID", "0")
                val modificationDate = XMLUtil.getValue(doc, "modificationDate", 0).toLong()
                val modificationDateDeviceSync = XMLUtil.getOptValue(doc, "modificationDateDeviceSync")?.toLong() ?: 0
                val creationTimestamp = XMLUtil.convertDateStringToMilliseconds(XMLUtil.getValue(doc, "creationTimestamp", "0"))
                val isFavored = XMLUtil.getOptValue(doc, "isFavored")?.toBoolean() ?: false
                val isRoute = XMLUtil.getOptValue(doc, "isRoute")?.toBoolean() ?: false
                val name = XMLUtil.getOptValue(doc, "name")
                val distance = XMLUtil.getOptValue(doc, "distance")?.toFloat()
                val altitudeDifferencesDownhill = XMLUtil.getOptValue(doc, "altitudeDifferencesDownhill")?.toInt()
                val altitudeDifferencesUphill = XMLUtil.getOptValue(doc, "altitudeDifferencesUphill")?.toInt()
                val webPortalId = XMLUtil.getOptValue(doc, "webPortalId")
                val description = XMLUtil.getOptValue(doc, "description")
                val rating = XMLUtil.getOptValue(doc, "rating")?.toShort() ?: 0
                val version = XMLUtil.getOptValue(doc, "version")?.toInt() ?: 1

                val route = Route(
                    guid = guid,
                    modificationDate = modificationDate,
                    modificationDateDeviceSync = modificationDateDeviceSync,
                    creationTimestamp = creationTimestamp,
                    isFavored = isFavored,
                    isRoute = isRoute,
                    name = name,
                    distance = distance,
                    altitudeDifferencesDownhill = altitudeDifferencesDownhill,
                    altitudeDifferencesUphill = altitudeDifferencesUphill,
                    rating = rating,
                    webPortalId = webPortalId,
                    description = description,
                    version = version
                )

                if (route.creationTimestamp == 0L) route.creationTimestamp = route.modificationDate

                // RouteOptions
                val routeOptionList = XMLUtil.getList(doc, "RouteOption")
                for (m in 0 until routeOptionList.length) {
                    try {
                        val routeOption = (routeOptionList.item(m) as? Element)?.getAttribute("param") ?: continue
                        val sportType = SportType.resolveByInternalKeyName(name = routeOption)
                        when {
                            sportType != null -> route.suitableSports.add(sportType)
                            resolveOldRouteOption(routeOption) != null -> route.suitableSports.add(resolveOldRouteOption(routeOption)!!)
                            CTypeCategory.values().firstOrNull { it.internalKey() == routeOption } != null -> route.categories.add(CTypeCategory.values().first { it.internalKey() == routeOption })
                            else -> { /* nop */ }
                        }
                    } catch (e2: Exception) {
                        Log.d(TAG, "invalid RouteOption")
                    }
                }

                return route
            } else {
                Log.d(TAG, "XML ist keine Route")
            }
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, "fromXML Exception: ${e.message}, xml: $xmlString")
        } catch (e: java.lang.Error) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, "fromXML Error: ${e.message}, xmlString.length: ${xmlString.length}")
        }
        return null
    }

    fun generateXML(route: Route, routePoints: List<RoutePoint>, pois: List<RoutePoi>, junctions: List<RouteJunction>): String? {
        val now = System.currentTimeMillis()
        try {
            val writer = StringWriter()
            val xmlSerializer: XmlSerializer = Xml.newSerializer()
            xmlSerializer.run {
                setOutput(writer)
                startDocument("UTF-8", true)
                startTag(null, "Route")
                XMLUtil.addTag(xmlSerializer, "appVersion", XMLUtil.APP_VERSION)
                XMLUtil.addTag(xmlSerializer, "platform", "android")
                XMLUtil.addTag(xmlSerializer, "fileDate", XMLUtil.convertDateToString(now))
                XMLUtil.addTag(xmlSerializer, "GUID", route.guid)
                XMLUtil.addTag(xmlSerializer, "version", route.version.toString())
                XMLUtil.addTag(xmlSerializer, "modificationDate", route.modificationDate.toString())
                XMLUtil.addTag(xmlSerializer, "modificationDateDeviceSync", route.modificationDateDeviceSync.toString())
                routePoints.firstOrNull()?.let {
                    XMLUtil.addTag(xmlSerializer, "latitudeStart", it.latitude.toString())
                    XMLUtil.addTag(xmlSerializer, "longitudeStart", it.longitude.toString())
                }
                XMLUtil.addTag(xmlSerializer, "isFavored", route.isFavored.toString())
                XMLUtil.addTag(xmlSerializer, "isRoute", route.isRoute.toString())
                route.name?.let { XMLUtil.addCData(xmlSerializer, "name", it) }
                route.distance?.let { XMLUtil.addTag(xmlSerializer, "distance", it.toString()) }
                route.altitudeDifferencesDownhill?.let { XMLUtil.addTag(xmlSerializer, "altitudeDifferencesDownhill", it.toString()) }
                route.altitudeDifferencesUphill?.let { XMLUtil.addTag(xmlSerializer, "altitudeDifferencesUphill", it.toString()) }
                XMLUtil.addTag(xmlSerializer, "rating", route.rating.toString())

                route.webPortalId?.let { XMLUtil.addTag(xmlSerializer, "webPortalId", it) }

                XMLUtil.addTag(xmlSerializer, "modifiedSinceUploadToDevice", (route.modificationDate > route.modificationDateDeviceSync).toString())
                route.creationTimestamp?.let { XMLUtil.addTag(xmlSerializer, "creationTimestamp", XMLUtil.convertDateToString(it)) }
                XMLUtil.addTag(xmlSerializer, "trackStatus", "entriesForTrackCalculated")
                route.suitableSports.forEach {
                    startTag(null, "RouteOption")
                    attribute("", "param", it.internalKeyName)
                    endTag(null,"RouteOption")
                }
                route.categories.forEach {
                    startTag(null, "RouteOption")
                    attribute("", "param", it.internalKey())
                    endTag(null,"RouteOption")
                }
                route.description?.let { XMLUtil.addCData(xmlSerializer, "description", it) }

                // RoutePoints
                startTag(null, "RoutePoints")
                routePoints.forEach { RoutePointMapper.generateXML(it, xmlSerializer) }
                endTag(null, "RoutePoints")

                // POIs
                startTag(null, "RoutePOIs")
                pois.forEach { RoutePoiMapper.generateXML(it, xmlSerializer) }
                endTag(null, "RoutePOIs")

                // Junctions
                startTag(null, "RouteJunctions")
                junctions.forEach { RouteJunctionMapper.generateXML(it, xmlSerializer) }
                endTag(null, "RouteJunctions")

                endTag(null, "Route")
                endDocument()
                flush()
            }

            return writer.toString()
        }
        catch (e: Exception){
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
    }

    data class RouteWithPointsAndPois(
        val route: Route,
        val points: List<RoutePoint>,
        val pois: List<RoutePoi>,
        val junctions: List<RouteJunction>
    )

    data class Metadata(
            val appVersion: String?,
            val platform: String?,
            val fromDC: Boolean
    )

    fun getMetadata(xmlString: String): Metadata? {
        try {
            val doc = XMLUtil.getDocument(xmlString)
            // Route check
            if(doc.getElementsByTagName("Route").length == 1) {
                return Metadata(
                        appVersion = XMLUtil.getValue(doc, "appVersion", "0"),
                        platform = XMLUtil.getValue(doc, "platform", "dc"),
                        fromDC = XMLUtil.getOptValue(doc, "ghostData") != null
                )
            }
            else {
                Log.d(TAG, "XML ist keine Route")
            }
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, "fromXML Exception: ${e.message}, xml: $xmlString")
        } catch (e: java.lang.Error) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, "fromXML Error: ${e.message}, xmlString.length: ${xmlString.length}")
        }
        return null
    }
}
