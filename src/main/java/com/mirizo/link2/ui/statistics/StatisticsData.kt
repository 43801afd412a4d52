/*
 * Defines the kinds of row a statistics list is built from: personal-best rows, a label row, an
 * empty-state row and a chart row for one time range. The chart row takes its range and modes in
 * its constructor, but its trip list and totals are mutable fields set after it is built. It
 * overrides equality so that list diffing notices when those totals change.
 */
package com.mirizo.link2.ui.statistics

import com.mirizo.core.utils.SigmaCalendar
import com.mirizo.link2.ui.utils.TimeMode
import java.util.ArrayList
import java.util.Objects

/**
 * Because the class is sealed, a when over these items can cover every subtype without an else
 * branch.
 */
sealed class StatisticsData {
    data class PersonalBestsItem(val personalBests: PersonalBests, val overrideTitle: String? = null,
                                 val overrideIconId: Int? = null, val sportMaxDistance: Short? = null,
                                 val sportMaxTrainingTime: Short? = null, val sportMaxAltiUp: Short? = null,
                                 val sportFastestSpeed: Short? = null) : StatisticsData()
    /**
     * This is a singleton object, so every label item is the same instance and compares equal.
     */
    object PersonalBestsLabelItem : StatisticsData()

    /**
     * The icon is a var inside a data class, so changing it also changes equals and hashCode.
     */
    data class EmptyStateItem(var icon: Int): StatisticsData()
    data class StatisticsChartItem(val fromTimestamp: SigmaCalendar, val toTimestamp: SigmaCalendar,
        val timeMode: TimeMode, val valueMode: StatisticsValueMode) : StatisticsData(){
        /**
         * This list is not part of equals or hashCode, so two items that differ only in their trip
         * lists compare equal.
         */
        var tripUIModelList: List<TripItem> = ArrayList()
        var tripsCount: Int = 0
        var totalDistance: Float = 0f
        var totalTrainingTime: Long = 0L
        var totalAltitudeDifferencesUphill: Long = 0L

        /**
         * Note: equals and hashCode are important for DiffUtil to detect state changes.
         * Otherwise DiffUtil would treat two items as the same even though properties of the items changed value.
         * We include each property that could change in equals and hashCode (e.g. tripsCount).
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // When other is null its class is null, which never matches, so the method returns
            // false.
            if (other?.javaClass != javaClass) return false

            other as StatisticsChartItem

            // totalDistance is compared as a primitive Float, so a NaN total makes two distinct
            // instances unequal.
            return (other.fromTimestamp == fromTimestamp
                    && other.toTimestamp == toTimestamp
                    && other.timeMode == timeMode
                    && other.valueMode == valueMode
                    && other.tripsCount == tripsCount
                    && other.totalDistance == totalDistance
                    && other.totalTrainingTime == totalTrainingTime
                    && other.totalAltitudeDifferencesUphill == totalAltitudeDifferencesUphill)
        }

        override fun hashCode(): Int {
            // This hashes the same fields that equals compares, so equal items get equal hashes.
            return Objects.hash(fromTimestamp, toTimestamp, timeMode, valueMode,
                tripsCount, totalDistance, totalTrainingTime, totalAltitudeDifferencesUphill)
        }
    }

}
