/*
 * Turns a turn-guidance record into display and speech text: a combined street label, a display
 * unit chosen from the user's length unit and the remaining distance, that distance as a rounded
 * string, and a full localized sentence to speak. getSpeakText builds on the unit and distance
 * helpers, passing both the same settings value, so the spoken number and unit word always agree.
 * Direction codes from the Garmin FIT TurnType constants pick the sentence. The double-turn and
 * roundabout ranges return early with their own templates, arrival picks one of two phrasings at
 * random, and every other code uses the single-action templates.
 */
package com.mirizo.link2.backend

import com.garmin.fit.TurnType.*
import com.mirizo.blelib.TurningGuidance
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.utils.Formatter
import com.mirizo.link2.utils.extensions.toOptInt
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Joins street and street2, skipping either part that is missing. Example: street "A" and street2
 * "B" give "A, B"; street null and street2 "B" give "B"; both null give an empty string.
 */
val TurningGuidance.streetname: String
    get() {
        var streetname = ""
        if (street != null) streetname += street
        if (!street2.isNullOrEmpty()) {
            // The separator depends on the text built so far, not on street being non-null, so an
            // empty but non-null street adds no leading comma before street2.
            if (streetname.isNotEmpty()) streetname += ", "
            streetname += street2
        }
        return streetname
    }

// Receiver-first forms of these extensions, as the live screen calls them.
@JvmName("getStreetnameOf") fun getStreetname(turningGuidance: TurningGuidance): String = turningGuidance.streetname
/**
 * An extension's receiver compiles to its first parameter, so without a distinct JVM name this
 * function would have the same static signature as the getUnit extension below and clash with it;
 * the other two wrappers avoid the same clash.
 */
@JvmName("getUnitOf") fun getUnit(turningGuidance: TurningGuidance, lengthUnit: LengthUnit): LengthUnit = turningGuidance.getUnit(lengthUnit)
@JvmName("getDistanceRoundedOf") fun getDistanceRounded(turningGuidance: TurningGuidance, lengthUnit: LengthUnit): String = turningGuidance.getDistanceRounded(lengthUnit)

/** returns the length unit to use based on the given provided unit and given distance in your unit */
fun TurningGuidance.getUnit(lengthUnit: LengthUnit): LengthUnit {
    // Only kilometres and miles can switch to a smaller unit; any other input unit, including
    // METER and FEET themselves, yields METER.
    return when (lengthUnit) {
        LengthUnit.KILOMETER -> {
            // The distance is read as metres and converted, and one kilometre or more keeps
            // KILOMETER. Example: 850 m is 0.85 km, below 1.0, so METER; 1200 m gives KILOMETER.
            if (this.distance.meters.kilometers.amount >= 1.0f) LengthUnit.KILOMETER else LengthUnit.METER
        }

        LengthUnit.MILE -> {
            // This uses the same threshold in miles. Example: 1000 m is about 0.62 mi, so FEET;
            // 2000 m is about 1.24 mi, so MILE.
            if (this.distance.meters.miles.amount >= 1.0f) LengthUnit.MILE else LengthUnit.FEET
        }

        else -> LengthUnit.METER
    }
}

/**
 * get the rounded distance until turning, based on the unit of the given length
 */
fun TurningGuidance.getDistanceRounded(lengthUnit: LengthUnit): String {
    var distance: String
    // This branches on the display unit from getUnit, not on the passed setting, so the string
    // always matches the unit word that getSpeakText picks through the same getUnit call.
    when (getUnit(lengthUnit)) {
        LengthUnit.KILOMETER -> {
            // Kilometre and mile values, which getUnit only selects at 1.0 or more, go to
            // Formatter.format with a second argument of 1 instead of being rounded to tens.
            distance = Formatter.format(this.distance.meters.kilometers.amount, 1)
        }

        LengthUnit.MILE -> {
            distance = Formatter.format(this.distance.meters.miles.amount, 1)
        }

        LengthUnit.FEET -> {
            // Feet are rounded to the nearest ten: 487 ft gives 48.7, which rounds to 49 and
            // produces "490".
            distance = ((this.distance.meters.feet.amount / 10).roundToInt() * 10).toString()
        }

        else -> {
            // Only METER can reach this branch, and it uses the raw distance, which is already in
            // metres, rounded to the nearest ten. Example: 847 gives 84.7, which rounds to 85 and
            // produces "850"; 4 gives "0".
            distance = ((this.distance / 10.0f).roundToInt() * 10).toString()
        }
    }
    return distance
}


/**
 * Builds one spoken sentence for the maneuver. The distance string and unit word are fixed first.
 * The direction then selects one of four paths, checked in order: double turns (values 100 to 135)
 * and roundabouts (12 to 29) return early, ARRIVING_IDX uses an arrival template, and everything
 * else fills a single-action template. The templates are resource format strings filled
 * positionally, so the argument order here must match the placeholders in each resource.
 */
