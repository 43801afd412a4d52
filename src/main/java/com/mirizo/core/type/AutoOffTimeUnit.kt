/*
 * Turns stored auto-off codes into enum values through a lookup map built once from each entry's
 * matchCode.
 */
package com.mirizo.core.type

enum class AutoOffTimeUnit(val matchCode: String) {
    OFF("off"),
    FIVE_MINUTES("five_minutes"),
    FIFTEEN_MINUTES("fifteen_minutes"),
    THIRTY_MINUTES("thirty_minutes"),
    ONE_HOUR("one_hour"),
    ;

    companion object {
        private val map = values().associateBy(AutoOffTimeUnit::matchCode)
        /**
         * OFF is an ordinary entry reached by "off"; an unknown code throws instead of falling
         * back to OFF.
         */
        fun fromValue(value: String): AutoOffTimeUnit = map[value]
            ?: throw IllegalArgumentException("Not valid $value")
    }
}
