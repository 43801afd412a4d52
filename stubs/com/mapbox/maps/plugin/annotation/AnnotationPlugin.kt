// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the annotation plugin, holding the annotation managers the app creates.
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.delegates.MapPluginProviderDelegate

class AnnotationPlugin {
    internal val managers = mutableListOf<PointAnnotationManager>()

    /** Gives a tap (in pixels) to the managers, newest first; true when one handled it. */
    internal fun onTap(map: MapboxMap, x: Float, y: Float): Boolean = managers.asReversed().any { it.onTap(map, x, y) }

    companion object {
        const val ID = "MAPBOX_ANNOTATION_PLUGIN_ID"
    }
}

val MapPluginProviderDelegate.annotations: AnnotationPlugin
    get() = getPlugin(AnnotationPlugin.ID)!!
