// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the compass plugin's settings.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.plugin.delegates.MapPluginProviderDelegate

class CompassSettings {
    var enabled = true
}

class CompassPlugin {
    val settings = CompassSettings()

    fun updateSettings(block: CompassSettings.() -> Unit) = settings.block()

    companion object {
        const val ID = "MAPBOX_COMPASS_PLUGIN_ID"
    }
}

val MapPluginProviderDelegate.compass: CompassPlugin
    get() = getPlugin(CompassPlugin.ID)!!
