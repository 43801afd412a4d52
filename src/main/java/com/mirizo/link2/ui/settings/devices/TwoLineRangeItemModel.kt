package com.mirizo.link2.ui.settings.devices

import androidx.annotation.StringRes

/**
 * Two-line row describing a Float range between lowerLimit and upperLimit, with an optional Float
 * converter, a text prefix and Int minimum and maximum defaults.
 */
class TwoLineRangeItemModel(
    @StringRes val title: Int,
    val subtitle: String,
    val identifierId: Int,
    val lowerLimit: Float,
    val upperLimit: Float,
    val converter: ((Float) -> Float)? = null,
    val prefix: String = "",
    val minimum: Int = -1,
    val maximum: Int = -2
) : SettingsMenuModel()
