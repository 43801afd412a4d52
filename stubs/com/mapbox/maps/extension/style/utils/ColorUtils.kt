// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): colour conversion.
package com.mapbox.maps.extension.style.utils

import android.graphics.Color

object ColorUtils {
    /** Red, green and blue in 0..255 and alpha in 0..1. */
    @JvmStatic
    fun colorToRgbaArray(color: Int): FloatArray = floatArrayOf(
        Color.red(color).toFloat(),
        Color.green(color).toFloat(),
        Color.blue(color).toFloat(),
        Color.alpha(color) / 255f,
    )
}
