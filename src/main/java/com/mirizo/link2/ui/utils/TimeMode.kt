/*
 * Lists the chart time ranges, each with an integer id that fromValue maps back to its constant.
 */
package com.mirizo.link2.ui.utils

enum class TimeMode(val id: Int) {
    WEEK(0),
    MONTH(1),
    YEAR(2),
    ALL(3);

    companion object {
        private val map = TimeMode.values().associateBy(TimeMode::id)

        /**
         * An unknown id throws IllegalArgumentException.
         */
        fun fromValue(id: Int): TimeMode {
            val timeMode = map[id]
            if (timeMode != null) {
                return timeMode
            } else {
                throw IllegalArgumentException("Not valid $id")
            }
        }
    }
}
