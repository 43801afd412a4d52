package com.mirizo.link2.ui.settings.devices.workouts.listItems

/**
 * Workout rows add this to the workout id, so workout 0 becomes row 1.
 */
const val WORKOUT_ITEM_ID_OFFSET = 1L   // Offset for `WORKOUTS_EMPTY_ITEM`
const val WORKOUTS_EMPTY_ITEM = 0L      // Has to be unique in the list and not in conflict with id of a `Workout`

/**
 * Every row in the workouts list exposes an id that must not collide with any other row's id.
 */
interface ListItem {
    val id: Long
}
