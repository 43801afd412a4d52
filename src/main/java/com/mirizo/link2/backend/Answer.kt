/*
 * Holds one question's chosen option and an optional value.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Answer(
    val questionId: Long,
    val optionId: Long,
    var value: String?
)
