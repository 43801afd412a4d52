package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonClass

/**
 * One typed list of cloud data within a response.
 */
@JsonClass(generateAdapter = true)
class SigmaCloudResponseList(
    val type: String,
    val dataList: List<SigmaCloudData>,
    val dataType: String? = null, // Optional field in JSON
)
