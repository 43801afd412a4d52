/*
 * Selects which quantity a statistics chart plots.
 */
package com.mirizo.link2.ui.statistics

enum class StatisticsValueMode {
    ACTIVITIES, DISTANCE, RIDE_TIME, ALTITUDE
}
