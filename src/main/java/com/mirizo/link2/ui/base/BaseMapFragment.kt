/*
 * Hosts a map view inside a fragment: it forwards the fragment lifecycle to mapView, requests the
 * map asynchronously once the view exists, and keeps the delivered GoogleMap for subclasses. A
 * subclass must assign mapView before this onViewCreated runs, because the lateinit property is
 * read right after super.
 */
package com.mirizo.link2.ui.base

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.mirizo.link2.ui.custom.CustomMapView

abstract class BaseMapFragment : BaseFragment(), OnMapReadyCallback {
    protected var googleMap: GoogleMap? = null

    protected lateinit var mapView: CustomMapView
    /**
     * True once onMapReady has stored the map; check it before using googleMap.
     */
    protected val isMapReady: Boolean
        get() = googleMap != null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        mapView.onDestroy()
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mapView.onMapReady(googleMap)
        this.googleMap = googleMap
    }
}
