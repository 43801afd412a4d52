package com.mirizo.link2.ui.settings.news.listItems

/**
 * This is the minimal base interface for each item, you can either a complex interface with view type, section
 * header type, spannable count etc.
 */
interface ListItem {
    /**
     * Ids 0 and 1 are reserved for the empty and divider rows.
     */
    val id: Long
}
