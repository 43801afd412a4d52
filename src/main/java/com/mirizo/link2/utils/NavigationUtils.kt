/*
 * Measures a location against a path segment, using the angle at a vertex computed from platform
 * bearings.
 */
package com.mirizo.link2.utils

import android.location.Location
import kotlin.math.sin

object NavigationUtils {
    fun getVerticalDistanceToTrack(coordinate: Location, pathStart: Location, pathEnd: Location): Double {
        // Perpendicular distance comes from the sine: an angle of 30 degrees at pathStart and 100
        // m from pathStart give 50 m.
        val angleInRadians = angleBetweenThreeCoordinates(coordinate, pathStart, pathEnd) * 3.14159 / 180
        val distanceA = pathStart.distanceTo(coordinate).toDouble()
        return Math.abs(sin(angleInRadians) * distanceA)
    }

    fun isPointBetweenTwoRoutePoints(current: Location, routePoint1: Location, routePoint2: Location): Boolean {
        val angle1 = angleBetweenThreeCoordinates(current, routePoint1, routePoint2)
        val angle2 = angleBetweenThreeCoordinates(current, routePoint2, routePoint1)
        // When both base angles are below 90 degrees, the point projects inside the segment; at 90
        // or more it lies beyond an end.
        return (angle1 < 90 && angle2 < 90)
    }

    fun angleBetweenThreeCoordinates(coordinate1: Location, coordinate2: Location, coordinate3: Location): Float {
        var bearing1 = coordinate2.bearingTo(coordinate1)
        var bearing2 = coordinate2.bearingTo(coordinate3)

        // bearingTo yields degrees in -180..180, so these loops shift each bearing into 0..360.
        while (bearing1 > 360) {
            bearing1 -= 360
        }
        while (bearing1 < 0) {
            bearing1 += 360
        }

        while (bearing2 > 360) {
            bearing2 -= 360
        }
        while (bearing2 < 0) {
            bearing2 += 360
        }

        var angle = bearing1 - bearing2
        if (angle < 0) {
            angle *= -1
        }
        // The absolute difference is folded into 0..180: bearings 350 and 10 differ by 340, which
        // gives 20.
        if (angle > 180) {
            angle = 360 - angle
        }
        return angle
    }
}
