/*
 * Converts RoutePoint entities to and from FIT record, course point, point and user point address
 * messages, reads track and route points out of GPX through a pull parser, and reads and writes
 * the RoutePoint elements of an XML form. FIT readers fill an existing RoutePoint in place, while
 * writers build a new message holding only the non-null fields. Positions pass through
 * FitConverter between semicircles and degrees. The GPX readers move one shared XmlPullParser
 * forward and also set the route's name, description and creation time as they go. The internalKey
 * extension gives the routing type key stored in the XML.
 */
package com.mirizo.link2.backend.mapper

import android.location.Location
import android.util.Log
import com.garmin.fit.CMsgPointMesg
import com.garmin.fit.CMsgUserPointAddressMesg
import com.garmin.fit.CTypeRoutingType
import com.garmin.fit.CTypeUserPoint
import com.garmin.fit.CoursePointMesg
import com.garmin.fit.RecordMesg
import com.garmin.fit.TurnType
import com.garmin.fit.name2
import com.garmin.fit.roundaboutExitNum
import com.garmin.fit.turnType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.core.unit.*
import com.mirizo.link2.backend.fit.FitConverter
import com.mirizo.link2.backend.search.SearchItemAdress
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.utils.file.XMLUtil
import java.io.IOException
import kotlin.math.roundToInt
import org.w3c.dom.Element
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlSerializer

/**
 * Key written to the routingType tag by generateXML and searched for by fromXML. The when has no
 * else branch, so every constant must be listed for it to compile.
 */
fun CTypeRoutingType.internalKey() : String {
    return when(this)
    {
        CTypeRoutingType.UNPAVED -> "mtb"
        CTypeRoutingType.BEELINE -> "beeline"
        CTypeRoutingType.HIKING_RUNNING -> "hiking"
        CTypeRoutingType.RACE -> "racing"
        CTypeRoutingType.CYCLING -> "touring"
        CTypeRoutingType.IMPORTED -> "imported"
        CTypeRoutingType.INVALID -> ""
    }
}

object RoutePointMapper {

    const val TAG = "RoutePointMapper"

    /**
     * Copies position, altitude and absolute distance from a FIT record into an existing
     * RoutePoint; the position is copied only when the record has a latitude.
     */
    fun fromFITRecordMesg(routePoint: RoutePoint, mesg: RecordMesg) {
        // location data
        mesg.positionLat?.let{
            routePoint.latitude = FitConverter.convertSemicirclesToDegree(it)
            routePoint.longitude = FitConverter.convertSemicirclesToDegree(mesg.positionLong)
        }
        mesg.altitude?.let{
            // Altitude goes through the unit extensions from metres to millimetres, and toInt
            // drops any fraction, so 12.3456 m is stored as 12345.
            routePoint.altitude = it.meters.millimeters.amount.toInt()
        }
        // Assigned even when null, so a record without a distance clears any earlier
        // distanceAbsolute.
        routePoint.distanceAbsolute = mesg.distance
    }

    /**
     * Builds a record with only the fields the point has; altitude goes back from millimetres to
     * metres, the reverse of fromFITRecordMesg.
     */
    fun generateFITRecordMesg(routePoint: RoutePoint): RecordMesg {
        val recordMesg = RecordMesg()

        // location data
        routePoint.latitude?.let{
            recordMesg.positionLat = FitConverter.convertDegreeToSemicircles(it)
        }
        routePoint.longitude?.let{
            recordMesg.positionLong = FitConverter.convertDegreeToSemicircles(it)
        }
        routePoint.altitude?.let{
            recordMesg.altitude = it.millimeters.meters.amount
        }
        routePoint.distanceAbsolute?.let{
            recordMesg.distance = it
        }
        return recordMesg
    }

    /**
     * Reads a FIT course point into a RoutePoint. The turn type becomes direction, or INVALID when
     * absent; name and name2 become the two street names; the roundabout exit number is copied as
     * is.
     */
    fun fromFITCoursePointMesg(routePoint: RoutePoint, mesg: CoursePointMesg) {
        // getting route positions right
        mesg.positionLat?.let{
            routePoint.latitude = FitConverter.convertSemicirclesToDegree(it)
            routePoint.longitude = FitConverter.convertSemicirclesToDegree(mesg.positionLong)
        }
        routePoint.distanceAbsolute = mesg.distance
        routePoint.street = mesg.name
        routePoint.street2 = mesg.name2
        routePoint.direction = mesg.turnType ?: TurnType.INVALID
        routePoint.exitNumber = mesg.roundaboutExitNum

    }

