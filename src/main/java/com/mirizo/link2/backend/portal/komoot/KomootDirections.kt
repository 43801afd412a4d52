/*
 * Moshi model that wraps the JSON items array as a list of KomootDirection.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootDirections(
    val items: List<KomootDirection>
)
