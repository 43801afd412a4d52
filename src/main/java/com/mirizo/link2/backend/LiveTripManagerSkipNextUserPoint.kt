/*
 * Marks a route point as skipped. It stores the updated point and, when the skip is manual,
 * restarts rerouting from the last track event if one exists. It then records the point's
 * coordinates as a reached user point, with missing coordinates becoming 0.0, and posts a refresh
 * event on the main dispatcher.
 */
package com.mirizo.link2.backend

import com.mapbox.geojson.Point
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.RoutePoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendSkippedUserPoint(routePoint: RoutePoint, manual: Boolean) {
    val repo = DataRepository.getInstance(LiveTripManager.context)
    repo.updateRoutePointSync(routePoint)

    if (manual) {
        LiveTripManager.lastTrackEvent?.let {
            ForegroundServiceBleHandler.startReRouting(it)
        }
    }
    Prefs(LiveTripManager.context).addRoutingReachedUserPoint(
        Point.fromLngLat(routePoint.longitude?:0.0, routePoint.latitude?:0.0)
    )
    withContext(Dispatchers.Main) {
        EventBus.post(RoutingUserPointsRefreshedEvent())
    }
}
