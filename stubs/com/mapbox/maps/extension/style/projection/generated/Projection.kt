// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the style's projection.
package com.mapbox.maps.extension.style.projection.generated

import com.mapbox.maps.extension.style.layers.properties.generated.ProjectionName

class Projection(val name: ProjectionName)

fun projection(name: ProjectionName): Projection = Projection(name)
