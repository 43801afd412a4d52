/*
 * Turns one stored trip and its timed entries into Health Connect records. The constructor fixes a
 * time window, zone offsets and metadata from the trip, and every record built here reuses them,
 * so all records of one trip span the same interval and carry the same client id and version. Trip
 * totals (calories, distance, elevation) become single interval records. Heart rate, speed, power
 * and route points are collected from the entries through one shared time-window filter. Each
 * getter returns null when it finds no data, so a caller can insert only the records that exist.
 */
package com.mirizo.link2.backend.healthConnect

import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ElevationGainedRecord
import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.PowerRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length
import androidx.health.connect.client.units.Power
import androidx.health.connect.client.units.Velocity

import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry

import java.time.Instant
import java.time.ZoneOffset

/**
 * Mapper class to convert Sigma Link2 trip data to Health Connect format.
 *
 * @param trip The trip to map to Health Connect records
 */
class HealthConnectMapper(private val trip: Trip) {
    private val startTime: Instant = Instant.ofEpochMilli(trip.startDate)
    private val endTime: Instant = Instant.ofEpochMilli(getEndTime())
    /**
     * The offset is looked up for each instant in the system zone, so a trip that crosses a
     * daylight-saving change gets different start and end offsets. These lines must stay below
     * startTime and endTime, because properties initialize in declaration order.
     */
    private val startZoneOffset = ZoneOffset.systemDefault().rules.getOffset(startTime)
    private val endZoneOffset = ZoneOffset.systemDefault().rules.getOffset(endTime)
    /**
     * The trip guid becomes the client record id and modificationDate its version, so Health
     * Connect can match a re-sent trip to records it already holds. All record types from this
     * mapper share this one metadata object.
     */
    private val metadata = Metadata.activelyRecorded(
        getDevice(),
        trip.guid,
        trip.modificationDate
    )

    /**
     * A null unitId is looked up as 0, and an unknown product id gives an empty model name. Only
     * the ride app is reported as a phone; every other device is reported with an unknown type.
     */
    private fun getDevice(): Device {
        val device = SigmaDeviceType.fromFitProductId(trip.unitId ?: 0)
        val isPhone = device == SigmaDeviceType.RIDE_APP
        val deviceName = device?.deviceName ?: ""
        return Device(
            type = if (isPhone) Device.TYPE_PHONE else Device.TYPE_UNKNOWN,
            manufacturer = "SIGMA",
            model = deviceName
        )
    }

    /**
     * The stored altitude is divided by 1000 before it becomes meters; a null altitude leaves the
     * route point without altitude.
     */
    private fun getAltitudeFromTripEntry(tripEntry: TripEntry): Length? {
        return tripEntry.altitude?.let { Length.meters((it / 1000).toDouble()) }
    }

    private fun processTripEntriesInTimeRange(
        tripEntries: List<TripEntry>,
        sampleHandler: (tripEntry: TripEntry, time: Instant) -> Unit,
    ) {
        // Keeps only the first entry for each start time, so no two samples share an instant;
        // entries without a start time are skipped below.
        val filteredEntries = tripEntries.distinctBy { it.timeStart }
        filteredEntries.forEach { tripEntry ->
            tripEntry.timeStart?.let { startMillis ->
                val time = Instant.ofEpochMilli(startMillis)
                // Both ends are inclusive, so an entry stamped exactly at endTime is still passed
                // to the handler.
                if (time in startTime..endTime) {
                    sampleHandler(tripEntry, time)
                }
            }
        }
    }

    private fun getEndTime(): Long {
        // exerciseTime wins when present; otherwise training and pause time are added, with a
        // missing part counted as 0. For example, exerciseTime null, trainingTime 100 and
        // pauseTime 20 give a duration of 120.
        val durationInSeconds = trip.exerciseTime
            ?: ((trip.trainingTime ?: 0) + (trip.pauseTime ?: 0))
        val durationInMilliseconds = durationInSeconds * 10

        // The extra millisecond keeps endTime strictly after startTime even when every duration
        // field is null or zero.
        return (trip.startDate + durationInMilliseconds).toLong() + 1
    }

