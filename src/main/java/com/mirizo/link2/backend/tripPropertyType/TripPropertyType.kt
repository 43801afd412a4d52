/*
 * Contract shared by Feeling and Weather, and by Wind through IWind: a short id plus string and
 * icon resource ids.
 */
package com.mirizo.link2.backend.tripPropertyType

interface TripPropertyType {
    val id: Short
    val stringId: Int
    val iconId: Int
}
