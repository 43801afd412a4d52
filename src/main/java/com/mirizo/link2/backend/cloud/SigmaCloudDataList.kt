/*
 * A batch of cloud records for one sync type, with the last-sync time and an optional device GUID.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SigmaCloudDataList(
    val type: String,
    val lastSync: Long,
    val list: List<SigmaCloudData>? = null,
    val deviceGUID: String? = null
)
