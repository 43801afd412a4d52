/*
 * Chooses between diameter-based and manual wheel size, and fromValue parses the choice from its
 * code, throwing on unknown codes.
 */
package com.mirizo.core.type

enum class WheelSizeBasedOn(val matchCode: String) {
    DIAMETER("diameter"),
    MANUAL("manual");

    companion object {
        private val map = WheelSizeBasedOn.values().associateBy(WheelSizeBasedOn::matchCode)
        fun fromValue(value: String) = map[value] ?: throw IllegalArgumentException("Not valid $value")
    }
}
