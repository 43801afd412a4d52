/*
 * Moshi model for one komoot direction entry; every field is non-null except roundabout, which may
 * be null or absent.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootDirection(
    val index: Int,
    val cardinal_direction: String,
    val change_way: Boolean,
    val complex: Boolean,
    val distance: Int,
    val last_similar: Int,
    val street_name: String,
    val type: String,
    val way_type: String,
    val roundabout: KomootRoundAbout?
)
