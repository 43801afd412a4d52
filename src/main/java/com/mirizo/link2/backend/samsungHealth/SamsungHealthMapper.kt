/*
 * Builds a Samsung Health exercise record from a stored trip and its recorded entries. The public
 * mapping method resolves the sport to an exercise code, plus a localized custom name when that
 * code is 0. It also derives the device label, end time and time-zone offset, and writes clamped
 * summary values. Last, it attaches two JSON blobs that the entries produce through one shared
 * serializing helper. The helpers keep no state of their own. They only read the local device from
 * SamsungHealthManager and the application context for string resources.
 */
package com.mirizo.link2.backend.samsungHealth

import android.util.Log
import androidx.core.content.ContextCompat
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthDataUtil
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import java.util.Date
import java.util.TimeZone

class SamsungHealthMapper {

    companion object {
        const val TAG = "SamsungHealthMapper"
    }

    /**
     * Most optional trip values are written only when present, so a missing value leaves its key
     * absent rather than zero.
     */
    fun mapTripToExerciseHealthData(trip: Trip, tripEntries: List<TripEntry>): HealthData {
        val sportType = SportType.resolveById(trip.sportId)
        val exerciseType = mapSportTypeToExerciseType(sportType)
        val customExerciseType = mapSportTypeToCustomExerciseType(sportType)

        // A null unitId is looked up as 0. An unknown product or the RIDE_APP type gives the plain
        // "SIGMA RIDE" label; any other type appends its device name.
        val sigmaDeviceType = SigmaDeviceType.fromFitProductId(trip.unitId ?: 0)
        val deviceName = if (sigmaDeviceType == null || sigmaDeviceType == SigmaDeviceType.RIDE_APP) "SIGMA RIDE" else "SIGMA RIDE ${sigmaDeviceType.deviceName}"

        // Multiplying by 10 turns trainingTime into milliseconds, e.g. 12345 becomes 123450; a
        // null time counts as 0.
        val trainingTimeInMilliseconds = (trip.trainingTime ?: 0) * 10L

        val exercise = HealthData().apply {

            setSourceDevice(SamsungHealthManager.getLocalDevice().uuid)
            // Reusing the trip guid as the record id ties the exercise back to its trip.
            putString("datauuid", trip.guid)

            // Both stamps take the time of this call, not the time of the trip.
            putLong("create_time", Date().time)
            putLong("update_time", Date().time)
            putString("pkg_name", HealthDataStore.getClientPackageName())

            putString("deviceuuid", deviceName)

            putLong("start_time", trip.startDate)
            putLong("end_time", getEndTime(trip))
            // The offset is taken at the trip's start, so daylight saving matches when the ride
            // happened rather than now.
            putLong("time_offset", getTimeOffset(trip.startDate))

            putInt("exercise_type", exerciseType)
            // 0 marks a custom exercise, described by its name instead
            if (exerciseType == 0) {
                putString("exercise_custom_type", customExerciseType)
            }
            // Calories are the one summary value always written, as 0 when unknown.
            putFloat("calorie", trip.calories?.toFloat() ?: 0.0f)
            putLong("duration", trainingTimeInMilliseconds)

            // Each value is clamped into a fixed range before writing, e.g. a distance of -5
            // becomes 0 and 2500000 becomes 2000000.
            trip.distance?.let { putFloat("distance", it.coerceIn(0.0f, 2000000.0f)) }

            trip.maximumSpeed?.let { putFloat("max_speed", it.coerceIn(0.0f, 140.0f)) }
            trip.averageSpeed?.let { putFloat("mean_speed", it.coerceIn(0.0f, 140.0f)) }

            trip.maximumCadence?.let { putFloat("max_cadence", it.toFloat().coerceIn(0.0f, 500000.0f)) }
            trip.averageCadence?.let { putFloat("mean_cadence", it.coerceIn(0.0f, 500000.0f)) }

            trip.maximumHeartrate?.let { putFloat("max_heart_rate", it.toFloat().coerceIn(0.0f, 300.0f)) }
            trip.averageHeartrate?.let { putFloat("mean_heart_rate", it.coerceIn(0.0f, 300.0f)) }
            trip.minimumHeartrate?.let { putFloat("min_heart_rate", it.toFloat().coerceIn(0.0f, 300.0f)) }

            // Altitudes are held in millimeters and converted to meters before clamping, e.g.
            // 1234567 mm becomes 1234.567 m.
            trip.maximumAltitude?.let { putFloat("max_altitude",  it.millimeters.meters.amount.coerceIn(-1000.0f, 10000.0f)) }
            trip.minimumAltitude?.let { putFloat("min_altitude", it.millimeters.meters.amount.coerceIn(-1000.0f, 10000.0f)) }

            // Uphill and downhill totals get the same millimeter-to-meter conversion, clamped to
            // 0..1000000 m.
            trip.altitudeDifferencesUphill?.let { putFloat("incline_distance", it.millimeters.meters.amount.coerceIn(0.0f, 1000000.0f)) }
            trip.altitudeDifferencesDownhill?.let { putFloat("decline_distance", it.millimeters.meters.amount.coerceIn(0.0f, 1000000.0f)) }

            trip.maximumPower?.let { putFloat("max_power", it.toFloat().coerceIn(0.0f, 999.0f)) }
            trip.averagePower?.let { putFloat("mean_power", it.coerceIn(0.0f, 999.0f)) }

            // With no entries, neither blob key is set at all.
            if (tripEntries.isNotEmpty()) {
                putBlob("live_data", getLiveData(tripEntries))
                putBlob("location_data", getLocationData(tripEntries))
            }
        }

        return exercise
    }

