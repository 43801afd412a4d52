/*
 * Overall trip count plus summed distance, training time and uphill altitude.
 */
package com.mirizo.link2.ui.statistics

data class StatisticTotals(val tripsCount: Int, val totalDistance: Float, val totalTrainingTime: Long, val totalAltitudeDifferencesUphill: Long)
