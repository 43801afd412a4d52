/*
 * Holds the list for RoutesAdapter.swapData, where settingsChanged chooses a full refresh over a
 * diff.
 */
package com.mirizo.link2.ui.routes

import com.mirizo.link2.ui.routes.listItems.ListItem

class RoutesUiModel(val listItems: List<ListItem>, val settingsChanged: Boolean, val resetScrollPosition: Boolean = false)
