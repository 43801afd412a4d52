package com.mirizo.link2.backend

import kotlin.math.max

object RoutingUtils {

    /**
     * Below this distance to a user point the point counts as passed.
     */
    private const val MIN_PASSED_DISTANCE = 30f

    /**
     * At speed the radius grows to the distance covered in this many seconds, so a point is not
     * missed between two samples.
     */
    private const val PASSED_TIME_SECONDS = 5f

    /**
     * Radius in meters around a user point within which it counts as passed; speed in m/s.
     */
    fun getPassedDistanceForUserPoint(speed: Float?): Float {
        return max(MIN_PASSED_DISTANCE, (speed ?: 0f) * PASSED_TIME_SECONDS)
    }
}
