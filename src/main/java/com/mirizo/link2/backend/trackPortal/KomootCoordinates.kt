/*
 * Holds the list of points read from the JSON key items.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootCoordinates(
    val items: List<KomootPoint>
)
