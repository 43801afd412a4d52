// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the look of the location puck.
package com.mapbox.maps.plugin

import com.mapbox.maps.ImageHolder

sealed class LocationPuck

data class LocationPuck2D(
    val topImage: ImageHolder? = null,
    val bearingImage: ImageHolder? = null,
    val shadowImage: ImageHolder? = null,
) : LocationPuck()
