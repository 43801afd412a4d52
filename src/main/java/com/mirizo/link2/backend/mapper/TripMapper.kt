/*
 * Converts an activity between three forms: a FIT file decoded into a Trip with its TripEntry and
 * Lap lists, the same data encoded back into a temporary FIT file, and an XML string in both
 * directions. Decoding runs through the private FitListener, which the Garmin MesgBroadcaster
 * calls once per decoded message in file order. The listener's fields and the caller's lists
 * therefore build up state across calls, and later messages can depend on earlier ones. Encoding
 * writes messages in a fixed sequence built by private generate helpers, several of which reverse
 * the listener's reading rules. Durations are kept on the Trip in hundredths of a second and
 * altitudes in millimeters, and the FIT side converts to and from seconds and meters.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import android.util.Xml
import com.garmin.fit.Activity
import com.garmin.fit.ActivityMesg
import com.garmin.fit.Bool
import com.garmin.fit.CMsgDeviceInfoMesg
import com.garmin.fit.CMsgDeviceInfoMesgListener
import com.garmin.fit.CMsgLapMesg
import com.garmin.fit.CMsgLapMesgListener
import com.garmin.fit.CMsgRecordMesg
import com.garmin.fit.CMsgRecordMesgListener
import com.garmin.fit.CMsgSessionMesg
import com.garmin.fit.CMsgSessionMesgListener
import com.garmin.fit.CMsgSportSettingsMesg
import com.garmin.fit.CMsgSportSettingsMesgListener
import com.garmin.fit.DateTime
import com.garmin.fit.Decode
import com.garmin.fit.DeviceInfoMesg
import com.garmin.fit.DeviceInfoMesgListener
import com.garmin.fit.Event
import com.garmin.fit.EventMesg
import com.garmin.fit.EventMesgListener
import com.garmin.fit.EventType
import com.garmin.fit.FileEncoder
import com.garmin.fit.FileIdMesg
import com.garmin.fit.FileIdMesgListener
import com.garmin.fit.Fit
import com.garmin.fit.HrZoneMesg
import com.garmin.fit.HrZoneMesgListener
import com.garmin.fit.LapMesg
import com.garmin.fit.LapMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.PowerZoneMesg
import com.garmin.fit.PowerZoneMesgListener
import com.garmin.fit.RecordMesg
import com.garmin.fit.RecordMesgListener
import com.garmin.fit.SessionMesg
import com.garmin.fit.SessionMesgListener
import com.garmin.fit.TimerTrigger
import com.garmin.fit.UserProfileMesg
import com.garmin.fit.UserProfileMesgListener
import com.garmin.fit.ZonesTargetMesg
import com.garmin.fit.ZonesTargetMesgListener
import com.garmin.fit.addListener
import com.garmin.fit.setGuid
import com.garmin.fit.setModificationDate
import com.garmin.fit.setDeviceGuid
import com.garmin.fit.guid
import com.garmin.fit.modificationDate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.core.type.DataType
import com.mirizo.core.type.MarkerType
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.getCTypeSigmaProductByUnitType
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.backend.fit.FITSport
import com.mirizo.link2.backend.fit.FitConverter
import com.mirizo.link2.backend.fit.FitValidator
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.SharingInformation
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.db.entity.getIntensityZoneCardioEnd
import com.mirizo.link2.db.entity.getIntensityZoneFitnessEnd
import com.mirizo.link2.db.entity.getIntensityZonePerformanceEnd
import com.mirizo.link2.db.entity.getIntensityZoneRecoverEnd
import com.mirizo.link2.db.entity.getIntensityZoneSpeedEnd
import com.mirizo.link2.db.entity.getLapType
import com.mirizo.link2.db.entity.setIntensityZoneCardioEnd
import com.mirizo.link2.db.entity.setIntensityZoneFitnessEnd
import com.mirizo.link2.db.entity.setIntensityZonePerformanceEnd
import com.mirizo.link2.db.entity.setIntensityZoneRecoverEnd
import com.mirizo.link2.db.entity.setIntensityZoneSpeedEnd
import com.mirizo.link2.utils.extensions.toOptFloat
import com.mirizo.link2.utils.extensions.toOptInt
import com.mirizo.link2.utils.extensions.toOptShort
import com.mirizo.link2.utils.file.XMLUtil
import com.mirizo.link2.utils.file.XMLUtil.addCData
import com.mirizo.link2.utils.file.XMLUtil.addTag
import com.mirizo.link2.utils.file.XMLUtil.convertDateStringToMilliseconds
import com.mirizo.link2.utils.file.XMLUtil.convertDateToString
import com.mirizo.link2.utils.file.XMLUtil.convertNumberStringToInt
import com.mirizo.link2.utils.file.XMLUtil.convertNumberStringToShort
import com.mirizo.link2.utils.file.XMLUtil.getDocument
import com.mirizo.link2.utils.file.XMLUtil.getOptValue
import com.mirizo.link2.utils.file.XMLUtil.getValue
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.util.Date

/**
 * Holds no decoding state of its own: each fromFit call builds its own decoder and listener, so
 * state from one file never carries over to the next.
 */
object TripMapper {
    const val TAG = "TripMapper"
    const val XML_FILE_PREFIX = "trip"
    const val XML_FILE_SUFFIX = ".slf"

