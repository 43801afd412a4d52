/*
 * Maps a lowercase weekday code such as "monday" to its entry, which carries an Int value (Sunday
 * 1, Monday 2); an unknown code throws IllegalArgumentException.
 */
package com.mirizo.core.type

enum class FirstDayOfWeek(val matchCode: String, val value: Int) {
    MONDAY("monday", 2),
    SUNDAY("sunday",1);

    companion object {
        private val map = values().associateBy(FirstDayOfWeek::matchCode)
        fun fromValue(value: String): FirstDayOfWeek {
            return map[value] ?: throw IllegalArgumentException("Not valid $value")
        }
    }
}
