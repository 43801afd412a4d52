/*
 * Rebuilds a trip's summary figures from its recorded entries: time per heart-rate intensity zone,
 * time per power zone, distance per assist level, and the start latitude and longitude. calculate
 * first zeroes each group of totals whose inputs are present on the trip. It then walks the
 * entries once, passing each entry's heart rate, power and assist level to a helper that adds its
 * training time or distance to one bucket. The totals are changed on the trip in place, and on
 * both paths the callback runs on the calling thread before calculate returns.
 */
package com.mirizo.link2.backend.filter

import android.util.Log
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.db.entity.getIntensityZoneCardioEnd
import com.mirizo.link2.db.entity.getIntensityZoneFitnessEnd
import com.mirizo.link2.db.entity.getIntensityZonePerformanceEnd
import com.mirizo.link2.db.entity.getIntensityZoneRecoverEnd
import com.mirizo.link2.db.entity.getTimeInIntensityZoneCardio
import com.mirizo.link2.db.entity.getTimeInIntensityZoneFitness
import com.mirizo.link2.db.entity.getTimeInIntensityZonePerformance
import com.mirizo.link2.db.entity.getTimeInIntensityZoneRecover
import com.mirizo.link2.db.entity.getTimeInIntensityZoneSpeed
import com.mirizo.link2.db.entity.setTimeInIntensityZoneCardio
import com.mirizo.link2.db.entity.setTimeInIntensityZoneFitness
import com.mirizo.link2.db.entity.setTimeInIntensityZonePerformance
import com.mirizo.link2.db.entity.setTimeInIntensityZoneRecover
import com.mirizo.link2.db.entity.setTimeInIntensityZoneSpeed

/**
 * Recalculates the time spent in intensity and power zones, the distance per assist level and the start
 * position of a trip from its entries.
 */
class TripHeaderValuesCalculator {

    companion object {
        private const val TAG = "TripHeaderValuesCalculator"
    }

    /**
     * A group whose gating value (recover zone end, power zone 1 start, the matching average, or
     * the assist level list) is null is neither zeroed nor summed, so its stored totals are left
     * as they were.
     */
    fun calculate(trip: Trip, tripEntries: List<TripEntry>, callback: () -> Unit) {
        // With fewer than two entries nothing on the trip is touched, but the callback still fires
        // so a waiting caller such as TripValidator is not left pending.
        if (tripEntries.size < 2) {
            Log.d(TAG, "List must contain at least 2 elements")
            callback()
            return
        }

        // The totals are zeroed under checks that addTrainingTimeToIntensityZone also applies, so
        // the sums below start from 0 rather than adding onto totals from an earlier run.
        if (trip.getIntensityZoneRecoverEnd() == null || trip.averageHeartrate == null) {
            // no heart rate available - do not recalculate
        } else {
            trip.setTimeInIntensityZoneRecover(0)
            trip.setTimeInIntensityZoneCardio(0)
            trip.setTimeInIntensityZoneFitness(0)
            trip.setTimeInIntensityZonePerformance(0)
            trip.setTimeInIntensityZoneSpeed(0)
        }

        // Power totals follow the same pattern: they are zeroed only when zone 1 start and average
        // power exist, and addTrainingTimeToPowerZone also requires both.
        if (trip.powerZone1Start == null || trip.averagePower == null) {
            // no power available - do not recalculate
        } else {
            trip.timeInPowerZone1 = 0
            trip.timeInPowerZone2 = 0
            trip.timeInPowerZone3 = 0
            trip.timeInPowerZone4 = 0
            trip.timeInPowerZone5 = 0
            trip.timeInPowerZone6 = 0
            trip.timeInPowerZone7 = 0
        }

        // Assist distances are not added below when availableAssistLevels is null, so the totals the
        // trip already holds are kept.
        if (trip.availableAssistLevels == null) {
            // no assist levels available - do not recalculate
        } else {
            trip.distanceAssistModeOff = 0f
            trip.distanceAssistMode1 = 0f
            trip.distanceAssistMode2 = 0f
            trip.distanceAssistMode3 = 0f
            trip.distanceAssistMode4 = 0f
            trip.distanceAssistMode5 = 0f
            trip.distanceAssistMode6 = 0f
            trip.distanceAssistMode7 = 0f
            trip.distanceAssistMode8 = 0f
            trip.distanceAssistMode9 = 0f
        }

        val startTime = System.currentTimeMillis()
        tripEntries.forEach { point ->
            addTrainingTimeToIntensityZone(trip, point.heartrate, point.trainingTime)
            addDistanceToAssistLevel(trip, point.assistLevel, point.distance)
            addTrainingTimeToPowerZone(trip, point.power, point.trainingTime)
            // Latitude and longitude are filled independently from the first entry whose value is
            // non-zero, and only while the trip still holds exactly 0.0, so a stored start is
            // kept; the two can come from different entries.
            if (trip.latitudeStart == 0.0 && point.latitude != 0.0) trip.latitudeStart = point.latitude
            if (trip.longitudeStart == 0.0 && point.longitude != 0.0) trip.longitudeStart = point.longitude
        }
        Log.d(TAG, "Duration: " + (System.currentTimeMillis() - startTime))

        callback()
    }

