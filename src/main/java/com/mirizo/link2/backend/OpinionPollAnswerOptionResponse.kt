/*
 * Answer option of an opinion poll with a non-null id, title, position and type.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpinionPollAnswerOptionResponse(
    val id: Long,
    val title: String,
    val position: Int,
    val type: String
)
