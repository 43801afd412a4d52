/*
 * Translates lap data between the Lap database entity and three outside forms: the FIT LapMesg,
 * the FIT CMsgLapMesg and a Marker XML element. The two fromFIT methods fill an existing Lap in
 * place. The two generate methods build a new message that carries only the Lap's non-null fields
 * and is always tagged with a STOP event type. The entity keeps scaled values (altitudes times
 * 1000, timer times in hundredths, work in kilojoules), and generation scales them back.
 * generateXML writes one Marker per lap into an open serializer, and fromXML reads every Marker
 * back, deriving event, trigger and standard flag from the marker type when those attributes are
 * absent.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import com.garmin.fit.CMsgLapMesg
import com.garmin.fit.DateTime
import com.garmin.fit.Event
import com.garmin.fit.EventType
import com.garmin.fit.Intensity
import com.garmin.fit.LapMesg
import com.garmin.fit.LapTrigger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.core.type.MarkerType
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.backend.fit.FitConverter
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.lapType
import com.mirizo.link2.utils.extensions.toOptFloat
import com.mirizo.link2.utils.extensions.toOptShort
import com.mirizo.link2.utils.file.XMLUtil
import java.io.IOException
import java.util.Date
import org.xmlpull.v1.XmlSerializer

/**
 * Holds no mutable state; its only field is the log tag, so each method depends only on its
 * arguments and the methods may be called in any order.
 */
object LapMapper {

    /**
     * Log tag used when fromXML fails to parse.
     */
    const val TAG = "LapMapper"

    /**
     * Copies a FIT lap message into the given Lap in place and returns nothing. Plainly assigned
     * fields take whatever the message getter returns. Fields behind a null check keep the Lap's
     * earlier value when the message lacks them, so reusing a filled Lap can leave old values in
     * those guarded fields.
     */
    fun fromFITLapMesg(lap: Lap, mesg: LapMesg) {
        lap.let {
            it.event = mesg.getEvent()
            if (mesg.getStartTime() != null) {
                // Stored as epoch milliseconds taken from the java Date inside the FIT DateTime.
                it.startTime = mesg.startTime.date.time
            }
            // The timestamp is read without a null check, so the message is expected to carry one;
            // it becomes the lap's end time in epoch milliseconds.
            it.endTime = mesg.timestamp.date.time
            it.averageSpeed = mesg.avgSpeed
            it.averageCadence = mesg.avgCadence.toOptFloat()
            it.averageHeartrate = mesg.avgHeartRate.toOptFloat()
            it.averagePower = mesg.avgPower.toOptFloat()
            if (mesg.getLeftRightBalance() != null) {
                // The raw balance is divided by 100 to give the left share, and the right share is
                // its complement to 100. Example: a raw 5050 gives left 50.5 and right 49.5.
                it.averageBalanceLeft = mesg.getLeftRightBalance().toInt() / 100f
                it.averageBalanceLeft?.let { left ->
                    it.averageBalanceRight = 100 - left
                }
            }
            it.averageTemperature = mesg.avgTemperature.toOptFloat()
            if (mesg.getEndPositionLat() != null) {
                // Only the latitude is checked before both end coordinates are converted from FIT
                // semicircles through FitConverter and stored as the lap's position.
                it.latitude = FitConverter.convertSemicirclesToDegree(mesg.endPositionLat)
                it.longitude = FitConverter.convertSemicirclesToDegree(mesg.endPositionLong)
            }

            if (mesg.getTotalDescent() != null) {
                // Ascent and descent go through the meters-to-millimeters unit chain and are
                // truncated to Int; the generators apply the reverse chain.
                it.altitudeDownhill =
                    mesg.totalDescent.meters.millimeters.amount.toInt()
            }
            if (mesg.getTotalAscent() != null) {
                it.altitudeUphill =
                    mesg.totalAscent.meters.millimeters.amount.toInt()
            }
            if (mesg.getMaxAltitude() != null) {
                // Altitudes are multiplied by 1000 and truncated, so 245.5 becomes 245500.
                it.maximumAltitude = (mesg.maxAltitude * 1000).toInt()
            }
            if (mesg.getMinAltitude() != null) {
                it.minimumAltitude = (mesg.minAltitude * 1000).toInt()
            }
            it.calories = mesg.totalCalories
            it.distance = mesg.totalDistance
            it.maximumCadence = mesg.maxCadence
            it.maximumHeartrate = mesg.maxHeartRate
            it.minimumHeartrate = mesg.minHeartRate
            it.maximumPower = mesg.maxPower.toOptShort()
            it.maximumSpeed = mesg.maxSpeed
            it.maximumTemperature = mesg.maxTemperature.toOptFloat()
            it.powerNP = mesg.normalizedPower.toOptShort()
            if(mesg.getTotalTimerTime() != null) {
                // Timer and elapsed times are kept as Int hundredths of the FIT seconds value, and
                // finer parts are dropped: 3600.456 becomes 360045. The generators divide by 100f
                // to restore seconds.
                it.trainingTime = (mesg.totalTimerTime * 100).toInt()
            }
            if(mesg.getTotalElapsedTime() != null) {
                it.totalElapsedTime = (mesg.totalElapsedTime * 100).toInt()
            }
            // Trigger and intensity are kept as FIT SDK enums, and generateXML later writes them
            // by their numeric value.
            it.lapTrigger = mesg.lapTrigger
            it.intensity = mesg.intensity
            it.torqueEffectLeft = mesg.avgLeftTorqueEffectiveness
            it.torqueEffectRight = mesg.avgRightTorqueEffectiveness
            it.pedalSmoothLeft = mesg.avgLeftPedalSmoothness
            it.pedalSmoothRight = mesg.avgRightPedalSmoothness
            if(mesg.getTotalWork() != null) {
                // Total work in joules becomes kilojoules: 125000 becomes 125.0.
                it.workInKJ = mesg.totalWork.toLong() / 1000f
            }
        }
    }

