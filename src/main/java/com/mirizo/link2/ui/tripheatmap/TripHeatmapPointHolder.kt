package com.mirizo.link2.ui.tripheatmap

import com.google.android.gms.maps.model.LatLng

/**
 * TripHeatmapPointHolder
 *
 * Supplies a map point's position and assist level to the colored polyline tile provider
 *
 */
class TripHeatmapPointHolder(private val mapPoint: MapPoint) : ColoredPolylineTileProvider.PointHolder {


    override fun getLatLng(): LatLng? {
        return mapPoint.position
    }

    /**
     * The assist level is passed on as the point's value for the colored polyline.
     */
    override fun getValue(): Int {
        return mapPoint.assistLevel
    }
}