    /**
     * Receives every FIT message type the mapper handles and writes straight into the Trip and the
     * two lists it was built with, which the caller owns and reads after decoding. It implements
     * one listener interface per message type, which is why fromFit casts it once per type when
     * registering. Results depend on message order: a record must come before its CMsg companion,
     * and records must come before the CMsg session summary so that best-effort entry indexes can
     * be resolved.
     */
    private class FitListener (
        val trip: Trip,
        val tripEntries: MutableList<TripEntry>,
        val laps: MutableList<Lap>
    ) : FileIdMesgListener, DeviceInfoMesgListener,
    CMsgDeviceInfoMesgListener, UserProfileMesgListener, HrZoneMesgListener, PowerZoneMesgListener,
    ZonesTargetMesgListener, SessionMesgListener, CMsgSportSettingsMesgListener, CMsgSessionMesgListener,
    RecordMesgListener, CMsgRecordMesgListener, EventMesgListener, LapMesgListener, CMsgLapMesgListener
    {
        // Millisecond timestamp of the last record or timer START. A value of 0 means none has
        // been seen yet, so the first record measures from itself and gets trainingTime 0, unless
        // a START event has already set this value.
        private var lastTimestamp: Long = 0
        // Millisecond timestamp of the most recent timer STOP, reset to 0 by the next START.
        var lastPause: Long = 0;

        // responsible for setting: unitId, guid, modificationDate, startDate
        override fun onMesg(mesg: FileIdMesg?) {
            // product is copied unconditionally, so it overwrites any unitId a DeviceInfo message
            // set earlier. guid, modificationDate and creation time are copied only when present,
            // and creation time becomes epoch milliseconds through the FIT DateTime's
            // java.util.Date.
            mesg?.run {
                trip.unitId = toOptShort(product)
                if (this.guid != null) {
                    trip.guid = this.guid!!
                }
                if (this.modificationDate != null) {
                    trip.modificationDate = this.modificationDate!!.date.time
                }
                if (this.timeCreated != null) {
                    trip.startDate = this.timeCreated.date.time
                }
            }
        }

        // responsible for setting: unitId
        override fun onMesg(mesg: DeviceInfoMesg?) {
            // Sets unitId only as a fallback when no earlier message has set it. With several
            // DeviceInfo messages, the first one that carries a product wins.
            mesg?.run {
                if (trip.unitId == null) {
                    if (product != null) {
                        trip.unitId = toOptShort(product)
                    }
                }
            }
        }

        // responsible for setting: availableAssistLevels
        override fun onMesg(mesg: CMsgDeviceInfoMesg?) {
            // The last CMsgDeviceInfo message decoded determines the stored value.
            mesg?.run {
                trip.availableAssistLevels = eNumberOfAssistModes
            }
        }

        // responsible for setting: zoneTargetMaxHeartRate
        override fun onMesg(mesg: UserProfileMesg?) {
            // UserProfile and ZonesTarget both write zoneTargetMaxHeartRate, so whichever of the
            // two is decoded later decides the stored value.
            mesg?.run {
                trip.zoneTargetMaxHeartRate = toOptInt(defaultMaxHeartRate)
            }
        }

        // reads HR-Zones in the order they arrive, only distinguishes between:
        // recover, cardio, fitness, performance, speed
        // responsible to set: intensity zone ends
        override fun onMesg(mesg: HrZoneMesg?) {
            mesg?.run {
                // Each message fills the first slot that is still null, so the n-th HrZone message
                // becomes the n-th zone end. For example, highs of 120, 140, 155, 170 and 185 map
                // to recover, cardio, fitness, performance and speed. A sixth or later message
                // matches no branch and is dropped, and a Trip whose slots are already filled
                // ignores these messages entirely.
                when {
                    trip.getIntensityZoneRecoverEnd() == null -> trip.setIntensityZoneRecoverEnd(highBpm)
                    trip.getIntensityZoneCardioEnd() == null -> trip.setIntensityZoneCardioEnd(highBpm)
                    trip.getIntensityZoneFitnessEnd() == null -> trip.setIntensityZoneFitnessEnd(highBpm)
                    trip.getIntensityZonePerformanceEnd() == null -> trip.setIntensityZonePerformanceEnd(highBpm)
                    trip.getIntensityZoneSpeedEnd() == null -> trip.setIntensityZoneSpeedEnd(highBpm)
                }
            }
        }

        // reads PowerZoneStarts in order
        // responsible for setting: powerZoneStarts
        override fun onMesg(mesg: PowerZoneMesg?) {
            mesg?.run {
                // Zones are stored as starts, so each message's highValue becomes the start of the
                // next zone, and the first message also fixes zone 1 at 0. For example, highs of
                // 150, 200 and 250 give starts 0, 150, 200 and 250 for zones 1 to 4. The seventh
                // message fills powerZone7End, and an eighth matches no branch and is ignored.
                when {
                    trip.powerZone2Start == null -> {
                        trip.powerZone1Start = 0
                        trip.powerZone2Start = highValue
                    }
                    trip.powerZone3Start == null -> {
                        trip.powerZone3Start = highValue
                    }
                    trip.powerZone4Start == null -> {
                        trip.powerZone4Start = highValue
                    }
                    trip.powerZone5Start == null -> {
                        trip.powerZone5Start = highValue
                    }
                    trip.powerZone6Start == null -> {
                        trip.powerZone6Start = highValue
                    }
                    trip.powerZone7Start == null -> {
                        trip.powerZone7Start = highValue
                    }
                    trip.powerZone7End == null -> {
                        trip.powerZone7End = highValue
                    }
                }
            }
        }

        // responsible for setting: zoneTargetMaxHeartRate, zoneTargetThresholdHeartRate,
        // zoneTargetFTP
        override fun onMesg(mesg: ZonesTargetMesg?) {
            // Overwrites all three fields on every message, unlike the fill-if-null zone handlers,
            // so the last ZonesTarget message decoded wins.
            mesg?.run {
                trip.zoneTargetMaxHeartRate = toOptInt(maxHeartRate)
                trip.zoneTargetThresholdHeartRate = toOptFloat(thresholdHeartRate)
                trip.zoneTargetFTP = functionalThresholdPower
            }
        }

        // responsible for setting: averageCadenceCalc, averagePowerCalc
        override fun onMesg(mesg: CMsgSportSettingsMesg?) {
            mesg?.run {
                // Each flag is stored as 1 or 0, and any value other than Bool.TRUE, including
                // FALSE, stores 0. A missing field keeps the previous value.
                // generateFITCMsgSportSettingsMesg maps 1 and 0 back to the FIT booleans.
                if (avgCalculationCadence != null) {
                    trip.averageCadenceCalc = if (avgCalculationCadence == Bool.TRUE) 1 else 0
                }
                if (avgCalculationPower != null) {
                    trip.averagePowerCalc = if (avgCalculationPower == Bool.TRUE) 1 else 0
                }
            }
        }

        // responsible for setting: startDate, latitudeStart, longitudeStart, sportId,
        //                           trainingTime, exerciseTime, distance, calories, averageSpeed,
        //                           maximumSpeed, averageHeartrate, maximumHeartrate,
        //                           minimumHeartrate, averageCadence, maximumCadence,
        //                           averagePower, maximumPower, averageTemperature,
        //                           maximumTemperature, maximumAltitude, minimumAltitude,
        //                           altitudeDifferencesUphill, altitudeDifferencesDownhill,
        //                           powerNP, powerTSS, powerIF, powerFTP,
        //                           averageBalanceLeft, averageBalanceRight,
        //                           torqueEffectLeft, torqueEffectRight,
        //                           pedalSmoothLeft, pedalSmoothRight,
        //                           workInKJ
        override fun onMesg(mesg: SessionMesg?) {
            mesg?.run {
                // Requires startTime, because it is dereferenced without a null check. When the
                // session is decoded after FileId, this replaces the startDate taken from
                // timeCreated.
                trip.startDate = startTime.date.time

                // Both coordinates are gated on latitude alone. FitConverter turns FIT semicircles
                // into degrees.
                if (startPositionLat != null) {
                    trip.latitudeStart = FitConverter.convertSemicirclesToDegree(startPositionLat)
                    trip.longitudeStart = FitConverter.convertSemicirclesToDegree(startPositionLong)
                }

                if (sport != null) {
                    // Sport and subSport together select the app's SportType. If no session
                    // carries a sport, sportId keeps its incoming value, and fromFit rejects the
                    // file when that value is the INV id.
                    trip.sportId = FitConverter.fromFITSportType(FITSport(sport, subSport)).id
                }

                if (totalTimerTime != null) {
                    // Converts FIT seconds to hundredths of a second, truncating the rest; for
                    // example, 3600.25 s becomes 360025.
                    trip.trainingTime = (totalTimerTime * 100).toInt()
                }

               if (totalElapsedTime != null) {
                    trip.exerciseTime = (totalElapsedTime * 100).toInt()
                }

                // Pause time is derived rather than decoded: elapsed time minus timer time. For
                // example, exerciseTime 400000 and trainingTime 360000 give pauseTime 40000, which
                // is 400 s. Both values are read back from the Trip, so a value stored by an
                // earlier session message can fill a gap in this one.
                val exerciseTime = trip.exerciseTime
                val trainingTime = trip.trainingTime
                if (exerciseTime != null && trainingTime != null) {
                    trip.pauseTime = exerciseTime - trainingTime
                }

                // These fields are copied raw and overwrite any earlier value, including with null
                // when this session lacks them.
                trip.distance = totalDistance
                trip.calories = totalCalories
                trip.averageSpeed = avgSpeed
                trip.maximumSpeed = maxSpeed

                trip.averageHeartrate = toOptFloat(avgHeartRate)
                trip.maximumHeartrate = maxHeartRate
                trip.minimumHeartrate = minHeartRate
                trip.averageCadence = toOptFloat(avgCadence)
                trip.maximumCadence = maxCadence
                trip.averagePower = toOptFloat(avgPower)
                trip.maximumPower = toOptShort(maxPower)
                trip.averageTemperature = toOptFloat(avgTemperature)
                trip.maximumTemperature = toOptFloat(maxTemperature)
                // Altitude in meters times 1000 gives millimeters, truncated; for example, 512.5 m
                // becomes 512500.
                maxAltitude?.apply {
                    trip.maximumAltitude = (maxAltitude * 1000).toInt()
                }
                minAltitude?.apply {
                    trip.minimumAltitude = (minAltitude * 1000).toInt()
                }
                totalAscent?.apply {
                    // Ascent and descent go through the meters-to-millimeters unit helpers, so an
                    // ascent of 850 becomes 850000.
                    trip.altitudeDifferencesUphill = totalAscent.meters.millimeters.amount.toInt()
                }
                totalDescent?.apply {
                    trip.altitudeDifferencesDownhill = totalDescent.meters.millimeters.amount.toInt()
                }
                trip.powerNP = toOptShort(normalizedPower)
                trip.powerTSS = trainingStressScore
                trip.powerIF = intensityFactor
                trip.powerFTP = toOptShort(thresholdPower)

                leftRightBalance?.apply {
                    // The raw balance is divided by 100, and the right side is stored as its
                    // complement. For example, 5250 gives left 52.5 and right 47.5.
                    // generateFITSessionMesg multiplies the left side by 100 to write it back.
                    val balance = (leftRightBalance / 100f)
                    trip.averageBalanceLeft = balance
                    trip.averageBalanceRight = 100 - balance
                }

                trip.torqueEffectLeft = avgLeftTorqueEffectiveness
                trip.torqueEffectRight = avgRightTorqueEffectiveness
                trip.pedalSmoothLeft = avgLeftPedalSmoothness
                trip.pedalSmoothRight = avgRightPedalSmoothness

                totalWork?.apply {
                    // Divided by 1000; for example, 250000 becomes 250.0. generateFITSessionMesg
                    // multiplies by 1000 on the way back.
                    trip.workInKJ = totalWork.toLong() / 1000f
                }
            }
        }

        // responsible for setting: averageOCA, averageOCP, minimumTemperature, score, pedalingIndex,
        //                           pedalingTime, best20minPower, best5KTime, best5KEntry,
        //                           best20minPowerEntry
        override fun onMesg(mesg: CMsgSessionMesg?) {
            mesg?.run {
                trip.averageOCA = toOptFloat(avgOca)
                trip.averageOCP = toOptFloat(avgOcp)
                trip.minimumTemperature = toOptFloat(minTemperature)
                trip.score = toOptShort(sigmaScore)

                pedalingTime?.apply {
                    // Converts seconds to truncated hundredths, the same conversion used for
                    // trainingTime.
                    trip.pedalingTime = (pedalingTime * 100).toInt()
                }

                trip.pedalingIndex = toOptFloat(pedalingIndex)

                // store the time of the fastest 5km achievement and find the corresponding entry
                best5k?.apply {
                    // Converts seconds to hundredths; for example, 1234.5 s gives 123450.
                    // generateFITCMsgSessionMesg divides by 100 again when writing.
                    trip.best5KTime = (best5k * 100).toInt()
                    endBest5k?.let {
                        val distance: Long = it
                        // The index is that of the last entry whose distanceAbsolute does not
                        // exceed endBest5k, with a missing distance counted as 0. For example,
                        // with entry distances 0, 2500, 5000 and 7500 and endBest5k of 5000, three
                        // entries qualify and the index is 2. This only works once records are
                        // decoded and sorted by distance; with no entries the result is -1.
                        var i = tripEntries.count { x -> (x.distanceAbsolute ?: 0f) <= distance } - 1
                        trip.best5KEntry = i
                    }
                }

                // store the best 20min power achievement and find the corresponding entry
                if(best20minPower != null) {
                    trip.best20minPower = best20minPower.toFloat()
                    endBest20minPower?.let {
                        val timeStamp : Long = it.date.time
                        // Counts like best5KEntry, but compares timeStart against the end time in
                        // epoch milliseconds. The result is the index of the last entry starting
                        // at or before that time, or -1 if none qualifies.
                        var i = tripEntries.count { x -> (x.timeStart ?: 0L) <= timeStamp } - 1
                        trip.best20minPowerEntry = i
                    }
                }
            }
        }

        // adds new tripEntry with values
        override fun onMesg(mesg: RecordMesg?) {
            mesg?.run {
                // The new entry starts with placeholder ids 0L and 0L, and TripEntryMapper copies
                // the record's own fields into it. The code below then derives the values that
                // need the previous entry.
                val entry = TripEntry(0L, 0L)
                TripEntryMapper.fromFITRecordMesg(entry, mesg)

                // Altitude changes are split by sign against the previous entry, whose missing
                // altitude counts as 0. For example, previous 1200 and current 1150 give uphill 0
                // and downhill 50, and the first entry gets 0 for both. If this entry has no
                // altitude, neither value is set here.
                entry.altitude?.apply {
                    if(tripEntries.size > 0) {
                        val altitudeDif = this - (tripEntries.last().altitude ?: 0)
                        if(altitudeDif > 0) {
                            entry.altitudeDifferencesUphill = altitudeDif
                            entry.altitudeDifferencesDownhill = 0
                        } else {
                            entry.altitudeDifferencesUphill = 0
                            entry.altitudeDifferencesDownhill = altitudeDif * -1
                        }
                    } else {
                        entry.altitudeDifferencesDownhill = 0
                        entry.altitudeDifferencesUphill = 0
                    }
                }

                val time: Long = mesg.timestamp.date.time
                // Starting the clock at the first record gives it trainingTime 0, unless a timer
                // START has already set lastTimestamp, in which case the record measures from that
                // start.
                if (lastTimestamp == 0L) {
                    lastTimestamp = time
                }

                // Milliseconds divided by 10 give hundredths of a second. Because a timer START
                // resets lastTimestamp, paused time is left out. For example, a record at 10000
                // ms, a stop, a start at 70000 ms and a record at 71000 ms give 100, not 6100.
                entry.trainingTime = ((time - lastTimestamp) / 10).toInt()
                if (tripEntries.size > 0) {
                    // Keeps a running sum of trainingTime. The !! holds because this method sets
                    // trainingTimeAbsolute on every entry it adds.
                    entry.trainingTimeAbsolute = tripEntries.last().trainingTimeAbsolute!! + entry.trainingTime!!
                } else {
                    entry.trainingTimeAbsolute = entry.trainingTime
                }

                if (entry.distanceAbsolute != null) {
                    if (tripEntries.size > 0) {
                        // The difference is taken on values scaled by 100 and truncated to
                        // integers, so the per-entry distance has at most two decimals. For
                        // example, 1234.567 after 1230.001 gives 123456 - 123000 = 456, which is
                        // 4.56. A previous entry without a distance counts as 0.
                        entry.distance = ((entry.distanceAbsolute!! * 100).toInt() - ((tripEntries.last().distanceAbsolute?.let { it * 100 })?.toInt() ?: 0)).toFloat() / 100
                    } else {
                        entry.distance = entry.distanceAbsolute
                    }
                }

                // Updated after every record, so that the next record measures only its own
                // interval.
                lastTimestamp = time
                tripEntries.add(entry)
            }
        }

        // appends values to last tripEntry
        override fun onMesg(mesg: CMsgRecordMesg?) {
            mesg?.run {
                // Extends the entry created by the most recent RecordMesg. A CMsgRecord message
                // arriving before any record would make last() throw NoSuchElementException.
                val entry = tripEntries.last()
                TripEntryMapper.fromFITCMsgRecordMesg(entry, mesg)
            }
        }

        // note relevant pause interval
        override fun onMesg(mesg: EventMesg?) {
            mesg?.run {
                // Only TIMER events are handled. STOP notes when the pause began, and START moves
                // lastTimestamp forward so the next record's trainingTime leaves out the pause.
                // Other event types, including other kinds of stop, are ignored.
                if ((event == Event.TIMER)) {
                    if(eventType == EventType.STOP) {
                        lastPause = mesg.timestamp.date.time
                    } else if (eventType == EventType.START) {
                        lastTimestamp = mesg.timestamp.date.time
                        if (lastPause > 0) {
                            lastPause = 0
                        }
                    }
                }
            }
        }

        // responsible for setting: tripMarkers
        override fun onMesg(mesg: LapMesg?) {
            mesg?.run {
                // Creates a standard lap with placeholder ids, numbered from 0 within its lap type
                // by counting the laps of that type already collected. For example, the third
                // AUTO_LAP gets number 2. The isStandard flag later decides which message type
                // generateFit writes it back as.
                val lap = Lap(0L, 0L, isStandard = true)
                LapMapper.fromFITLapMesg(lap, mesg)
                lap.number = laps.filter { it.getLapType() == lap.getLapType() }.size
                laps.add(lap)
            }
        }

        // adds a new non-standard tripMarker, numbered within its marker type
        override fun onMesg(mesg: CMsgLapMesg?) {
            mesg?.run {
                // Marked non-standard so that generateFit writes it with
                // LapMapper.generateFITCMsgLapMesg instead of a standard LapMesg.
                val lap = Lap(0L, 0L, isStandard = false)
                LapMapper.fromFITCMsgLapMesg(lap, mesg)
                // The filter ignores isStandard, so standard and non-standard laps of the same
                // type share one numbering sequence.
                lap.number = laps.filter { it.getLapType() == lap.getLapType() }.size
                laps.add(lap)
            }
        }
    }

