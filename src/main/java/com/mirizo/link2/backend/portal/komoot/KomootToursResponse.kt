/*
 * Top-level response holding a single required _embedded object.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootToursResponse(val _embedded: KomootEmbeded)
