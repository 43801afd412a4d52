// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the style's terrain.
package com.mapbox.maps.extension.style.terrain.generated

import com.mapbox.maps.Style

class Terrain(val sourceId: String) {
    var exaggeration: Double? = null
        private set

    fun exaggeration(exaggeration: Double) = apply { this.exaggeration = exaggeration }
}

fun terrain(sourceId: String, block: Terrain.() -> Unit): Terrain = Terrain(sourceId).apply(block)

fun Style.setTerrain(terrain: Terrain) {
    this.terrain = terrain
}

fun Style.removeTerrain() {
    this.terrain = null
}
