/*
 * Pairs optional coordinates and directions, each left null when absent.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootEmbededData(
    val coordinates: KomootCoordinates?,
    val directions: KomootDirections?
)