    /**
     * Same mapping as fromFITLapMesg, for the CMsg lap variant. This version also fills
     * averageOCA, averageOCP and minimumTemperature. A change to a shared field has to be made in
     * both methods to keep them in step.
     */
    fun fromFITCMsgLapMesg(lap: Lap, mesg: CMsgLapMesg) {
        lap.let {
            it.event = mesg.getEvent()
            if (mesg.getStartTime() != null) {
                it.startTime = mesg.startTime.date.time
            }
            it.endTime = mesg.timestamp.date.time
            it.averageSpeed = mesg.avgSpeed
            it.averageCadence = mesg.avgCadence.toOptFloat()
            it.averageHeartrate = mesg.avgHeartRate.toOptFloat()
            it.averagePower = mesg.avgPower.toOptFloat()
            if (mesg.getLeftRightBalance() != null) {
                it.averageBalanceLeft = mesg.getLeftRightBalance().toInt() / 100f
                it.averageBalanceLeft?.let { left ->
                    it.averageBalanceRight = 100 - left
                }
            }
            // These two averages exist only on the CMsg variant; fromFITLapMesg never touches
            // them.
            it.averageOCA = mesg.avgOca.toOptFloat()
            it.averageOCP = mesg.avgOcp.toOptFloat()
            it.averageTemperature = mesg.avgTemperature.toOptFloat()

            if (mesg.getEndPositionLat() != null) {
                it.latitude = FitConverter.convertSemicirclesToDegree(mesg.endPositionLat)
                it.longitude = FitConverter.convertSemicirclesToDegree(mesg.endPositionLong)
            }

            if (mesg.getTotalDescent() != null) {
                it.altitudeDownhill =
                    mesg.totalDescent.meters.millimeters.amount.toInt()
            }
            if (mesg.getTotalAscent() != null) {
                it.altitudeUphill =
                    mesg.totalAscent.meters.millimeters.amount.toInt()
            }
            if (mesg.getMaxAltitude() != null) {
                it.maximumAltitude = (mesg.maxAltitude * 1000).toInt()
            }
            if (mesg.getMinAltitude() != null) {
                it.minimumAltitude = (mesg.minAltitude * 1000).toInt()
            }
            it.calories = mesg.totalCalories
            it.distance = mesg.totalDistance
            it.maximumCadence = mesg.maxCadence
            it.maximumHeartrate = mesg.maxHeartRate
            it.minimumHeartrate = mesg.minHeartRate
            it.maximumPower = mesg.maxPower.toOptShort()
            it.maximumSpeed = mesg.maxSpeed
            it.maximumTemperature = mesg.maxTemperature.toOptFloat()
            // Minimum temperature is mapped only here; fromFITLapMesg leaves it unchanged.
            it.minimumTemperature = mesg.minTemperature.toOptFloat()
            it.powerNP = mesg.normalizedPower.toOptShort()
            if(mesg.getTotalTimerTime() != null) {
                it.trainingTime = (mesg.totalTimerTime * 100).toInt()
            }
            if(mesg.getTotalElapsedTime() != null) {
                it.totalElapsedTime = (mesg.totalElapsedTime * 100).toInt()
            }
            it.lapTrigger = mesg.lapTrigger
            it.intensity = mesg.intensity
            it.torqueEffectLeft = mesg.avgLeftTorqueEffectiveness
            it.torqueEffectRight = mesg.avgRightTorqueEffectiveness
            it.pedalSmoothLeft = mesg.avgLeftPedalSmoothness
            it.pedalSmoothRight = mesg.avgRightPedalSmoothness
            if(mesg.getTotalWork() != null) {
                it.workInKJ = mesg.totalWork.toLong() / 1000f
            }
        }
    }

