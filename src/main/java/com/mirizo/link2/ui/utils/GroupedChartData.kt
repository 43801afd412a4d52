/*
 * Accumulates float totals per sport id. Each known sport type is seeded at zero, so the
 * insertion-ordered map keeps SportType.types() order, and unknown ids are appended after them.
 */
package com.mirizo.link2.ui.utils

import com.mirizo.link2.backend.SportType

class GroupedChartData {

    var map = LinkedHashMap<Short, Float>()

    init {
        // Add sport types in predefined order
        for(type in SportType.types())
        {
            map[type.id] = 0f
        }
    }

    fun add(sportId: Short, value: Float)
    {
        map[sportId] = (map[sportId] ?: 0f) + value
    }

    /**
     * Values follow map insertion order, not numeric id order.
     */
    fun getValuesSortedBySportId(): FloatArray
    {
        var valueArray = mutableListOf<Float>()
        for(key in map.keys)
        {
            valueArray.add(map[key]!!)
        }

        return valueArray.toFloatArray()
    }

    fun getSum(): Float {
        return map.values.sum()
    }

}
