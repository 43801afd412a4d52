// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the line, circle, symbol and sky layers and their builders.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.CirclePitchAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.IconPitchAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.SkyType

class LineLayer(layerId: String, val sourceId: String) : Layer(layerId) {
    override val type = "line"
    fun sourceLayer(sourceLayer: String) = apply { set("source-layer", sourceLayer) }
    fun lineCap(lineCap: LineCap) = apply { set("line-cap", lineCap) }
    fun lineJoin(lineJoin: LineJoin) = apply { set("line-join", lineJoin) }
    fun lineWidth(lineWidth: Double) = apply { set("line-width", lineWidth) }
    fun lineColor(lineColor: Int) = apply { set("line-color", lineColor) }
    /**
     * Stored without checking the source. In the Mapbox map, a line gradient shows only when the
     * GeoJSON source has lineMetrics enabled.
     */
    fun lineGradient(lineGradient: Expression) = apply { set("line-gradient", lineGradient) }
    fun lineEmissiveStrength(strength: Double) = apply { set("line-emissive-strength", strength) }
    fun lineOcclusionOpacity(opacity: Double) = apply { set("line-occlusion-opacity", opacity) }
}

class CircleLayer(layerId: String, val sourceId: String) : Layer(layerId) {
    override val type = "circle"
    fun circleColor(color: Int) = apply { set("circle-color", color) }
    fun circleRadius(radius: Double) = apply { set("circle-radius", radius) }
    fun circleStrokeColor(color: Int) = apply { set("circle-stroke-color", color) }
    fun circleStrokeWidth(width: Double) = apply { set("circle-stroke-width", width) }
    fun circlePitchAlignment(alignment: CirclePitchAlignment) = apply { set("circle-pitch-alignment", alignment) }
    fun circleEmissiveStrength(strength: Double) = apply { set("circle-emissive-strength", strength) }
}

class SymbolLayer(layerId: String, val sourceId: String) : Layer(layerId) {
    override val type = "symbol"
    fun iconAnchor(anchor: IconAnchor) = apply { set("icon-anchor", anchor) }
    fun iconIgnorePlacement(ignore: Boolean) = apply { set("icon-ignore-placement", ignore) }
    fun iconImage(image: Expression) = apply { set("icon-image", image) }
    fun iconRotate(rotate: Expression) = apply { set("icon-rotate", rotate) }
    fun iconPitchAlignment(alignment: IconPitchAlignment) = apply { set("icon-pitch-alignment", alignment) }
    fun iconRotationAlignment(alignment: IconRotationAlignment) = apply { set("icon-rotation-alignment", alignment) }
    fun iconEmissiveStrength(strength: Double) = apply { set("icon-emissive-strength", strength) }
    fun iconOcclusionOpacity(opacity: Double) = apply { set("icon-occlusion-opacity", opacity) }
}

class SkyLayer(layerId: String) : Layer(layerId) {
    override val type = "sky"
    fun skyType(skyType: SkyType) = apply { set("sky-type", skyType) }
    fun skyAtmosphereSun(sun: List<Double>) = apply { set("sky-atmosphere-sun", sun) }
}

fun lineLayer(layerId: String, sourceId: String, block: LineLayer.() -> Unit): LineLayer = LineLayer(layerId, sourceId).apply(block)

fun circleLayer(layerId: String, sourceId: String, block: CircleLayer.() -> Unit): CircleLayer = CircleLayer(layerId, sourceId).apply(block)

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayer.() -> Unit): SymbolLayer = SymbolLayer(layerId, sourceId).apply(block)

fun skyLayer(layerId: String, block: SkyLayer.() -> Unit): SkyLayer = SkyLayer(layerId).apply(block)
