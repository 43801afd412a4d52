package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonClass

/**
 * Header of a cloud response: its timestamp and the contained data lists.
 */
@JsonClass(generateAdapter = true)
class SigmaCloudResponseHeader(
    val dataTimestamp: Long,
    val dataLists: List<SigmaCloudResponseList>
)