    /**
     * Buckets one entry by heart rate, treating each zone end as an exclusive upper bound: with
     * ends 120, 140, 160 and 180, a rate of 150 fails the first two tests and lands in fitness,
     * while 180 or more lands in speed.
     */
    private fun addTrainingTimeToIntensityZone(trip: Trip, heartrate: Short?, trainingTime: Int?) {
        if (trainingTime == null || heartrate == null) return
        if (trip.getIntensityZoneRecoverEnd() == null ||
            trip.getIntensityZoneCardioEnd() == null ||
            trip.getIntensityZoneFitnessEnd() == null ||
            trip.getIntensityZonePerformanceEnd() == null
        ) {
            Log.d(TAG, "failed to addTrainingTimeToIntensityZone - intensity zones not defined")
            return
        }
        if (trip.averageHeartrate == null) return

        if (heartrate < trip.getIntensityZoneRecoverEnd()!!) {
            trip.setTimeInIntensityZoneRecover(trip.getTimeInIntensityZoneRecover()?.plus(trainingTime))
        } else if (heartrate < trip.getIntensityZoneCardioEnd()!!) {
            trip.setTimeInIntensityZoneCardio(trip.getTimeInIntensityZoneCardio()?.plus(trainingTime))
        } else if (heartrate < trip.getIntensityZoneFitnessEnd()!!) {
            trip.setTimeInIntensityZoneFitness(trip.getTimeInIntensityZoneFitness()?.plus(trainingTime))
        } else if (heartrate < trip.getIntensityZonePerformanceEnd()!!) {
            trip.setTimeInIntensityZonePerformance(trip.getTimeInIntensityZonePerformance()?.plus(trainingTime))
        } else {
            trip.setTimeInIntensityZoneSpeed(trip.getTimeInIntensityZoneSpeed()?.plus(trainingTime))
        }
    }

    /**
     * Each zone start is inclusive and the next start exclusive: with starts 100 to 400 in steps
     * of 50 and a zone 7 end of 1000, a power of 260 counts in zone 4, while 90 and 1200 are
     * dropped because the chain has no final else.
     */
    private fun addTrainingTimeToPowerZone(trip: Trip, power: Short?, trainingTime: Int?) {
        if (trainingTime == null || power == null) return
        if (trip.powerZone1Start == null ||
            trip.powerZone2Start == null ||
            trip.powerZone3Start == null ||
            trip.powerZone4Start == null ||
            trip.powerZone5Start == null ||
            trip.powerZone6Start == null ||
            trip.powerZone7Start == null ||
            trip.powerZone7End == null
        ) {
            Log.d(TAG, "failed to addTrainingTimeToPowerZone - power zones not defined")
            return
        }
        if (trip.averagePower == null) return

        if (power < (trip.powerZone1Start ?: 0)) {
            // below power zone 1 - not counted
        } else if (power < trip.powerZone2Start!!) {
            // The total is a number here because calculate zeroed it under conditions this method
            // also checks; a null total would stay null through ?.plus.
            trip.timeInPowerZone1 = trip.timeInPowerZone1?.plus(trainingTime)
        } else if (power < trip.powerZone3Start!!) {
            trip.timeInPowerZone2 = trip.timeInPowerZone2?.plus(trainingTime)
        } else if (power < trip.powerZone4Start!!) {
            trip.timeInPowerZone3 = trip.timeInPowerZone3?.plus(trainingTime)
        } else if (power < trip.powerZone5Start!!) {
            trip.timeInPowerZone4 = trip.timeInPowerZone4?.plus(trainingTime)
        } else if (power < trip.powerZone6Start!!) {
            trip.timeInPowerZone5 = trip.timeInPowerZone5?.plus(trainingTime)
        } else if (power < trip.powerZone7Start!!) {
            trip.timeInPowerZone6 = trip.timeInPowerZone6?.plus(trainingTime)
        } else if (power < trip.powerZone7End!!) {
            trip.timeInPowerZone7 = trip.timeInPowerZone7?.plus(trainingTime)
        }
    }

    /**
     * Levels 0 to 9 each have their own bucket; any other value, whether negative or above 9,
     * reaches the final branch and is counted as assist off, just like level 0.
     */
    private fun addDistanceToAssistLevel(trip: Trip, assistLevel: Short?, distance: Float?) {
        if (distance == null || assistLevel == null) return
        if (trip.availableAssistLevels == null) return
        if (assistLevel.toShort() == 0.toShort()) {
            trip.distanceAssistModeOff = trip.distanceAssistModeOff?.plus(distance)
        } else if (assistLevel.toShort() == 1.toShort()) {
            trip.distanceAssistMode1 = trip.distanceAssistMode1?.plus(distance)
        } else if (assistLevel.toShort() == 2.toShort()) {
            trip.distanceAssistMode2 = trip.distanceAssistMode2?.plus(distance)
        } else if (assistLevel.toShort() == 3.toShort()) {
            trip.distanceAssistMode3 = trip.distanceAssistMode3?.plus(distance)
        } else if (assistLevel.toShort() == 4.toShort()) {
            trip.distanceAssistMode4 = trip.distanceAssistMode4?.plus(distance)
        } else if (assistLevel.toShort() == 5.toShort()) {
            trip.distanceAssistMode5 = trip.distanceAssistMode5?.plus(distance)
        } else if (assistLevel.toShort() == 6.toShort()) {
            trip.distanceAssistMode6 = trip.distanceAssistMode6?.plus(distance)
        } else if (assistLevel.toShort() == 7.toShort()) {
            trip.distanceAssistMode7 = trip.distanceAssistMode7?.plus(distance)
        } else if (assistLevel.toShort() == 8.toShort()) {
            trip.distanceAssistMode8 = trip.distanceAssistMode8?.plus(distance)
        } else if (assistLevel.toShort() == 9.toShort()) {
            trip.distanceAssistMode9 = trip.distanceAssistMode9?.plus(distance)
        } else {
            trip.distanceAssistModeOff = trip.distanceAssistModeOff?.plus(distance)
        }
    }
}
