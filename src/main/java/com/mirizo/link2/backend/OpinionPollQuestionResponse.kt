/*
 * Poll question data; decoding requires every property except title, which may be null or absent.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpinionPollQuestionResponse(
    val id: Long,
    val title: String?,
    val position: Int,
    val answerOptionsList: List<OpinionPollAnswerOptionResponse>
)
