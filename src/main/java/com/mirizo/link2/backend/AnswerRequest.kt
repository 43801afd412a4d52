/*
 * Bundles one opinion poll's answers with its platform, country, gender and devices strings.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnswerRequest(
    val opinionPollId: Long,
    val platform: String,
    val country: String,
    val gender: String,
    val devices: String,
    val answerList: List<Answer>
)
