/*
 * Names the three kinds of row in the multi-point routing list, each with a numeric id.
 */
package com.mirizo.link2.ui.routing.multiPoint

enum class ViewType(var viewType: Long) {
    ITEM_FIX_START(0), ITEM_SEARCH(1), ITEM_COLLAPSED(2)
}
