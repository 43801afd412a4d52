/*
 * Converts the short ids 1 to 3 into routing types; 0 or any other id throws
 * IllegalArgumentException.
 */
package com.mirizo.core.type

enum class RoutingType(val id: Short) {
    LOW(1),
    MID(2),
    HEIGHWEIGHTED(3);

    companion object {
        private val map = entries.associateBy(RoutingType::id)
        fun fromValue(id: Short)= map[id] ?: throw IllegalArgumentException("Not valid ${id.toInt()}")
    }
}
