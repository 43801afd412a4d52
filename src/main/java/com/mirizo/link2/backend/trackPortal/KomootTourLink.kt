/*
 * Holds one link target as a single required href string.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootTourLink(val href: String)
