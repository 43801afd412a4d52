/*
 * Pairs a required KomootLocation with a required integer index.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootWaypoint(
    val location: KomootLocation,
    val index: Int
)
