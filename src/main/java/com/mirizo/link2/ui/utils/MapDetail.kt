package com.mirizo.link2.ui.utils

/**
 * The details that can be laid over the map style, any number at once; id is what
 * Prefs.mapDetails stores.
 */
enum class MapDetail(val id: Int) {
    DETAIL_CYCLING(0),
    DETAIL_TERRAIN(1),
    DETAIL_3D(2)
}
