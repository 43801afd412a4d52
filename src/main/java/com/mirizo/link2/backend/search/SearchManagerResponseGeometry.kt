/*
 * Feature geometry with an optional type and an optional list of float coordinates.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchManagerResponseGeometry(
    val type: String?,
    val coordinates: List<Float>?
)
