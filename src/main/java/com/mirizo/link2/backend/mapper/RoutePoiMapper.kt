/*
 * Converts route points of interest between the RoutePoi entity and two outside forms: FIT
 * CMsgPointMesg messages and POI elements of an XML document. Each form has a reader that fills or
 * builds RoutePoi objects and a writer that emits only the fields that are set. Positions pass
 * through FitConverter between FIT semicircles and degrees. The internalKey extension gives each
 * CTypeUserPoint the text stored in the XML type tag, and fromXML maps that text back by searching
 * all enum values.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import com.garmin.fit.CMsgPointMesg
import com.garmin.fit.CTypeUserPoint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.fit.FitConverter
import com.mirizo.link2.db.entity.RoutePoi
import com.mirizo.link2.utils.file.XMLUtil
import org.w3c.dom.Element
import org.xmlpull.v1.XmlSerializer

object RoutePoiMapper {

    const val TAG = "RoutePoiMapper"

    //-------------------------
    // FIT
    //-------------------------

    fun fromFITCMsgPointMesg(routePoi: RoutePoi, mesg : CMsgPointMesg)
    {
        // Fills an existing RoutePoi in place rather than creating one. The position is copied
        // only when the message carries a latitude, so a message without one leaves any earlier
        // latitude and longitude untouched.
        if (mesg.positionLat != null) {
            routePoi.latitude = FitConverter.convertSemicirclesToDegree(mesg.positionLat)
            routePoi.longitude = FitConverter.convertSemicirclesToDegree(mesg.positionLong)
        }
        // A message without a type is stored as GENERIC, the same default generateFITCMsgPointMesg
        // writes, so a missing type comes back as GENERIC after a round trip.
        routePoi.type = mesg.type ?: CTypeUserPoint.GENERIC
        routePoi.name = mesg.name
        routePoi.description = mesg.description
    }

    /**
     * Builds a new message holding only the fields set on the RoutePoi; latitude and longitude are
     * converted separately, so one may be set without the other.
     */
    fun generateFITCMsgPointMesg(routePoi: RoutePoi): CMsgPointMesg {
        val mesg = CMsgPointMesg()
        routePoi.latitude?.let { mesg.positionLat = FitConverter.convertDegreeToSemicircles(it) }
        routePoi.longitude?.let { mesg.positionLong = FitConverter.convertDegreeToSemicircles(it) }
        routePoi.name?.let { mesg.name = it }
        routePoi.description?.let {
            var desc = it
            // Descriptions longer than 127 characters are cut to their first 127, so a
            // 200-character description is written as characters 0 to 126.
            if (desc.length > 127)
                desc = desc.substring(0,127)
            mesg.description = desc
        }
        mesg.type = routePoi.type ?: CTypeUserPoint.GENERIC

        return mesg
    }

    //----------------------
    // XML
    //-----------------------
    fun fromXML(xmlString : String) : List<RoutePoi>
    {
        val routePois = ArrayList<RoutePoi>()
        try
        {
            val doc = XMLUtil.getDocument(xmlString)
            val nodeList = XMLUtil.getList(doc, "POI")
            for (temp in 0 until nodeList.length) {
                val nNode = nodeList.item(temp)
                if (nNode is Element)
                {
                    val routePoi = RoutePoi(0, 0)
                    XMLUtil.getOptValue(nNode, "latitude")?.let { routePoi.latitude = it.toDouble()  }
                    XMLUtil.getOptValue(nNode, "longitude")?.let { routePoi.longitude = it.toDouble()  }
                    XMLUtil.getOptValue(nNode, "name")?.let { routePoi.name = it }
                    XMLUtil.getOptValue(nNode, "description")?.let { routePoi.description = it }
                    // The type text is matched against internalKey of every CTypeUserPoint; text
                    // that matches none sets type to null rather than leaving it unset.
                    XMLUtil.getOptValue(nNode, "type")?.let { type ->
                        val types =  CTypeUserPoint.values()
                        val foundType = types.firstOrNull { it.internalKey() == type }
                        routePoi.type = foundType
                    }
                    // A POI is kept only when both latitude and longitude were present; otherwise
                    // it is logged and dropped, so the result may hold fewer items than there are
                    // POI elements.
                    if (routePoi.latitude != null &&
                        routePoi.longitude != null)  {
                        Log.d(TAG,"poi: ${routePoi.latitude}, ${routePoi.longitude}" )
                        routePois.add(routePoi)
                    }
                    else {
                        Log.d(TAG, "invalid route poi")
                    }
                }
            }
        }
        catch(e: Exception) { FirebaseCrashlytics.getInstance().recordException(e); Log.e(TAG,"route POIs exception: ${e.message}") }
        return routePois
    }

    fun generateXML(routePoi: RoutePoi,
                    xmlSerializer: XmlSerializer)
    {
        try
        {
            // Writes one POI element into a serializer the caller has already started. Tags appear
            // only for non-null fields, and type is stored as its internalKey so that fromXML can
            // map it back.
            xmlSerializer.startTag(null, "POI")
            routePoi.latitude?.let{ XMLUtil.addTag(xmlSerializer, "latitude", it.toString())}
            routePoi.longitude?.let{ XMLUtil.addTag(xmlSerializer, "longitude", it.toString())}
            routePoi.name?.let{ XMLUtil.addCData(xmlSerializer, "name", it)}
            routePoi.description?.let{ XMLUtil.addCData(xmlSerializer, "description", it)}
            routePoi.type?.let{ XMLUtil.addTag(xmlSerializer, "type", it.internalKey())}
            xmlSerializer.endTag(null, "POI")

        } catch (e: Exception) {
            // Exceptions are printed and logged here and are not passed on to the caller.
            e.printStackTrace()
            Log.i(TAG, "generateXML Exception: $e")
        }
    }
}

/**
 * Gives the text written to and matched from the XML type tag. The when has no else branch, so
 * every enum constant must be listed for it to compile.
 */
fun CTypeUserPoint.internalKey() : String {
    return when(this)
    {
        CTypeUserPoint.RESTAURENTS_BAR_CAFE -> "sustenance"
        CTypeUserPoint.HOTELS_BED_BREAKFAST -> "accommodation"
        CTypeUserPoint.CINEMA_THEATER -> "entertainment"
        CTypeUserPoint.BANK_ATM -> "money"
        CTypeUserPoint.GAS_STATION_CAR_SHOP -> "automobile"
        CTypeUserPoint.PHARMACIES_HOSPITALS -> "health"
        CTypeUserPoint.SIGHTS_TOURIST_INFORMATION -> "tourism"
        CTypeUserPoint.SHOPPING -> "shopping"
        CTypeUserPoint.WIKIPEDIA_ARTICELS -> "wikipedia"
        CTypeUserPoint.FOOD_STATION -> "food_station"
        CTypeUserPoint.DRINKING -> "drinking"
        CTypeUserPoint.EATING -> "eating"
        CTypeUserPoint.CYCLING -> "cycling"
        CTypeUserPoint.CLIMB_START -> "climb_start"
        CTypeUserPoint.CLIMB_END -> "climb_end"

        // These three share one key, so fromXML cannot tell them apart and takes whichever of them
        // comes first in values().
        CTypeUserPoint.GENERIC,
        CTypeUserPoint.USER_POINT,
        CTypeUserPoint.INVALID -> ""
    }
}
