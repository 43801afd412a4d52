/*
 * Holds lookup tables that map an assist level index to a color resource or an icon drawable, with
 * one color table and one icon list for each scheme of three, four, five or nine levels. Index 0
 * is always the off entry, so each table has levels plus one entries and the level number can be
 * used directly as the index. The shorter color tables reuse a subset of the nine-level mode
 * colors.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.R

class AssistLevel { companion object {
    /**
     * Ten entries: index n for n from 1 to 9 gives mode_n, and index 0 gives off.
     */
    val COLORS_NINE_LEVELS = intArrayOf(R.color.assist_level_off, R.color.assist_level_mode_1,
        R.color.assist_level_mode_2, R.color.assist_level_mode_3, R.color.assist_level_mode_4,
        R.color.assist_level_mode_5, R.color.assist_level_mode_6, R.color.assist_level_mode_7,
        R.color.assist_level_mode_8, R.color.assist_level_mode_9)

    /**
     * Level 3 here shows the same color as level 8 in the nine-level table.
     */
    val COLORS_THREE_LEVELS = intArrayOf(R.color.assist_level_off, R.color.assist_level_mode_2,
        R.color.assist_level_mode_4, R.color.assist_level_mode_8)

    val COLORS_FOUR_LEVELS = intArrayOf(R.color.assist_level_off, R.color.assist_level_mode_2,
        R.color.assist_level_mode_4, R.color.assist_level_mode_6, R.color.assist_level_mode_8)

    /**
     * Five levels use modes 1, 2, 4, 6 and 8, skipping 3, 5, 7 and 9.
     */
    val COLORS_FIVE_LEVELS = intArrayOf(R.color.assist_level_off, R.color.assist_level_mode_1,
        R.color.assist_level_mode_2, R.color.assist_level_mode_4, R.color.assist_level_mode_6,
        R.color.assist_level_mode_8)

    /**
     * The icon tables are ArrayLists rather than IntArrays, but indexing works the same way, with
     * drawables named by scheme and level.
     */
    val ICONS_THREE_LEVELS = arrayListOf(R.drawable.ic_assist_level_off, R.drawable.ic_assist_level_3_1, R.drawable.ic_assist_level_3_2, R.drawable.ic_assist_level_3_3)
    val ICONS_FOUR_LEVELS = arrayListOf(R.drawable.ic_assist_level_off, R.drawable.ic_assist_level_4_1, R.drawable.ic_assist_level_4_2, R.drawable.ic_assist_level_4_3, R.drawable.ic_assist_level_4_4)
    val ICONS_FIVE_LEVELS = arrayListOf(R.drawable.ic_assist_level_off, R.drawable.ic_assist_level_5_1, R.drawable.ic_assist_level_5_2, R.drawable.ic_assist_level_5_3, R.drawable.ic_assist_level_5_4, R.drawable.ic_assist_level_5_5)
    val ICONS_NINE_LEVELS = arrayListOf(R.drawable.ic_assist_level_off, R.drawable.ic_assist_level_9_1, R.drawable.ic_assist_level_9_2, R.drawable.ic_assist_level_9_3, R.drawable.ic_assist_level_9_4, R.drawable.ic_assist_level_9_5, R.drawable.ic_assist_level_9_6, R.drawable.ic_assist_level_9_7, R.drawable.ic_assist_level_9_8, R.drawable.ic_assist_level_9_9)
}}
