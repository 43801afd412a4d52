/*
 * Carries the required tours list read from one JSON object.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootEmbeded(
    val tours: List<KomootTourData>
)
