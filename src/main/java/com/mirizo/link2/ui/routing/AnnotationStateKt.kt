/*
 * Turns a routing point's annotation state into an Android drawable resource id, or into a
 * rendered bitmap for the map. Lettered stops are picked by index: 0 is the start marker, 1 to 25
 * map to the letters a to y, and every other index, negatives included, falls through to z. The
 * two bitmap functions share the same sizes and the same lookup shape. They differ only in the
 * resource they choose for LAST and for user points.
 */
@file:JvmName("AnnotationStateKt")

package com.mirizo.link2.ui.routing

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.mirizo.link2.R
import com.mirizo.link2.ui.utils.convertDpToPixel

/**
 * Returns only a resource id and leaves sizing and rendering to the caller. For example, index 2
 * gives stopover_b, and index 26 or -1 gives stopover_z.
 */
@DrawableRes
fun getDrawableForUserPoint(index: Int): Int {
    return when (index) {
        0 -> R.drawable.ic_routing_start
        1 -> R.drawable.ic_multi_routing_stopover_a
        2 -> R.drawable.ic_multi_routing_stopover_b
        3 -> R.drawable.ic_multi_routing_stopover_c
        4 -> R.drawable.ic_multi_routing_stopover_d
        5 -> R.drawable.ic_multi_routing_stopover_e
        6 -> R.drawable.ic_multi_routing_stopover_f
        7 -> R.drawable.ic_multi_routing_stopover_g
        8 -> R.drawable.ic_multi_routing_stopover_h
        9 -> R.drawable.ic_multi_routing_stopover_i
        10 -> R.drawable.ic_multi_routing_stopover_j
        11 -> R.drawable.ic_multi_routing_stopover_k
        12 -> R.drawable.ic_multi_routing_stopover_l
        13 -> R.drawable.ic_multi_routing_stopover_m
        14 -> R.drawable.ic_multi_routing_stopover_n
        15 -> R.drawable.ic_multi_routing_stopover_o
        16 -> R.drawable.ic_multi_routing_stopover_p
        17 -> R.drawable.ic_multi_routing_stopover_q
        18 -> R.drawable.ic_multi_routing_stopover_r
        19 -> R.drawable.ic_multi_routing_stopover_s
        20 -> R.drawable.ic_multi_routing_stopover_t
        21 -> R.drawable.ic_multi_routing_stopover_u
        22 -> R.drawable.ic_multi_routing_stopover_v
        23 -> R.drawable.ic_multi_routing_stopover_w
        24 -> R.drawable.ic_multi_routing_stopover_x
        25 -> R.drawable.ic_multi_routing_stopover_y
        else -> R.drawable.ic_multi_routing_stopover_z
    }
}

/**
 * Renders the highlighted marker for a point. NEW and LAST both give the larger selected pin at 35
 * by 44 dp. USER_POINT gives a 28 by 35 dp lettered marker chosen from annotationState.index,
 * which the other two kinds ignore.
 */
