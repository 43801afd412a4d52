package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonClass

/**
 * Absent list, deviceGUID or dataType decode as null; type and lastSync are required.
 */
@JsonClass(generateAdapter = true)
class SigmaCloudFilteredDataList(
    val type: String,
    val lastSync: Long,
    val list: List<SigmaCloudData>? = null,
    val deviceGUID: String? = null, // Optional field in JSON
    val dataType: String? = null, // Optional field in JSON
)
