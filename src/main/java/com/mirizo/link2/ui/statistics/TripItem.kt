/*
 * Plain immutable record of one trip; distance, training time and uphill altitude may be null.
 */
package com.mirizo.link2.ui.statistics

data class TripItem(
    val guid: String,
    val sportId: Short,
    val startDate: Long,
    val distance: Float?,
    val trainingTime: Int?,
    val altitudeDifferencesUphill: Int?,
)
