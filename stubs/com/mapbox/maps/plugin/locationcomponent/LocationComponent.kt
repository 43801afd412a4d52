// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the location component: its settings and position listeners (the plain map has no location provider).
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.LocationPuck
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.delegates.MapPluginProviderDelegate

fun interface OnIndicatorPositionChangedListener {
    fun onIndicatorPositionChanged(point: Point)
}

class LocationComponentSettings {
    var enabled = false
    var locationPuck: LocationPuck = LocationPuck2D()
    var pulsingEnabled = false
    var pulsingColor = 0
}

class LocationComponentPlugin {
    val settings = LocationComponentSettings()
    /**
     * These listeners are only stored. With no location provider here none is ever called, unlike
     * the SDK, which calls them as the puck moves.
     */
    private val positionListeners = mutableListOf<OnIndicatorPositionChangedListener>()
    var started = false
        private set

    val enabled: Boolean
        get() = settings.enabled

    fun updateSettings(block: LocationComponentSettings.() -> Unit) = settings.block()

    fun addOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) { positionListeners.add(listener) }
    fun removeOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) { positionListeners.remove(listener) }

    fun onStart() {
        started = true
    }

    fun onStop() {
        started = false
    }

    companion object {
        const val ID = "MAPBOX_LOCATION_COMPONENT_PLUGIN_ID"
    }
}

val MapPluginProviderDelegate.locationComponent: LocationComponentPlugin
    get() = getPlugin(LocationComponentPlugin.ID)!!

val MapPluginProviderDelegate.location: LocationComponentPlugin
    get() = getPlugin(LocationComponentPlugin.ID)!!
