// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): gives a map view's attribution plugin.
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.plugin.delegates.MapPluginProviderDelegate

object AttributionUtils {
    @JvmStatic
    fun getAttribution(delegate: MapPluginProviderDelegate): AttributionPlugin = delegate.getPlugin(AttributionPlugin.ID)!!
}

val MapPluginProviderDelegate.attribution: AttributionPlugin
    get() = AttributionUtils.getAttribution(this)
