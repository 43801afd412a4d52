/*
 * Moshi-serializable roundabout description: exit count, exit list and orientation text.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootRoundAbout(
    val total_exits: Int,
    val exits: Array<Int>,
    val orientation: String
)
