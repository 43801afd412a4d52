package com.mirizo.link2.ui.settings.news.listItems

/*
 * Help function to indicate that there are no news available
 */
class NewsEmptyItem(): ListItem {
    override val id: Long
        get() = NEWS_EMPTY_ITEM

    /**
     * id is always NEWS_EMPTY_ITEM, so any two NewsEmptyItem instances are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NewsEmptyItem
        if (other.id != id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.toInt()
    }
}
