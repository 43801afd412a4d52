/*
 * Maps capitalized log type names such as "Cycling" to constants; lowercase "cycling" finds no
 * match and throws.
 */
package com.mirizo.core.type

enum class LogType(val matchCode: String) {
    CYCLING("Cycling"),
    PULSE("Pulse"),
    RUNNING("Running");

    companion object {
        private val map = entries.associateBy(LogType::matchCode)
        fun fromValue(value: String)= map[value] ?: throw IllegalArgumentException("Not valid $value")
    }
}
