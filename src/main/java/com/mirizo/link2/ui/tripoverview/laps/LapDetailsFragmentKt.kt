/*
 * Converts and formats a value through the shared formatter, then appends a space and the given
 * unit label.
 */
@file:JvmName("LapDetailsFragmentKt")

package com.mirizo.link2.ui.tripoverview.laps

import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.convertAndFormat

fun convertAndFormat(value: Float, valueMode: ValueMode, settings: Settings?, fractionDigits: Int = 0, unit: String): String {
    return "${convertAndFormat(value, valueMode, settings, fractionDigits)} $unit"
}
