// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): a loaded style that keeps the
// layers, sources, images, terrain and import settings the app gives it. A freshly loaded style holds two
// base layers ("land" and "place-label") standing for the style's own layers.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.bindgen.Value
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.projection.generated.Projection
import com.mapbox.maps.extension.style.sources.Source
import com.mapbox.maps.extension.style.terrain.generated.Terrain
import java.util.Locale

class Style internal constructor(val styleURI: String, var projection: Projection? = null) {
    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    private class BaseLayer(layerId: String, override val type: String) : Layer(layerId)

    private val layers = mutableListOf<Layer>(BaseLayer("land", "background"), BaseLayer("place-label", "symbol"))
    private val sources = LinkedHashMap<String, Source>()
    private val images = HashMap<String, Bitmap>()
    private val importConfig = HashMap<String, Value>()
    var terrain: Terrain? = null
    var labelLocale: Locale? = null

    val styleLayers: List<StyleObjectInfo>
        get() = layers.map { StyleObjectInfo(it.layerId, it.type) }

    val styleSources: List<StyleObjectInfo>
        get() = sources.values.map { StyleObjectInfo(it.sourceId, it.type) }

    /**
     * Always empty here, even for a style whose imports the Mapbox map would report.
     */
    val styleImports: List<StyleObjectImportInfo>
        get() = emptyList()

    fun addStyleLayer(layer: Layer, position: LayerPosition?) {
        // A duplicate id throws IllegalArgumentException here, while the Mapbox style returns an
        // error value instead.
        require(findStyleLayer(layer.layerId) == null) { "Layer ${layer.layerId} already exists" }
        layers.add(indexFor(position), layer)
    }

    fun findStyleLayer(layerId: String): Layer? = layers.firstOrNull { it.layerId == layerId }

    fun addStyleSource(source: Source) {
        require(!sources.containsKey(source.sourceId)) { "Source ${source.sourceId} already exists" }
        sources[source.sourceId] = source
    }

    fun findStyleSource(sourceId: String): Source? = sources[sourceId]

    fun moveStyleLayer(layerId: String, layerPosition: LayerPosition?) {
        val layer = findStyleLayer(layerId) ?: return
        layers.remove(layer)
        layers.add(indexFor(layerPosition), layer)
    }

    fun removeStyleLayer(layerId: String) {
        layers.removeAll { it.layerId == layerId }
    }

    fun removeStyleSource(sourceId: String) {
        sources.remove(sourceId)
    }

    fun addImage(imageId: String, bitmap: Bitmap) {
        images[imageId] = bitmap
    }

    fun getStyleImage(imageId: String): Bitmap? = images[imageId]

    fun setStyleImportConfigProperty(importId: String, config: String, value: Value) {
        importConfig["$importId/$config"] = value
    }

    fun getStyleImportConfigProperty(importId: String, config: String): Value? = importConfig["$importId/$config"]

    private fun indexFor(position: LayerPosition?): Int {
        if (position == null) return layers.size
        position.below?.let { below -> layers.indexOfFirst { it.layerId == below }.let { if (it >= 0) return it } }
        position.above?.let { above -> layers.indexOfFirst { it.layerId == above }.let { if (it >= 0) return it + 1 } }
        position.at?.let { return it.coerceIn(0, layers.size) }
        return layers.size
    }
}
