package com.mirizo.link2.ui.tripheatmap

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.GoogleMap
import com.mirizo.link2.R
import com.mirizo.link2.ui.utils.MapDetail
import com.mirizo.link2.ui.utils.MapType
import com.mirizo.link2.ui.utils.MapUtils
import kotlin.jvm.internal.Ref

internal class TripHeatmapMapLoadedCallback(
    private val fragment: TripHeatmapFragment,
    private val callback: Ref.ObjectRef<*>,
    private val googleMap: GoogleMap
) : GoogleMap.OnMapLoadedCallback {
    override fun onMapLoaded() {
        // Set first, so it is already true when renderTrip runs at the end.
        fragment.mapReady = true
        MapUtils.initMapLayersMenu(
            fragment.requireView().findViewById<ConstraintLayout>(
                R.id.map_type_selection
            ),
            fragment.requireView().findViewById<CardView>(R.id.mapLayersButton)
        )
        // The three map type buttons, sigma, Google and satellite, share one map and one listener,
        // and each is tied to its own MapType.
        MapUtils.initMapTypeButton(
            fragment.requireContext(),
            googleMap,
            MapType.TYPE_SIGMA,
            fragment.requireView().findViewById<ImageButton>(R.id.map_type_sigma),
            callback.element as TripHeatmapFragment
        )
        MapUtils.initMapTypeButton(
            fragment.requireContext(),
            googleMap,
            MapType.TYPE_GOOGLE,
            fragment.requireView().findViewById<ImageButton>(R.id.map_type_google),
            callback.element as TripHeatmapFragment
        )
        MapUtils.initMapTypeButton(
            fragment.requireContext(),
            googleMap,
            MapType.TYPE_SATELLITE,
            fragment.requireView().findViewById<ImageButton>(R.id.map_type_satellite),
            callback.element as TripHeatmapFragment
        )
        // The three detail buttons follow the same pattern, with MapDetail values for cycling,
        // terrain and 3D.
        MapUtils.initMapDetailButton(
            fragment.requireContext(),
            googleMap,
            MapDetail.DETAIL_CYCLING,
            fragment.requireView().findViewById<ImageButton>(R.id.map_details_cycling),
            callback.element as TripHeatmapFragment
        )
        MapUtils.initMapDetailButton(
            fragment.requireContext(),
            googleMap,
            MapDetail.DETAIL_TERRAIN,
            fragment.requireView().findViewById<ImageButton>(R.id.map_details_terrain),
            callback.element as TripHeatmapFragment
        )
        MapUtils.initMapDetailButton(
            fragment.requireContext(),
            googleMap,
            MapDetail.DETAIL_3D,
            fragment.requireView().findViewById<ImageButton>(R.id.map_details_3d),
            callback.element as TripHeatmapFragment
        )

        // Applies the saved type and details from prefs only after all six buttons are set up.
        MapUtils.updateUI(
            fragment.requireContext(),
            googleMap,
            fragment.prefs.mapType,
            fragment.prefs.mapDetails,
            callback.element as TripHeatmapFragment
        )
        fragment.requireView().findViewById<TextView>(R.id.openStreetMapCopyRight).
        setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // The link comes from a string resource and is parsed into an ACTION_VIEW intent.
                // The fragment's openURI then handles it.
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(fragment.requireContext().getString(R.string.openstreetmap_link)))
                fragment.openURI(i)
            }
        })
        // The trip is drawn last, once the map has loaded and all controls are wired.
        fragment.renderTrip()
    }
}