    /**
     * Builds a fresh FIT lap message from the Lap. Each setter runs only when the matching Lap
     * field is non-null, so absent fields stay unset in the message rather than being written as
     * zero.
     */
    fun generateFITLapMesg(lap: Lap): LapMesg {
        return LapMesg().also { fitMesg ->
            lap.event?.let { fitMesg.setEvent(it) }
            // Set unconditionally, so every generated lap carries EventType.STOP even when the Lap
            // has no event.
            fitMesg.setEventType(EventType.STOP)
            lap.startTime?.let { fitMesg.setStartTime(DateTime(Date(it))) }
            lap.endTime?.let { fitMesg.setTimestamp(DateTime(Date(it))) }

            // Latitude and longitude are converted back to semicircles independently, so one can
            // be written without the other.
            lap.latitude?.let { fitMesg.setEndPositionLat(FitConverter.convertDegreeToSemicircles(it)) }
            lap.longitude?.let { fitMesg.setEndPositionLong(FitConverter.convertDegreeToSemicircles(it)) }
            lap.averageSpeed?.let { fitMesg.setAvgSpeed(it) }
            // Fractional averages are truncated, not rounded, before narrowing: an average cadence
            // of 87.9 is written as 87.
            lap.averageCadence?.let { fitMesg.setAvgCadence(it.toInt().toShort()) }
            lap.averageHeartrate?.let { fitMesg.setAvgHeartRate(it.toInt().toShort()) }
            lap.averagePower?.let { fitMesg.setAvgPower(it.toInt()) }
            lap.averageBalanceLeft?.let {
                // Reverses the import split: a left share of 50.5 is written as 5050. The right
                // share is not written, because import derives it from the left.
                fitMesg.setLeftRightBalance((it * 100).toInt())
            }
            lap.averageTemperature?.let {
                // Truncated to a Byte, so 21.7 is written as 21.
                fitMesg.setAvgTemperature(it.toInt().toByte())
            }

            // Reverses the millimeter chain used on import and truncates the result to Int.
            lap.altitudeUphill?.let { fitMesg.setTotalAscent(it.millimeters.meters.amount.toInt()) }
            lap.altitudeDownhill?.let {
                fitMesg.setTotalDescent(
                    it.millimeters.meters.amount.toInt()
                )
            }
            lap.minimumAltitude?.let {
                // Unlike ascent and descent, min and max altitude pass the converted unit amount
                // without an Int cast, so any fractional part is kept.
                fitMesg.setMinAltitude(
                    it.millimeters.meters.amount
                )
            }
            lap.maximumAltitude?.let {
                fitMesg.setMaxAltitude(
                    it.millimeters.meters.amount
                )
            }
            lap.calories?.let { fitMesg.setTotalCalories(it) }
            lap.distance?.let { fitMesg.setTotalDistance(it) }
            lap.maximumCadence?.let { fitMesg.setMaxCadence(it) }
            lap.minimumHeartrate?.let { fitMesg.setMinHeartRate(it) }
            lap.maximumHeartrate?.let { fitMesg.setMaxHeartRate(it) }
            lap.maximumPower?.let { fitMesg.setMaxPower(it.toInt()) }
            lap.maximumSpeed?.let { fitMesg.setMaxSpeed(it) }
            lap.maximumTemperature?.let {
                fitMesg.setMaxTemperature(
                    it.toInt().toByte()
                )
            }

            // Hundredths are divided back into seconds: 360045 becomes 3600.45.
            lap.trainingTime?.let { fitMesg.setTotalTimerTime((it / 100f)) }
            lap.totalElapsedTime?.let { fitMesg.setTotalElapsedTime((it / 100f)) }
            lap.lapTrigger?.let { fitMesg.setLapTrigger(it) }
            lap.intensity?.let { fitMesg.setIntensity(it) }
            lap.powerNP?.let { fitMesg.setNormalizedPower(it.toInt()) }
            lap.pedalSmoothLeft?.let { fitMesg.setAvgLeftPedalSmoothness(it) }
            lap.pedalSmoothRight?.let { fitMesg.setAvgRightPedalSmoothness(it) }
            lap.torqueEffectLeft?.let { fitMesg.setAvgLeftTorqueEffectiveness(it) }
            lap.torqueEffectRight?.let { fitMesg.setAvgRightTorqueEffectiveness(it) }
            // Kilojoules are multiplied back to joules and truncated: 125.5 becomes 125500.
            lap.workInKJ?.let { fitMesg.setTotalWork((it * 1000).toLong()) }
        }
    }

