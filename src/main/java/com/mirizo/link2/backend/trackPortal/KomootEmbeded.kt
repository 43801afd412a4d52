/*
 * Holds the list of tours read from the JSON key tours.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootEmbeded(
    val tours: List<KomootTour>
)
