/*
 * Loads a route and its points by GUID into VirtualBCManager and keeps only the points whose
 * coordinates are both non-null and non-zero. It marks the last kept point as arriving and mirrors
 * the kept points as Location objects in routeCoordinates. The completion runs on the main thread
 * and gets true only when at least one point remains.
 */
package com.mirizo.link2.backend

import android.location.Location
import com.garmin.fit.TurnType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.hasRoutingInfos
import com.mirizo.link2.db.entity.isRouting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadCurrentTrackBody(trackGUID: String, completion: (Boolean) -> Unit) {
    val instance = DataRepository.getInstance(VirtualBCManager.context)
    val route = instance.loadRouteSync(trackGUID)
    // A missing route leaves both routing flags false and the point list empty.
    VirtualBCManager.isRoutingRoute = route?.isRouting ?: false
    VirtualBCManager.hasRoutingInfos = route?.hasRoutingInfos ?: false
    val points = route?.let { instance.loadRoutePointsSync(it.id) } ?: emptyList()
    // Drop points with a missing or zero coordinate
    VirtualBCManager.routePoints = points.filter { (it.latitude ?: 0.0) != 0.0 && (it.longitude ?: 0.0) != 0.0 }
    if (VirtualBCManager.routePoints.isNotEmpty()) {
        // The final kept point is the destination, so its turn direction is forced to arriving.
        VirtualBCManager.routePoints.last().direction = TurnType.ARRIVING_IDX
    }
    val coordinates = mutableListOf<Location>()
    for (point in VirtualBCManager.routePoints) {
        val location = Location("")
        // The filter above excluded null latitudes and longitudes, so these assertions hold.
        location.latitude = point.latitude!!
        location.longitude = point.longitude!!
        coordinates.add(location)
    }
    VirtualBCManager.routeCoordinates = coordinates
    withContext(Dispatchers.Main) {
        completion(VirtualBCManager.routePoints.isNotEmpty())
    }
}