fun getSelectedPointAnnotationBitmap(context: Context, annotationState: AnnotationState): Bitmap {
    val width: Int
    val height: Int
    // These are declared without values, so the compiler checks that each when branch assigns all
    // three before they are used.
    @DrawableRes val res: Int

    when (annotationState.enum) {
        AnnotationStateEnum.NEW -> {
            width = convertDpToPixel(context, 35)
            height = convertDpToPixel(context, 44)
            res = R.drawable.ic_map_pin_selected
        }
        AnnotationStateEnum.LAST -> {
            width = convertDpToPixel(context, 35)
            height = convertDpToPixel(context, 44)
            res = R.drawable.ic_map_pin_selected
        }
        else -> {
            // Reached only for USER_POINT, since the enum has three values. This size matches the
            // plain version in getPointAnnotationBitmap.
            width = convertDpToPixel(context, 28)
            height = convertDpToPixel(context, 35)
            // Same index rule as getDrawableForUserPoint: 0 is the start marker, 1 to 25 are the
            // letters a to y, and anything else is z. A route with 30 user points therefore shows
            // z for every index from 26 upward.
            res = when (annotationState.index) {
                0 -> R.drawable.ic_routing_start_marker_selected
                1 -> R.drawable.ic_planning_marker_select_a
                2 -> R.drawable.ic_planning_marker_select_b
                3 -> R.drawable.ic_planning_marker_select_c
                4 -> R.drawable.ic_planning_marker_select_d
                5 -> R.drawable.ic_planning_marker_select_e
                6 -> R.drawable.ic_planning_marker_select_f
                7 -> R.drawable.ic_planning_marker_select_g
                8 -> R.drawable.ic_planning_marker_select_h
                9 -> R.drawable.ic_planning_marker_select_i
                10 -> R.drawable.ic_planning_marker_select_j
                11 -> R.drawable.ic_planning_marker_select_k
                12 -> R.drawable.ic_planning_marker_select_l
                13 -> R.drawable.ic_planning_marker_select_m
                14 -> R.drawable.ic_planning_marker_select_n
                15 -> R.drawable.ic_planning_marker_select_o
                16 -> R.drawable.ic_planning_marker_select_p
                17 -> R.drawable.ic_planning_marker_select_q
                18 -> R.drawable.ic_planning_marker_select_r
                19 -> R.drawable.ic_planning_marker_select_s
                20 -> R.drawable.ic_planning_marker_select_t
                21 -> R.drawable.ic_planning_marker_select_u
                22 -> R.drawable.ic_planning_marker_select_v
                23 -> R.drawable.ic_planning_marker_select_w
                24 -> R.drawable.ic_planning_marker_select_x
                25 -> R.drawable.ic_planning_marker_select_y
                else -> R.drawable.ic_planning_marker_select_z
            }
        }
    }

    // The !! throws NullPointerException if the resource cannot be loaded. toBitmap then draws the
    // drawable at the computed pixel width and height.
    return ContextCompat.getDrawable(context, res)!!.toBitmap(width, height)
}

/**
 * Renders the normal, unselected marker. Its sizes and index rule mirror
 * getSelectedPointAnnotationBitmap. The differences are that LAST uses the plain pin and user
 * points use the unselected lettered set.
 */
fun getPointAnnotationBitmap(context: Context, annotationState: AnnotationState): Bitmap {
    val width: Int
    val height: Int
    @DrawableRes val res: Int

    // NEW keeps the selected pin even here, so a new point looks highlighted whether or not it is
    // selected.
    when (annotationState.enum) {
        AnnotationStateEnum.NEW -> {
            width = convertDpToPixel(context, 35)
            height = convertDpToPixel(context, 44)
            res = R.drawable.ic_map_pin_selected
        }
        AnnotationStateEnum.LAST -> {
            width = convertDpToPixel(context, 35)
            height = convertDpToPixel(context, 44)
            res = R.drawable.ic_map_pin
        }
        else -> {
            width = convertDpToPixel(context, 28)
            height = convertDpToPixel(context, 35)
            res = when (annotationState.index) {
                0 -> R.drawable.ic_routing_start_marker
                1 -> R.drawable.ic_planning_marker_a
                2 -> R.drawable.ic_planning_marker_b
                3 -> R.drawable.ic_planning_marker_c
                4 -> R.drawable.ic_planning_marker_d
                5 -> R.drawable.ic_planning_marker_e
                6 -> R.drawable.ic_planning_marker_f
                7 -> R.drawable.ic_planning_marker_g
                8 -> R.drawable.ic_planning_marker_h
                9 -> R.drawable.ic_planning_marker_i
                10 -> R.drawable.ic_planning_marker_j
                11 -> R.drawable.ic_planning_marker_k
                12 -> R.drawable.ic_planning_marker_l
                13 -> R.drawable.ic_planning_marker_m
                14 -> R.drawable.ic_planning_marker_n
                15 -> R.drawable.ic_planning_marker_o
                16 -> R.drawable.ic_planning_marker_p
                17 -> R.drawable.ic_planning_marker_q
                18 -> R.drawable.ic_planning_marker_r
                19 -> R.drawable.ic_planning_marker_s
                20 -> R.drawable.ic_planning_marker_t
                21 -> R.drawable.ic_planning_marker_u
                22 -> R.drawable.ic_planning_marker_v
                23 -> R.drawable.ic_planning_marker_w
                24 -> R.drawable.ic_planning_marker_x
                25 -> R.drawable.ic_planning_marker_y
                else -> R.drawable.ic_planning_marker_z
            }
        }
    }

    // This is the same loading and rendering step as the selected variant, and it fails the same
    // way on a missing drawable.
    return ContextCompat.getDrawable(context, res)!!.toBitmap(width, height)
}
