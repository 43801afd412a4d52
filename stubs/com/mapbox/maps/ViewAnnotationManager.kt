// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): views pinned to a map coordinate;
// they are children of the MapView, placed at their coordinate with their first anchor and offset.
package com.mapbox.maps

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Point

/**
 * Only two anchors exist here. The Mapbox enum also has top, left, right and corner anchors.
 */
enum class ViewAnnotationAnchor { CENTER, BOTTOM }

class ViewAnnotationAnchorConfig private constructor(val anchor: ViewAnnotationAnchor, val offsetY: Int) {
    class Builder {
        private var anchor = ViewAnnotationAnchor.CENTER
        private var offsetY = 0

        fun anchor(anchor: ViewAnnotationAnchor) = apply { this.anchor = anchor }
        fun offsetY(offsetY: Int) = apply { this.offsetY = offsetY }
        fun build() = ViewAnnotationAnchorConfig(anchor, offsetY)
    }
}

class ViewAnnotationOptions private constructor(
    val annotatedGeometry: Geometry?,
    val allowOverlap: Boolean,
    val visible: Boolean,
    val variableAnchors: List<ViewAnnotationAnchorConfig>,
) {
    class Builder {
        var annotatedGeometry: Geometry? = null
        private var allowOverlap = false
        private var visible = true
        private var variableAnchors: List<ViewAnnotationAnchorConfig> = emptyList()

        fun allowOverlap(allowOverlap: Boolean) = apply { this.allowOverlap = allowOverlap }
        fun visible(visible: Boolean) = apply { this.visible = visible }
        fun variableAnchors(anchors: List<ViewAnnotationAnchorConfig>) = apply { this.variableAnchors = anchors }
        fun build() = ViewAnnotationOptions(annotatedGeometry, allowOverlap, visible, variableAnchors)
    }
}

class ViewAnnotationManager internal constructor(private val mapView: MapView) {
    private val annotations = LinkedHashMap<View, ViewAnnotationOptions>()

    fun addViewAnnotation(resId: Int, options: ViewAnnotationOptions): View {
        val view = LayoutInflater.from(mapView.context).inflate(resId, mapView, false)
        view.visibility = if (options.visible) View.VISIBLE else View.GONE
        annotations[view] = options
        mapView.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        return view
    }

    fun removeViewAnnotation(view: View): Boolean {
        if (annotations.remove(view) == null) return false
        mapView.removeView(view)
        return true
    }

    fun removeAllViewAnnotations() {
        annotations.keys.toList().forEach { removeViewAnnotation(it) }
    }

    internal fun placeViews(map: MapboxMap) {
        annotations.forEach { (view, options) ->
            val point = options.annotatedGeometry as? Point ?: return@forEach
            val pixel = map.pixelForCoordinate(point)
            val anchor = options.variableAnchors.firstOrNull()
            val w = view.measuredWidth
            val h = view.measuredHeight
            val x = pixel.x - w / 2.0
            var y = if (anchor?.anchor == ViewAnnotationAnchor.BOTTOM) pixel.y - h else pixel.y - h / 2.0
            y -= anchor?.offsetY ?: 0
            view.layout(x.toInt(), y.toInt(), x.toInt() + w, y.toInt() + h)
        }
    }
}
