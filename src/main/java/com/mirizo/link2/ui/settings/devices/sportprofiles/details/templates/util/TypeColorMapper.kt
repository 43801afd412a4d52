/*
 * Converts between FIT color ids and the app's color resource ids, in both directions.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util

import androidx.annotation.ColorRes
import com.garmin.fit.CTypeColorId
import com.mirizo.link2.R

@ColorRes
fun CTypeColorId.toColor(): Int = when (this) {
    CTypeColorId.NO_COLOR -> R.color.transparent
    CTypeColorId.BLACK -> R.color.black_light_and_dark
    CTypeColorId.WHITE -> R.color.white_light_and_dark
    CTypeColorId.RED -> R.color.red
    CTypeColorId.YELLOW -> R.color.yellow
    CTypeColorId.PURPLE -> R.color.purple
    CTypeColorId.DARK_BLUE -> R.color.dark_blue
    CTypeColorId.LIGHT_BLUE -> R.color.light_blue
    CTypeColorId.DARK_GREEN -> R.color.dark_green
    CTypeColorId.LIGHT_GREEN -> R.color.light_green
    CTypeColorId.PINK -> R.color.pink
    // NO_COLOR and INVALID both map to transparent, and the reverse mapping returns NO_COLOR for
    // transparent, so INVALID comes back as NO_COLOR after a round trip.
    CTypeColorId.INVALID -> R.color.transparent
}

/**
 * Resource ids are plain Ints, so else is required; any id not listed here yields INVALID.
 */
fun getTypeColorfromColor(@ColorRes color: Int): CTypeColorId = when (color) {
    R.color.transparent -> CTypeColorId.NO_COLOR
    R.color.black_light_and_dark -> CTypeColorId.BLACK
    R.color.white_light_and_dark -> CTypeColorId.WHITE
    R.color.red -> CTypeColorId.RED
    R.color.yellow -> CTypeColorId.YELLOW
    R.color.purple -> CTypeColorId.PURPLE
    R.color.dark_blue -> CTypeColorId.DARK_BLUE
    R.color.light_blue -> CTypeColorId.LIGHT_BLUE
    R.color.dark_green -> CTypeColorId.DARK_GREEN
    R.color.light_green -> CTypeColorId.LIGHT_GREEN
    R.color.pink -> CTypeColorId.PINK
    else -> CTypeColorId.INVALID
}

/**
 * The same mapping, called with the color as argument.
 */
@ColorRes
@JvmName("toColorOf") fun toColor(color: CTypeColorId): Int = color.toColor()
