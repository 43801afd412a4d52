/*
 * Maps each mood level to a stable short id plus string and drawable resource ids, and resolveById
 * turns a stored id back into its constant.
 */
package com.mirizo.link2.backend.tripPropertyType

import com.mirizo.link2.R

/**
 * Ids run downward in declaration order, so ordinal and id differ: EXCELLENT has ordinal 0 but id
 * 4, and VERY_BAD has ordinal 4 but id 0.
 */
enum class Feeling : TripPropertyType {
    EXCELLENT {
        override val id: Short
            get() = 4
        override val stringId: Int
            get() = R.string.feeling_excellent
        override val iconId: Int
            get() = R.drawable.ic_smiley_feeling_excellent
    },
    GOOD {
        override val id: Short
            get() = 3
        override val stringId: Int
            get() = R.string.feeling_good
        override val iconId: Int
            get() = R.drawable.ic_smiley_feeling_good
    },
    QUITE_GOOD {
        override val id: Short
            get() = 2
        override val stringId: Int
            get() = R.string.feeling_quite_good
        override val iconId: Int
            get() = R.drawable.ic_smiley_feeling_quite_good
    },
    BAD {
        override val id: Short
            get() = 1
        override val stringId: Int
            get() = R.string.feeling_bad
        override val iconId: Int
            get() = R.drawable.ic_smiley_feeling_bad
    },
    VERY_BAD {
        override val id: Short
            get() = 0
        override val stringId: Int
            get() = R.string.feeling_very_bad
        override val iconId: Int
            get() = R.drawable.ic_smiley_feeling_very_bad
    };

    companion object {
        /**
         * Scans all five constants for a matching id. A null id, or one outside 0..4, gives null;
         * for example, 3 gives GOOD and 5 gives null.
         */
        fun resolveById(id: Short?): Feeling? {
            for (mFeeling in Feeling.values()) {
                if (id != null && mFeeling.id == id) {
                    return mFeeling
                }
            }
            return null
        }
    }
}
