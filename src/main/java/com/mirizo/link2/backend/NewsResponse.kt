/*
 * Moshi-decoded news item with a required numeric id and nullable date, title, description, image
 * and link fields.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsResponse(
    val id: Long,
    val date: String?,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val href: String?
)
