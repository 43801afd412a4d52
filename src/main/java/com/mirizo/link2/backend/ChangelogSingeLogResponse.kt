/*
 * One changelog entry: fileURL may be null, while the other three fields are required.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangelogSingeLogResponse(
    val id: String,
    val changeLogText: String,
    val fileURL: String?,
    val priority: String
)
