/*
 * Parses a stored appearance code into light, dark or system; matching is exact and
 * case-sensitive, so "Dark" throws IllegalArgumentException.
 */
package com.mirizo.core.type

enum class AppearanceType(val matchCode: String) {
    LIGHT("light"),
    DARK("dark"),
    SYSTEM("system"),
    ;

    companion object {
        private val map = values().associateBy(AppearanceType::matchCode)
        fun fromValue(value: String): AppearanceType = map[value] ?: throw IllegalArgumentException("Not valid $value")
    }
}
