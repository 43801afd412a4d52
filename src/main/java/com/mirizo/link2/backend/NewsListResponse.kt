/*
 * Moshi-mapped wrapper around a required, non-null list of news responses.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsListResponse(
    val newsList: List<NewsResponse>
)
