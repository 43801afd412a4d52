/*
 * Contract for workout overview list rows: a stable id plus an integer row kind.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview.listItems

interface WorkoutOverviewItem {
    fun getId(): Long
    fun getViewType(): Int
}
