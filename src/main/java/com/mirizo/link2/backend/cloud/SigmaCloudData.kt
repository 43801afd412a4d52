/*
 * One synced record: a required GUID and modification time, with every other field optional and
 * null by default.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SigmaCloudData(
    val GUID: String,
    val modificationDate: Long,
    val toDelete: Boolean? = null,
    val url: String? = null,
    val status: String? = null,
    val activityDate: Long? = null
)
