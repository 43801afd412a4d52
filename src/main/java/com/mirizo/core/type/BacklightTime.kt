/*
 * Maps backlight codes to enum entries, covering timed durations plus the untimed ALWAYS_ON and
 * AUTO choices.
 */
package com.mirizo.core.type

enum class BacklightTime(val matchCode: String) {
    OFF("off"),
    THIRTY_SECONDS("thirty_seconds"),
    TWO_MINUTES("two_minutes"),
    FIVE_MINUTES("five_minutes"),
    ALWAYS_ON("always_on"),
    AUTO("auto"),
    ;

    companion object {
        private val map = values().associateBy(BacklightTime::matchCode)
        /**
         * Only exact codes match, so "30s" instead of "thirty_seconds" throws
         * IllegalArgumentException.
         */
        fun fromValue(matchCode: String): BacklightTime = map[matchCode]
            ?: throw IllegalArgumentException("Not valid $matchCode")
    }
}
