/*
 * Lists the sort orders offered for workouts, each tying together a label string, the radio button
 * that selects it and the int stored in the prefs. The sort screen walks all values to check and
 * wire its buttons, and resolveById turns a stored int back into a type.
 */
package com.mirizo.link2.ui.settings.devices.workouts.filter

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.mirizo.link2.R

/**
 * id() is the value stored in prefs.workoutsSortType, so the ids must stay unique and unchanged.
 */
enum class WorkoutsSortType {
    /**
     * Ids run 0 to 3 in declaration order, but callers match on id(), not on ordinal.
     */
    NAME {
        override fun stringId(): Int = R.string.sort_name
        override fun radioButtonId(): Int = R.id.radioButtonName
        override fun id(): Int = 0
    },
    DATE {
        override fun stringId(): Int = R.string.sort_date
        override fun radioButtonId(): Int = R.id.radioButtonDate
        override fun id(): Int = 1
    },
    DURATION {
        override fun stringId(): Int = R.string.sort_duration
        override fun radioButtonId(): Int = R.id.radioButtonDuration
        override fun id(): Int = 2
    },
    IS_FAVORED {
        override fun stringId(): Int = R.string.sort_on_favored_tracks
        override fun radioButtonId(): Int = R.id.radioButtonIsFavored
        override fun id(): Int = 3
    };

    @StringRes
    abstract fun stringId(): Int

    @IdRes
    abstract fun radioButtonId(): Int

    abstract fun id(): Int

    companion object {
        /**
         * Linear scan over all types. Null or unknown ids return null.
         */
        fun resolveById(id: Int?): WorkoutsSortType? {
            // For example, resolveById(2) passes NAME and DATE and returns DURATION on the third
            // step.
            for (type in values()) {
                if (id == type.id()) return type
            }
            return null
        }
    }
}
