// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): gives a map view's logo plugin.
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.plugin.delegates.MapPluginProviderDelegate

object LogoUtils {
    @JvmStatic
    fun getLogo(delegate: MapPluginProviderDelegate): LogoPlugin = delegate.getPlugin(LogoPlugin.ID)!!
}

val MapPluginProviderDelegate.logo: LogoPlugin
    get() = LogoUtils.getLogo(this)
