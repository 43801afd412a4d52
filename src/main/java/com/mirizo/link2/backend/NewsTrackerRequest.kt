/*
 * Click report naming a news item id and whether it was the first click.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsTrackerRequest(
    val newsId: Long,
    val isFirstClick: Boolean
)
