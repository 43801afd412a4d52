/*
 * Top-level search reply holding a possibly absent list of features.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchManagerResponse(
    val features: List<SearchManagerResponseFeature>?
)
