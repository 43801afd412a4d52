@file:JvmName("ListItemKt")

package com.mirizo.link2.ui.settings.news.listItems

/*
 * Profide IDs for a RecyclerViews
 */
const val NEWS_EMPTY_ITEM: Long     = 0L
const val NEWS_DIVIDER_ITEM: Long   = 1L
/**
 * First id after the two fixed ids reserved above.
 */
const val NEWS_ITEM_ID_OFFSET: Long = 2L
