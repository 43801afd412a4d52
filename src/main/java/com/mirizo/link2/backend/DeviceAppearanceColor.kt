/*
 * Lists device appearance colours, each pairing a match code with the string resource for its
 * display name.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.R

enum class DeviceAppearanceColor(
    val matchCode: String
) {
    BLACK("black") {
        override  fun stringKey(): Int = R.string.device_appearance_color_black
    },
    WHITE("white") {
        override  fun stringKey(): Int = R.string.device_appearance_color_white
    },
    ENDURANCE_BLACK("endurance_black"){
        override  fun stringKey(): Int = R.string.device_appearance_color_endurance_black
    },
    ENDURANCE_WHITE("endurance_white"){
        override  fun stringKey(): Int = R.string.device_appearance_color_endurance_white
    };

    abstract fun stringKey(): Int

    companion object {
        /**
         * Built once, so fromValue finds codes by exact, case-sensitive match and throws for any
         * unknown code.
         */
        private val map = values().associateBy(DeviceAppearanceColor::matchCode)

        fun fromValue(value: String) = map[value] ?: throw IllegalArgumentException("Not valid $value")
    }
}