    /**
     * turnType is set unconditionally from direction, while position, distance, street names and
     * exit number are set only when present.
     */
    fun generateFITCoursePointMesg(routePoint: RoutePoint): CoursePointMesg {
        val coursePointMesg = CoursePointMesg()

        // location data
        routePoint.latitude?.let{
            coursePointMesg.positionLat = FitConverter.convertDegreeToSemicircles(it)
        }
        routePoint.longitude?.let{
            coursePointMesg.positionLong = FitConverter.convertDegreeToSemicircles(it)
        }
        routePoint.distanceAbsolute?.let { coursePointMesg.distance = it }
        coursePointMesg.turnType = routePoint.direction
        routePoint.street?.let { coursePointMesg.name = it }
        routePoint.street2?.let { coursePointMesg.name2 = it }
        routePoint.exitNumber?.let { coursePointMesg.roundaboutExitNum = it }

        return coursePointMesg
    }

    /**
     * Reading a point message marks the RoutePoint as a user point. generateFITCMsgPointMesg
     * writes such points with type USER_POINT, so the flag survives a round trip.
     */
    fun fromFITCMsgPointMesg(routePoint: RoutePoint, mesg: CMsgPointMesg) {
        // getting route positions right
        mesg.positionLat?.let{
            routePoint.latitude = FitConverter.convertSemicirclesToDegree(it)
            routePoint.longitude = FitConverter.convertSemicirclesToDegree(mesg.positionLong)
        }
        routePoint.distanceAbsolute = mesg.distance
        routePoint.routingType = mesg.routingType
        routePoint.userPoint = true
    }

    fun generateFITCMsgPointMesg(routePoint: RoutePoint): CMsgPointMesg {
        val pointMesg = CMsgPointMesg()

        // Every point message built here is typed USER_POINT, whatever the RoutePoint holds;
        // RoutePoiMapper writes the POI's own type instead.
        pointMesg.type = CTypeUserPoint.USER_POINT

        // location data
        routePoint.latitude?.let{
            pointMesg.positionLat = FitConverter.convertDegreeToSemicircles(it)
        }
        routePoint.longitude?.let{
            pointMesg.positionLong = FitConverter.convertDegreeToSemicircles(it)
        }
        routePoint.distanceAbsolute?.let{
            pointMesg.distance = it
        }
        routePoint.routingType?.let { pointMesg.routingType = it }

        return pointMesg
    }

    /**
     * Replaces the whole address with one built from the message. The arguments follow the order
     * SearchItemAdress takes, the same order fromXML uses.
     */
    fun fromFITCMsgUserPointAddressMesg(routePoint: RoutePoint, mesg: CMsgUserPointAddressMesg) {
        routePoint.address = SearchItemAdress(
                mesg.houseNumber,
                mesg.street,
                mesg.name,
                mesg.postcode,
                mesg.city,
                mesg.county,
                mesg.country,
                mesg.state
        )
    }

    /**
     * Only non-null address fields are set, so a point without an address yields a message with no
     * fields set.
     */
    fun generateFITCMsgUserPointAddressMesg(routePoint: RoutePoint): CMsgUserPointAddressMesg {
        val cMsgUserPointAddressMesg = CMsgUserPointAddressMesg()

        routePoint.address?.houseNumber?.let { cMsgUserPointAddressMesg.houseNumber = it }
        routePoint.address?.street?.let { cMsgUserPointAddressMesg.street = it }
        routePoint.address?.name?.let { cMsgUserPointAddressMesg.name = it }
        routePoint.address?.postcode?.let { cMsgUserPointAddressMesg.postcode = it }
        routePoint.address?.city?.let { cMsgUserPointAddressMesg.city = it }
        routePoint.address?.county?.let { cMsgUserPointAddressMesg.county = it }
        routePoint.address?.country?.let { cMsgUserPointAddressMesg.country = it }
        routePoint.address?.state?.let { cMsgUserPointAddressMesg.state = it }

        return cMsgUserPointAddressMesg
    }

