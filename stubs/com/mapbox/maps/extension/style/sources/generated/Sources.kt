// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): GeoJSON (holds its data), raster-dem and vector sources and their builders.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.extension.style.sources.Source

class GeoJsonSource(sourceId: String) : Source(sourceId) {
    override val type = "geojson"

    /** The source's data as GeoJSON text. */
    var data: String? = null
        private set
    var tolerance: Double? = null
        private set
    var lineMetrics: Boolean? = null
        private set
    var buffer: Long? = null
        private set

    /**
     * Only the JSON text changes here, and nothing reaches a map, whereas the SDK also sends new
     * data to the style when the source has already been added.
     */
    fun feature(feature: Feature) = apply { data = feature.toJson() }
    fun featureCollection(featureCollection: FeatureCollection) = apply { data = featureCollection.toJson() }
    fun data(data: String) = apply { this.data = data }
    fun tolerance(tolerance: Double) = apply { this.tolerance = tolerance }
    fun lineMetrics(lineMetrics: Boolean) = apply { this.lineMetrics = lineMetrics }
    fun buffer(buffer: Long) = apply { this.buffer = buffer }
}

class RasterDemSource(sourceId: String) : Source(sourceId) {
    override val type = "raster-dem"
    var url: String? = null
        private set
    var tileSize: Long? = null
        private set

    fun url(url: String) = apply { this.url = url }
    fun tileSize(tileSize: Long) = apply { this.tileSize = tileSize }
}

class VectorSource(sourceId: String) : Source(sourceId) {
    override val type = "vector"
    var url: String? = null
        private set

    fun url(url: String) = apply { this.url = url }
}

fun geoJsonSource(id: String, block: GeoJsonSource.() -> Unit): GeoJsonSource = GeoJsonSource(id).apply(block)

fun rasterDemSource(id: String, block: RasterDemSource.() -> Unit): RasterDemSource = RasterDemSource(id).apply(block)

fun vectorSource(id: String, block: VectorSource.() -> Unit): VectorSource = VectorSource(id).apply(block)
