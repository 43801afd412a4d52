/*
 * Turns a trip's recorded entries into map points for the sharing screen. makePoints appends to
 * the list that mapPoints exposes directly, and each call adds more points without clearing the
 * earlier ones.
 */
package com.mirizo.link2.ui.sharetrip

import com.mapbox.geojson.Point
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry

class SharingUIModel(val trip: Trip) {
    private val mutableMapPoints = mutableListOf<Point>()

    val mapPoints: MutableList<Point>
        get() = mutableMapPoints

    @Suppress("MemberVisibilityCanBePrivate")
    fun makePoints(tripEntries: List<TripEntry>) {
        for (tripEntry in tripEntries) {
            // The time is divided by 100 before conversion, but the condition below only checks
            // whether it is null, so its value decides nothing.
            val trainingTimeAbsolute = tripEntry.trainingTimeAbsolute?.let { (it / 100).toDouble() }
            val distanceAbsolute = tripEntry.distanceAbsolute?.toDouble()
            val longitude = tripEntry.longitude ?: 0.0
            val latitude = tripEntry.latitude ?: 0.0
            val point = Point.fromLngLat(longitude, latitude)


            // An entry is kept only if it has a time and a distance, is marked for the track, and
            // has no zero coordinate. A missing coordinate became 0.0, so that entry is dropped
            // too: latitude null with longitude 8.5 gives (8.5, 0.0), which is skipped.
            if (trainingTimeAbsolute != null &&
                distanceAbsolute != null &&
                tripEntry.useForTrack &&
                point.latitude() != 0.0 &&
                point.longitude() != 0.0
            ) {
                mutableMapPoints.add(point)
            }
        }

        val longitudeStart = trip.longitudeStart
        val latitudeStart = trip.latitudeStart

        // Fall back to the trip's start position when no track point is usable
        if (mutableMapPoints.isEmpty() && longitudeStart != null && latitudeStart != null) {
            val point = Point.fromLngLat(longitudeStart, latitudeStart)
            mutableMapPoints.add(point)
        }
    }
}