    /**
     * Reads forward from the parser's current position until the trk end tag, the end of the
     * document, or a start tag shallower than the depth at entry. Every desc or name start tag met
     * outside a trkpt overwrites the route's description or name, so the last one wins. Each trkpt
     * is read by getGpxRoute, which leaves the parser at that point's end tag, and points without
     * a usable position are skipped.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun getGpxTrackPoints(parser: XmlPullParser, route: Route): MutableList<RoutePoint> {
        val routePoints = mutableListOf<RoutePoint>()
        // Depth at entry; a start tag above it means the parser has left the element this call
        // began in.
        val depth = parser.depth

        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // track tag is closed
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "trk") {
                break
            }

            // opening tag
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            // check if we are still on same nested level
            if (parser.depth < depth) {
                break
            }

            // normal opening tag - check fields
            when (parser.name) {
                "desc" -> {
                    route.description = parser.readText()
                }
                "name" -> {
                    route.name = parser.readText()
                }
                "trkpt" -> {
                    val routePoint = parser.getGpxRoute(route)
                    if (routePoint != null) {
                        routePoints.add(routePoint)
                    }
                }
            }
        }

        return routePoints
    }

    /**
     * Same walk as getGpxTrackPoints, applied to an rte element and its rtept children.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun getGpxRoutePoints(parser: XmlPullParser, route: Route): MutableList<RoutePoint> {
        val routePoints = mutableListOf<RoutePoint>()
        val depth = parser.depth

        while (parser.next() != XmlPullParser.END_DOCUMENT) {

            // route tag is closed
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "rte") {
                break
            }

            // opening tag
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            // check if we are still on same nested level
            if (parser.depth < depth) {
                break
            }

            // normal opening tag - check fields
            when (parser.name) {
                "desc" -> {
                    route.description = parser.readText()
                }
                "name" -> {
                    route.name = parser.readText()
                }
                "rtept" -> {
                    val routePoint = parser.getGpxRoute(route)
                    if (routePoint != null) {
                        routePoints.add(routePoint)
                    }
                }
            }
        }

        return routePoints
    }


    @Throws(IOException::class, XmlPullParserException::class)
    private fun  XmlPullParser.getGpxRoute(route: Route): RoutePoint? {
        // The position comes from the attributes of the point's start tag, so it must be read
        // before the loop moves the parser on. Text that does not parse as a number gives null.
        var latitude = this.getAttributeValue(null, "lat")?.toDoubleOrNull()
        var longitude = this.getAttributeValue(null, "lon")?.toDoubleOrNull()
        var elevation: Int? = null

        // The loop runs to the point's own end tag, at the depth of its start tag, so children it
        // skips or reads only in part (a later point's time) do not end the point early.
        val depth = this.depth
        while(this.next() != XmlPullParser.END_TAG || this.depth > depth) {
            // opening tag
            if (this.eventType != XmlPullParser.START_TAG) {
                continue
            }

            // Elevation in metres is rounded to whole millimetres, so 152.34 becomes 152340; text
            // that is not a number leaves elevation null. Only the first time element whose date
            // parses sets the route's creation time, and only when none was set before.
            when (this.name) {
                "ele" -> elevation = this.readText().toDoubleOrNull()?.let { (it*1000).roundToInt() }
                "time" -> {
                    if(route.creationTimestamp == null) {
                        RouteMapper.parseDate(this.readText())?.let { timestamp -> route.creationTimestamp = timestamp }
                    }
                }
            }
        }

        // A point with either coordinate missing returns null, and the callers drop it. Kept
        // points are marked IMPORTED and carry routeId 0.
        if (latitude != null && longitude != null) {
            return RoutePoint(routeId = 0, latitude = latitude, longitude = longitude, routingType = CTypeRoutingType.IMPORTED, altitude = elevation)
        }

        return null
    }

    /**
     * Moves one event past the current start tag. If that event is text, it is taken and the
     * parser moves to the next tag, which is the end tag for a plain text element. An empty
     * element gives an empty string, with the parser already on its end tag. Text longer than 127
     * characters is cut to its first 127.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun XmlPullParser.readText(): String {

        var result = ""
        val event = next()
        if( event == XmlPullParser.TEXT) {
            result = this.text
            nextTag()
        }

        if(result.length > 127) {
            result = result.substring(0, 127)
        }

        return result
    }

    /**
     * Reads every RoutePoint element of the document into a list, in document order. A point is
     * kept only with both latitude and longitude. lastLocation follows the last kept point, and
     * absoluteDistance sums only the distances computed here, not those read from a distance tag.
     * Any parse exception, such as a bad number, ends reading; it is reported to Crashlytics and
     * logged, and the points read so far are returned.
     */
    fun fromXML(xmlString: String): List<RoutePoint> {

        val list = arrayListOf<RoutePoint>()
        var lastLocation : Location? = null
        var absoluteDistance = 0.0f
        try {
            val document = XMLUtil.getDocument(xmlString)

            val nodes = XMLUtil.getList(document, "RoutePoint")
            for (i in 0 until nodes.length) {
                val node = nodes.item(i)
                val elem = node as? Element
                if(elem != null) {

                    val routePoint = RoutePoint(routeId = 0)
                    // Carries this point's coordinates only for distanceTo against the previous
                    // kept point.
                    val thisLocation = Location("")

                    val altitude = elem.getElementsByTagName("altitude")?.item(0)?.textContent
                    if (altitude != null) {
                        routePoint.altitude = XMLUtil.convertNumberStringToInt(altitude)
                    }

                    val direction = elem.getElementsByTagName("direction")?.item(0)?.textContent
                    if (direction != null) {
                        // Text that is not a Short, or a value for which getByValue gives null,
                        // becomes INVALID.
                        routePoint.direction = direction.toShortOrNull()?.let { TurnType.getByValue(it) } ?: TurnType.INVALID
                    }

                    val latitude = elem.getElementsByTagName("latitude")?.item(0)?.textContent
                    if (latitude != null) {
                        routePoint.latitude = latitude.toDouble()
                        thisLocation.latitude = latitude.toDouble()
                    }

                    val longitude = elem.getElementsByTagName("longitude")?.item(0)?.textContent
                    if (longitude != null) {
                        routePoint.longitude = longitude.toDouble()
                        thisLocation.longitude = longitude.toDouble()
                    }

                    // Without a distance tag, the gap to the previous kept point is measured with
                    // Location.distanceTo in metres, and the first point gets 0. For three
                    // untagged points 100 m and then 50 m apart, distance is 0, 100, 50 and
                    // distanceAbsolute is 0, 100, 150.
                    val distance = elem.getElementsByTagName("distance")?.item(0)?.textContent
                    if (distance != null) {
                        routePoint.distance = distance.toFloat()
                    } else if (lastLocation != null){
                        // distance between the two points if no distance is defined before
                        val compDistance = lastLocation.distanceTo(thisLocation)
                        routePoint.distance = compDistance
                        absoluteDistance += compDistance
                    } else {
                        routePoint.distance = 0.0f
                    }

                    // A distanceAbsolute tag overrides the running total for this point only; the
                    // total itself is not reset to that value.
                    val distanceAbsolute = elem.getElementsByTagName("distanceAbsolute")?.item(0)?.textContent
                    if (distanceAbsolute != null) {
                        routePoint.distanceAbsolute = distanceAbsolute.toFloat()
                    } else {
                        // create absolute distance on client
                        routePoint.distanceAbsolute = absoluteDistance
                    }

                    val routingType = elem.getElementsByTagName("routingType")?.item(0)?.textContent
                    if (routingType != null) {
                        // A key that matches no routing type sets routingType to null.
                        routePoint.routingType = CTypeRoutingType.values().find { it.internalKey() == routingType }
                    }

                    val street = elem.getElementsByTagName("street")?.item(0)?.textContent
                    if (street != null) {
                        routePoint.street = street
                    }

                    val street2 = elem.getElementsByTagName("street2")?.item(0)?.textContent
                    if (street2 != null) {
                        routePoint.street2 = street2
                    }

                    val exitNumber = elem.getElementsByTagName("exitNumber")?.item(0)?.textContent
                    // An exit number of 0 is treated as no exit and leaves exitNumber unset. Text
                    // that is not a Short throws and ends reading.
                    if (exitNumber != null && exitNumber.toShort() != 0.toShort()) {
                        routePoint.exitNumber = exitNumber.toShort()
                    }

                    val userPoint = elem.getElementsByTagName("userPoint")?.item(0)?.textContent
                    if (userPoint != null) {
                        // toBoolean gives true only for the text true, in any letter case.
                        routePoint.userPoint = userPoint.toBoolean()
                    }

                    // Only the first Address descendant is read, and its missing fields stay null
                    // in the SearchItemAdress.
                    val addressElem = elem.getElementsByTagName("Address")?.item(0) as? Element
                    if(addressElem != null) {

                        val housenumber = addressElem.getElementsByTagName("houseNumber")?.item(0)?.textContent
                        // getElementsByTagName searches all descendants, and the address street
                        // uses the tag street_of_address. A plain street tag inside Address would
                        // be found by the point-level street lookup above whenever the point has
                        // no street of its own.
                        val road = addressElem.getElementsByTagName("street_of_address")?.item(0)?.textContent
                        val name = addressElem.getElementsByTagName("name")?.item(0)?.textContent
                        val postcode = addressElem.getElementsByTagName("postcode")?.item(0)?.textContent
                        val city = addressElem.getElementsByTagName("city")?.item(0)?.textContent
                        val county = addressElem.getElementsByTagName("county")?.item(0)?.textContent
                        val country = addressElem.getElementsByTagName("country")?.item(0)?.textContent
                        val state = addressElem.getElementsByTagName("state")?.item(0)?.textContent
                        routePoint.address = SearchItemAdress(
                                housenumber,
                                road,
                                name,
                                postcode,
                                city,
                                county,
                                country,
                                state
                        )
                    }

                    // lastLocation moves only on kept points, so a dropped point does not become
                    // the base of the next computed distance.
                    if (routePoint.latitude != null && routePoint.longitude != null) {
                        list.add(routePoint)
                        lastLocation = thisLocation
                    } else {
                        Log.d(TAG, "invalid route point")
                    }

                }
            }
        } catch (exc: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exc)
            Log.e(TAG, "route points exception: " + exc.message)
        }
        return list
    }

    /**
     * Writes one RoutePoint element in the form fromXML reads. Direction and userPoint are always
     * written, the other fields only when non-null, and the address goes into a nested Address
     * element.
     */
    fun generateXML(routePoint: RoutePoint, xmlSerializer: XmlSerializer) {
        try{
            xmlSerializer.startTag(null, "RoutePoint")

            routePoint.altitude?.let { XMLUtil.addTag(xmlSerializer, "altitude", it.toString()) }
            XMLUtil.addTag(xmlSerializer, "direction", routePoint.direction.value.toString())
            routePoint.distance?.let { XMLUtil.addTag(xmlSerializer, "distance", it.toString()) }
            routePoint.distanceAbsolute?.let { XMLUtil.addTag(xmlSerializer, "distanceAbsolute", it.toString()) }
            routePoint.latitude?.let { XMLUtil.addTag(xmlSerializer, "latitude", it.toString()) }
            routePoint.longitude?.let { XMLUtil.addTag(xmlSerializer, "longitude", it.toString()) }
            routePoint.routingType?.let { XMLUtil.addTag(xmlSerializer, "routingType", it.internalKey()) }
            routePoint.street?.let { XMLUtil.addCData(xmlSerializer, "street", it) }
            routePoint.street2?.let { XMLUtil.addCData(xmlSerializer, "street2", it) }
            routePoint.exitNumber?.let { XMLUtil.addTag(xmlSerializer, "exitNumber", it.toString()) }
            XMLUtil.addTag(xmlSerializer, "userPoint", routePoint.userPoint.toString())

            routePoint.address?.let {
                xmlSerializer.startTag(null, "Address")
                it.houseNumber?.let { XMLUtil.addCData(xmlSerializer, "houseNumber", it) }
                it.street?.let { XMLUtil.addCData(xmlSerializer, "street_of_address", it) }
                it.name?.let { XMLUtil.addCData(xmlSerializer, "name", it) }
                it.postcode?.let { XMLUtil.addCData(xmlSerializer, "postcode", it) }
                it.city?.let { XMLUtil.addCData(xmlSerializer, "city", it) }
                it.county?.let { XMLUtil.addCData(xmlSerializer, "county", it) }
                it.country?.let { XMLUtil.addCData(xmlSerializer, "country", it) }
                it.state?.let { XMLUtil.addCData(xmlSerializer, "state", it) }
                xmlSerializer.endTag(null, "Address")
            }

            xmlSerializer.endTag(null, "RoutePoint")

        } catch (e: Exception) {
            // Exceptions are logged here and are not passed on to the caller.
            Log.i(TAG, "generateXML Exception: ${e.printStackTrace()}")
        }
    }
}
