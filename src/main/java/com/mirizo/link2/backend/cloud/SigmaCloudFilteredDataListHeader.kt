/*
 * Wraps one SigmaCloudFilteredDataList under the JSON key dataList.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SigmaCloudFilteredDataListHeader(
    val dataList: SigmaCloudFilteredDataList
)
