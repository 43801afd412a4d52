/*
 * Wraps a nullable SearchItem with its list position and flags; latitude, longitude and title are
 * null when no item is wrapped.
 */
package com.mirizo.link2.ui.routing.multiPoint

import com.mirizo.link2.backend.search.SearchItem

class ExtendedSearchItem(private val searchItem: SearchItem?, val position: Int, val isLast: Boolean, val cancelAllowed: Boolean) {
    val latitude get() = searchItem?.latitude
    val longitude get() = searchItem?.longitude
    val title get() = searchItem?.title
    }
