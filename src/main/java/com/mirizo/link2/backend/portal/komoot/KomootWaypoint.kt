/*
 * Holds one Komoot waypoint: its location and its integer index.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootWaypoint(
    val location: KomootLocation,
    val index: Int
)
