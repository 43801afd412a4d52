/*
 * Numeric codes for the three row kinds of a workout overview list.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview.listItems

enum class ViewType(var viewType: Long) {
    SUMMARY(0),
    DESCRIPTION(1),
    SOURCE(2)
}
