package com.mirizo.link2.backend.mapper

import com.garmin.fit.CTypeRoutingType

/**
 * INVALID maps to an empty key. Every other routing type gets its own distinct key.
 */
fun CTypeRoutingType.internalKey() : String {
    return when(this)
    {
        CTypeRoutingType.UNPAVED -> "mtb"
        CTypeRoutingType.BEELINE -> "beeline"
        CTypeRoutingType.HIKING_RUNNING -> "hiking"
        CTypeRoutingType.RACE -> "racing"
        CTypeRoutingType.CYCLING -> "touring"
        CTypeRoutingType.IMPORTED -> "imported"
        CTypeRoutingType.INVALID -> ""
    }
}
