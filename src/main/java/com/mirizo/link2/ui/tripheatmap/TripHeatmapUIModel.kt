/*
 * Turns trip entries into heatmap map points through the base model's makeCustomPoints hook and
 * exposes them through heatmapPoints.
 */
package com.mirizo.link2.ui.tripheatmap

import com.google.android.gms.maps.model.LatLng
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.base.BaseTripEntryUIModel
import com.mirizo.link2.ui.base.BaseTripUIModel

class TripHeatmapUIModel(trip: Trip) : BaseTripUIModel(trip) {

    private val mutableHeatmapPoints = mutableListOf<MapPoint>()

    override fun makeCustomPoints(tripEntry: BaseTripEntryUIModel) {
        val point = LatLng(tripEntry.latitude ?: 0.0, tripEntry.longitude ?: 0.0)
        // Missing coordinates default to 0.0 above, so this skips them rather than plotting at
        // 0,0; missing metrics default to zero.
        if (tripEntry.useForTrack && (point.latitude != 0.0 && point.longitude != 0.0)) {
            mutableHeatmapPoints.add(MapPoint(point, tripEntry.speed ?: 0f, tripEntry.altitude ?: 0, tripEntry.incline ?: 0f, tripEntry.heartrate ?: 0, tripEntry.batteryLevel ?: 0, tripEntry.assistLevel ?: 0))
        }
    }

    /**
     * Returns the backing list itself, so points added later also show through.
     */
    val heatmapPoints: List<MapPoint>
        get() = mutableHeatmapPoints

}
