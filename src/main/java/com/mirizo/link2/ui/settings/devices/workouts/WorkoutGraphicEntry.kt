/*
 * One bar's data: xValue sets its relative width, yValue its height and colour.
 */
package com.mirizo.link2.ui.settings.devices.workouts

data class WorkoutGraphicEntry(val xValue: Int, val yValue: Double)
