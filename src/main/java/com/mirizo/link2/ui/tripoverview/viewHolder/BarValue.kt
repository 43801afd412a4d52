/*
 * One bar's height and the color resource filling it.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import androidx.annotation.ColorRes

data class BarValue(
    val value: Float,
    @ColorRes val colorId: Int
)
