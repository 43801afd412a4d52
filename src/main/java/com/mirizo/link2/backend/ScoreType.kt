/*
 * Maps a score onto one of four levels. Each level carries its id and the string, icon, colour and
 * description resources used to show it. The inclusive min and max bounds chain without gaps from
 * 0 to 100, so resolveById, scanning the entries in order, finds at most one level for any score.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.R

/**
 * The four levels of the score. Each level covers the scores from min to max; the levels do not
 * overlap.
 */
enum class ScoreType : IScoreType {
    LEVEL_1 {
        override val id: Short
            get() = 1
        override val stringId: Int
            get() = R.string.score_level_1
        override val iconId: Int
            get() = R.drawable.ic_score_level_1
        override val color: Int
            get() = R.color.score_level_1
        // Bounds are inclusive on both sides: 24 is LEVEL_1 and 25 is LEVEL_2.
        override val min: Short
            get() = 0
        override val max: Short
            get() = 24
        override val descriptionId: Int
            get() = R.string.score_description_level_1
        override val descriptionNumberId: Int
            get() = R.string.score_number_level_1
    },
    LEVEL_2 {
        override val id: Short
            get() = 2
        override val stringId: Int
            get() = R.string.score_level_2
        override val iconId: Int
            get() = R.drawable.ic_score_level_2
        override val color: Int
            get() = R.color.score_level_2
        override val min: Short
            get() = 25
        override val max: Short
            get() = 49
        override val descriptionId: Int
            get() = R.string.score_description_level_2
        override val descriptionNumberId: Int
            get() = R.string.score_number_level_2
    },
    LEVEL_3 {
        override val id: Short
            get() = 3
        override val stringId: Int
            get() = R.string.score_level_3
        override val iconId: Int
            get() = R.drawable.ic_score_level_3
        override val color: Int
            get() = R.color.score_level_3
        override val min: Short
            get() = 50
        override val max: Short
            get() = 74
        override val descriptionId: Int
            get() = R.string.score_description_level_3
        override val descriptionNumberId: Int
            get() = R.string.score_number_level_3
    },
    LEVEL_4 {
        override val id: Short
            get() = 4
        override val stringId: Int
            get() = R.string.score_level_4
        override val iconId: Int
            get() = R.drawable.ic_score_level_4
        override val color: Int
            get() = R.color.score_level_4
        override val min: Short
            get() = 75
        // This is the top bound, so a score of 101 or a negative score matches no level.
        override val max: Short
            get() = 100
        override val descriptionId: Int
            get() = R.string.score_description_level_4
        override val descriptionNumberId: Int
            get() = R.string.score_number_level_4
    };

    companion object {
        /**
         * Returns the level whose range holds the score, or null for a null score or one outside
         * every range.
         */
        fun resolveById(score: Short?): ScoreType? {
            if (score == null) return null
            // The match is by range, not by the id field: resolveById(3) returns LEVEL_1, whose
            // range 0 to 24 holds 3, and resolveById(80) returns LEVEL_4.
            return entries.find { score >= it.min && score <= it.max }
        }
    }
}
