/*
 * Holds the required list of changelog entries that ChangelogResponseJsonAdapter reads and writes.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangelogResponse(
    val logList: List<ChangelogSingeLogResponse>
)