    companion object {
        const val TAG = "HealthConnectMapper"

        /**
         * Maps a SportType to Health Connect's ExerciseSessionRecord exercise type.
         *
         * @return The corresponding Health Connect exercise type
         */
        fun sportTypeMapper(sportType: SportType?): Int = when (sportType) {
            SportType.RDB, SportType.MTB, SportType.CYC, SportType.EBI,
            SportType.BMX, SportType.CYX, SportType.EDO, SportType.GRV,
            SportType.ERB, SportType.EMB, SportType.CRB -> ExerciseSessionRecord.EXERCISE_TYPE_BIKING
            SportType.RUN -> ExerciseSessionRecord.EXERCISE_TYPE_RUNNING
            SportType.WLK -> ExerciseSessionRecord.EXERCISE_TYPE_WALKING
            SportType.HIK -> ExerciseSessionRecord.EXERCISE_TYPE_HIKING
            SportType.TRM -> ExerciseSessionRecord.EXERCISE_TYPE_RUNNING_TREADMILL
            SportType.FIT -> ExerciseSessionRecord.EXERCISE_TYPE_STRENGTH_TRAINING
            SportType.SWM -> ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_POOL
            SportType.ICY -> ExerciseSessionRecord.EXERCISE_TYPE_BIKING_STATIONARY
            SportType.GLF -> ExerciseSessionRecord.EXERCISE_TYPE_GOLF
            SportType.SKA -> ExerciseSessionRecord.EXERCISE_TYPE_SKATING
            SportType.SKI -> ExerciseSessionRecord.EXERCISE_TYPE_SKIING
            SportType.SNB -> ExerciseSessionRecord.EXERCISE_TYPE_SNOWBOARDING
            // Null and the grouping values fall back to the generic workout type. There is no else
            // branch, so any new SportType value must be mapped here before this compiles.
            SportType.OTH, SportType.TRI, SportType.ALL, SportType.INV, null -> {
                ExerciseSessionRecord.EXERCISE_TYPE_OTHER_WORKOUT
            }
        }
    }

    fun getActiveCaloriesBurned(): ActiveCaloriesBurnedRecord? {
        // No calories on the trip means no calories record is produced.
        return trip.calories?.let { calories ->
            ActiveCaloriesBurnedRecord(
                startTime = startTime,
                startZoneOffset = startZoneOffset,
                endTime = endTime,
                endZoneOffset = endZoneOffset,
                energy = Energy.kilocalories(calories.toDouble()),
                metadata = metadata
            )
        }
    }

    fun getHeartRate(tripEntries: List<TripEntry>): HeartRateRecord? {
        val samples = mutableListOf<HeartRateRecord.Sample>()
        processTripEntriesInTimeRange(tripEntries) { tripEntry: TripEntry, time: Instant ->
            tripEntry.heartrate?.let {
                // Values outside 1 to 300 are dropped: 0 and 301 are skipped, while 72 becomes a
                // sample.
                it.toLong().takeIf { it in 1..300 }?.let { bpm ->
                    samples.add(
                        HeartRateRecord.Sample(
                            time = time,
                            beatsPerMinute = bpm
                        )
                    )
                }
            }
        }

        return if (samples.isNotEmpty()) {
            HeartRateRecord(
                startTime = startTime,
                startZoneOffset = startZoneOffset,
                endTime = endTime,
                endZoneOffset = endZoneOffset,
                samples = samples,
                metadata = metadata
            )
        } else {
            null
        }
    }

