/*
 * Moshi model that wraps the JSON items array as a list of KomootPoint.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootCoordinates(
    val items: List<KomootPoint>
)
