package com.mirizo.link2.ui.settings.news.listItems

/**
 * One news entry of the list. id is the list id (offset by NEWS_ITEM_ID_OFFSET), newsId the id the
 * server gave the news. isNew is true while a news with a link was not opened yet.
 */
data class NewsItem(
    override val id: Long,
    val newsId: Long,
    val date: String?,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val href: String?,
    var isNew: Boolean
) : ListItem
