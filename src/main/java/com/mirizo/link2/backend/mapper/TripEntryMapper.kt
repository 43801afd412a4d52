/*
 * Converts trip samples between TripEntry and three outside forms: a FIT RecordMesg, a
 * CMsgRecordMesg that carries assistMode, oca and ocp, and XML "Entry" elements. The two from-FIT
 * methods write into an entry the caller supplies, so both message types can be applied to the
 * same entry one after the other. The generate methods build fresh messages and copy only the
 * entry fields that are non-null. generateXML writes one element to a serializer the caller
 * already has open. fromXML parses a whole document back into a list of entries.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import com.garmin.fit.CMsgRecordMesg
import com.garmin.fit.DateTime
import com.garmin.fit.RecordMesg
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.backend.fit.FitConverter
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.utils.extensions.toOptFloat
import com.mirizo.link2.utils.extensions.toOptShort
import com.mirizo.link2.utils.file.XMLUtil
import java.io.IOException
import java.util.Date
import org.xmlpull.v1.XmlSerializer

object TripEntryMapper {
    /**
     * Log tag used by fromXML when parsing fails.
     */
    const val TAG = "TripEntryMapper"

    /**
     * Overwrites the mapped fields of the entry in place. Fields that are assigned directly take
     * the message value as it is, so a missing value in the message replaces whatever the entry
     * held.
     */
    fun fromFITRecordMesg(tripEntry: TripEntry, mesg: RecordMesg) {
        tripEntry.timeStart = mesg.timestamp.date.time

        // Position is copied only when latitude is present. Both coordinates go from FIT
        // semicircles to degrees through FitConverter.
        if (mesg.positionLat != null) {
            tripEntry.latitude = FitConverter.convertSemicirclesToDegree(mesg.positionLat.toInt())
            tripEntry.longitude = FitConverter.convertSemicirclesToDegree(mesg.positionLong.toInt())
        }
        // Entry altitude is kept in millimeters
        mesg.altitude?.let { tripEntry.altitude = (mesg.altitude * 1_000).toInt() }
        tripEntry.heartrate = mesg.heartRate
        tripEntry.cadence = mesg.cadence
        tripEntry.distanceAbsolute = mesg.distance
        tripEntry.speed = mesg.speed
        tripEntry.power = mesg.power.toOptShort()
        tripEntry.incline = mesg.grade
        tripEntry.temperature = mesg.temperature.toOptFloat()
        tripEntry.leftBalance = mesg.leftRightBalance.toOptFloat()
        // Right balance is not read from the message but derived as the complement of the left
        // value, so a left balance of 48.5 gives a right balance of 51.5.
        tripEntry.leftBalance?.let { tripEntry.rightBalance = 100 - it.toFloat() }
        tripEntry.torqueEffectLeft = mesg.leftTorqueEffectiveness
        tripEntry.torqueEffectRight = mesg.rightTorqueEffectiveness
        tripEntry.pedalSmoothLeft = mesg.leftPedalSmoothness
        tripEntry.pedalSmoothRight = mesg.rightPedalSmoothness
        tripEntry.batteryLevel = mesg.batterySoc.toOptShort()
    }

    /**
     * Sets only these three fields and leaves every other field of the entry untouched, so it can
     * run after fromFITRecordMesg without undoing that work.
     */
    fun fromFITCMsgRecordMesg(tripEntry: TripEntry, mesg: CMsgRecordMesg) {
        tripEntry.assistLevel = mesg.assistMode
        tripEntry.oca = mesg.oca
        tripEntry.ocp = mesg.ocp
    }

    /**
     * Every optional field is set only when the entry has a value. Null fields stay unset in the
     * new message.
     */
    fun generateFITRecordMesg(tripEntry: TripEntry): RecordMesg {
        val mesg = RecordMesg()

        tripEntry.timeStart?.let { mesg.timestamp = DateTime(Date(it)) }
        // A coordinate of exactly 0.0 is treated as absent and left out. Latitude and longitude
        // are checked separately, so latitude 0.0 with longitude 8.5 yields a message with only
        // positionLong set.
        tripEntry.latitude?.toDouble()
            .takeUnless { it == 0.0 }?.let { mesg.positionLat = FitConverter.convertDegreeToSemicircles(it) }
        tripEntry.longitude?.toDouble()
            .takeUnless { it == 0.0 }?.let { mesg.positionLong = FitConverter.convertDegreeToSemicircles(it) }
        // Entry altitude is stored in millimeters and is converted back to meters here, so 123400
        // becomes 123.4, the reverse of the scaling in fromFITRecordMesg.
        tripEntry.altitude?.let { mesg.altitude = it.toInt().millimeters.meters.amount }
        tripEntry.cadence?.let { mesg.cadence = it.toShort() }
        tripEntry.distanceAbsolute?.let { mesg.distance = it.toFloat() }
        tripEntry.heartrate?.let { mesg.heartRate = it.toShort() }
        tripEntry.incline?.let { mesg.grade = it.toFloat() }
        tripEntry.power?.let { mesg.power = it.toShort().toInt() }
        tripEntry.speed?.let { mesg.speed = it.toFloat() }
        // Temperature is truncated to a whole number and then narrowed to a byte, so 21.7 becomes
        // 21. Values outside the byte range wrap, because Int.toByte keeps only the low 8 bits.
        tripEntry.temperature?.let { mesg.temperature = it.toFloat().toInt().toByte() }
        // Only left balance is written, truncated to a whole number. Right balance is left out
        // because fromFITRecordMesg recomputes it as 100 minus the left value.
        tripEntry.leftBalance?.let { mesg.leftRightBalance = it.toFloat().toInt().toShort() }
        tripEntry.torqueEffectLeft?.let { mesg.leftTorqueEffectiveness = it.toFloat() }
        tripEntry.torqueEffectRight?.let { mesg.rightTorqueEffectiveness = it.toFloat() }
        tripEntry.pedalSmoothLeft?.let { mesg.leftPedalSmoothness = it.toFloat() }
        tripEntry.pedalSmoothRight?.let { mesg.rightPedalSmoothness = it.toFloat() }
        tripEntry.batteryLevel?.let { mesg.batterySoc = it.toShort().toFloat() }

        return mesg
    }

    /**
     * Counterpart of fromFITCMsgRecordMesg. It fills assistMode, oca and ocp from the entry when
     * they are non-null.
     */
    fun generateFITCMesgRecordMesg(tripEntry: TripEntry): CMsgRecordMesg {
        val mesg = CMsgRecordMesg()

        tripEntry.assistLevel?.let { mesg.assistMode = it.toShort() }
        tripEntry.oca?.let { mesg.oca = it.toInt() }
        tripEntry.ocp?.let { mesg.ocp = it.toShort() }

        return mesg
    }

    /**
     * Emits a single empty Entry element with one attribute per non-null field. All attributes
     * must be written between startTag and endTag, because XmlSerializer accepts attributes only
     * right after a start tag. Serializer failures propagate to the caller as IOException.
     */
    @Throws(IOException::class)
    fun generateXML(entry: TripEntry, xmlSerializer: XmlSerializer) {
        xmlSerializer.startTag(null, "Entry")

        // Altitude is written as the stored integer millimeter value, not as meters.
        entry.altitude?.let { xmlSerializer.attribute("", "altitude", it.toInt().toString()) }
        entry.altitudeDifferencesDownhill?.let { xmlSerializer.attribute("", "altitudeDifferencesDownhill", it.toInt().toString()) }
        entry.altitudeDifferencesUphill?.let { xmlSerializer.attribute("", "altitudeDifferencesUphill", it.toInt().toString()) }
        entry.assistLevel?.let { xmlSerializer.attribute("", "assistLevel", it.toShort().toString()) }
        entry.batteryLevel?.let { xmlSerializer.attribute("", "batteryLevel", it.toShort().toString()) }
        entry.cadence?.let { xmlSerializer.attribute("", "cadence", it.toShort().toString()) }
        entry.calories?.let { xmlSerializer.attribute("", "calories", it.toFloat().toString()) }
        entry.distance?.let { xmlSerializer.attribute("", "distance", it.toFloat().toString()) }
        entry.distanceAbsolute?.let { xmlSerializer.attribute("", "distanceAbsolute", it.toFloat().toString()) }
        entry.heartrate?.let { xmlSerializer.attribute("", "heartrate", it.toShort().toString()) }
        entry.incline?.let { xmlSerializer.attribute("", "incline", it.toFloat().toString()) }
        entry.latitude?.let { xmlSerializer.attribute("", "latitude", it.toDouble().toString()) }
        entry.leftBalance?.let { xmlSerializer.attribute("", "leftBalance", it.toFloat().toString()) }
        entry.longitude?.let { xmlSerializer.attribute("", "longitude", it.toDouble().toString()) }
        // OCA and OCP use upper-case attribute names, and fromXML reads them back under the same
        // names.
        entry.oca?.let { xmlSerializer.attribute("", "OCA", it.toInt().toString()) }
        entry.ocp?.let { xmlSerializer.attribute("", "OCP", it.toShort().toString()) }
        entry.pedalSmoothLeft?.let { xmlSerializer.attribute("", "pedalSmoothLeft", it.toFloat().toString()) }
        entry.pedalSmoothRight?.let { xmlSerializer.attribute("", "pedalSmoothRight", it.toFloat().toString()) }
        entry.power?.let { xmlSerializer.attribute("", "power", it.toShort().toString()) }
        entry.rightBalance?.let { xmlSerializer.attribute("", "rightBalance", it.toFloat().toString()) }
        entry.speed?.let { xmlSerializer.attribute("", "speed", it.toFloat().toString()) }
        entry.temperature?.let { xmlSerializer.attribute("", "temperature", it.toFloat().toString()) }
        // The time is formatted by XMLUtil.convertDateToString, and fromXML parses it back with
        // XMLUtil.convertDateStringToMilliseconds.
        entry.timeStart?.let { xmlSerializer.attribute("", "timeStart", XMLUtil.convertDateToString(it)) }
        entry.torqueEffectLeft?.let { xmlSerializer.attribute("", "torqueEffectLeft", it.toFloat().toString()) }
        entry.torqueEffectRight?.let { xmlSerializer.attribute("", "torqueEffectRight", it.toFloat().toString()) }
        entry.trainingTime?.let { xmlSerializer.attribute("", "trainingTime", it.toInt().toString()) }
        entry.trainingTimeAbsolute?.let { xmlSerializer.attribute("", "trainingTimeAbsolute", it.toInt().toString()) }
        // The two flags are always written, as "1" or "0", even when every other field is null.
        xmlSerializer.attribute("", "useForChart", if (entry.useForChart) "1" else "0")
        xmlSerializer.attribute("", "useForTrack", if (entry.useForTrack) "1" else "0")

        xmlSerializer.endTag(null, "Entry")
    }

    /**
     * Builds one TripEntry per Entry element, with tripId fixed at 0 for the caller to assign. Any
     * exception is recorded and logged rather than thrown, and the entries collected before the
     * failure are still returned. The result may therefore be partial or empty.
     */
    fun fromXML(xmlString: String): List<TripEntry> {
        val trackPointList = mutableListOf<TripEntry>()

        try {
            val document = XMLUtil.getDocument(xmlString)
            val list = XMLUtil.getList(document, "Entry")
            // The range is half-open, so it covers indices 0 to length minus 1. A document with no
            // Entry elements yields an empty list.
            for (i in 0..<list.length) {
                // A node without attributes makes the non-null assertion throw. That exception is
                // caught below and ends the loop early.
                val attributes = list.item(i).attributes!!
                // Falls back to the DIN 5008 date format when the default format can't be parsed
                val timeStart = XMLUtil.getNamedNodeOptValue(attributes, "timeStart")?.let { date ->
                        XMLUtil.convertDateStringToMilliseconds(date).let {
                            // A result of 0 from the default parser is taken as failure and
                            // triggers the DIN 5008 parser. A missing timeStart attribute also
                            // ends up as 0 through the elvis fallback.
                            when (it) {
                                0L -> XMLUtil.convertDin5008StringToMilliseconds(date)
                                else -> it
                            }
                        }
                    } ?: 0L

                trackPointList.add(
                    TripEntry(
                        tripId = 0L,
                        altitude = XMLUtil.convertNumberStringToInt(XMLUtil.getNamedNodeOptValue(attributes, "altitude")),
                        altitudeDifferencesUphill = XMLUtil.convertNumberStringToInt(XMLUtil.getNamedNodeOptValue(attributes, "altitudeDifferencesUphill")),
                        altitudeDifferencesDownhill = XMLUtil.convertNumberStringToInt(XMLUtil.getNamedNodeOptValue(attributes, "altitudeDifferencesDownhill")),
                        assistLevel = XMLUtil.getNamedNodeOptValue(attributes, "assistLevel")?.toShortOrNull(),
                        batteryLevel = XMLUtil.getNamedNodeOptValue(attributes, "batteryLevel")?.toShortOrNull(),
                        cadence = XMLUtil.convertNumberStringToShort(XMLUtil.getNamedNodeOptValue(attributes, "cadence")),
                        calories = XMLUtil.getNamedNodeOptValue(attributes, "calories")?.toFloatOrNull(),
                        distance = XMLUtil.getNamedNodeOptValue(attributes, "distance")?.toFloatOrNull(),
                        distanceAbsolute = XMLUtil.getNamedNodeOptValue(attributes, "distanceAbsolute")?.toFloatOrNull(),
                        heartrate = XMLUtil.convertNumberStringToShort(XMLUtil.getNamedNodeOptValue(attributes, "heartrate")),
                        incline = XMLUtil.getNamedNodeOptValue(attributes, "incline")?.toFloatOrNull(),
                        latitude = XMLUtil.getNamedNodeOptValue(attributes, "latitude")?.toDoubleOrNull(),
                        leftBalance = XMLUtil.getNamedNodeOptValue(attributes, "leftBalance")?.toFloatOrNull(),
                        longitude = XMLUtil.getNamedNodeOptValue(attributes, "longitude")?.toDoubleOrNull(),
                        oca = XMLUtil.convertNumberStringToInt(XMLUtil.getNamedNodeOptValue(attributes, "OCA")),
                        ocp = XMLUtil.convertNumberStringToShort(XMLUtil.getNamedNodeOptValue(attributes, "OCP")),
                        pedalSmoothLeft = XMLUtil.getNamedNodeOptValue(attributes, "pedalSmoothLeft")?.toFloatOrNull(),
                        pedalSmoothRight = XMLUtil.getNamedNodeOptValue(attributes, "pedalSmoothRight")?.toFloatOrNull(),
                        power = XMLUtil.convertNumberStringToShort(XMLUtil.getNamedNodeOptValue(attributes, "power")),
                        rightBalance = XMLUtil.getNamedNodeOptValue(attributes, "rightBalance")?.toFloatOrNull(),
                        speed = XMLUtil.getNamedNodeOptValue(attributes, "speed")?.toFloatOrNull(),
                        temperature = XMLUtil.getNamedNodeOptValue(attributes, "temperature")?.toFloatOrNull(),
                        timeStart = timeStart,
                        torqueEffectLeft = XMLUtil.getNamedNodeOptValue(attributes, "torqueEffectLeft")?.toFloatOrNull(),
                        torqueEffectRight = XMLUtil.getNamedNodeOptValue(attributes, "torqueEffectRight")?.toFloatOrNull(),
                        trainingTime = XMLUtil.convertNumberStringToInt(XMLUtil.getNamedNodeOptValue(attributes, "trainingTime")),
                        trainingTimeAbsolute = XMLUtil.convertNumberStringToInt(XMLUtil.getNamedNodeOptValue(attributes, "trainingTimeAbsolute")),
                        useForChart = XMLUtil.getNamedNodeOptValue(attributes, "useForChart")?.let { it == "1" } ?: true,
                        useForTrack = XMLUtil.getNamedNodeOptValue(attributes, "useForTrack")?.let { it == "1" } ?: true
                    )
                )
            }
        } catch (e: Exception) {
            // The exception is recorded to Crashlytics first and then logged with its message.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, "fromXML error: ${e.message}")
        }

        // Returns whatever was added before any failure, so callers cannot tell a partial parse
        // from a complete one by the return value alone.
        return trackPointList
    }
}