    fun getSpeed(tripEntries: List<TripEntry>): SpeedRecord? {
        val speedSamples = mutableListOf<SpeedRecord.Sample>()
        // Unlike heart rate, speed and power values get no range check; only null values are
        // skipped.
        processTripEntriesInTimeRange(tripEntries) { tripEntry: TripEntry, time: Instant ->
            tripEntry.speed?.let { speed ->
                speedSamples.add(
                    SpeedRecord.Sample(
                        time = time,
                        speed = Velocity.metersPerSecond(speed.toDouble())
                    )
                )
            }
        }

        return if (speedSamples.isNotEmpty()) {
            SpeedRecord(
                startTime = startTime,
                endTime = endTime,
                startZoneOffset = startZoneOffset,
                endZoneOffset = endZoneOffset,
                samples = speedSamples,
                metadata = metadata
            )
        } else {
            null
        }
    }

    fun getDistance(): DistanceRecord? {
        return trip.distance?.let { distance ->
            DistanceRecord(
                startTime = startTime,
                startZoneOffset = startZoneOffset,
                endTime = endTime,
                endZoneOffset = endZoneOffset,
                distance = Length.meters(distance.toDouble()),
                metadata = metadata
            )
        }
    }

    fun getExerciseSession(tripEntries: List<TripEntry>): ExerciseSessionRecord? {
        val routeLocations = mutableListOf<ExerciseRoute.Location>()
        // A route point needs latitude, longitude and the useForTrack flag; if any one is missing,
        // the entry adds nothing to the route.
        processTripEntriesInTimeRange(tripEntries) { tripEntry: TripEntry, time: Instant ->
            tripEntry.latitude?.let { lat ->
                tripEntry.longitude?.let { lng ->
                    if (tripEntry.useForTrack) {
                        routeLocations.add(
                            ExerciseRoute.Location(
                                time = time,
                                latitude = lat,
                                longitude = lng,
                                altitude = getAltitudeFromTripEntry(tripEntry)
                            )
                        )
                    }
                }
            }
        }

        // With no route points, no session is returned, so a trip without a usable track yields no
        // exercise session even if it has other data.
        return if (routeLocations.isNotEmpty()) {
            // This range excludes endTime, unlike the inclusive check in
            // processTripEntriesInTimeRange, so a point stamped exactly at endTime is left out of
            // the route.
            val filteredLocations = routeLocations.filter { it.time in startTime..<endTime }
            ExerciseSessionRecord(
                startTime = startTime,
                startZoneOffset = startZoneOffset,
                endTime = endTime,
                endZoneOffset = endZoneOffset,
                metadata = metadata,
                exerciseType = sportTypeMapper(SportType.resolveById(trip.sportId)),
                title = trip.name,
                exerciseRoute = ExerciseRoute(filteredLocations)
            )
        } else {
            null
        }
    }

    fun getPower(tripEntries: List<TripEntry>): PowerRecord? {
        val samples = mutableListOf<PowerRecord.Sample>()
        processTripEntriesInTimeRange(tripEntries) { tripEntry: TripEntry, time: Instant ->
            tripEntry.power?.let { power ->
                samples.add(
                    PowerRecord.Sample(
                        time = time,
                        power = Power.watts(power.toDouble())
                    )
                )
            }
        }

        return if (samples.isNotEmpty()) {
            PowerRecord(
                startTime = startTime,
                startZoneOffset = startZoneOffset,
                endTime = endTime,
                endZoneOffset = endZoneOffset,
                samples = samples,
                metadata = metadata
            )
        } else {
            null
        }
    }

    fun getElevationGained(): ElevationGainedRecord? {
        // The uphill total is divided by 1000 before it becomes meters, the same scaling used for
        // route altitude.
        return trip.altitudeDifferencesUphill?.let { elevation ->
            ElevationGainedRecord(
                startTime = startTime,
                startZoneOffset = startZoneOffset,
                endTime = endTime,
                endZoneOffset = endZoneOffset,
                elevation = Length.meters((elevation / 1000).toDouble()),
                metadata = metadata
            )
        }
    }
}
