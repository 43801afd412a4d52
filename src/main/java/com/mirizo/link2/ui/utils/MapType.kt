package com.mirizo.link2.ui.utils

/**
 * The map styles to choose from; id is what Prefs.mapType stores.
 */
enum class MapType(val id: Int) {
    TYPE_SIGMA(0),
    TYPE_MAPBOX(1),
    TYPE_SATELLITE(2)
}
