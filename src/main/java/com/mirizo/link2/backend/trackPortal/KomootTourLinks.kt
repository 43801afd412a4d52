/*
 * Holds three optional links; any of them is null when its JSON member is absent.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootTourLinks(
    val coordinates: KomootTourLink?,
    val surfaces: KomootTourLink?,
    val directions: KomootTourLink?
)
