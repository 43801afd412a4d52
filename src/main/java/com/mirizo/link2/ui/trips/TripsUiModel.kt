package com.mirizo.link2.ui.trips

import com.mirizo.link2.ui.trips.listItems.ListItem

/**
 * One state of the trips list: its rows, whether the settings changed (full redraw), whether the
 * list scrolls back to the top, and the trip counts.
 */
data class TripsUiModel(
    val listItems: List<ListItem>,
    val settingsChanged: Boolean,
    val resetScrollPosition: Boolean,
    val maxTripsCount: Int,
    val shownTripsCount: Int,
)
