// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): point annotations: options, the annotations a manager keeps, and their click listeners.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

fun interface OnPointAnnotationClickListener {
    fun onAnnotationClick(annotation: PointAnnotation): Boolean
}

class PointAnnotationOptions {
    var point: Point? = null
        private set
    var iconImageBitmap: Bitmap? = null
        private set
    var iconAnchor: IconAnchor? = null
        private set
    var draggable: Boolean = false
        private set

    fun withPoint(point: Point) = apply { this.point = point }
    fun withIconImage(bitmap: Bitmap) = apply { this.iconImageBitmap = bitmap }
    fun withIconAnchor(iconAnchor: IconAnchor) = apply { this.iconAnchor = iconAnchor }
    fun withDraggable(draggable: Boolean) = apply { this.draggable = draggable }
}

class PointAnnotation internal constructor(
    val id: Long,
    var point: Point,
    var iconImageBitmap: Bitmap?,
    var iconAnchor: IconAnchor?,
    var isDraggable: Boolean,
) {
    var isSelected: Boolean = false
}

class PointAnnotationManager internal constructor() {
    private val items = mutableListOf<PointAnnotation>()
    private val clickListeners = mutableListOf<OnPointAnnotationClickListener>()
    private var nextId = 0L

    val annotations: List<PointAnnotation>
        get() = items.toList()

    fun create(option: PointAnnotationOptions): PointAnnotation {
        val annotation = PointAnnotation(nextId++, requireNotNull(option.point) { "point is required" },
            option.iconImageBitmap, option.iconAnchor, option.draggable)
        items.add(annotation)
        return annotation
    }

    /** The plain map draws nothing: the annotation already holds its new values. */
    fun update(annotation: PointAnnotation) {
    }

    fun delete(annotation: PointAnnotation) {
        items.remove(annotation)
    }

    fun deleteAll() {
        items.clear()
    }

    fun addClickListener(listener: OnPointAnnotationClickListener): Boolean = clickListeners.add(listener)

    fun removeClickListener(listener: OnPointAnnotationClickListener): Boolean = clickListeners.remove(listener)

    internal fun onTap(map: MapboxMap, x: Float, y: Float): Boolean {
        // The tap is matched against the icon bitmap's box around the point's pixel, not against
        // the rendered layer as in the SDK; for example a 40×60 bitmap with a BOTTOM anchor at
        // pixel (100, 200) covers x 80..120 and y 140..200, and an annotation without a bitmap
        // covers only its own pixel.
        val hit = items.asReversed().firstOrNull { annotation ->
            val pixel = map.pixelForCoordinate(annotation.point)
            val w = annotation.iconImageBitmap?.width ?: 0
            val h = annotation.iconImageBitmap?.height ?: 0
            val left = pixel.x - w / 2.0
            val top = if (annotation.iconAnchor == IconAnchor.BOTTOM) pixel.y - h else pixel.y - h / 2.0
            x >= left && x <= left + w && y >= top && y <= top + h
        } ?: return false
        return clickListeners.toList().any { it.onAnnotationClick(hit) }
    }
}

fun AnnotationPlugin.createPointAnnotationManager(): PointAnnotationManager =
    PointAnnotationManager().also { managers.add(it) }
