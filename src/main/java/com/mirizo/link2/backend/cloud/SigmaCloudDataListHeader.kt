/*
 * Wraps a SigmaCloudDataList under the single JSON key dataList.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SigmaCloudDataListHeader(
    val dataList: SigmaCloudDataList
)
