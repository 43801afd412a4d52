/*
 * Turns a GraphHopper routing response into a RoutingRoute holding a new Route and its
 * RoutePoints, using only the first path of the response. getRouteFromRoutingResult builds the
 * Route from the path's distance and the sports that fit the routing option. getRoutePoints then
 * builds one point per path coordinate with step and running distances, marks snapped waypoints
 * and both ends as user points, and attaches instruction turns, exit numbers and street names.
 * getTurnType maps instruction signs, and roundabout turn angles, to FIT TurnType values.
 */
package com.mirizo.link2.backend.mapper

import android.location.Location
import android.location.LocationManager
import com.garmin.fit.TurnType
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.routing.GraphHopperResponse
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.setRouting
import com.mirizo.link2.utils.extensions.toOptShort
import java.util.Calendar
import kotlin.math.PI
import kotlin.math.roundToInt

object RoutingMapper {

    /**
     * Passed to every Route built by getRouteFromRoutingResult.
     */
    const val LIVE_ROUTE_GUID = "BDBD9F17-1327-4295-A3D5-4D65E84C9EF5"

    /**
     * Start and end dates are both the current time, read twice. With no path, paths[0] throws and
     * nothing is returned. The points are handed with the route to
     * RouteMapper.calculateAltitudeDifferences before being returned, and the junction list is
     * left empty.
     */
    fun getRouteFromRoutingResult(routing: GraphHopperResponse, routingOption: RoutingOption): RoutingRoute {
        val startDate = Calendar.getInstance().timeInMillis
        val endDate = Calendar.getInstance().timeInMillis

        val distance = routing.paths[0].distance.toFloat()
        val suitableSports = getSuitableSports(routingOption)
        val route = Route(0, LIVE_ROUTE_GUID, startDate, 0L, endDate, 3, false, false, true, "", distance, 0, 0, description = "", suitableSports = suitableSports.toMutableList())
        route.setRouting(true)

        val points = getRoutePoints(routing, routingOption)
        RouteMapper.calculateAltitudeDifferences(route, points)

        return RoutingRoute(route, points, emptyList())
    }

    /**
     * Builds one RoutePoint per coordinate of the first path, in path order, each tagged with the
     * routing option's value as its routing type.
     */
    private fun getRoutePoints(routing: GraphHopperResponse, routingOption: RoutingOption): List<RoutePoint> {
        val firstLocation = Location(LocationManager.GPS_PROVIDER)
        val secondLocation = Location(LocationManager.GPS_PROVIDER)
        val result = ArrayList<RoutePoint>()
        val snappedWaypoints = routing.paths[0].snapped_waypoints.coordinates
        var currentSnappedIdx = 0
        for (coordinates in routing.paths[0].points.coordinates) {
            val point = RoutePoint(0, 0)
            point.run {
                // Coordinates are read as longitude, latitude and elevation, the GeoJSON order
                // GraphHopper uses, and elevation in metres is rounded to whole millimetres.
                latitude = coordinates[1]
                longitude = coordinates[0]
                altitude = (coordinates[2] * 1000).roundToInt()
                this.routingType = routingOption.value
                // The first point starts both distances at 0. Each later point adds its
                // Location.distanceTo gap in metres to the previous point's running total, so gaps
                // of 30 m and 20 m give 0, 30, 50.
                if(result.isEmpty()){
                    distance = 0f
                    distanceAbsolute = 0f
                }else{
                    secondLocation.latitude = latitude!!
                    secondLocation.longitude = longitude!!
                    firstLocation.latitude = result.last().latitude!!
                    firstLocation.longitude = result.last().longitude!!
                    distance = firstLocation.distanceTo(secondLocation)
                    distanceAbsolute = (result.last().distanceAbsolute?:0f) + (distance?:0f)
                }
            }

            //Assign POI
            while (currentSnappedIdx < snappedWaypoints.size && point.latitude == snappedWaypoints[currentSnappedIdx][1] && point.longitude == snappedWaypoints[currentSnappedIdx][0]) {
                // Snapped waypoints are matched in order and need exact coordinate equality. The
                // while loop lets one point consume several consecutive waypoints at the same
                // spot, and the index moves on only when its waypoint is found.
                point.userPoint = true
                currentSnappedIdx++
            }
            result.add(point)
        }

        //Assign direction
        for (instruction in routing.paths[0].instructions) {
            // interval[0] is the index in the point list where the instruction starts;
            // instructions pointing past the end of the list are skipped.
            if (result.size > instruction.interval[0]) {
                result[instruction.interval[0]].direction = getTurnType(instruction.sign, instruction.turn_angle)
                result[instruction.interval[0]].exitNumber = (instruction.exit_number).toOptShort()
                result[instruction.interval[0]].street = instruction.street_name
                result[instruction.interval[0]].street2 = instruction.street_name_2
            }
        }
        // Both ends are marked as user points whatever the waypoint matching found; on an empty
        // list these lines do nothing.
        result.firstOrNull()?.userPoint = true
        result.lastOrNull()?.userPoint = true

        return result
    }