    /**
     * Fills the caller's trip and lists in place from a FIT file; it returns nothing and signals
     * failure by throwing. The file is opened twice: once for the integrity check, which consumes
     * the stream, and again for decoding. It throws RuntimeException when the integrity check
     * fails and Exception when no sport was decoded. In the second case the lists are already
     * filled.
     */
    fun fromFit(
        trip: Trip,
        tripEntries: MutableList<TripEntry>,
        laps: MutableList<Lap>,
        file: File
    ) {
        val decode = Decode()
        val mesgBroadcaster = MesgBroadcaster(decode)
        // A new listener is created for each call, so lastTimestamp and lastPause start at 0 for
        // every file.
        val listener = FitListener(trip, tripEntries, laps)
        var inputStream : InputStream = FileInputStream(file)

        // Each cast selects the addListener overload for one message type. A message type not
        // registered here is never delivered to the listener, even though FitListener implements
        // its interface.
        mesgBroadcaster.addListener(listener as FileIdMesgListener)
        mesgBroadcaster.addListener(listener as DeviceInfoMesgListener)
        mesgBroadcaster.addListener(listener as CMsgDeviceInfoMesgListener)
        mesgBroadcaster.addListener(listener as UserProfileMesgListener)
        mesgBroadcaster.addListener(listener as HrZoneMesgListener)
        mesgBroadcaster.addListener(listener as PowerZoneMesgListener)
        mesgBroadcaster.addListener(listener as ZonesTargetMesgListener)
        mesgBroadcaster.addListener(listener as CMsgSportSettingsMesgListener)
        mesgBroadcaster.addListener(listener as SessionMesgListener)
        mesgBroadcaster.addListener(listener as CMsgSessionMesgListener)
        mesgBroadcaster.addListener(listener as RecordMesgListener)
        mesgBroadcaster.addListener(listener as CMsgRecordMesgListener)
        mesgBroadcaster.addListener(listener as EventMesgListener)
        mesgBroadcaster.addListener(listener as LapMesgListener)
        mesgBroadcaster.addListener(listener as CMsgLapMesgListener)

        try {
            // When the SDK check fails, FitValidator runs only to log a detailed reason to Logcat
            // and Crashlytics. Its own exception is swallowed, and the RuntimeException below is
            // thrown in every failing case.
            if (!decode.checkFileIntegrity(inputStream)) {
                try {
                    FitValidator.checkFileIntegrity(file)
                } catch(ex: Exception) {
                    Log.e(TAG, ex.message ?: "no message")
                    FirebaseCrashlytics.getInstance().log(ex.message ?: "no message")
                }
                throw RuntimeException("FIT file integrity failed.")
            }
        } finally {
            // The check stream is closed whatever the outcome, because decoding opens a fresh one.
            try {
                inputStream.close()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }

        try {
            inputStream = FileInputStream(file)

            // MesgBroadcaster serves as both the message listener and the definition listener,
            // passing each decoded message to the matching onMesg overload during this call, in
            // file order.
            decode.read(inputStream, mesgBroadcaster, mesgBroadcaster)

            // The file is rejected when no session resolved a sport and the trip still carries the
            // INV id.
            if (trip.sportId == SportType.INV.id) {
                throw Exception("FIT Trip: sportId missing")
            }
            // Only trips with per-record data become LOG trips. Session calories are spread evenly
            // across entries, replacing any per-entry value; for example, 600 over 240 entries
            // gives 2.5 each.
            if (tripEntries.isNotEmpty()) {
                trip.dataType = DataType.LOG
                val calories = trip.calories
                if(calories != null) {
                    val calorieDefaultValue = calories.toFloat() / tripEntries.size
                    tripEntries.forEach {
                        it.calories = calorieDefaultValue
                    }
                }
            }
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Encodes a Trip and its lists into a new temporary file named ACT*.fit and returns it to the
     * caller. Messages are written in a fixed order: file id, device info, zones, settings, a
     * timer START at startDate, laps, records, an end event, a fallback lap, the session summaries
     * and the activity.
     */
    fun generateFit(trip: Trip, tripEntries: List<TripEntry>, laps: List<Lap>): File {
        Log.i("TripFITMapper", "generateFit")

        val file = File.createTempFile("ACT", ".fit")
        // The encoder uses the highest FIT protocol version the bundled SDK offers.
        val encoder = FileEncoder(file, Fit.ProtocolVersion.getHighestVersion())

        encoder.write(generateFITFileIdMesg(trip))

        encoder.write(generateFITDeviceInfoMesg(trip))
        encoder.write(generateFITCMsgDeviceInfoMesg(trip))

        // Zone messages are written in the same order the listener fills its slots, so reading the
        // file back places each value in the same zone.
        for (hrZoneMesg in generateFITHrZoneMesgs(trip)) {
            encoder.write(hrZoneMesg)
        }

        for (powerZoneMesg in generateFITPowerZoneMesgs(trip)) {
            encoder.write(powerZoneMesg)
        }

        encoder.write(generateFITZonesTargetMesg(trip))
        encoder.write(generateFITCMsgSportSettingsMesg(trip))

        // The START timer event at startDate gives the reader in onMesg(EventMesg) the point from
        // which the first record's training time is measured.
        val startEvent = EventMesg()
        startEvent.setLocalNum(1)
        startEvent.setTimestamp(DateTime(Date(trip.startDate)))
        startEvent.setTimerTrigger(TimerTrigger.MANUAL)
        startEvent.setEvent(Event.TIMER)
        startEvent.setEventType(EventType.START)
        encoder.write(startEvent)

        // All laps are written together before the records, rather than interleaved with them; the
        // isStandard flag chosen during decoding selects the message type.
        laps.forEach {
            if (it.isStandard) {
                encoder.write(LapMapper.generateFITLapMesg(it))
            } else {
                encoder.write(LapMapper.generateFITCMsgLapMesg(it))
            }
        }
        // Each entry yields a standard record, followed directly by a CMsg record when that has
        // any fields. This is the order onMesg(CMsgRecordMesg) needs to attach the extra values to
        // the same entry.
        tripEntries.forEach {
            val recordMesg = TripEntryMapper.generateFITRecordMesg(it)
            recordMesg.setLocalNum(1)
            encoder.write(recordMesg)
            val cMsgRecordMesg = TripEntryMapper.generateFITCMesgRecordMesg(it)
            cMsgRecordMesg.setLocalNum(2)
            if(cMsgRecordMesg.fields.isNotEmpty()) {
                encoder.write(cMsgRecordMesg)
            }
        }

        // The STOP_ALL end event is placed exerciseTime after startDate, where hundredths of a
        // second times 10 give milliseconds; for example, 360000 gives 3600000 ms, one hour. No
        // end event is written when exerciseTime is null.
        val exerciseTime = trip.exerciseTime
        if (exerciseTime != null) {
            val endEvent = EventMesg()
            endEvent.setLocalNum(2)
            endEvent.setTimestamp(DateTime(Date(trip.startDate + (exerciseTime * 10))))
            endEvent.setTimerTrigger(TimerTrigger.AUTO)
            endEvent.setEvent(Event.TIMER)
            endEvent.setEventType(EventType.STOP_ALL)
            endEvent.setEventGroup(0)
            encoder.write(endEvent)
        }

        // without any lap marker, the whole trip is written as a single lap
        if (laps.all { it.getLapType() != MarkerType.AUTO_LAP && it.getLapType() != MarkerType.LAP }) {
            // An empty lap list also takes this branch, because all() is true when there are no
            // elements.
            encoder.write(generateFITLapMesg(trip))
        }

        // Kept in a variable because the activity message reuses its timestamp.
        val sessionMesg = generateFITSessionMesg(trip)
        encoder.write(sessionMesg)
        encoder.write(generateFITCMsgSessionMesg(trip))

        // Describes a single session and is stamped with the session's end time, which
        // generateFITSessionMesg sets only when trainingTime is known.
        val activityMesg = ActivityMesg()
        activityMesg.setLocalNum(9)
        activityMesg.setEvent(Event.ACTIVITY)
        activityMesg.setEventType(EventType.STOP)
        activityMesg.setNumSessions(1)
        activityMesg.setTimestamp(sessionMesg.timestamp)
        activityMesg.setType(Activity.MANUAL)
        encoder.write(activityMesg)

        // close() finishes the file, so it must be the last call on the encoder before the file is
        // returned.
        encoder.close()

        Log.i(TAG, "FIT-File generated")

        return file
    }

    /**
     * The creation time is the moment of export, not the trip start; the start is carried by the
     * session and the START event. The product name comes from the device table and is empty for
     * unknown ids, and unitGUID is attached only when it is known.
     */
    private fun generateFITFileIdMesg(trip: Trip): FileIdMesg {
        val mesg = FileIdMesg()
        mesg.setLocalNum(0)
        mesg.setTimeCreated(DateTime(Date()))
        mesg.setManufacturer(70)
        mesg.setType(com.garmin.fit.File.ACTIVITY)
        if (trip.unitId != null) {
            mesg.setProduct(trip.unitId!!.toInt())
            val productName = SigmaDeviceType.fromFitProductId(trip.unitId!!)?.deviceName ?: ""
            mesg.setProductName(productName)
        }
        mesg.setGuid(trip.guid)
        mesg.setModificationDate(DateTime(Date(trip.modificationDate)))
        if (trip.unitGUID != null) {
            mesg.setDeviceGuid(trip.unitGUID)
        }

        return mesg
    }

    /**
     * Carries only the product id, which the reader uses as a fallback for unitId.
     */
    private fun generateFITDeviceInfoMesg(trip: Trip): DeviceInfoMesg {
        val mesg = DeviceInfoMesg()
        if (trip.unitId != null) {
            mesg.setProduct(trip.unitId?.toInt())
        }
        return mesg
    }

    private fun generateFITCMsgDeviceInfoMesg(trip: Trip): CMsgDeviceInfoMesg {
        val mesg = CMsgDeviceInfoMesg()
        if(trip.availableAssistLevels != null) {
            mesg.eNumberOfAssistModes = trip.availableAssistLevels!!
        }

        return mesg
    }

    /**
     * Emits one message for each known zone end, in the fixed order recover, cardio, fitness,
     * performance and speed, with names taken from string resources. This requires
     * Link2Application.appContext to be set. Because reading assigns values by arrival order, a
     * missing middle zone moves later values down one slot when the file is decoded again.
     */
    private fun generateFITHrZoneMesgs(trip: Trip): MutableList<HrZoneMesg> {
        val mesgs = mutableListOf<HrZoneMesg>()

        val intensityZoneRecoverEnd = trip.getIntensityZoneRecoverEnd()
        if (intensityZoneRecoverEnd != null) {
            val mesg = HrZoneMesg()
            mesg.setHighBpm(intensityZoneRecoverEnd)
            mesg.setName(Link2Application.appContext!!.getString(R.string.intensity_zone_recover))
            mesgs.add(mesg)
        }

        val intensityZoneCardioEnd = trip.getIntensityZoneCardioEnd()
        if (intensityZoneCardioEnd != null) {
            val mesg = HrZoneMesg()
            mesg.setHighBpm(intensityZoneCardioEnd)
            mesg.setName(Link2Application.appContext!!.getString(R.string.intensity_zone_cardio))
            mesgs.add(mesg)
        }

        val intensityZoneFitnessEnd = trip.getIntensityZoneFitnessEnd()
        if (intensityZoneFitnessEnd != null) {
            val mesg = HrZoneMesg()
            mesg.setHighBpm(intensityZoneFitnessEnd)
            mesg.setName(Link2Application.appContext!!.getString(R.string.intensity_zone_fitness))
            mesgs.add(mesg)
        }

        val intensityZonePerformanceEnd = trip.getIntensityZonePerformanceEnd()
        if (intensityZonePerformanceEnd != null) {
            val mesg = HrZoneMesg()
            mesg.setHighBpm(intensityZonePerformanceEnd)
            mesg.setName(Link2Application.appContext!!.getString(R.string.intensity_zone_performance))
            mesgs.add(mesg)
        }

        val intensityZoneSpeedEnd = trip.getIntensityZoneSpeedEnd()
        if (intensityZoneSpeedEnd != null) {
            val mesg = HrZoneMesg()
            mesg.setHighBpm(intensityZoneSpeedEnd)
            mesg.setName(Link2Application.appContext!!.getString(R.string.intensity_zone_speed))
            mesgs.add(mesg)
        }

        return mesgs
    }

    /**
     * Each message carries the start of the next zone as its high value, the reverse of
     * onMesg(PowerZoneMesg). The message named zone 1 holds powerZone2Start, and the seventh holds
     * powerZone7End. powerZone1Start is not written because the reader always restores it as 0. As
     * with heart-rate zones, a null in the middle moves later values when the file is read again.
     */
    private fun generateFITPowerZoneMesgs(trip: Trip): MutableList<PowerZoneMesg> {
        val mesgs = mutableListOf<PowerZoneMesg>()

        if (trip.powerZone2Start != null) {
            val mesg = PowerZoneMesg()
            mesg.setHighValue(trip.powerZone2Start!!)
            mesg.setName(Link2Application.appContext!!.getString(R.string.power_zone1_name))
            mesgs.add(mesg)
        }
        if (trip.powerZone3Start != null) {
            val mesg = PowerZoneMesg()
            mesg.setHighValue(trip.powerZone3Start!!)
            mesg.setName(Link2Application.appContext!!.getString(R.string.power_zone2_name))
            mesgs.add(mesg)
        }
        if (trip.powerZone4Start != null) {
            val mesg = PowerZoneMesg()
            mesg.setHighValue(trip.powerZone4Start!!)
            mesg.setName(Link2Application.appContext!!.getString(R.string.power_zone3_name))
            mesgs.add(mesg)
        }
        if (trip.powerZone5Start != null) {
            val mesg = PowerZoneMesg()
            mesg.setHighValue(trip.powerZone5Start!!)
            mesg.setName(Link2Application.appContext!!.getString(R.string.power_zone4_name))
            mesgs.add(mesg)
        }
        if (trip.powerZone6Start != null) {
            val mesg = PowerZoneMesg()
            mesg.setHighValue(trip.powerZone6Start!!)
            mesg.setName(Link2Application.appContext!!.getString(R.string.power_zone5_name))
            mesgs.add(mesg)
        }
        if (trip.powerZone7Start != null) {
            val mesg = PowerZoneMesg()
            mesg.setHighValue(trip.powerZone7Start!!)
            mesg.setName(Link2Application.appContext!!.getString(R.string.power_zone6_name))
            mesgs.add(mesg)
        }
        if (trip.powerZone7End != null) {
            val mesg = PowerZoneMesg()
            mesg.setHighValue(trip.powerZone7End!!)
            mesg.setName(Link2Application.appContext!!.getString(R.string.power_zone7_name))
            mesgs.add(mesg)
        }

        return mesgs
    }

    private fun generateFITZonesTargetMesg(trip: Trip): ZonesTargetMesg {
        val mesg = ZonesTargetMesg()

        if(trip.zoneTargetMaxHeartRate != null) {
            mesg.setMaxHeartRate(trip.zoneTargetMaxHeartRate!!.toShort())
        }

        if(trip.zoneTargetThresholdHeartRate != null) {
            // Threshold heart rate is truncated to whole beats; for example, 165.8 becomes 165.
            mesg.setThresholdHeartRate(trip.zoneTargetThresholdHeartRate!!.toInt().toShort())
        }

        if(trip.zoneTargetFTP != null) {
            mesg.setFunctionalThresholdPower(trip.zoneTargetFTP!!)
        }

        return mesg
    }

    /**
     * Only the stored values 1 and 0 are written; any other value leaves that field unset in the
     * message.
     */
    private fun generateFITCMsgSportSettingsMesg(trip: Trip): CMsgSportSettingsMesg {
        val mesg = CMsgSportSettingsMesg()
        if (trip.averageCadenceCalc != null) {
            if (trip.averageCadenceCalc == 1.toShort()) {
                mesg.setAvgCalculationCadence(Bool.TRUE)
            } else if (trip.averageCadenceCalc == 0.toShort()) {
                mesg.setAvgCalculationCadence(Bool.FALSE)
            }
        }
        if (trip.averagePowerCalc != null) {
            if (trip.averagePowerCalc == 1.toShort()) {
                mesg.setAvgCalculationPower(Bool.TRUE)
            } else if (trip.averagePowerCalc == 0.toShort()) {
                mesg.setAvgCalculationPower(Bool.FALSE)
            }
        }

        return mesg
    }

    /**
     * Reverses the conversions of onMesg(SessionMesg): millimeters back to meters, hundredths of a
     * second back to seconds, balance times 100 and work times 1000. Fields that are null on the
     * Trip are not set.
     */
    private fun generateFITSessionMesg(trip: Trip): SessionMesg {
        val mesg = SessionMesg()
        mesg.setStartTime(DateTime(Date(trip.startDate)))

        if (trip.altitudeDifferencesDownhill != null) {
            // Converts millimeters to meters, truncated to whole meters for the integer FIT field;
            // for example, 850400 becomes 850.
            mesg.setTotalDescent(trip.altitudeDifferencesDownhill!!.millimeters.meters.amount.toInt())
        }

        if (trip.altitudeDifferencesUphill != null) {
            mesg.setTotalAscent(trip.altitudeDifferencesUphill!!.millimeters.meters.amount.toInt())
        }

        if (trip.averageBalanceLeft != null) {
            // Only the left balance is written, and the reader derives the right side as 100 minus
            // left. For example, 52.5 becomes 5250.
            mesg.setLeftRightBalance((trip.averageBalanceLeft!! * 100).toInt())
        }

        if (trip.averageCadence != null) {
            // Cadence, heart rate and power are stored as floats but written truncated; for
            // example, 87.9 becomes 87.
            mesg.setAvgCadence(trip.averageCadence!!.toInt().toShort())
        }

        if (trip.averageHeartrate != null) {
            mesg.setAvgHeartRate(trip.averageHeartrate!!.toInt().toShort())
        }

        if (trip.averagePower != null) {
            mesg.setAvgPower(trip.averagePower!!.toInt())
        }

        if (trip.averageSpeed != null) {
            mesg.setAvgSpeed(trip.averageSpeed!!)
        }

        if (trip.averageTemperature != null) {
            // Temperatures are truncated to whole degrees and narrowed to a byte.
            mesg.setAvgTemperature(trip.averageTemperature!!.toInt().toByte())
        }

        if (trip.calories != null) {
            mesg.setTotalCalories(trip.calories!!)
        }

        if (trip.distance != null) {
            mesg.setTotalDistance(trip.distance!!)
        }

        if (trip.exerciseTime != null) {
            // Converts hundredths of a second back to seconds; for example, 360050 becomes 3600.5.
            mesg.setTotalElapsedTime(trip.exerciseTime!! / 100f)
        }

        // A coordinate of exactly 0.0 counts as absent and is not written here, unlike
        // generateFITLapMesg, which writes any non-null value.
        if (trip.latitudeStart != null && trip.latitudeStart != 0.0) {
            mesg.setStartPositionLat(FitConverter.convertDegreeToSemicircles(trip.latitudeStart!!))
        }
        if (trip.longitudeStart != null && trip.longitudeStart != 0.0) {
            mesg.setStartPositionLong(FitConverter.convertDegreeToSemicircles(trip.longitudeStart!!))
        }
        if (trip.minimumAltitude != null) {
            // Converts millimeters back to meters without truncation; for example, 512500 becomes
            // 512.5.
            mesg.setMinAltitude(trip.minimumAltitude!!.millimeters.meters.amount.toFloat())
        }
        if (trip.maximumAltitude != null) {
            mesg.setMaxAltitude(trip.maximumAltitude!!.millimeters.meters.amount.toFloat())
        }
        if (trip.maximumCadence != null) {
            mesg.setMaxCadence(trip.maximumCadence!!)
        }
        if (trip.minimumHeartrate != null) {
            mesg.setMinHeartRate(trip.minimumHeartrate!!)
        }
        if (trip.maximumHeartrate != null) {
            mesg.setMaxHeartRate(trip.maximumHeartrate!!)
        }
        if (trip.maximumPower != null) {
            mesg.setMaxPower(trip.maximumPower!!.toInt())
        }
        if (trip.maximumSpeed != null) {
            mesg.setMaxSpeed(trip.maximumSpeed!!)
        }
        if (trip.maximumTemperature != null) {
            mesg.setMaxTemperature(trip.maximumTemperature!!.toInt().toByte())
        }
        if (trip.powerFTP != null) {
            mesg.setThresholdPower(trip.powerFTP!!.toInt())
        }
        if (trip.powerIF != null) {
            mesg.setIntensityFactor(trip.powerIF!!)
        }
        if (trip.powerNP != null) {
            mesg.setNormalizedPower(trip.powerNP!!.toInt())
        }
        if (trip.powerTSS != null) {
            mesg.setTrainingStressScore(trip.powerTSS!!)
        }

        // The Trip's sportId is resolved to a SportType, and FitConverter maps it to the FIT sport
        // and subSport pair.
        val sportType = SportType.resolveById(trip.sportId)
        val fitSportType = FitConverter.getFITSportType(sportType)
        fitSportType.apply {
            mesg.setSport(this.sport)
            mesg.setSubSport(this.subSport)
        }

        if (trip.pedalSmoothLeft != null) {
            mesg.setAvgLeftPedalSmoothness(trip.pedalSmoothLeft!!)
        }
        if (trip.pedalSmoothRight != null) {
            mesg.setAvgRightPedalSmoothness(trip.pedalSmoothRight!!)
        }
        if (trip.torqueEffectLeft != null) {
            mesg.setAvgLeftTorqueEffectiveness(trip.torqueEffectLeft!!)
        }
        if (trip.torqueEffectRight != null) {
            mesg.setAvgRightTorqueEffectiveness(trip.torqueEffectRight!!)
        }

        // Timer time and moving time both take trainingTime, and the session timestamp marks its
        // end: startDate plus trainingTime in milliseconds. For example, 360000 adds 3600000 ms.
        // When trainingTime is null, no timestamp is set here, so the activity has none to copy
        // either.
        if (trip.trainingTime != null) {
            val trainingTime = trip.trainingTime!! / 100f
            mesg.setTotalTimerTime(trainingTime)
            mesg.setTotalMovingTime(trainingTime)
            mesg.setTimestamp(DateTime(Date(trip.startDate + (trip.trainingTime!! * 10))))
        }

        if (trip.workInKJ != null) {
            // Multiplies by 1000 for the FIT total; for example, 250.0 becomes 250000.
            mesg.setTotalWork((trip.workInKJ!! * 1000f).toLong())
        }

        return mesg
    }

    /**
     * Writes the extra summary values using the reverse conversions of onMesg(CMsgSessionMesg),
     * truncating floats to the integer types of the fields.
     */
    private fun generateFITCMsgSessionMesg(trip: Trip): CMsgSessionMesg {
        val message = CMsgSessionMesg()

        if (trip.averageOCA != null) {
            message.avgOca = trip.averageOCA!!.toInt()
        }
        if (trip.averageOCP != null) {
            message.avgOcp = trip.averageOCP!!.toInt().toShort()
        }
        if (trip.minimumTemperature != null) {
            message.minTemperature = trip.minimumTemperature!!.toInt().toByte()
        }
        if (trip.score != null) {
            message.sigmaScore = trip.score!!.toInt()
        }
        if (trip.pedalingTime != null) {
            // Converts hundredths of a second back to seconds.
            message.setPedalingTime(trip.pedalingTime!! / 100f)
        }
        if (trip.pedalingIndex != null) {
            message.pedalingIndex = trip.pedalingIndex!!.toInt().toShort()
        }
        if (trip.best5KTime != null) {
            // Integer division drops the hundredths; for example, 123456 becomes 1234 s, which
            // reads back as 123400.
            message.best5k = (trip.best5KTime!! / 100).toLong()
        }
        if (trip.best20minPower != null) {
            message.best20minPower = trip.best20minPower!!.toInt()
        }

        return message
    }

    /**
     * Builds the single lap spanning the whole trip, used when no lap markers exist. Its end is
     * startDate plus the duration in milliseconds. The duration uses exerciseTime when set;
     * otherwise it adds trainingTime and pauseTime, each counted as 0 when null, so with neither
     * the lap ends at startDate.
     */
    private fun generateFITLapMesg(trip: Trip): LapMesg {
        val mesg = LapMesg()

        // Coordinates are written whenever they are non-null, including 0.0.
        if (trip.latitudeStart != null) {
            mesg.setStartPositionLat(
                FitConverter.convertDegreeToSemicircles(trip.latitudeStart!!)
            )
        }
        if (trip.longitudeStart != null) {
            mesg.setStartPositionLong(
                FitConverter.convertDegreeToSemicircles(trip.longitudeStart!!)
            )
        }
        if (trip.calories != null) {
            mesg.setTotalCalories(trip.calories!!)
        }
        if (trip.distance != null) {
            mesg.setTotalDistance(trip.distance!!)
        }
        val duration: Int = trip.exerciseTime
            ?: ((trip.trainingTime ?: 0) + (trip.pauseTime ?: 0))
        mesg.setTimestamp(
            DateTime(
                Date(trip.startDate + (duration * 10))
            )
        )
        mesg.setStartTime(DateTime(Date(trip.startDate)))
        mesg.setEvent(Event.LAP)
        mesg.setEventType(EventType.STOP)

        return mesg
    }

    /**
     * Serializes the trip, its entries and its laps to an XML string. Any exception during writing
     * is logged, reported to Crashlytics and turned into a null result, so callers must handle
     * null. The layout is an Activity root with file attributes, a Computer element,
     * GeneralInformation with the trip fields, and then Entries and Markers, which TripEntryMapper
     * and LapMapper write. Values are written as stored on the Trip, so durations stay in
     * hundredths of a second and altitudes in millimeters.
     */
    fun generateXML(
        trip: Trip,
        entries: List<TripEntry>,
        laps: List<Lap>,
        settings: Settings
    ): String? {
        val now = System.currentTimeMillis()
        val writer = StringWriter()
        try {
            val sportType = SportType.resolveById(trip.sportId)
            // An unknown sportId falls back to the internal key name of SportType.CYC instead of
            // failing.
            val internalKeyName = sportType?.internalKeyName ?: SportType.CYC.internalKeyName
            val xmlSerializer = Xml.newSerializer()
            xmlSerializer.setOutput(writer)
            xmlSerializer.startDocument("UTF-8", true)
            xmlSerializer.startTag(null, "Activity")
            // fileDate records the export time; the trip start goes into dateCode and startDate.
            xmlSerializer.attribute("", "fileDate", convertDateToString(now))
            xmlSerializer.attribute("", "revision", "400")
            addTag(xmlSerializer, "appVersion", XMLUtil.APP_VERSION)
            addTag(xmlSerializer, "platform", "android")
            xmlSerializer.startTag(null, "Computer")
            // A missing unitId is looked up as 0. When no device matches, the unit attribute is
            // left out, and fromXML then leaves unitId null.
            val computerType =
                SigmaDeviceType.fromFitProductId(trip.unitId ?: 0.toShort())
            val unitName = computerType?.let { it.unitType() }
            unitName?.let {
                xmlSerializer.attribute("", "unit", it)
            }
            // unitGUID is written only when it is known, and fromXML reads it back from this
            // attribute.
            if (trip.unitGUID != null) xmlSerializer.attribute("", "unitGUID", trip.unitGUID)
            xmlSerializer.attribute("", "dateCode", convertDateToString(trip.startDate))
            xmlSerializer.endTag(null, "Computer")
            xmlSerializer.startTag(null, "GeneralInformation")
            xmlSerializer.startTag(null, "user")
            // The user element takes its gender from Settings and the user name as CDATA, while
            // the color attribute is a fixed value.
            xmlSerializer.attribute(null, "color", "000000")
            xmlSerializer.attribute(null, "gender", settings.gender.matchCode)
            xmlSerializer.cdsect(settings.userName)
            xmlSerializer.endTag(null, "user")
            addTag(xmlSerializer, "sport", internalKeyName)
            addTag(xmlSerializer, "GUID", trip.guid)
            addTag(xmlSerializer, "startDate", convertDateToString(trip.startDate))
            // modificationDate is written as raw epoch milliseconds, unlike startDate, which goes
            // through convertDateToString; fromXML parses each back in the matching way.
            addTag(xmlSerializer, "modificationDate", trip.modificationDate.toString())
            addTag(xmlSerializer, "modificationDateDeviceSync", "0")
            addTag(xmlSerializer, "statistic", true.toString())
            // The activity status is a fixed string, written regardless of what the trip contains.
            addTag(
                xmlSerializer,
                "activityStatus",
                "headerDataValid,entriesForChartsCalculated"
            )

            // Add tags only if value != null
            if (trip.altitudeDifferencesDownhill != null) {
                addTag(
                    xmlSerializer,
                    "altitudeDifferencesDownhill",
                    trip.altitudeDifferencesDownhill.toString()
                )
            }
            if (trip.altitudeDifferencesUphill != null) {
                addTag(
                    xmlSerializer,
                    "altitudeDifferencesUphill",
                    trip.altitudeDifferencesUphill.toString()
                )
            }
            if (trip.availableAssistLevels != null) {
                addTag(
                    xmlSerializer,
                    "availableAssistLevels",
                    trip.availableAssistLevels.toString()
                )
            }
            if (trip.averageBalanceLeft != null) {
                addTag(xmlSerializer, "averageBalanceLeft", trip.averageBalanceLeft.toString())
            }
            if (trip.averageBalanceRight != null) {
                addTag(xmlSerializer, "averageBalanceRight", trip.averageBalanceRight.toString())
            }
            if (trip.averageCadence != null) {
                addTag(xmlSerializer, "averageCadence", trip.averageCadence.toString())
            }
            if (trip.averageCadenceCalc != null) {
                addTag(xmlSerializer, "averageCadenceCalc", trip.averageCadenceCalc.toString())
            }
            if (trip.averageHeartrate != null) {
                addTag(xmlSerializer, "averageHeartrate", trip.averageHeartrate.toString())
            }
            if (trip.averageOCA != null) {
                addTag(xmlSerializer, "averageOCA", trip.averageOCA.toString())
            }
            if (trip.averageOCP != null) {
                addTag(xmlSerializer, "averageOCP", trip.averageOCP.toString())
            }
            if (trip.averagePower != null) {
                addTag(xmlSerializer, "averagePower", trip.averagePower.toString())
            }
            if (trip.averagePowerCalc != null) {
                addTag(xmlSerializer, "averagePowerCalc", trip.averagePowerCalc.toString())
            }
            if (trip.averageSpeed != null) {
                addTag(xmlSerializer, "averageSpeed", trip.averageSpeed.toString())
            }
            if (trip.averageTemperature != null) {
                addTag(xmlSerializer, "averageTemperature", trip.averageTemperature.toString())
            }
            if (trip.best10KEntry != null) {
                addTag(xmlSerializer, "best10KEntry", trip.best10KEntry.toString())
            }
            if (trip.best10KTime != null) {
                addTag(xmlSerializer, "best10KTime", trip.best10KTime.toString())
            }
            if (trip.best1KEntry != null) {
                addTag(xmlSerializer, "best1KEntry", trip.best1KEntry.toString())
            }
            if (trip.best1KTime != null) {
                addTag(xmlSerializer, "best1KTime", trip.best1KTime.toString())
            }
            if (trip.best20minPower != null) {
                addTag(xmlSerializer, "best20minPower", trip.best20minPower.toString())
            }
            if (trip.best20minPowerEntry != null) {
                addTag(xmlSerializer, "best20minPowerEntry", trip.best20minPowerEntry.toString())
            }
            if (trip.best5KEntry != null) {
                addTag(xmlSerializer, "best5KEntry", trip.best5KEntry.toString())
            }
            if (trip.best5KTime != null) {
                addTag(xmlSerializer, "best5KTime", trip.best5KTime.toString())
            }
            if (trip.calories != null) {
                addTag(xmlSerializer, "calories", trip.calories.toString())
            }
            // dataType is always written; fromXML falls back to MEMORY only when the tag is
            // absent.
            addTag(xmlSerializer, "dataType", trip.dataType.matchCode)
            if (trip.distance != null) {
                addTag(xmlSerializer, "distance", trip.distance.toString())
            }
            if (trip.exerciseTime != null) {
                addTag(xmlSerializer, "exerciseTime", trip.exerciseTime.toString())
            }
            if (trip.feeling != null) {
                addTag(xmlSerializer, "feeling", trip.feeling.toString())
            }
            if (trip.intensityZone1Start != null) {
                addTag(xmlSerializer, "intensityZone1Start", trip.intensityZone1Start.toString())
            }
            if (trip.intensityZone2Start != null) {
                addTag(xmlSerializer, "intensityZone2Start", trip.intensityZone2Start.toString())
            }
            if (trip.intensityZone3Start != null) {
                addTag(xmlSerializer, "intensityZone3Start", trip.intensityZone3Start.toString())
            }
            if (trip.intensityZone4Start != null) {
                addTag(xmlSerializer, "intensityZone4Start", trip.intensityZone4Start.toString())
            }
            if (trip.intensityZone4End != null) {
                addTag(xmlSerializer, "intensityZone4End", trip.intensityZone4End.toString())
            }
            // Coordinates are written as decimal degrees, exactly as stored on the Trip.
            if (trip.latitudeStart != null) {
                addTag(xmlSerializer, "latitudeStart", trip.latitudeStart.toString())
            }
            if (trip.longitudeStart != null) {
                addTag(xmlSerializer, "longitudeStart", trip.longitudeStart.toString())
            }
            if (trip.manualTemperature != null) {
                addTag(xmlSerializer, "manualTemperature", trip.manualTemperature.toString())
            }
            if (trip.manufacturerId != null) {
                addTag(xmlSerializer, "manufacturerId", trip.manufacturerId.toString())
            }
            if (trip.maximumAltitude != null) {
                addTag(xmlSerializer, "maximumAltitude", trip.maximumAltitude.toString())
            }
            if (trip.maximumCadence != null) {
                addTag(xmlSerializer, "maximumCadence", trip.maximumCadence.toString())
            }
            if (trip.maximumHeartrate != null) {
                addTag(xmlSerializer, "maximumHeartrate", trip.maximumHeartrate.toString())
            }
            if (trip.maximumPower != null) {
                addTag(xmlSerializer, "maximumPower", trip.maximumPower.toString())
            }
            if (trip.maximumSpeed != null) {
                addTag(xmlSerializer, "maximumSpeed", trip.maximumSpeed.toString())
            }
            if (trip.maximumTemperature != null) {
                addTag(xmlSerializer, "maximumTemperature", trip.maximumTemperature.toString())
            }
            if (trip.minimumAltitude != null) {
                addTag(xmlSerializer, "minimumAltitude", trip.minimumAltitude.toString())
            }
            if (trip.minimumCadence != null) {
                addTag(xmlSerializer, "minimumCadence", trip.minimumCadence.toString())
            }
            if (trip.minimumHeartrate != null) {
                addTag(xmlSerializer, "minimumHeartrate", trip.minimumHeartrate.toString())
            }
            if (trip.minimumPower != null) {
                addTag(xmlSerializer, "minimumPower", trip.minimumPower.toString())
            }
            if (trip.minimumSpeed != null) {
                addTag(xmlSerializer, "minimumSpeed", trip.minimumSpeed.toString())
            }
            if (trip.minimumTemperature != null) {
                addTag(xmlSerializer, "minimumTemperature", trip.minimumTemperature.toString())
            }

            // The incline bounds are fixed values, not taken from the trip.
            addTag(xmlSerializer, "minimumIncline", "-15.0")
            addTag(xmlSerializer, "maximumIncline", "15.0")

            // name
            val name = trip.name
            // name is always emitted: as CDATA when set, and as an empty tag otherwise.
            if (name != null) {
                addCData(xmlSerializer, "name", name)
            } else {
                addTag(xmlSerializer, "name", "")
            }

            if (trip.pauseTime != null) {
                addTag(xmlSerializer, "pauseTime", trip.pauseTime.toString())
            }
            if (trip.pedalingIndex != null) {
                addTag(xmlSerializer, "pedalingIndex", trip.pedalingIndex.toString())
            }
            if (trip.pedalingTime != null) {
                addTag(xmlSerializer, "pedalingTime", trip.pedalingTime.toString())
            }
            if (trip.pedalSmoothLeft != null) {
                addTag(xmlSerializer, "pedalSmoothLeft", trip.pedalSmoothLeft.toString())
            }
            if (trip.pedalSmoothRight != null) {
                addTag(xmlSerializer, "pedalSmoothRight", trip.pedalSmoothRight.toString())
            }
            if (trip.powerFTP != null) {
                addTag(xmlSerializer, "powerFTP", trip.powerFTP.toString())
            }
            if (trip.powerIF != null) {
                addTag(xmlSerializer, "powerIF", trip.powerIF.toString())
            }
            if (trip.powerNP != null) {
                addTag(xmlSerializer, "powerNP", trip.powerNP.toString())
            }
            if (trip.powerTSS != null) {
                addTag(xmlSerializer, "powerTSS", trip.powerTSS.toString())
            }
            if (trip.powerZone1Start != null) {
                addTag(xmlSerializer, "powerZone1Start", trip.powerZone1Start.toString())
            }
            if (trip.powerZone2Start != null) {
                addTag(xmlSerializer, "powerZone2Start", trip.powerZone2Start.toString())
            }
            if (trip.powerZone3Start != null) {
                addTag(xmlSerializer, "powerZone3Start", trip.powerZone3Start.toString())
            }
            if (trip.powerZone4Start != null) {
                addTag(xmlSerializer, "powerZone4Start", trip.powerZone4Start.toString())
            }
            if (trip.powerZone5Start != null) {
                addTag(xmlSerializer, "powerZone5Start", trip.powerZone5Start.toString())
            }
            if (trip.powerZone6Start != null) {
                addTag(xmlSerializer, "powerZone6Start", trip.powerZone6Start.toString())
            }
            if (trip.powerZone7Start != null) {
                addTag(xmlSerializer, "powerZone7Start", trip.powerZone7Start.toString())
            }
            if (trip.powerZone7End != null) {
                addTag(xmlSerializer, "powerZone7End", trip.powerZone7End.toString())
            }
            if (trip.rating != null) {
                addTag(xmlSerializer, "rating", trip.rating.toString())
            }
            if (trip.score != null) {
                addTag(xmlSerializer, "score", trip.score.toString())
            }
            // sharingInfo is always written, using the object's toString(); fromXML reads it back
            // with SharingInformation.fromJson.
            addTag(xmlSerializer, "sharingInfo", trip.sharingInformations.toString())
            if (trip.timeInIntensityZone1 != null) {
                addTag(
                    xmlSerializer,
                    "timeInIntensityZone1",
                    trip.timeInIntensityZone1.toString()
                )
            }
            if (trip.timeInIntensityZone2 != null) {
                addTag(
                    xmlSerializer,
                    "timeInIntensityZone2",
                    trip.timeInIntensityZone2.toString()
                )
            }
            if (trip.timeInIntensityZone3 != null) {
                addTag(
                    xmlSerializer,
                    "timeInIntensityZone3",
                    trip.timeInIntensityZone3.toString()
                )
            }
            if (trip.timeInIntensityZone4 != null) {
                addTag(
                    xmlSerializer,
                    "timeInIntensityZone4",
                    trip.timeInIntensityZone4.toString()
                )
            }
            if (trip.timeInPowerZone1 != null) {
                addTag(xmlSerializer, "timeInPowerZone1", trip.timeInPowerZone1.toString())
            }
            if (trip.timeInPowerZone2 != null) {
                addTag(xmlSerializer, "timeInPowerZone2", trip.timeInPowerZone2.toString())
            }
            if (trip.timeInPowerZone3 != null) {
                addTag(xmlSerializer, "timeInPowerZone3", trip.timeInPowerZone3.toString())
            }
            if (trip.timeInPowerZone4 != null) {
                addTag(xmlSerializer, "timeInPowerZone4", trip.timeInPowerZone4.toString())
            }
            if (trip.timeInPowerZone5 != null) {
                addTag(xmlSerializer, "timeInPowerZone5", trip.timeInPowerZone5.toString())
            }
            if (trip.timeInPowerZone6 != null) {
                addTag(xmlSerializer, "timeInPowerZone6", trip.timeInPowerZone6.toString())
            }
            if (trip.timeInPowerZone7 != null) {
                addTag(xmlSerializer, "timeInPowerZone7", trip.timeInPowerZone7.toString())
            }
            if (trip.timeOverIntensityZone != null) {
                addTag(
                    xmlSerializer,
                    "timeOverIntensityZone",
                    trip.timeOverIntensityZone.toString()
                )
            }
            if (trip.timeUnderIntensityZone != null) {
                addTag(
                    xmlSerializer,
                    "timeUnderIntensityZone",
                    trip.timeUnderIntensityZone.toString()
                )
            }
            if (trip.torqueEffectLeft != null) {
                addTag(xmlSerializer, "torqueEffectLeft", trip.torqueEffectLeft.toString())
            }
            if (trip.torqueEffectRight != null) {
                addTag(xmlSerializer, "torqueEffectRight", trip.torqueEffectRight.toString())
            }
            // trainingTime is always present, defaulting to 0 when unknown.
            if (trip.trainingTime != null) {
                addTag(xmlSerializer, "trainingTime", trip.trainingTime.toString())
            } else {
                addTag(xmlSerializer, "trainingTime", "0")
            }
            if (trip.weather != null) {
                addTag(xmlSerializer, "weather", trip.weather.toString())
            }
            if (trip.wind != null) {
                addTag(xmlSerializer, "wind", trip.wind.toString())
            }
            if (trip.workInKJ != null) {
                addTag(xmlSerializer, "workInKJ", trip.workInKJ.toString())
            }
            if (trip.zoneTargetFTP != null) {
                addTag(xmlSerializer, "zoneTargetFTP", trip.zoneTargetFTP.toString())
            }
            if (trip.zoneTargetMaxHeartRate != null) {
                addTag(
                    xmlSerializer,
                    "zoneTargetMaxHeartRate",
                    trip.zoneTargetMaxHeartRate.toString()
                )
            }
            if (trip.zoneTargetThresholdHeartRate != null) {
                addTag(
                    xmlSerializer,
                    "zoneTargetThresholdHeartRate",
                    trip.zoneTargetThresholdHeartRate.toString()
                )
            }
            if (trip.distanceAssistModeOff != null) {
                addTag(
                    xmlSerializer,
                    "distanceAssistModeOff",
                    trip.distanceAssistModeOff.toString()
                )
            }
            if (trip.distanceAssistMode1 != null) {
                addTag(xmlSerializer, "distanceAssistMode1", trip.distanceAssistMode1.toString())
            }
            if (trip.distanceAssistMode2 != null) {
                addTag(xmlSerializer, "distanceAssistMode2", trip.distanceAssistMode2.toString())
            }
            if (trip.distanceAssistMode3 != null) {
                addTag(xmlSerializer, "distanceAssistMode3", trip.distanceAssistMode3.toString())
            }
            if (trip.distanceAssistMode4 != null) {
                addTag(xmlSerializer, "distanceAssistMode4", trip.distanceAssistMode4.toString())
            }
            if (trip.distanceAssistMode5 != null) {
                addTag(xmlSerializer, "distanceAssistMode5", trip.distanceAssistMode5.toString())
            }
            if (trip.distanceAssistMode6 != null) {
                addTag(xmlSerializer, "distanceAssistMode6", trip.distanceAssistMode6.toString())
            }
            if (trip.distanceAssistMode7 != null) {
                addTag(xmlSerializer, "distanceAssistMode7", trip.distanceAssistMode7.toString())
            }
            if (trip.distanceAssistMode8 != null) {
                addTag(xmlSerializer, "distanceAssistMode8", trip.distanceAssistMode8.toString())
            }
            if (trip.distanceAssistMode9 != null) {
                addTag(xmlSerializer, "distanceAssistMode9", trip.distanceAssistMode9.toString())
            }
            xmlSerializer.endTag(null, "GeneralInformation")
            xmlSerializer.startTag(null, "Entries")
            // Entries are written in list order, each one by TripEntryMapper.
            entries.forEach {
                TripEntryMapper.generateXML(it, xmlSerializer)
            }
            xmlSerializer.endTag(null, "Entries")
            xmlSerializer.startTag(null, "Markers")

            // each marker carries the running totals of all markers of its type up to itself
            for (i in laps.indices) {
                var sumTripMarkerDistance = 0f
                var sumTripMarkerDuration = 0
                // Each marker rescans all earlier markers, so the work grows with the square of
                // the lap count. For example, types A, B and A with distances 1.0, 2.0 and 3.0
                // give distance totals of 1.0, 2.0 and 4.0. A missing distance or trainingTime
                // counts as 0.
                for (j in 0..i) {
                    if (laps[j].getLapType() == laps[i].getLapType()) {
                        sumTripMarkerDistance += laps[j].distance ?: 0f
                        sumTripMarkerDuration += laps[j].trainingTime ?: 0
                    }
                }
                LapMapper.generateXML(
                    laps[i],
                    sumTripMarkerDistance,
                    sumTripMarkerDuration,
                    xmlSerializer
                )
            }
            xmlSerializer.endTag(null, "Markers")
            xmlSerializer.endTag(null, "Activity")
            xmlSerializer.endDocument()
            // flush() pushes all remaining output into the StringWriter before its contents are
            // returned.
            xmlSerializer.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
        return writer.toString()
    }

    /**
     * Parses an XML string into a Trip without entries or laps. It returns null when the document
     * does not have exactly one Computer element, when the sport is missing or unknown, or on any
     * Exception or Error during parsing. Optional numbers read with the toXxxOrNull functions
     * become null when absent or malformed, rather than failing.
     */
    fun fromXML(xmlString: String): Trip? {
        try {
            val document = getDocument(xmlString)
            val computerList = document.getElementsByTagName("Computer")

            // Exactly one Computer element is required; any other count is treated as not being a
            // trip and yields null.
            if (computerList.length != 1) {
                Log.d(TAG, "XML ist kein Trip")
                return null
            }

            var unitType: Short? = null
            var unitGuid: String? = null

            computerList.apply {
                if (this.length == 1) {
                    item(0).apply {
                        try {
                            // When the attribute is missing, getNamedItem returns null, and the
                            // resulting exception is caught and logged, so the GUID simply stays
                            // null.
                            unitGuid = this.attributes.getNamedItem("unitGUID").nodeValue
                        } catch (e: Exception) {
                            Log.d(TAG, "unitGUID missing")
                        }
                        try {
                            // The unit name written by generateXML is mapped back to a product
                            // value for unitId; an unknown name leaves it null.
                            this.attributes.getNamedItem("unit").nodeValue.let { unit ->
                                unitType = getCTypeSigmaProductByUnitType(unit)?.value
                            }
                        } catch (e: Exception) {
                            Log.d(TAG, "fromXML exception: ${e.message}")
                        }
                    }
                }
            }
            val sharingInformations = getValue(document, "sharingInfo", "").let { SharingInformation.fromJson(it) }

            // The sport key must resolve to a SportType; otherwise the whole parse returns null.
            val sportId =
                getOptValue(document, "sport").let {
                    SportType.resolveByInternalKeyName(it.orEmpty())
                } ?: return null

            // When absent, guid defaults to "0" and modificationDate, modificationDateDeviceSync
            // and startDate default to 0. startDate is parsed from the date string format, while
            // the two modification dates are plain millisecond numbers. unitGUID and unitId come
            // from the Computer element read above.
            return Trip(
                guid = getValue(document, "GUID", "0"),
                modificationDate = getValue(document, "modificationDate", 0L).toLong(),
                modificationDateDeviceSync = getValue(document,"modificationDateDeviceSync",0L).toLong(),
                altitudeDifferencesDownhill = getOptValue(document,"altitudeDifferencesDownhill")?.toIntOrNull(),
                altitudeDifferencesUphill = getOptValue(document,"altitudeDifferencesUphill")?.toIntOrNull(),
                availableAssistLevels = getOptValue(document,"availableAssistLevels")?.toShortOrNull(),
                averageBalanceLeft = getOptValue(document,"averageBalanceLeft")?.toFloatOrNull(),
                averageBalanceRight = getOptValue(document,"averageBalanceRight")?.toFloatOrNull(),
                averageCadence = getOptValue(document,"averageCadence")?.toFloatOrNull(),
                averageCadenceCalc = getOptValue(document,"averageCadenceCalc")?.toShortOrNull(),
                averageHeartrate = getOptValue(document, "averageHeartrate")?.toFloatOrNull(),
                averageOCA = getOptValue(document, "averageOCA")?.toFloatOrNull(),
                averageOCP = getOptValue(document, "averageOCP")?.toFloatOrNull(),
                averagePower = getOptValue(document, "averagePower")?.toFloatOrNull(),
                averagePowerCalc = getOptValue(document,"averagePowerCalc")?.toShortOrNull(),
                averageSpeed = getOptValue(document, "averageSpeed")?.toFloatOrNull(),
                averageTemperature = getOptValue(document,"averageTemperature")?.toFloatOrNull(),
                best10KEntry = getOptValue(document, "best10KEntry")?.toIntOrNull(),
                best10KTime = convertNumberStringToInt(getOptValue(document, "best10KTime")),
                best1KEntry = getOptValue(document, "best1KEntry")?.toIntOrNull(),
                best1KTime = convertNumberStringToInt(getOptValue(document, "best1KTime")),
                best20minPower = getOptValue(document, "best20minPower")?.toFloatOrNull(),
                best20minPowerEntry = getOptValue(document, "best20minPowerEntry")?.toIntOrNull(),
                best5KEntry = getOptValue(document, "best5KEntry")?.toIntOrNull(),
                best5KTime = convertNumberStringToInt(getOptValue(document, "best5KTime")),
                calories = convertNumberStringToInt(getOptValue(document, "calories")),
                dataType = getOptValue(document, "dataType")?.let { DataType.fromValue(it) } ?: DataType.MEMORY,
                distance = getOptValue(document, "distance")?.toFloatOrNull(),
                exerciseTime = convertNumberStringToInt(getOptValue(document,"exerciseTime")),
                feeling = getOptValue(document, "feeling")?.toShortOrNull(),
                intensityZone1Start = getOptValue(document,"intensityZone1Start")?.toShortOrNull(),
                intensityZone2Start = getOptValue(document,"intensityZone2Start")?.toShortOrNull(),
                intensityZone3Start = getOptValue(document,"intensityZone3Start")?.toShortOrNull(),
                intensityZone4Start = getOptValue(document,"intensityZone4Start")?.toShortOrNull(),
                intensityZone4End = getOptValue(document,"intensityZone4End")?.toShortOrNull(),
                latitudeStart = getOptValue(document, "latitudeStart")?.toDoubleOrNull(),
                longitudeStart = getOptValue(document, "longitudeStart")?.toDoubleOrNull(),
                manualTemperature = getOptValue(document, "manualTemperature")?.toFloatOrNull(),
                manufacturerId = getOptValue(document, "manufacturerId")?.toShortOrNull(),
                maximumAltitude = getOptValue(document, "maximumAltitude")?.toIntOrNull(),
                maximumCadence = getOptValue(document, "maximumCadence")?.toShortOrNull(),
                maximumHeartrate = getOptValue(document, "maximumHeartrate")?.toShortOrNull(),
                maximumPower = getOptValue(document, "maximumPower")?.toShortOrNull(),
                maximumSpeed = getOptValue(document, "maximumSpeed")?.toFloatOrNull(),
                maximumTemperature = getOptValue(document,"maximumTemperature")?.toFloatOrNull(),
                minimumAltitude = getOptValue(document, "minimumAltitude")?.toIntOrNull(),
                minimumCadence = getOptValue(document, "minimumCadence")?.toShortOrNull(),
                minimumHeartrate = getOptValue(document, "minimumHeartrate")?.toShortOrNull(),
                minimumPower = getOptValue(document, "minimumPower")?.toShortOrNull(),
                minimumSpeed = getOptValue(document, "minimumSpeed")?.toFloatOrNull(),
                minimumTemperature = getOptValue(document,"minimumTemperature")?.toFloatOrNull(),
                name = getOptValue(document, "name"),
                pauseTime = convertNumberStringToInt(getOptValue(document,"pauseTime")),
                pedalingIndex = getOptValue(document, "pedalingIndex")?.toFloatOrNull(),
                pedalingTime = convertNumberStringToInt(getOptValue(document, "pedalingTime")),
                pedalSmoothLeft = getOptValue(document,"pedalSmoothLeft")?.toFloatOrNull(),
                pedalSmoothRight = getOptValue(document,"pedalSmoothRight")?.toFloatOrNull(),
                powerFTP = convertNumberStringToShort(getOptValue(document, "powerFTP")),
                powerIF = getOptValue(document, "powerIF")?.toFloatOrNull(),
                powerNP = convertNumberStringToShort(getOptValue(document, "powerNP")),
                powerTSS = getOptValue(document, "powerTSS")?.toFloatOrNull(),
                powerZone1Start = getOptValue(document,"powerZone1Start")?.toIntOrNull(),
                powerZone2Start = getOptValue(document,"powerZone2Start")?.toIntOrNull(),
                powerZone3Start = getOptValue(document,"powerZone3Start")?.toIntOrNull(),
                powerZone4Start = getOptValue(document,"powerZone4Start")?.toIntOrNull(),
                powerZone5Start = getOptValue(document,"powerZone5Start")?.toIntOrNull(),
                powerZone6Start = getOptValue(document,"powerZone6Start")?.toIntOrNull(),
                powerZone7End = getOptValue(document, "powerZone7End")?.toIntOrNull(),
                powerZone7Start = getOptValue(document,"powerZone7Start")?.toIntOrNull(),
                rating = getOptValue(document, "rating")?.toShortOrNull(),
                score = getOptValue(document, "score")?.toShortOrNull(),
                sharingInformations = sharingInformations,
                sportId = sportId.id,
                startDate = convertDateStringToMilliseconds(getValue(document, "startDate", "0")),
                timeInIntensityZone1 = convertNumberStringToInt(getOptValue(document,"timeInIntensityZone1")),
                timeInIntensityZone2 = convertNumberStringToInt(getOptValue(document,"timeInIntensityZone2")),
                timeInIntensityZone3 = convertNumberStringToInt(getOptValue(document,"timeInIntensityZone3")),
                timeInIntensityZone4 = convertNumberStringToInt(getOptValue(document,"timeInIntensityZone4")),
                timeInPowerZone1 = convertNumberStringToInt(getOptValue(document, "timeInPowerZone1")),
                timeInPowerZone2 = convertNumberStringToInt(getOptValue(document, "timeInPowerZone2")),
                timeInPowerZone3 = convertNumberStringToInt(getOptValue(document, "timeInPowerZone3")),
                timeInPowerZone4 = convertNumberStringToInt(getOptValue(document, "timeInPowerZone4")),
                timeInPowerZone5 = convertNumberStringToInt(getOptValue(document, "timeInPowerZone5")),
                timeInPowerZone6 = convertNumberStringToInt(getOptValue(document, "timeInPowerZone6")),
                timeInPowerZone7 = convertNumberStringToInt(getOptValue(document, "timeInPowerZone7")),
                timeOverIntensityZone = convertNumberStringToInt(getOptValue(document,"timeOverIntensityZone")),
                timeUnderIntensityZone = convertNumberStringToInt(getOptValue(document,"timeUnderIntensityZone")),
                torqueEffectLeft = getOptValue(document, "torqueEffectLeft")?.toFloatOrNull(),
                torqueEffectRight = getOptValue(document,"torqueEffectRight")?.toFloatOrNull(),
                trainingTime = convertNumberStringToInt(getOptValue(document, "trainingTime")),
                unitGUID = unitGuid,
                unitId = unitType,
                weather = getOptValue(document, "weather")?.toShortOrNull(),
                wind = getOptValue(document, "wind")?.toShortOrNull(),
                workInKJ = getOptValue(document, "workInKJ")?.toFloatOrNull(),
                zoneTargetFTP = getOptValue(document, "zoneTargetFTP")?.toIntOrNull(),
                zoneTargetMaxHeartRate = getOptValue(document, "zoneTargetMaxHeartRate")?.toIntOrNull(),
                zoneTargetThresholdHeartRate = getOptValue(document, "zoneTargetThresholdHeartRate")?.toFloatOrNull(),
                distanceAssistModeOff = getOptValue(document,"distanceAssistModeOff")?.toFloatOrNull(),
                distanceAssistMode1 = getOptValue(document,"distanceAssistMode1")?.toFloatOrNull(),
                distanceAssistMode2 = getOptValue(document,"distanceAssistMode2")?.toFloatOrNull(),
                distanceAssistMode3 = getOptValue(document,"distanceAssistMode3")?.toFloatOrNull(),
                distanceAssistMode4 = getOptValue(document,"distanceAssistMode4")?.toFloatOrNull(),
                distanceAssistMode5 = getOptValue(document,"distanceAssistMode5")?.toFloatOrNull(),
                distanceAssistMode6 = getOptValue(document,"distanceAssistMode6")?.toFloatOrNull(),
                distanceAssistMode7 = getOptValue(document,"distanceAssistMode7")?.toFloatOrNull(),
                distanceAssistMode8 = getOptValue(document,"distanceAssistMode8")?.toFloatOrNull(),
                distanceAssistMode9 = getOptValue(document,"distanceAssistMode9")?.toFloatOrNull()
            )
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            Log.e(TAG, "fromXML Exception: ${ex.message}")
            return null
        } catch (err: Error) {
            // Errors are caught as well as exceptions, so even failures such as running out of
            // memory on a very large string end in null rather than a crash. The string length is
            // logged for this case.
            FirebaseCrashlytics.getInstance().recordException(err)
            Log.e("RouteMapper", "fromXML Error: ${err.message}, xmlString.length: ${xmlString.length}")
            return null
        }
    }
}
