// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): gives a map view's plugins by id.
package com.mapbox.maps.plugin.delegates

interface MapPluginProviderDelegate {
    fun <T> getPlugin(id: String): T?
}
