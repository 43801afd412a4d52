/*
 * Toggles the lap markers on the map held by the object reached through the four outer links. When
 * lapMarkers is null, it tints the laps icon red, adds one marker for each lap that has a
 * position, and stores them. Otherwise it tints the icon grey, removes every stored marker and
 * sets the list back to null. Whether lapMarkers is null is the toggle state, so it must be null
 * exactly when no lap markers are on the map.
 */
package com.mirizo.link2.ui.tripheatmap

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.mirizo.core.type.MarkerType
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.getLapType

internal class TripHeatmapLapClickListener(private val outer: TripHeatmapLapsHost) : View.OnClickListener {
    override fun onClick(view: View) {
        if (outer.outer.outer.outer.lapMarkers == null) {
            val view = outer.outer.outer.outer.requireView().findViewById<ImageView>(R.id.lapsIcon)
            view.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(outer.outer.outer.outer.requireContext(), R.color.sigmaRed))
            val markers = ArrayList<Marker>()
            for (indexedLap in outer.outer.outer.outer.laps.withIndex()) {
                val lap = indexedLap.value
                val marker = if (lap.latitude != null && lap.longitude != null) {
                    // Laps whose type is LAP get z-index 10 and other types get 9, so LAP markers
                    // draw above the rest.
                    var zIndex = if (lap.getLapType() == MarkerType.LAP) 10F else 9F
                    // Laps sharing a position with an earlier lap are drawn below it
                    if (outer.outer.outer.outer.laps.filter {
                            it.latitude == lap.latitude &&
                                    it.longitude == lap.longitude &&
                                    it.number < lap.number
                        }.isNotEmpty()) {
                        zIndex = 8F
                    }
                    // Both coordinates were checked above. getLapType() is asserted non-null and
                    // throws if it is null. The snippet stores the lap's index in laps, for
                    // example "3" for the fourth lap.
                    val options = MarkerOptions().position(LatLng(lap.latitude!!, lap.longitude!!))
                        .anchor(0.5f, 0.5f)
                        .flat(true)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                outer.outer.outer.outer.lapMarkerIcon(
                                    lap.number,
                                    lap.getLapType()!!
                                )
                            )
                        )
                        .zIndex(zIndex)
                        .snippet(indexedLap.index.toString())
                    // If googleMap is null, no marker is made and the lap is skipped without
                    // error.
                    outer.outer.outer.outer.googleMap?.addMarker(options)
                } else {
                    null
                }
                if (marker != null) {
                    markers.add(marker)
                }
            }
            // Stores a read-only copy. Even an empty list, when no lap has a position, counts as
            // shown, so the next click takes the removal branch.
            outer.outer.outer.outer.lapMarkers = markers.toList()
        } else {
            val view = outer.outer.outer.outer.requireView().findViewById<ImageView>(R.id.lapsIcon)
            view.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(outer.outer.outer.outer.requireContext(), R.color.grey))
            // Each marker is taken off the map before the reference is dropped below.
            outer.outer.outer.outer.lapMarkers?.forEach {
                it.remove()
            }
            outer.outer.outer.outer.lapMarkers = null
        }

    }
}
