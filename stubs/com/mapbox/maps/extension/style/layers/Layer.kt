// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): a style layer: its id, type and the properties the app sets; and the Style calls that add and find layers.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

abstract class Layer(val layerId: String) {
    abstract val type: String

    /** Every property set on the layer, by its style name. */
    val properties = LinkedHashMap<String, Any?>()

    val visibility: Visibility?
        get() = properties["visibility"] as Visibility?

    protected fun set(name: String, value: Any?) {
        properties[name] = value
    }

    fun visibility(visibility: Visibility) = apply { set("visibility", visibility) }
    fun slot(slot: String) = apply { set("slot", slot) }
    fun filter(filter: Expression) = apply { set("filter", filter) }
}

fun Style.addLayer(layer: Layer) = addStyleLayer(layer, null)

fun Style.addPersistentLayer(layer: Layer, position: LayerPosition? = null) = addStyleLayer(layer, position)

fun Style.getLayer(layerId: String): Layer? = findStyleLayer(layerId)

inline fun <reified T : Layer> Style.getLayerAs(layerId: String): T? = getLayer(layerId) as? T
