/*
 * Converts totals entries between TotalsEntry objects, FIT messages and XML, in both directions.
 * In FIT, each entry is split across two messages. A TotalsMesg carries the counters and the base
 * sport. A CMsgTotalsMesg adds the sub sport, uphill altitude and profile name. When decoding, the
 * TotalsMesg must be applied first because the sub sport refines the sport id it set. When
 * encoding, both sport and sub sport are derived from the single sportId. In XML, each entry is
 * one TotalsEntry element whose attributes are all optional except sportId.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import com.garmin.fit.CMsgTotalsMesg
import com.garmin.fit.DateTime
import com.garmin.fit.TotalsMesg
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.fit.FITSport
import com.mirizo.link2.backend.fit.FitConverter
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.utils.file.XMLUtil
import org.w3c.dom.Document
import org.w3c.dom.NamedNodeMap
import org.xmlpull.v1.XmlSerializer
import java.util.Date

object TotalsEntryMapper {

    const val TAG = "TotalsEntryMapper"

    /**
     * Copies timer time, distance, calories and sessions as they are, so null FIT fields become
     * null here. They are assigned before the sport check, so a missing sport leaves the entry
     * partly filled and the exception reaches the caller. The sub sport is passed as null and is
     * added later by fromFITCMsgTotalsMesg.
     */
    fun fromFITTotalsMesg(totalsEntry: TotalsEntry, mesg: com.garmin.fit.TotalsMesg,){
        totalsEntry.timerTime = mesg.timerTime
        totalsEntry.distance = mesg.distance
        totalsEntry.calories = mesg.calories
        totalsEntry.sessions = mesg.sessions
        if( mesg.sport == null ){
            throw Exception("FIT Totals: sportId missing")
        }
        totalsEntry.sportId = FitConverter.fromFITSportType(FITSport(mesg.sport, null)).id
    }

    /**
     * Must run after fromFITTotalsMesg on the same entry. The current sportId is mapped back to
     * its FIT sport, paired with the sub sport and mapped to a new id. Without a sub sport the id
     * is kept. Uphill altitude and profile name are assigned even when null.
     */
    fun fromFITCMsgTotalsMesg(
        totalsEntry: TotalsEntry,
        cmesg: com.garmin.fit.CMsgTotalsMesg,
    ){
        // refine the sport already set from the TotalsMesg with the sub sport
        cmesg.subSport?.let{subSport ->
            totalsEntry.sportId = FitConverter.fromFITSportType(FITSport(FitConverter.getFITSportType(SportType.resolveById(totalsEntry.sportId)).sport, subSport)).id
        }
        totalsEntry.altitudeUphill = cmesg.altitudeUphill
        totalsEntry.profileName = cmesg.profileName
    }

    fun generateFITTotalsMesg(totalsEntry: TotalsEntry, ):com.garmin.fit.TotalsMesg{
        val totalsMesg = com.garmin.fit.TotalsMesg()
        // Stamped with the current time, not a stored one.
        totalsMesg.timestamp = DateTime(Date())
        totalsEntry.timerTime?.let{totalsMesg.timerTime = it.toLong()}
        totalsEntry.distance?.let{totalsMesg.distance = it.toLong()}
        totalsEntry.calories?.let{totalsMesg.calories = it.toLong()}
        totalsEntry.sessions?.let{totalsMesg.sessions = it}
        // Null fields above stay unset, but the sport is always written, using the same lookup
        // that generateFITCMsgTotalsMesg uses for the sub sport.
        totalsMesg.sport = FitConverter.getFITSportType(SportType.resolveById(totalsEntry.sportId)).sport
        return totalsMesg
    }

    fun generateFITCMsgTotalsMesg(totalsEntry: TotalsEntry):com.garmin.fit.CMsgTotalsMesg{
        val cmsgTotalsMesg = com.garmin.fit.CMsgTotalsMesg()
        cmsgTotalsMesg.subSport = FitConverter.getFITSportType(SportType.resolveById(totalsEntry.sportId)).subSport
        totalsEntry.altitudeUphill?.let{cmsgTotalsMesg.altitudeUphill = it.toLong()}
        totalsEntry.profileName?.let{cmsgTotalsMesg.profileName = it}
        return cmsgTotalsMesg
    }

    /**
     * Each child node of the first Entries element becomes one entry, linked to totals.id with id
     * 0. Missing or unparsable numbers become null, except sportId, which defaults to 0 when
     * absent but throws on non-numeric text. Any exception stops the loop, is recorded, and the
     * entries read so far are returned.
     */
    fun fromXML(xmlString: String, totals: Totals): List<TotalsEntry>{
        val totalEntries = mutableListOf<TotalsEntry>()
        try{
            val document: Document = XMLUtil.getDocument(xmlString)
            val entries = XMLUtil.getList(document, "Entries").item(0)
            val len = entries.childNodes.length
            for ( i in 0 until len){
                val totalsEntryBase = entries.childNodes.item(i)
                val attributes: NamedNodeMap = totalsEntryBase.attributes
                totalEntries.add(
                    TotalsEntry(
                        0,
                        totals.id,
                        XMLUtil.getNamedNodeOptValue(attributes, "timerTime")?.toLongOrNull(),
                        XMLUtil.getNamedNodeOptValue(attributes, "distance")?.toLongOrNull(),
                        XMLUtil.getNamedNodeOptValue(attributes, "calories")?.toLongOrNull(),
                        XMLUtil.getNamedNodeOptValue(attributes, "sportId")?.toShort() ?: 0,
                        XMLUtil.getNamedNodeOptValue(attributes, "sessions")?.toIntOrNull(),
                        XMLUtil.getNamedNodeOptValue(attributes, "altitudeUphill")?.toLongOrNull(),
                        XMLUtil.getNamedNodeOptValue(attributes, "profileName"),
                    )
                )
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("TripEntryMapper", "fromXML error: ${e.message}")
        }
        return totalEntries
    }

    /**
     * sportId is always written, and the other attributes only when non-null, which fromXML reads
     * back as null. Exceptions are logged and swallowed, so the serializer can be left inside an
     * unclosed element.
     */
    fun generateXML(totalsEntry: TotalsEntry, xmlSerializer: XmlSerializer) {
        try {
            xmlSerializer.startTag(null, "TotalsEntry")
            xmlSerializer.attribute("", "sportId", totalsEntry.sportId.toString())
            totalsEntry.timerTime?.let { xmlSerializer.attribute("", "timerTime", it.toString()) }
            totalsEntry.distance?.let { xmlSerializer.attribute("", "distance", it.toString()) }
            totalsEntry.calories?.let { xmlSerializer.attribute("", "calories", it.toString()) }
            totalsEntry.sessions?.let { xmlSerializer.attribute("", "sessions", it.toString()) }
            totalsEntry.altitudeUphill?.let { xmlSerializer.attribute("", "altitudeUphill", it.toString()) }
            totalsEntry.profileName?.let { xmlSerializer.attribute("", "profileName", it) }
            xmlSerializer.endTag(null, "TotalsEntry")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i(TAG, "generateXML Exception: ${e.message}")
        }
    }
}
