package com.mirizo.link2.ui.utils

/**
 * The point markers drawn on the maps, each with its own GeoJSON source and circle layer.
 */
enum class MapMarker(val sourceId: String, val layerId: String) {
    PRIM_START("prim-start-source", "prim-start-layer"),
    PRIM_END("prim-end-source", "prim-end-layer"),
    SEC_START("sec-start-source", "sec-start-layer"),
    SEC_END("sec-end-source", "sec-end-layer"),
    CHART_REFERENCE("chart-reference-source", "chart-reference-layer"),
    ROUTING_START("routing-start-source", "routing-start-layer")
}
