/*
 * Defines thirteen wind levels, BFT_0 through BFT_12, each giving a short id, a full and a short
 * string resource, and an icon resource. Wind implements IWind rather than TripPropertyType
 * directly, so both the title and shortName extensions apply to it. resolveById maps a stored id
 * back to its level.
 */
package com.mirizo.link2.backend.tripPropertyType

import com.mirizo.link2.R

/**
 * Each constant's id equals the number in its name and its ordinal, so BFT_7 has id 7 at ordinal
 * 7. resolveById still matches on id, not on ordinal.
 */
enum class Wind : IWind {
    /**
     * Lowest level, id 0, and the first constant that resolveById checks.
     */
    BFT_0 {
        override val id: Short
            get() = 0
        override val stringId: Int
            get() = R.string.wind_bft_0
        // stringShortId is the IWind member that shortName reads, while the other three members
        // come from TripPropertyType.
        override val stringShortId: Int
            get() = R.string.wind_bft_0_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_0
    },
    BFT_1 {
        override val id: Short
            get() = 1
        override val stringId: Int
            get() = R.string.wind_bft_1
        override val stringShortId: Int
            get() = R.string.wind_bft_1_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_1
    },
    BFT_2 {
        override val id: Short
            get() = 2
        override val stringId: Int
            get() = R.string.wind_bft_2
        override val stringShortId: Int
            get() = R.string.wind_bft_2_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_2
    },
    BFT_3 {
        override val id: Short
            get() = 3
        override val stringId: Int
            get() = R.string.wind_bft_3
        override val stringShortId: Int
            get() = R.string.wind_bft_3_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_3
    },
    BFT_4 {
        override val id: Short
            get() = 4
        override val stringId: Int
            get() = R.string.wind_bft_4
        override val stringShortId: Int
            get() = R.string.wind_bft_4_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_4
    },
    BFT_5 {
        override val id: Short
            get() = 5
        override val stringId: Int
            get() = R.string.wind_bft_5
        override val stringShortId: Int
            get() = R.string.wind_bft_5_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_5
    },
    BFT_6 {
        override val id: Short
            get() = 6
        override val stringId: Int
            get() = R.string.wind_bft_6
        override val stringShortId: Int
            get() = R.string.wind_bft_6_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_6
    },
    BFT_7 {
        override val id: Short
            get() = 7
        override val stringId: Int
            get() = R.string.wind_bft_7
        override val stringShortId: Int
            get() = R.string.wind_bft_7_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_7
    },
    BFT_8 {
        override val id: Short
            get() = 8
        override val stringId: Int
            get() = R.string.wind_bft_8
        override val stringShortId: Int
            get() = R.string.wind_bft_8_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_8
    },
    BFT_9 {
        override val id: Short
            get() = 9
        override val stringId: Int
            get() = R.string.wind_bft_9
        override val stringShortId: Int
            get() = R.string.wind_bft_9_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_9
    },
    BFT_10 {
        override val id: Short
            get() = 10
        override val stringId: Int
            get() = R.string.wind_bft_10
        override val stringShortId: Int
            get() = R.string.wind_bft_10_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_10
    },
    BFT_11 {
        override val id: Short
            get() = 11
        override val stringId: Int
            get() = R.string.wind_bft_11
        override val stringShortId: Int
            get() = R.string.wind_bft_11_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_11
    },
    /**
     * Highest level, id 12, so stored ids above 12 or below 0 resolve to null.
     */
    BFT_12 {
        override val id: Short
            get() = 12
        override val stringId: Int
            get() = R.string.wind_bft_12
        override val stringShortId: Int
            get() = R.string.wind_bft_12_short
        override val iconId: Int
            get() = R.drawable.ic_wind_bft_12
    };

    companion object {
        /**
         * Turns a stored Short back into a Wind; for example, 5 gives BFT_5 and 13 gives null.
         */
        fun resolveById(id: Short?) : Wind? {
            for (mWind in Wind.values()) {
                // The null test sits inside the loop, so a null id walks every constant without
                // matching. The first constant whose id matches is returned, so ids must stay
                // unique for a lookup to be unambiguous.
                if (id != null && mWind.id == id) {
                    return mWind
                }
            }
            // Reached for null or for any id that no constant carries, so callers must handle a
            // missing wind value.
            return null
        }
    }
}
