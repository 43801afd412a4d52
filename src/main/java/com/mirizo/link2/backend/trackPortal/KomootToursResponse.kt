/*
 * Wraps one required KomootEmbeded read from the JSON member "_embedded".
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootToursResponse(
    val _embedded: KomootEmbeded
)
