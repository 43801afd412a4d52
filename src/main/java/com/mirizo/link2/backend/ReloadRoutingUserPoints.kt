/*
 * Recomputes LiveTripManager.routingUserPoints for the route identified by guid. The route and its
 * points are loaded synchronously in the caller's context, and the list is assigned only on
 * Dispatchers.Main. A missing or non-routing route sets the list to empty.
 */
package com.mirizo.link2.backend

import android.util.Log
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.isRouting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun loadUserPoints(guid: String)
= coroutineScope {
    val repo = DataRepository.getInstance(LiveTripManager.context)
    val route = repo.loadRouteSync(guid)
    if (route == null || !route.isRouting) {
        Log.d("LiveTripManager", "no rerouting")
        // Clearing the list here means points from an earlier routing route are not kept.
        withContext(Dispatchers.Main) { LiveTripManager.routingUserPoints = emptyList() }
        return@coroutineScope
    }
    val points = repo.loadRoutePointsSync(route.id)
    // Example: with five points, only indices 1 to 3 can be kept, and each must be a userPoint
    // with nonzero latitude and longitude.
    withContext(Dispatchers.Main) {
        // user points with coordinates, excluding the first and last point of the route
        LiveTripManager.routingUserPoints = points.filterIndexed { i, point ->
            point.userPoint && i != 0 && i != points.size - 1
                    && (point.latitude ?: 0.0) != 0.0 && (point.longitude ?: 0.0) != 0.0
        }
    }
}
