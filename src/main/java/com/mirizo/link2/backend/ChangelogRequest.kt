/*
 * Holds three required strings, which ChangelogRequestJsonAdapter reads and writes.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangelogRequest(
    val platform: String,
    val appVersion: String,
    val language: String
)
