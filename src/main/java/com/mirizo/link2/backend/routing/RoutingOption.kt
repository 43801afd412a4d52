/*
 * Pairs each routing profile with a text key and a FIT routing type. Lookups work in both
 * directions and return null when nothing matches.
 */
package com.mirizo.link2.backend.routing

import com.garmin.fit.CTypeRoutingType

enum class RoutingOption(val optionString: String, val value: CTypeRoutingType) {
    RACING("racingbike", CTypeRoutingType.RACE),
    TOURING("bike", CTypeRoutingType.CYCLING),
    MTB("mtb", CTypeRoutingType.UNPAVED),
    HIKING("foot", CTypeRoutingType.HIKING_RUNNING);

    companion object {
        fun fromString (optionString: String): RoutingOption? = entries.find { it.optionString == optionString }
        fun fromValue (value: CTypeRoutingType): RoutingOption? = entries.find { it.value == value }
    }
}
