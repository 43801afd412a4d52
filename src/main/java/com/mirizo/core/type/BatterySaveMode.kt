/*
 * Converts a battery-save code of "off", "on" or "auto" to its entry, throwing
 * IllegalArgumentException otherwise.
 */
package com.mirizo.core.type

enum class BatterySaveMode(val matchCode: String) {
    OFF("off"),
    ON("on"),
    AUTO("auto"),
    ;

    companion object {
        private val map = values().associateBy(BatterySaveMode::matchCode)
        fun fromValue(value: String): BatterySaveMode = map[value]
            ?: throw IllegalArgumentException("Not valid $value")
    }
}
