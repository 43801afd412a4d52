/*
 * Parses the codes "gps" and "sensor" into SpeedReference values; the lookup is case-sensitive and
 * unknown codes throw.
 */
package com.mirizo.core.type

enum class SpeedReference(val matchCode: String) {
    GPS("gps"),
    SENSOR("sensor");

    companion object {
        private val map = entries.associateBy(SpeedReference::matchCode)
        fun fromValue(value: String)= map[value] ?: throw IllegalArgumentException("Not valid $value")
    }
}
