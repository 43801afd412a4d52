package com.mirizo.link2.backend.mapper

import android.util.Log
import com.garmin.fit.CMsgRouteJunctionMesg
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.fit.FitConverter
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.utils.file.XMLUtil.addTag
import com.mirizo.link2.utils.file.XMLUtil.getDocument
import com.mirizo.link2.utils.file.XMLUtil.getList
import com.mirizo.link2.utils.file.XMLUtil.getOptValue
import org.w3c.dom.Element
import org.xmlpull.v1.XmlSerializer

object RouteJunctionMapper {
    const val TAG = "RouteJunctionMapper"

    /**
     * routeId is always 0 here. Positions are converted from FIT semicircles to degrees, where
     * 2^31 semicircles equal 180°, so 1073741824 gives 90.0.
     */
    fun fromFITCMsgRouteJunctionMesg(mesg: CMsgRouteJunctionMesg): RouteJunction{
        return RouteJunction(
            routeId = 0,
            latitude = FitConverter.convertSemicirclesToDegree(mesg.positionLat.toInt()),
            longitude = FitConverter.convertSemicirclesToDegree(mesg.positionLong.toInt()),
            angle = mesg.angle
        )
    }

    fun generateFITCMsgRouteJunctionMesg(routeJunction: RouteJunction): CMsgRouteJunctionMesg {
        val routeJunctionMesg = CMsgRouteJunctionMesg()
        routeJunctionMesg.positionLat = FitConverter.convertDegreeToSemicircles(routeJunction.latitude)
        routeJunctionMesg.positionLong = FitConverter.convertDegreeToSemicircles(routeJunction.longitude)
        routeJunctionMesg.angle = routeJunction.angle.toFloat()

        return routeJunctionMesg
    }




    /**
     * An empty or unparsable input gives an empty list. If a Junction lacks latitude, longitude or
     * angle, parsing stops there and only the earlier junctions are returned.
     */
    fun fromXML(xmlString: String): List<RouteJunction> {
        val rrouteJunctions = mutableListOf<RouteJunction>()
        try {
            val document = xmlString.getDocument()
            val junctionNodes = document.getList("Junction")
            for (i in 0 until junctionNodes.length) {
                // Only element nodes carry junction values
                val element = junctionNodes.item(i) as? Element
                if (element != null) {
                    rrouteJunctions.add(
                        RouteJunction(
                            routeId = 0,
                            latitude = element.getOptValue("latitude")!!.toDouble(),
                            longitude = element.getOptValue("longitude")!!.toDouble(),
                            angle = element.getOptValue("angle")!!.toFloat()
                        )
                    )
                }
            }
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e(TAG, "route Junctions exception: ${exception.message}")
        }


        return rrouteJunctions
    }

    /**
     * Writes one Junction element into a serializer owned by the caller, which also opens and
     * closes the enclosing tags. Exceptions are only logged.
     */
    fun generateXML(routeJunction: RouteJunction, xmlSerializer: XmlSerializer) {
        try {
            xmlSerializer.startTag(null, "Junction")
            xmlSerializer.addTag("latitude", routeJunction.latitude.toString())
            xmlSerializer.addTag("longitude", routeJunction.longitude.toString())
            xmlSerializer.addTag("angle", routeJunction.angle.toString())
            xmlSerializer.endTag(null, "Junction")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i(TAG, "generateXML Exception: $e")
        }
    }
}