    /**
     * Mirrors generateFITLapMesg for the CMsg variant and adds average OCA, average OCP and
     * minimum temperature. It uses the same null-skipping and the same fixed STOP event type.
     */
    fun generateFITCMsgLapMesg(lap: Lap): CMsgLapMesg {
        return CMsgLapMesg().also { fitMesg ->
            lap.event?.let { fitMesg.setEvent(it) }
            fitMesg.setEventType(EventType.STOP)
            lap.startTime?.let { fitMesg.setStartTime(DateTime(Date(it))) }
            lap.endTime?.let { fitMesg.setTimestamp(DateTime(Date(it))) }

            lap.latitude?.let { fitMesg.setEndPositionLat(FitConverter.convertDegreeToSemicircles(it)) }
            lap.longitude?.let { fitMesg.setEndPositionLong(FitConverter.convertDegreeToSemicircles(it)) }
            lap.averageSpeed?.let { fitMesg.setAvgSpeed(it) }
            lap.averageCadence?.let { fitMesg.setAvgCadence(it.toInt().toShort()) }
            lap.averageHeartrate?.let { fitMesg.setAvgHeartRate(it.toInt().toShort()) }
            lap.averagePower?.let { fitMesg.setAvgPower(it.toInt()) }
            lap.averageBalanceLeft?.let {
                fitMesg.setLeftRightBalance((it * 100).toInt())
            }
            lap.averageTemperature?.let {
                fitMesg.setAvgTemperature(it.toInt().toByte())
            }
            lap.averageOCA?.let {
                // OCA is narrowed to Int and OCP to Short after truncation, the reverse of the
                // float conversion on import.
                fitMesg.setAvgOca(it.toInt())
            }
            lap.averageOCP?.let {
                fitMesg.setAvgOcp(it.toInt().toShort())
            }
            lap.altitudeUphill?.let { fitMesg.setTotalAscent(it.millimeters.meters.amount.toInt()) }
            lap.altitudeDownhill?.let {
                fitMesg.setTotalDescent(
                    it.millimeters.meters.amount.toInt()
                )
            }
            lap.minimumAltitude?.let {
                fitMesg.setMinAltitude(
                    it.millimeters.meters.amount
                )
            }
            lap.maximumAltitude?.let {
                fitMesg.setMaxAltitude(
                    it.millimeters.meters.amount
                )
            }
            lap.calories?.let { fitMesg.setTotalCalories(it) }
            lap.maximumCadence?.let { fitMesg.setMaxCadence(it) }
            lap.minimumHeartrate?.let { fitMesg.setMinHeartRate(it) }
            lap.maximumHeartrate?.let { fitMesg.setMaxHeartRate(it) }
            lap.maximumPower?.let { fitMesg.setMaxPower(it.toInt()) }
            lap.maximumSpeed?.let { fitMesg.setMaxSpeed(it) }
            lap.maximumTemperature?.let {
                fitMesg.setMaxTemperature(
                    it.toInt().toByte()
                )
            }
            lap.minimumTemperature?.let {
                // Only the CMsg variant carries a minimum temperature; like the maximum, it is
                // truncated to a Byte.
                fitMesg.setMinTemperature(
                    it.toInt().toByte()
                )
            }
            lap.distance?.let { fitMesg.setTotalDistance(it) }
            lap.trainingTime?.let { fitMesg.setTotalTimerTime((it / 100f)) }
            lap.totalElapsedTime?.let { fitMesg.setTotalElapsedTime((it / 100f)) }
            lap.lapTrigger?.let { fitMesg.setLapTrigger(it) }
            lap.intensity?.let { fitMesg.setIntensity(it) }
            lap.powerNP?.let { fitMesg.setNormalizedPower(it.toInt()) }
            lap.pedalSmoothLeft?.let { fitMesg.setAvgLeftPedalSmoothness(it) }
            lap.pedalSmoothRight?.let { fitMesg.setAvgRightPedalSmoothness(it) }
            lap.torqueEffectLeft?.let { fitMesg.setAvgLeftTorqueEffectiveness(it) }
            lap.torqueEffectRight?.let { fitMesg.setAvgRightTorqueEffectiveness(it) }
            lap.workInKJ?.let { fitMesg.setTotalWork((it * 1000).toLong()) }
        }
    }

