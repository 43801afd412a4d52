/*
 * Lists each trip overview row kind with a Long code; TripOverviewItem turns the code into an Int
 * view type and adds it to its identifier to form the item id.
 */
package com.mirizo.link2.ui.tripoverview.listItems

enum class ViewType(var viewType: Long) {
    HEADLINE(0L),
    LINE_CHART_ALTITUDE(1L),
    LINE_CHART_SPEED(2L),
    LINE_CHART_HEART_RATE(3L),
    COLUMN_CHART_INTENSITY_ZONES(4L),
    VALUES_OF_POWER(5L),
    COLUMN_CHART_POWER_ZONES(6L),
    LINE_CHART_CADENCE(7L),
    LINE_CHART_BATTERY(8L),
    COLUMN_CHART_ASSIST_LEVEL(9L),
    LINE_CHART_TEMPERATURE(10L),
    SOME_VALUES_LIST(11L),
    LAP_VALUES(12L),
    MAP(13L),
    DEVICE(14L)
}
