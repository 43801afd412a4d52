/*
 * Best values recorded for one sport; any field may be null.
 */
package com.mirizo.link2.ui.statistics

data class PersonalBests(val sportId: Short, val maxTrainingTime: Int?, val maxDistance: Float?, val maxAltiUp: Int?, val fastestSpeed: Float?)