    /**
     * Writes one Marker element that has attributes only into a serializer the caller has already
     * started; the caller owns the surrounding document and must finish it. Values are written in
     * the Lap's stored units (times in hundredths, timestamps in epoch milliseconds), which is
     * what fromXML reads back. Serializer failures propagate as IOException.
     */
    @Throws(IOException::class)
    fun generateXML(
        lap: Lap,
        distanceAbsolute: Float?,
        timeAbsolute: Int?,
        xmlSerializer: XmlSerializer
    ) {
        // A Lap without a lap type is written as a plain LAP marker; fromXML uses this type to
        // default the event and the trigger.
        val matchCode = lap.lapType?.matchCode ?: MarkerType.LAP.matchCode

        xmlSerializer.startTag(null, "Marker")
        // XmlSerializer requires attributes to follow startTag before any other content, so all
        // attributes must be written before endTag. Their order changes only the output text.
        xmlSerializer.attribute("", "type", matchCode)
        xmlSerializer.attribute("", "number", lap.number.toString())

        lap.event?.let {
            // Enums are written by their numeric FIT value, which fromXML decodes with getByValue.
            xmlSerializer.attribute("", "event", it.value.toString())
        }
        lap.lapTrigger?.let {
            xmlSerializer.attribute("", "lapTrigger", it.value.toString())
        }
        lap.intensity?.let {
            xmlSerializer.attribute("", "intensity", it.value.toString())
        }
        lap.averageBalanceLeft?.let {
            xmlSerializer.attribute("", "averageBalanceLeft", it.toString())
        }
        lap.averageBalanceRight?.let {
            xmlSerializer.attribute("", "averageBalanceRight", it.toString())
        }
        lap.averageSpeed?.let {
            xmlSerializer.attribute("", "averageSpeed", it.toString())
        }
        lap.averageCadence?.let {
            xmlSerializer.attribute("", "averageCadence", it.toString())
        }
        lap.averageHeartrate?.let {
            xmlSerializer.attribute("", "averageHeartrate", it.toString())
        }
        lap.averagePower?.let {
            xmlSerializer.attribute("", "averagePower", it.toString())
        }
        lap.averageOCA?.let {
            xmlSerializer.attribute("", "averageOCA", it.toString())
        }
        lap.averageOCP?.let {
            xmlSerializer.attribute("", "averageOCP", it.toString())
        }
        lap.averageTemperature?.let {
            xmlSerializer.attribute("", "averageTemperature", it.toString())
        }
        lap.altitudeDownhill?.let {
            xmlSerializer.attribute("", "altitudeDownhill", it.toString())
        }
        lap.altitudeUphill?.let {
            xmlSerializer.attribute("", "altitudeUphill", it.toString())
        }
        lap.maximumAltitude?.let {
            xmlSerializer.attribute("", "maximumAltitude", it.toString())
        }
        lap.maximumCadence?.let {
            xmlSerializer.attribute("", "maximumCadence", it.toString())
        }
        lap.maximumHeartrate?.let {
            xmlSerializer.attribute("", "maximumHeartrate", it.toString())
        }
        lap.maximumPower?.let {
            xmlSerializer.attribute("", "maximumPower", it.toString())
        }
        lap.maximumSpeed?.let {
            xmlSerializer.attribute("", "maximumSpeed", it.toString())
        }
        lap.maximumTemperature?.let {
            xmlSerializer.attribute("", "maximumTemperature", it.toString())
        }
        lap.minimumAltitude?.let {
            xmlSerializer.attribute("", "minimumAltitude", it.toString())
        }
        lap.minimumHeartrate?.let {
            xmlSerializer.attribute("", "minimumHeartrate", it.toString())
        }
        lap.minimumTemperature?.let {
            xmlSerializer.attribute("", "minimumTemperature", it.toString())
        }
        lap.pedalSmoothLeft?.let {
            xmlSerializer.attribute("", "pedalSmoothLeft", it.toString())
        }
        lap.pedalSmoothRight?.let {
            xmlSerializer.attribute("", "pedalSmoothRight", it.toString())
        }
        lap.powerNP?.let {
            xmlSerializer.attribute("", "powerNP", it.toString())
        }
        lap.workInKJ?.let {
            xmlSerializer.attribute("", "workInKJ", it.toString())
        }
        lap.torqueEffectLeft?.let {
            xmlSerializer.attribute("", "torqueEffectLeft", it.toString())
        }
        lap.torqueEffectRight?.let {
            xmlSerializer.attribute("", "torqueEffectRight", it.toString())
        }
        lap.calories?.let {
            xmlSerializer.attribute("", "calories", it.toString())
        }
        lap.distance?.let {
            xmlSerializer.attribute("", "distance", it.toString())
            // distanceAbsolute is written only alongside a distance; a null argument is written as
            // the text null.
            xmlSerializer.attribute("", "distanceAbsolute", distanceAbsolute.toString())
        }
        lap.trainingTime?.let {
            // The training time is written under the name time, which is the name fromXML reads it
            // from. timeAbsolute follows the same rule as distanceAbsolute.
            xmlSerializer.attribute("", "time", it.toString())
            xmlSerializer.attribute("", "timeAbsolute", timeAbsolute.toString())
        }
        lap.totalElapsedTime?.let {
            xmlSerializer.attribute("", "totalElapsedTime", it.toString())
        }
        lap.startTime?.let {
            xmlSerializer.attribute("", "startTime", it.toString())
        }
        lap.endTime?.let {
            xmlSerializer.attribute("", "endTime", it.toString())
        }
        lap.latitude?.let {
            xmlSerializer.attribute("", "latitude", it.toString())
        }
        lap.longitude?.let {
            xmlSerializer.attribute("", "longitude", it.toString())
        }
        // Title, description and isStandard are always written, so every Marker carries them even
        // when every optional field is absent.
        xmlSerializer.attribute("", "title", lap.title)
        xmlSerializer.attribute("", "description", lap.description)
        xmlSerializer.attribute("", "isStandard", lap.isStandard.toString())

        xmlSerializer.endTag(null, "Marker")
    }

