/*
 * Resolves a camelCase riding-position code such as "raceDrop" to its entry, throwing
 * IllegalArgumentException otherwise.
 */
package com.mirizo.core.type

enum class BikeType(val matchCode: String) {
    MOUNTAIN_BIKE("mountainBike"),
    RACE_DROP("raceDrop"),
    RACE_HOODS("raceHoods"),
    ;

    companion object {
        private val map = values().associateBy(BikeType::matchCode)
        fun fromValue(value: String): BikeType = map[value]
            ?: throw IllegalArgumentException("Not valid $value")
    }
}
