package com.mirizo.link2.ui.utils

/**
 * The lines drawn on the maps, each with its own GeoJSON source and line layer.
 */
enum class MapPath(val sourceId: String, val layerId: String) {
    TRIP("trip-source", "trip-layer"),
    LIVE_TRIP("live-trip-source", "live-trip-layer"),
    ROUTE("route-source", "route-layer")
}