fun TurningGuidance.getSpeakText(
    localeHelper: LocaleHelper,
    settings: Settings
): String {
    var speakText: String

    val distance = this.getDistanceRounded(settings.distanceUnit)
    // The unit word comes from the same getUnit result that getDistanceRounded used. Example: 850
    // m under a kilometre setting is spoken as "850" with the metre word.
    val unit: String = when (this.getUnit(settings.distanceUnit)) {
        LengthUnit.FEET -> {
            localeHelper.getString(R.string.turn_guidance_in_feet)
        }

        LengthUnit.KILOMETER -> {
            localeHelper.getString(R.string.turn_guidance_in_kilometer)
        }

        LengthUnit.MILE -> {
            localeHelper.getString(R.string.turn_guidance_in_miles)
        }

        else -> {
            localeHelper.getString(R.string.turn_guidance_in_meter)
        }
    }

    // Only plain single maneuvers get a phrase here, and action is read only by the final
    // single-action branch. Double turns and roundabouts return before that branch and arrival
    // skips it, so any other code reaching it is spoken with an empty action.
    val action: String = when (this.direction) {
        BEAR_KEEP_LEFT_IDX -> {
            localeHelper.getString(R.string.turn_type_bear_keep_left)
        }

        BEAR_KEEP_RIGHT_IDX -> {
            localeHelper.getString(R.string.turn_type_bear_keep_right)
        }

        CONTINUE_IDX -> {
            localeHelper.getString(R.string.turn_type_continue)
        }

        SHARP_TURN_LEFT_IDX -> {
            localeHelper.getString(R.string.turn_type_sharp_left)
        }

        SHARP_TURN_RIGHT_IDX -> {
            localeHelper.getString(R.string.turn_type_sharp_right)
        }

        TURN_LEFT_IDX -> {
            localeHelper.getString(R.string.turn_type_turn_left)
        }

        TURN_RIGHT_IDX -> {
            localeHelper.getString(R.string.turn_type_turn_right)
        }

        UTURN_LEFT_IDX -> {
            localeHelper.getString(R.string.turn_type_uturn_left)
        }

        UTURN_RIGHT_IDX -> {
            localeHelper.getString(R.string.turn_type_uturn_right)
        }

        else -> ""
    }

    // double turns
    if (this.direction.value in 100..135) {
        // Each double-turn code maps to two single-turn phrases, first then second. A value in the
        // range without a matching case leaves both empty rather than failing.
        var firstAction = ""
        var secondAction = ""
        when (this.direction) {
            LEFT_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_left)
                secondAction = localeHelper.getString(R.string.turn_type_turn_left)
            }

            LEFT_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_left)
                secondAction = localeHelper.getString(R.string.turn_type_turn_right)
            }

            LEFT_SHARP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_left)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_left)
            }

            LEFT_SHARP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_left)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_right)
            }

            LEFT_KEEP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_left)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
            }

            LEFT_KEEP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_left)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
            }

            RIGHT_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_right)
                secondAction = localeHelper.getString(R.string.turn_type_turn_left)
            }

            RIGHT_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_right)
                secondAction = localeHelper.getString(R.string.turn_type_turn_right)
            }

            RIGHT_SHARP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_right)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_left)
            }

            RIGHT_SHARP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_right)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_right)
            }

            RIGHT_KEEP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_right)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
            }

            RIGHT_KEEP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_turn_right)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
            }

            SHARP_LEFT_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_left)
                secondAction = localeHelper.getString(R.string.turn_type_turn_left)
            }

            SHARP_LEFT_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_left)
                secondAction = localeHelper.getString(R.string.turn_type_turn_right)
            }

            SHARP_LEFT_SHARP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_left)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_left)
            }

            SHARP_LEFT_SHARP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_left)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_right)
            }

            SHARP_LEFT_KEEP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_left)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
            }

            SHARP_LEFT_KEEP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_left)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
            }

            SHARP_RIGHT_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_right)
                secondAction = localeHelper.getString(R.string.turn_type_turn_left)
            }

            SHARP_RIGHT_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_right)
                secondAction = localeHelper.getString(R.string.turn_type_turn_right)
            }

            SHARP_RIGHT_SHARP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_right)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_left)
            }

            SHARP_RIGHT_SHARP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_right)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_right)
            }

            SHARP_RIGHT_KEEP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_right)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
            }

            SHARP_RIGHT_KEEP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_sharp_right)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
            }

            KEEP_LEFT_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
                secondAction = localeHelper.getString(R.string.turn_type_turn_left)
            }

            KEEP_LEFT_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
                secondAction = localeHelper.getString(R.string.turn_type_turn_right)
            }

            KEEP_LEFT_SHARP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_left)
            }

            KEEP_LEFT_SHARP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_right)
            }

            KEEP_LEFT_KEEP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
            }

            KEEP_LEFT_KEEP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
            }

            KEEP_RIGHT_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
                secondAction = localeHelper.getString(R.string.turn_type_turn_left)
            }

            KEEP_RIGHT_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
                secondAction = localeHelper.getString(R.string.turn_type_turn_right)
            }

            KEEP_RIGHT_SHARP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_left)
            }

            KEEP_RIGHT_SHARP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
                secondAction = localeHelper.getString(R.string.turn_type_sharp_right)
            }

            KEEP_RIGHT_KEEP_LEFT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_left)
            }

            KEEP_RIGHT_KEEP_RIGHT_IDX -> {
                firstAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
                secondAction = localeHelper.getString(R.string.turn_type_bear_keep_right)
            }

            else -> {}
        }
        // The template depends on which street names are present: both, only the first, only the
        // second, or neither. Each street follows the action it belongs to, so street comes after
        // firstAction and street2 after secondAction.
        speakText = if (this.street.isNullOrEmpty().not() && this.street2.isNullOrEmpty().not()) {
            String.format(
                localeHelper.getString(R.string.turn_guidance_double_turn_two_streetnames),
                distance,
                unit,
                firstAction,
                this.street,
                secondAction,
                this.street2
            )
        } else if (this.street.isNullOrEmpty().not()) {
            String.format(
                localeHelper.getString(R.string.turn_guidance_double_turn_only_street_1),
                distance,
                unit,
                firstAction,
                this.street,
                secondAction
            )
        } else if (this.street2.isNullOrEmpty().not()) {
            String.format(
                localeHelper.getString(R.string.turn_guidance_double_turn_only_street_2),
                distance,
                unit,
                firstAction,
                secondAction,
                this.street2
            )
        } else {
            String.format(
                localeHelper.getString(R.string.turn_guidance_double_turn),
                distance,
                unit,
                firstAction,
                secondAction
            )
        }
        return speakText
    }

    // roundabouts
    if (this.direction.value in 12..29) {
        // A null from toOptInt carries through to number and selects the generic roundabout
        // templates, which are given no exit.
        val numberInt = this.exitNumber.toOptInt()
        // Exits 1 to 12 use their own localized strings. Any other non-null value, such as 0 or
        // 13, falls back to exitNumber.toString().
        val number: String? = when (numberInt) {
            1 -> localeHelper.getString(R.string.turn_type_exit_1)
            2 -> localeHelper.getString(R.string.turn_type_exit_2)
            3 -> localeHelper.getString(R.string.turn_type_exit_3)
            4 -> localeHelper.getString(R.string.turn_type_exit_4)
            5 -> localeHelper.getString(R.string.turn_type_exit_5)
            6 -> localeHelper.getString(R.string.turn_type_exit_6)
            7 -> localeHelper.getString(R.string.turn_type_exit_7)
            8 -> localeHelper.getString(R.string.turn_type_exit_8)
            9 -> localeHelper.getString(R.string.turn_type_exit_9)
            10 -> localeHelper.getString(R.string.turn_type_exit_10)
            11 -> localeHelper.getString(R.string.turn_type_exit_11)
            12 -> localeHelper.getString(R.string.turn_type_exit_12)
            null -> null
            else -> this.exitNumber.toString()
        }
        // The roundabout sentence uses street but never street2. Four templates cover a present or
        // missing street crossed with a known or unknown exit.
        speakText = if (this.street.isNullOrEmpty().not()) {
            if (number == null) {
                localeHelper.getString(R.string.turn_guidance_roundabout_generic_with_streetname)
                    .format(
                        distance, unit, this.street
                    )
            } else {
                localeHelper.getString(R.string.turn_guidance_roundabout_with_streetname)
                    .format(
                        distance, unit, number, this.street
                    )
            }
        } else {
            if (number == null) {
                localeHelper.getString(R.string.turn_guidance_roundabout_generic).format(
                    distance, unit
                )
            } else {
                localeHelper.getString(R.string.turn_guidance_roundabout).format(
                    distance, unit, number
                )
            }
        }
        return speakText
    }

    // Arrival ignores street names and action. Random.nextBoolean picks one of two phrasings, so
    // repeated calls for the same record may return different text.
    if (this.direction == ARRIVING_IDX) {
        val randomOutput = Random.nextBoolean()
        val stringId =
            if (randomOutput) R.string.turn_guidance_arriving_1 else R.string.turn_guidance_arriving_2

        speakText =
            String.format(
                localeHelper.getString(stringId),
                distance,
                unit
            )
    } else {
        // A non-empty street is placed after the action. Otherwise the shorter message carries
        // only the distance, unit and action.
        speakText = if (this.street.isNullOrEmpty().not()) {
            String.format(
                localeHelper.getString(R.string.turn_guidance_with_streetname),
                distance,
                unit,
                action,
                this.street
            )
        } else {
            String.format(
                localeHelper.getString(R.string.turn_guidance_message), distance, unit, action
            )
        }
    }

    return speakText
}
