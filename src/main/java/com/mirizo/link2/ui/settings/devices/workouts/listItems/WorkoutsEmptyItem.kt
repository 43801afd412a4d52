/*
 * Placeholder row of the workouts list with the fixed id WORKOUTS_EMPTY_ITEM, so any two instances
 * are equal and hash alike.
 */
package com.mirizo.link2.ui.settings.devices.workouts.listItems

class WorkoutsEmptyItem : ListItem {
    override val id = WORKOUTS_EMPTY_ITEM

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) {
            return false
        }
        return id == (other as WorkoutsEmptyItem).id
    }

    override fun hashCode() = id.toInt()
}
