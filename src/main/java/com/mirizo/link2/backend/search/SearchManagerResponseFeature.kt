/*
 * One search result feature; its type, geometry and properties may each be absent.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchManagerResponseFeature(
    val type: String?,
    val geometry: SearchManagerResponseGeometry?,
    val properties: SearchManagerResponseProperties?
)