    // sign values of GraphHopper instructions
    private fun getTurnType(sign: Int, turnAngle: Double?): TurnType {
        // For sign 6, a turn angle of 1.0 lies in (π/4, π/2], about (0.785, 1.571], and gives
        // ROUNDABOUT_90_IDX, while a null angle gives INVALID. Signs -98 and -8 both give a left
        // U-turn. Signs 100 to 135 are taken directly as TurnType values through getByValue.
        return when(sign) {
            -98 -> { TurnType.UTURN_LEFT_IDX }
            -8 -> { TurnType.UTURN_LEFT_IDX }
            -7 -> { TurnType.BEAR_KEEP_LEFT_IDX }
            7 -> { TurnType.BEAR_KEEP_RIGHT_IDX }
            8 -> { TurnType.UTURN_RIGHT_IDX }
            6 ->
            {
                if(turnAngle == null) TurnType.INVALID
                else
                {

                    if(turnAngle < 0) {
                        // Negative angles map in eighths of a turn: [-2π, -7π/4) gives NEG_360,
                        // down to [-π/4, 0) giving NEG_45. Anything below -2π gives INVALID.
                        if(turnAngle >= -2*PI && turnAngle < -7*PI/4) { TurnType.ROUNDABOUT_NEG_360_IDX }
                        else if(turnAngle >= -7*PI/4 && turnAngle < -3*PI/2) { TurnType.ROUNDABOUT_NEG_315_IDX }
                        else if(turnAngle >= -3*PI/2 && turnAngle < -5*PI/4) { TurnType.ROUNDABOUT_NEG_270_IDX }
                        else if(turnAngle >= -5*PI/4 && turnAngle < -PI) { TurnType.ROUNDABOUT_NEG_225_IDX }
                        else if(turnAngle >= -PI && turnAngle < -3*PI/4) { TurnType.ROUNDABOUT_NEG_180_IDX }
                        else if(turnAngle >= -3*PI/4 && turnAngle < -PI/2) { TurnType.ROUNDABOUT_NEG_135_IDX }
                        else if(turnAngle >= -PI/2 && turnAngle < -PI/4) { TurnType.ROUNDABOUT_NEG_90_IDX }
                        else if(turnAngle >= -PI/4) { TurnType.ROUNDABOUT_NEG_45_IDX }
                        else TurnType.INVALID
                    }
                    else {
                        // Angles of zero or more map in eighths of a turn: (7π/4, 2π] gives 360,
                        // down to [0, π/4] giving 45. Above 2π or NaN gives INVALID.
                        if(turnAngle <= 2*PI && turnAngle > 7*PI/4) { TurnType.ROUNDABOUT_360_IDX }
                        else if(turnAngle <= 7*PI/4 && turnAngle > 3*PI/2) { TurnType.ROUNDABOUT_315_IDX }
                        else if(turnAngle <= 3*PI/2 && turnAngle > 5*PI/4) { TurnType.ROUNDABOUT_270_IDX }
                        else if(turnAngle <= 5*PI/4 && turnAngle > PI) { TurnType.ROUNDABOUT_225_IDX }
                        else if(turnAngle <= PI && turnAngle > 3*PI/4) { TurnType.ROUNDABOUT_180_IDX }
                        else if(turnAngle <= 3*PI/4 && turnAngle > PI/2) { TurnType.ROUNDABOUT_135_IDX }
                        else if(turnAngle <= PI/2 && turnAngle > PI/4) { TurnType.ROUNDABOUT_90_IDX }
                        else if(turnAngle <= PI/4) { TurnType.ROUNDABOUT_45_IDX }
                        else TurnType.INVALID
                    }
                }
            }
            -3 -> { TurnType.SHARP_TURN_LEFT_IDX }
            -2 -> { TurnType.TURN_LEFT_IDX }
            -1 -> { TurnType.BEAR_KEEP_LEFT_IDX }
            0 -> { TurnType.CONTINUE_IDX }
            1 -> { TurnType.BEAR_KEEP_RIGHT_IDX }
            2 -> { TurnType.TURN_RIGHT_IDX }
            3 -> { TurnType.SHARP_TURN_RIGHT_IDX }
            5 -> { TurnType.ARRIVING_VIA_IDX }
            in 100..135 -> { TurnType.getByValue(sign.toShort())!! }
            else -> { // unknown instruction code
                TurnType.INVALID
            }
        }
    }

    private fun getSuitableSports(routingOption: RoutingOption): List<SportType> {
        // The when has no else branch, so every RoutingOption must be listed for it to compile.
        return when(routingOption) {
            RoutingOption.HIKING -> mutableListOf(SportType.HIK, SportType.WLK, SportType.RUN)
            RoutingOption.MTB -> mutableListOf(SportType.MTB, SportType.BMX)
            RoutingOption.RACING -> mutableListOf(SportType.RDB)
            RoutingOption.TOURING -> mutableListOf(SportType.CYC)
        }
    }
}
