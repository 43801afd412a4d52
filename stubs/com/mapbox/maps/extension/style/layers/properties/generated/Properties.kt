// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the layer property values the app uses.
package com.mapbox.maps.extension.style.layers.properties.generated

enum class Visibility { VISIBLE, NONE }

enum class LineCap { ROUND }

enum class LineJoin { ROUND }

enum class IconAnchor { CENTER, BOTTOM }

enum class IconPitchAlignment { MAP, VIEWPORT, AUTO }

enum class IconRotationAlignment { MAP, AUTO }

enum class CirclePitchAlignment { MAP }

enum class SkyType { ATMOSPHERE }

enum class ProjectionName { MERCATOR }
