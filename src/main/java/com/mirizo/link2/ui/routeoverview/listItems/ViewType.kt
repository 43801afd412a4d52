/*
 * Numeric view types for route overview rows; each value is added to a route id to form a row id.
 */
package com.mirizo.link2.ui.routeoverview.listItems

import com.mirizo.link2.backend.ValueMode

enum class ViewType(var viewType : Long) {
    MAP(0L),
    LINE_CHART_ALTITUDE(1L),
    SUITABLE_FOR(2L),
    RATING(3L),
    DESCRIPTION(4L),
    SOURCE(5L);

    companion object {
        /**
         * Only ALTITUDE has a chart type; every other mode maps to -1.
         */
        fun getViewTypeOf(valueMode: ValueMode): Long =
            when(valueMode) {
                ValueMode.ALTITUDE -> LINE_CHART_ALTITUDE.viewType
                else -> -1L
            }
    }
}