    // Samsung Health exercise type codes
    private fun mapSportTypeToExerciseType(sportType: SportType?): Int {
        // A null sport, every listed cycling variant and any sport not named here all map to
        // 11007. The generic group below returns 0.
        return when (sportType) {
            SportType.RUN -> 1002
            SportType.WLK -> 1001
            SportType.RDB,
            SportType.MTB,
            SportType.CYC,
            SportType.EBI,
            SportType.BMX,
            SportType.CYX,
            SportType.EDO,
            SportType.GRV,
            SportType.ERB,
            SportType.EMB,
            SportType.CRB -> 11007

            SportType.HIK -> 13001
            SportType.TRM -> 15005
            SportType.SWM -> 14001
            SportType.ICY -> 15003
            SportType.GLF -> 3001
            SportType.SKA -> 11001
            SportType.SKI -> 16002
            SportType.SNB -> 16007

            // Code 0 makes the caller add a custom type name from
            // mapSportTypeToCustomExerciseType.
            SportType.FIT,
            SportType.OTH,
            SportType.TRI,
            SportType.ALL,
            SportType.INV,
                -> 0

            else -> 11007
        }
    }

    /**
     * FIT and TRI get their own names; every other sport, null included, gets the "other" name.
     */
    private fun mapSportTypeToCustomExerciseType(sportType: SportType?): String {
        val customExerciseTypeResourceId = when (sportType) {
            SportType.FIT -> R.string.sporttype_fit
            SportType.TRI -> R.string.sporttype_tri
            else -> R.string.sporttype_oth
        }

        // Without an application context the custom name is an empty string.
        return Link2Application.appContext?.let { ContextCompat.getString(it, customExerciseTypeResourceId) } ?: ""
    }

    private fun getEndTime(trip: Trip): Long {
        // exerciseTime wins when set; otherwise training plus pause time is used, each null
        // counting as 0. The sum uses the same ×10 scale as duration, e.g. start 1000000 with 6000
        // + 1000 gives an end of 1070000.
        val durationInSeconds: Int = trip.exerciseTime?.let { it } ?: ((trip.trainingTime ?: 0) + (trip.pauseTime ?: 0))
        val endTime = trip.startDate + (durationInSeconds * 10)

        return endTime
    }

    private fun getTimeOffset(currentTime: Long = System.currentTimeMillis()): Long {
        // The default zone's offset at that instant includes daylight saving, e.g. 3600000 for a
        // zone one hour ahead.
        return TimeZone.getDefault().getOffset(currentTime).toLong()
    }

    private fun getLiveData(tripEntries: List<TripEntry>): ByteArray {
        // The transformer never returns null, so every entry yields a sample; count is always left
        // null.
        return getCompressedData(tripEntries) { entry ->
            LiveData(
                start_time = entry.timeStart,
                heart_rate = entry.heartrate?.toFloat(),
                cadence = entry.cadence?.toFloat(),
                count = null,
                power = entry.power?.toFloat(),
                speed = entry.speed
            )
        }
    }

    private fun getLocationData(tripEntries: List<TripEntry>): ByteArray {
        // Entries lacking a start time, latitude or longitude are dropped. Altitude is converted
        // from millimeters to meters, and accuracy stays at its null default.
        return getCompressedData(tripEntries) { entry ->
            val startTimeMillis = entry.timeStart
            val latitude = entry.latitude?.toFloat()
            val longitude = entry.longitude?.toFloat()

            when {
                startTimeMillis != null && latitude != null && longitude != null -> {
                    val altitude: Float? = entry.altitude?.let { it.millimeters?.let { it.meters?.amount?.toFloat() }}

                    LocationData(
                        start_time = startTimeMillis,
                        latitude = latitude,
                        longitude = longitude,
                        altitude = altitude
                    )
                }
                else -> null
            }
        }
    }

    private fun <T> getCompressedData(
        tripEntries: List<TripEntry>,
        transformer: (TripEntry) -> T?
    ): ByteArray {
        // Null results are dropped before serializing; if every entry is dropped, an empty list is
        // still serialized.
        val dataList = tripEntries.mapNotNull { entry -> transformer(entry) }
        Log.d(TAG, "Generated list size: ${dataList.size}")

        // HealthDataUtil.getJsonBlob turns the list into the byte blob that the exercise fields
        // store.
        return HealthDataUtil.getJsonBlob(dataList)
    }
}
