// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): a style to load: its URI and projection.
package com.mapbox.maps.extension.style

import com.mapbox.maps.extension.style.projection.generated.Projection

interface StyleContract {
    interface StyleExtension {
        val style: String
        val projection: Projection?
    }
}

class StyleExtensionImpl(override val style: String, override val projection: Projection?) : StyleContract.StyleExtension {
    class Builder(val style: String) {
        private var projection: Projection? = null

        fun setProjection(projection: Projection) {
            this.projection = projection
        }

        fun build(): StyleContract.StyleExtension = StyleExtensionImpl(style, projection)
    }
}

fun style(styleUri: String, block: StyleExtensionImpl.Builder.() -> Unit): StyleContract.StyleExtension =
    StyleExtensionImpl.Builder(styleUri).apply(block).build()
