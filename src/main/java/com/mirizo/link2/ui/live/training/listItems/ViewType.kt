package com.mirizo.link2.ui.live.training.listItems

/**
 * Row types of the live training list; id is the view type as the adapter's Int.
 */
enum class ViewType(var viewType: Long) {
    VALUES(0),
    LINE_CHART_ALTITUDE(1),
    ROUTE_INFO(2),
    CUSTOMIZE_TRAINING_VIEWS(3);

    val id: Int
        get() = viewType.toInt()
}
