/*
 * Converts the short ids 0, 1 and 2 into GPS coordinate formats; any other id throws
 * IllegalArgumentException with the id shown as an Int.
 */
package com.mirizo.core.type

enum class GPSFormat(val id: Short) {
    DEGREE_DECIMAL(0),
    DEGREE_MINUTES(1),
    DEGREE_MINUTES_SECONDS(2);

    companion object {
        private val map = entries.associateBy(GPSFormat::id)
        fun fromValue(id: Short)= map[id] ?: throw IllegalArgumentException("Not valid ${id.toInt()}")
    }
}
