/*
 * Carries the adapter's list items and flags that control how the list is redrawn.
 */
package com.mirizo.link2.ui.settings.devices.workouts

import com.mirizo.link2.ui.settings.devices.workouts.listItems.ListItem

class WorkoutsUiModel(
    val listItems: List<ListItem>,
    val settingsChanged: Boolean,
    val resetScrollPosition: Boolean = false
)
