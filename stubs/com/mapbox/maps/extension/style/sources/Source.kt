// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): a style source, and the Style calls that add and find sources.
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

abstract class Source(val sourceId: String) {
    abstract val type: String
}

fun Style.addSource(source: Source) = addStyleSource(source)

fun Style.getSource(sourceId: String): Source? = findStyleSource(sourceId)