    /**
     * Parses each Marker element in the string into a Lap, keeping document order. A missing
     * attribute becomes null, except number, which defaults to 0, and title and description, which
     * default to empty strings. A marker whose event cannot be worked out is skipped. Any
     * exception, including a NumberFormatException from bad numeric text, ends the whole loop: it
     * is recorded and logged, and the laps built so far are returned, so the list may be partial
     * or empty.
     */
    fun fromXML(xmlString: String): List<Lap> {
        val result = mutableListOf<Lap>()
        try {
            val doc = XMLUtil.getDocument(xmlString)
            val list = XMLUtil.getList(doc, "Marker")

            for (i in 0 until list.length) {
                val attributes = list.item(i).attributes

                @Suppress("DEPRECATION")
                var lap = Lap(
                    0L,
                    0L,
                    number = XMLUtil.getNamedNodeOptValue(attributes, "number")?.toInt() ?: 0,
                    averageBalanceLeft = XMLUtil.getNamedNodeOptValue(attributes, "averageBalanceLeft")?.toFloat(),
                    averageBalanceRight = XMLUtil.getNamedNodeOptValue(attributes, "averageBalanceRight")?.toFloat(),
                    averageSpeed = XMLUtil.getNamedNodeOptValue(attributes, "averageSpeed")?.toFloat(),
                    averageCadence = XMLUtil.getNamedNodeOptValue(attributes, "averageCadence")
                        ?.toFloat(),
                    averageHeartrate = XMLUtil.getNamedNodeOptValue(attributes, "averageHeartrate")
                        ?.toFloat(),
                    averagePower = XMLUtil.getNamedNodeOptValue(attributes, "averagePower")
                        ?.toFloat(),
                    averageOCA = XMLUtil.getNamedNodeOptValue(attributes, "averageOCA")
                        ?.toFloat(),
                    averageOCP = XMLUtil.getNamedNodeOptValue(attributes, "averageOCP")
                        ?.toFloat(),
                    averageTemperature = XMLUtil.getNamedNodeOptValue(
                        attributes,
                        "averageTemperature"
                    )?.toFloat(),
                    altitudeDownhill = XMLUtil.getNamedNodeOptValue(
                        attributes,
                        "altitudeDownhill"
                    )?.toInt(),
                    altitudeUphill = XMLUtil.getNamedNodeOptValue(attributes, "altitudeUphill")
                        ?.toInt(),
                    maximumAltitude = XMLUtil.getNamedNodeOptValue(attributes, "maximumAltitude")
                        ?.toInt(),
                    maximumCadence = XMLUtil.getNamedNodeOptValue(attributes, "maximumCadence")
                        ?.toShort(),
                    maximumHeartrate = XMLUtil.getNamedNodeOptValue(
                        attributes,
                        "maximumHeartrate"
                    )?.toShort(),
                    maximumPower = XMLUtil.getNamedNodeOptValue(attributes, "maximumPower")
                        ?.toShort(),
                    maximumSpeed = XMLUtil.getNamedNodeOptValue(attributes, "maximumSpeed")
                        ?.toFloat(),
                    maximumTemperature = XMLUtil.getNamedNodeOptValue(
                        attributes,
                        "maximumTemperature"
                    )?.toFloat(),
                    minimumAltitude = XMLUtil.getNamedNodeOptValue(attributes, "minimumAltitude")
                        ?.toInt(),
                    minimumHeartrate = XMLUtil.getNamedNodeOptValue(
                        attributes,
                        "minimumHeartrate"
                    )?.toShort(),
                    minimumTemperature = XMLUtil.getNamedNodeOptValue(
                        attributes,
                        "minimumTemperature"
                    )?.toFloat(),
                    pedalSmoothLeft = XMLUtil.getNamedNodeOptValue(attributes, "pedalSmoothLeft")
                        ?.toFloat(),
                    pedalSmoothRight = XMLUtil.getNamedNodeOptValue(attributes, "pedalSmoothRight")
                        ?.toFloat(),
                    powerNP = XMLUtil.getNamedNodeOptValue(attributes, "powerNP")?.toShort(),
                    workInKJ = XMLUtil.getNamedNodeOptValue(attributes, "workInKJ")?.toFloat(),
                    torqueEffectLeft = XMLUtil.getNamedNodeOptValue(
                        attributes,
                        "torqueEffectLeft"
                    )?.toFloat(),
                    torqueEffectRight = XMLUtil.getNamedNodeOptValue(
                        attributes,
                        "torqueEffectRight"
                    )?.toFloat(),
                    calories = XMLUtil.getNamedNodeOptValue(attributes, "calories")?.toFloat()
                        ?.toInt(),
                    distance = XMLUtil.getNamedNodeOptValue(attributes, "distance")?.toFloat(),
                    totalElapsedTime = XMLUtil.getNamedNodeOptValue(
                        attributes,
                        "totalElapsedTime"
                    )?.toInt(),
                    trainingTime = XMLUtil.getNamedNodeOptValue(attributes, "time")?.toFloat()
                        ?.toInt(),
                    startTime = XMLUtil.getNamedNodeOptValue(attributes, "startTime")?.toLong(),
                    endTime = XMLUtil.getNamedNodeOptValue(attributes, "endTime")?.toLong(),
                    latitude = XMLUtil.getNamedNodeOptValue(attributes, "latitude")?.toDoubleOrNull(),
                    longitude = XMLUtil.getNamedNodeOptValue(attributes, "longitude")?.toDoubleOrNull(),
                    title = XMLUtil.getNamedNodeOptValue(attributes, "title") ?: "",
                    description = XMLUtil.getNamedNodeOptValue(attributes, "description") ?: ""
                )
                // The marker type is used only to supply defaults below for event, lap trigger and
                // isStandard when those attributes are absent.
                val type =
                    XMLUtil.getNamedNodeOptValue(attributes, "type")?.let { MarkerType.fromValue(it) }

                // An explicit event attribute wins. The run block runs only when the attribute is
                // missing, because the assignment inside let yields Unit, not null.
                XMLUtil.getNamedNodeOptValue(attributes, "event")?.let {
                    lap.event = Event.getByValue(it.toShort())
                } ?: run {
                    if (type != null) {
                        // Default by type: LAP and AUTO_LAP become Event.LAP, and every other type
                        // becomes Event.WORKOUT_STEP. With neither an event attribute nor a type,
                        // the event stays null and the marker is dropped below.
                        lap.event = when (type) {
                            MarkerType.LAP -> Event.LAP
                            MarkerType.AUTO_LAP -> Event.LAP
                            else -> Event.WORKOUT_STEP
                        }
                    }
                }

                // if we have no valid event we do not create lap entity
                lap.event?.let {

                    // Follows the same precedence as the event: the attribute first, then a
                    // default derived from the type.
                    XMLUtil.getNamedNodeOptValue(attributes, "lapTrigger")?.let {
                        lap.lapTrigger = LapTrigger.getByValue(it.toShort())
                    } ?: run {
                        if (type != null) {
                            // A LAP marker defaults to a manual trigger. Any other type uses
                            // DISTANCE when a distance was parsed and TIME otherwise. Example: an
                            // AUTO_LAP marker with distance 1000 and no lapTrigger attribute gets
                            // DISTANCE.
                            when (type) {
                                MarkerType.LAP -> lap.lapTrigger = LapTrigger.MANUAL
                                else -> {
                                    if (lap.distance != null) {
                                        lap.lapTrigger =
                                            LapTrigger.DISTANCE
                                    } else {
                                        lap.lapTrigger =
                                            LapTrigger.TIME
                                    }
                                }
                            }
                        }
                    }

                    XMLUtil.getNamedNodeOptValue(attributes, "intensity")?.let {
                        // Intensity has no type-based default and stays null when the attribute is
                        // absent.
                        lap.intensity = Intensity.getByValue(it.toShort())
                    }

                    XMLUtil.getNamedNodeOptValue(attributes, "isStandard")?.let {
                        // String.toBoolean gives true only for the text true, in any letter case;
                        // any other value sets false. Without the attribute, the flag is true only
                        // for a FIT_STANDARD_LAP type. With neither attribute nor type, the Lap
                        // keeps its constructor default.
                        lap.isStandard = it.toBoolean()
                    } ?: run {
                        if (type != null) {
                            lap.isStandard = (type == MarkerType.FIT_STANDARD_LAP)
                        }
                    }

                    // Only markers that reached this point are returned; each is appended as its
                    // element is read.
                    result.add(lap)
                }
            }
        } catch (e: Exception) {
            // The failure is recorded and logged rather than rethrown, so a caller cannot tell a
            // failed parse from a document with fewer markers.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, "fromXML error: ${e.message}")
        }
        return result
    }
}
