/*
 * Maps each turn instruction from the FIT library's TurnType to the drawable shown for it, through
 * an extension property whose getter runs a single when on the receiver. Most constants get their
 * own icon. Roundabouts collapse into two shared icons by the sign of the angle, and anything
 * unmatched falls back to one default icon.
 */
package com.mirizo.link2.ui.utils

import androidx.annotation.DrawableRes
import com.garmin.fit.TurnType
import com.mirizo.link2.R

/**
 * The annotation marks the returned Int as a drawable resource id, so lint can flag callers that
 * use it as another resource type. The value is recomputed on every read; nothing is cached.
 */
@get:DrawableRes
val TurnType.icon: Int
    get() = when (this){
    // Each plain turn maps to a drawable named after the constant in lower case, without the _IDX
    // suffix and with an ic_turn_ prefix.
    TurnType.BEAR_KEEP_LEFT_IDX -> R.drawable.ic_turn_bear_keep_left
    TurnType.BEAR_KEEP_RIGHT_IDX -> R.drawable.ic_turn_bear_keep_right
    TurnType.TURN_LEFT_IDX -> R.drawable.ic_turn_turn_left
    TurnType.TURN_RIGHT_IDX-> R.drawable.ic_turn_turn_right
    TurnType.UTURN_LEFT_IDX -> R.drawable.ic_turn_uturn_left
    TurnType.UTURN_RIGHT_IDX -> R.drawable.ic_turn_uturn_right
    // Two-part maneuvers follow the same naming: KEEP_LEFT_SHARP_LEFT_IDX maps to
    // ic_turn_keep_left_sharp_left.
    TurnType.KEEP_LEFT_LEFT_IDX -> R.drawable.ic_turn_keep_left_left
    TurnType.KEEP_LEFT_RIGHT_IDX -> R.drawable.ic_turn_keep_left_right
    TurnType.KEEP_LEFT_SHARP_LEFT_IDX -> R.drawable.ic_turn_keep_left_sharp_left
    TurnType.KEEP_LEFT_SHARP_RIGHT_IDX -> R.drawable.ic_turn_keep_left_sharp_right
    TurnType.KEEP_LEFT_KEEP_LEFT_IDX -> R.drawable.ic_turn_keep_left_keep_left
    TurnType.KEEP_LEFT_KEEP_RIGHT_IDX -> R.drawable.ic_turn_keep_left_keep_right
    TurnType.KEEP_RIGHT_LEFT_IDX -> R.drawable.ic_turn_keep_right_left
    TurnType.KEEP_RIGHT_RIGHT_IDX -> R.drawable.ic_turn_keep_right_right
    TurnType.KEEP_RIGHT_SHARP_LEFT_IDX-> R.drawable.ic_turn_keep_right_sharp_left
    TurnType.KEEP_RIGHT_SHARP_RIGHT_IDX-> R.drawable.ic_turn_keep_right_sharp_right
    TurnType.KEEP_RIGHT_KEEP_LEFT_IDX-> R.drawable.ic_turn_keep_right_keep_left
    TurnType.KEEP_RIGHT_KEEP_RIGHT_IDX-> R.drawable.ic_turn_keep_right_keep_right
    TurnType.CONTINUE_IDX -> R.drawable.ic_turn_continue
    // Every positive-angle roundabout, from 45 to 360 plus the generic one, shares a single icon,
    // so the exit angle is not shown.
    TurnType.ROUNDABOUT_45_IDX,
    TurnType.ROUNDABOUT_90_IDX,
    TurnType.ROUNDABOUT_135_IDX,
    TurnType.ROUNDABOUT_180_IDX,
    TurnType.ROUNDABOUT_225_IDX,
    TurnType.ROUNDABOUT_270_IDX,
    TurnType.ROUNDABOUT_315_IDX,
    TurnType.ROUNDABOUT_360_IDX,
    TurnType.ROUNDABOUT_GENERIC_IDX->  R.drawable.ic_turn_roundabout_generic
    // The negative-angle roundabouts likewise share one icon of their own, kept apart from the
    // positive set.
    TurnType.ROUNDABOUT_NEG_45_IDX,
    TurnType.ROUNDABOUT_NEG_90_IDX,
    TurnType.ROUNDABOUT_NEG_135_IDX,
    TurnType.ROUNDABOUT_NEG_180_IDX,
    TurnType.ROUNDABOUT_NEG_225_IDX,
    TurnType.ROUNDABOUT_NEG_270_IDX,
    TurnType.ROUNDABOUT_NEG_315_IDX,
    TurnType.ROUNDABOUT_NEG_360_IDX,
    TurnType.ROUNDABOUT_NEG_GENERIC_IDX -> R.drawable.ic_turn_roundabout_neg_generic

    // Sharp turns and the remaining two-part combinations again map one-to-one by name.
    TurnType.SHARP_TURN_LEFT_IDX -> R.drawable.ic_turn_sharp_turn_left
    TurnType.SHARP_TURN_RIGHT_IDX -> R.drawable.ic_turn_sharp_turn_right
    TurnType.LEFT_LEFT_IDX -> R.drawable.ic_turn_left_left
    TurnType.LEFT_RIGHT_IDX -> R.drawable.ic_turn_left_right
    TurnType.LEFT_SHARP_LEFT_IDX-> R.drawable.ic_turn_left_sharp_left
    TurnType.LEFT_SHARP_RIGHT_IDX -> R.drawable.ic_turn_left_sharp_right
    TurnType.LEFT_KEEP_LEFT_IDX-> R.drawable.ic_turn_left_keep_left
    TurnType.LEFT_KEEP_RIGHT_IDX -> R.drawable.ic_turn_left_keep_right
    TurnType.RIGHT_LEFT_IDX-> R.drawable.ic_turn_right_left
    TurnType.RIGHT_RIGHT_IDX -> R.drawable.ic_turn_right_right
    TurnType.RIGHT_SHARP_LEFT_IDX-> R.drawable.ic_turn_right_sharp_left
    TurnType.RIGHT_SHARP_RIGHT_IDX -> R.drawable.ic_turn_right_sharp_right
    TurnType.RIGHT_KEEP_LEFT_IDX -> R.drawable.ic_turn_right_keep_left
    TurnType.RIGHT_KEEP_RIGHT_IDX -> R.drawable.ic_turn_right_keep_right
    TurnType.SHARP_LEFT_LEFT_IDX -> R.drawable.ic_turn_sharp_left_left
    TurnType.SHARP_LEFT_RIGHT_IDX -> R.drawable.ic_turn_sharp_left_right
    TurnType.SHARP_LEFT_SHARP_LEFT_IDX -> R.drawable.ic_turn_sharp_left_sharp_left
    TurnType.SHARP_LEFT_SHARP_RIGHT_IDX -> R.drawable.ic_turn_sharp_left_sharp_right
    TurnType.SHARP_LEFT_KEEP_LEFT_IDX -> R.drawable.ic_turn_sharp_left_keep_left
    TurnType.SHARP_LEFT_KEEP_RIGHT_IDX -> R.drawable.ic_turn_sharp_left_keep_right
    TurnType.SHARP_RIGHT_LEFT_IDX-> R.drawable.ic_turn_sharp_right_left
    TurnType.SHARP_RIGHT_RIGHT_IDX -> R.drawable.ic_turn_sharp_right_right
    TurnType.SHARP_RIGHT_SHARP_LEFT_IDX-> R.drawable.ic_turn_sharp_right_sharp_left
    TurnType.SHARP_RIGHT_SHARP_RIGHT_IDX -> R.drawable.ic_turn_sharp_right_sharp_right
    TurnType.SHARP_RIGHT_KEEP_LEFT_IDX -> R.drawable.ic_turn_sharp_right_keep_left
    TurnType.SHARP_RIGHT_KEEP_RIGHT_IDX -> R.drawable.ic_turn_sharp_right_keep_right
    // Any TurnType not matched above gets the off-track icon rather than failing.
    TurnType.ARRIVING_IDX -> R.drawable.ic_turn_arriving
    else -> R.drawable.ic_off_track

}
