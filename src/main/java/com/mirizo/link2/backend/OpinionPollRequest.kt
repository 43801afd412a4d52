/*
 * Client details sent with a poll request; all seven fields, datetime included, are required
 * non-null strings.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpinionPollRequest(
    val platform: String,
    val appVersion: String,
    val language: String,
    val datetime: String,
    val country: String,
    val gender: String,
    val devices: String
)
