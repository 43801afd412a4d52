/*
 * Lists the route sort options, each giving a label string, the radio button id in the sort
 * screen, and the number stored in prefs.routerSortType; resolveById maps a stored number back to
 * its option.
 */
package com.mirizo.link2.ui.routes.filter

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.mirizo.link2.R

enum class RoutesSortType {
    DATE {
        override fun stringId(): Int = R.string.sort_date
        override fun radioButtonId(): Int = R.id.radioButtonDate
        override fun id(): Int = 0
    },
    NAME {
        override fun stringId(): Int = R.string.sort_name
        override fun radioButtonId(): Int = R.id.radioButtonName
        override fun id(): Int = 1
    },
    DISTANCE {
        override fun stringId(): Int = R.string.sort_distance
        override fun radioButtonId(): Int = R.id.radioButtonDistance
        override fun id(): Int = 2
    },
    ALTITUDE_UP {
        override fun stringId(): Int = R.string.sort_alt_up
        override fun radioButtonId(): Int = R.id.radioButtonAltUp
        override fun id(): Int = 3
    },
    IS_FAVORED {
        override fun stringId(): Int = R.string.sort_on_favored_tracks
        override fun radioButtonId(): Int = R.id.radioButtonIsFavored
        override fun id(): Int = 4
    };

    @StringRes
    abstract fun stringId(): Int

    @IdRes
    abstract fun radioButtonId(): Int

    /**
     * Values 0 to 4 are saved in prefs, so changing one changes what already-stored choices mean.
     */
    abstract fun id(): Int

    companion object {
        /**
         * Linear scan; a null or unknown id, such as 7, returns null, while 2 returns DISTANCE.
         */
        fun resolveById(id: Int?): RoutesSortType? {
            for (type in values()) {
                if (id == type.id()) return type
            }
            return null
        }
    }
}
