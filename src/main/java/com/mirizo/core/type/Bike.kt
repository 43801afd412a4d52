/*
 * Resolves a stored bike slot code; casing is mixed, so NO_BIKE matches only "noBike", never
 * "no_bike".
 */
package com.mirizo.core.type

enum class Bike(val matchCode: String) {
    BIKE1("bike1"),
    BIKE2("bike2"),
    BIKE3("bike3"),
    NO_BIKE("noBike"),
    ;

    companion object {
        private val map = values().associateBy(Bike::matchCode)
        fun fromValue(value: String): Bike = map[value]
            ?: throw IllegalArgumentException("Not valid $value")
    }
}
