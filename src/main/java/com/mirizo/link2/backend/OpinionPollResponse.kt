/*
 * A poll's identifier and its list of questions, both non-null.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpinionPollResponse(
    val id: Long,
    val questionsList: List<OpinionPollQuestionResponse>
)
