/*
 * Tests TripHeaderValuesCalculator, which sorts each entry's training time into heart-rate and
 * power zones using the trip's own zone bounds, and each entry's distance into assist levels, then
 * signals completion through its callback. Another test checks that a list too short to calculate
 * leaves the stored totals alone. The last test checks DouglasPeucker.simplify, which drops only
 * the points that lie within epsilon of the line between their neighbours.
 */
package com.mirizo.link2.backend.filter

import android.app.Application
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.db.entity.intensityZoneCardioEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessEnd
import com.mirizo.link2.db.entity.intensityZonePerformanceEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverEnd
import com.mirizo.link2.db.entity.timeInIntensityZoneCardio
import com.mirizo.link2.db.entity.timeInIntensityZoneFitness
import com.mirizo.link2.db.entity.timeInIntensityZoneRecover
import com.mirizo.link2.db.entity.timeInIntensityZoneSpeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripHeaderValuesTest {

    /**
     * Heart-rate zones end at 120, 140, 160 and 180. Power zones 1 to 7 start at 100 to 400 in
     * steps of 50, and zone 7 ends at 500. The trip has four assist levels.
     */
    private fun trip() = Trip(guid = "trip", modificationDate = 0L, sportId = 1, startDate = 0L).apply {
        averageHeartrate = 140f
        intensityZoneRecoverEnd = 120
        intensityZoneCardioEnd = 140
        intensityZoneFitnessEnd = 160
        intensityZonePerformanceEnd = 180
        powerZone1Start = 100; powerZone2Start = 150; powerZone3Start = 200; powerZone4Start = 250
        powerZone5Start = 300; powerZone6Start = 350; powerZone7Start = 400; powerZone7End = 500
        averagePower = 200f
        availableAssistLevels = 4
    }

    /**
     * Every entry carries a training time of 10, so each entry that is counted adds exactly 10 to
     * one zone.
     */
    private fun entry(heartrate: Short? = null, power: Short? = null, assistLevel: Short? = null, distance: Float? = null) =
        TripEntry(tripId = 1, heartrate = heartrate, power = power, assistLevel = assistLevel, distance = distance, trainingTime = 10)

    @Test
    fun trainingTimeIsSortedIntoZonesAndAssistLevels() {
        val trip = trip()
        var called = false
        TripHeaderValuesCalculator().calculate(trip, listOf(
            entry(heartrate = 119, power = 99, assistLevel = 2, distance = 5f),
            entry(heartrate = 120, power = 100, assistLevel = 12, distance = 3f),
            entry(heartrate = 180, power = 499),
            entry(heartrate = 200, power = 500)
        )) { called = true }

        assertTrue(called)
        // zone ends are exclusive: 119 recover, 120 cardio, 180 and above speed
        assertEquals(10, trip.timeInIntensityZoneRecover)
        assertEquals(10, trip.timeInIntensityZoneCardio)
        assertEquals(0, trip.timeInIntensityZoneFitness)
        // Heart rates 180 and 200 both land in the speed zone, giving 2 × 10 = 20. No entry falls
        // between 140 and 159, so fitness stays 0.
        assertEquals(20, trip.timeInIntensityZoneSpeed)
        // below zone 1 and at the zone 7 end nothing is counted
        assertEquals(10, trip.timeInPowerZone1)
        // Only the 499 W entry counts here. The 500 W entry adds nothing, so the result is 10, not
        // 20.
        assertEquals(10, trip.timeInPowerZone7)
        // unknown assist levels count as off
        assertEquals(5f, trip.distanceAssistMode2)
        // Assist level 12 lies above the trip's 4 levels, so its 3 units of distance go to off,
        // while level 2 keeps its 5.
        assertEquals(3f, trip.distanceAssistModeOff)
    }

    @Test
    fun fewerThanTwoEntriesKeepStoredTotals() {
        val trip = trip().apply { timeInIntensityZoneCardio = 77 }
        // A single entry of 130 would fall into cardio, yet the stored 77 survives: one entry is
        // not enough for the totals to be recalculated or reset.
        TripHeaderValuesCalculator().calculate(trip, listOf(entry(heartrate = 130))) {}
        assertEquals(77, trip.timeInIntensityZoneCardio)
    }

    /**
     * Adapts plain x and y values to the point type that DouglasPeucker works on.
     */
    private class P(override val x: Double, override val y: Double) : DouglasPeucker.Point

    @Test
    fun douglasPeuckerDropsPointsWithinEpsilonOnly() {
        // a and c fix a line along y from 0 to 0.002. Each case checks whether the middle point
        // lies within epsilon 10.0 of that line.
        val a = P(0.0, 0.0)
        val c = P(0.0, 0.002)
        // collinear middle point is dropped, a point ~1 km off the line is kept
        assertEquals(listOf(a, c), DouglasPeucker.simplify(listOf(a, P(0.0, 0.001), c), 10.0))
        val spike = P(0.01, 0.001)
        // The spike sits 0.01 off the line in x, so all three points come back in their input
        // order.
        assertEquals(listOf(a, spike, c), DouglasPeucker.simplify(listOf(a, spike, c), 10.0))
    }
}
