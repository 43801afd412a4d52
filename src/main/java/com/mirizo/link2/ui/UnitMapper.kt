/*
 * Converts between app setting values and Android string resource ids, in both directions. The
 * translate overloads turn a measurement unit into its localized label through the application
 * context's resources. The getXFromTitle functions turn a resource id picked in a settings list
 * back into a value, falling back to a fixed default or null for ids they do not know. The title
 * extension functions go the other way, from a value to the id to display. A list can therefore
 * show title() and decode the user's choice with the matching getXFromTitle function.
 */
package com.mirizo.link2.ui

import com.garmin.fit.AutolapTrigger
import com.garmin.fit.BacklightMode
import com.garmin.fit.LapTrigger
import com.garmin.fit.WktStepTarget
import com.mirizo.core.type.AutoOffTimeUnit
import com.mirizo.core.type.BacklightTime
import com.mirizo.core.type.BatterySaveMode
import com.mirizo.core.type.BloodGroup
import com.mirizo.core.type.GPSFormat
import com.mirizo.core.type.GPSPowerMode
import com.mirizo.core.type.Language
import com.mirizo.core.type.RoutingType
import com.mirizo.core.type.TireSize
import com.mirizo.core.type.WheelSizeBasedOn
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.WeightUnit
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.garmin.fit.Intensity
import com.mirizo.core.type.MarkerType
import com.mirizo.link2.backend.routing.RoutingOption

/**
 * Holds no state. Every translate call dereferences Link2Application.appContext with !!, so it
 * throws NullPointerException if called before that context is set.
 */
object UnitMapper {
    /**
     * Any weight unit other than KG or LB yields an empty string rather than an error.
     */
    fun translate(weightUnit: WeightUnit): String {
        return when (weightUnit) {
            WeightUnit.KG -> Link2Application.appContext!!.resources.getString(R.string.unit_kg)
            WeightUnit.LB -> Link2Application.appContext!!.resources.getString(R.string.unit_lb)
            else -> ""
        }
    }

    /**
     * The parameter is nullable: null, like any unlisted unit, returns "".
     */
    fun translate(lengthUnit: LengthUnit?): String {
        return when (lengthUnit) {
            LengthUnit.MILE -> Link2Application.appContext!!.resources.getString(R.string.unit_mile)
            LengthUnit.KILOMETER -> Link2Application.appContext!!.resources.getString(R.string.unit_km)
            LengthUnit.CENTIMETER -> Link2Application.appContext!!.resources.getString(R.string.unit_cm)
            LengthUnit.FEET -> Link2Application.appContext!!.resources.getString(R.string.unit_ft)
            LengthUnit.INCH -> Link2Application.appContext!!.resources.getString(R.string.unit_inch)
            LengthUnit.METER -> Link2Application.appContext!!.resources.getString(R.string.unit_m)
            else -> ""
        }
    }

    fun translate(speedUnit: SpeedUnit?): String {
        return when (speedUnit) {
            SpeedUnit.KMH -> Link2Application.appContext!!.resources.getString(R.string.unit_kmh)
            SpeedUnit.MPH -> Link2Application.appContext!!.resources.getString(R.string.unit_mph)
            else -> ""
        }
    }

    fun translate(temperatureUnit: TemperatureUnit): String {
        return when (temperatureUnit) {
            TemperatureUnit.CELSIUS -> Link2Application.appContext!!.resources.getString(R.string.unit_celsius)
            TemperatureUnit.FAHRENHEIT -> Link2Application.appContext!!.resources.getString(R.string.unit_fahrenheit)
            else -> ""
        }
    }
    /**
     * Any id outside the eight language titles, including an id from another setting, silently
     * selects GERMAN rather than failing.
     */
    fun getLanguagefromTitle(title: Int): Language {

        return when (title) {
            R.string.settings_device_language_english -> Language.ENGLISH
            R.string.settings_device_language_german -> Language.GERMAN
            R.string.settings_device_language_french -> Language.FRENCH
            R.string.settings_device_language_italian -> Language.ITALIAN
            R.string.settings_device_language_spanish -> Language.SPANISH
            R.string.settings_device_language_dutch -> Language.DUTCH
            R.string.settings_device_language_polish -> Language.POLISH
            R.string.settings_device_language_czech -> Language.CZECH
            else -> Language.GERMAN

        }
    }

    /**
     * An unknown id gives ON. settings_device_value_off is also the OFF title for AutoOffTimeUnit
     * and BacklightTime, so the id alone does not say which setting it came from; the caller must
     * choose the right function.
     */
    fun getBatterySaveModefromTitle(title: Int): BatterySaveMode {
        return when (title) {
            R.string.settings_device_value_on -> BatterySaveMode.ON
            R.string.settings_device_value_off -> BatterySaveMode.OFF
            R.string.settings_device_value_automatic -> BatterySaveMode.AUTO
            else -> BatterySaveMode.ON
        }
    }
    /**
     * The OFF title, settings_device_gps_off, has no branch of its own and reaches OFF through
     * else, as does any unknown id. So OFF.title() still decodes back to OFF.
     */
    fun getGPSPowerModeFromTitle(title: Int): GPSPowerMode {
        return when (title) {
            R.string.settings_device_gps_only ->  GPSPowerMode.GPS_ONLY
            R.string.settings_device_gps_glonass ->  GPSPowerMode.GPS_GLONASS
            R.string.settings_device_gps_galileo ->  GPSPowerMode.GPS_GALILEO
            else -> GPSPowerMode.OFF
        }
    }
    /**
     * An unknown id falls back to DEGREE_DECIMAL, the same value the decimal title gives.
     */
    fun getGPSFormatFromTitle(title: Int): GPSFormat {
        return when (title) {
            R.string.settings_device_navigation_gps_format_decimal ->  GPSFormat.DEGREE_DECIMAL
            R.string.settings_device_navigation_gps_format_minutes ->  GPSFormat.DEGREE_MINUTES
            R.string.settings_device_navigation_gps_format_minutes_seconds ->  GPSFormat.DEGREE_MINUTES_SECONDS
            else ->GPSFormat.DEGREE_DECIMAL
        }
    }
    /**
     * An unknown id falls back to LOW.
     */
    fun getRoutingTypeFromTitle(title: Int) : RoutingType{
        return when (title) {
            R.string.device_sportprofile_routing_type_low ->  RoutingType.LOW
            R.string.device_sportprofile_routing_type_mid ->  RoutingType.MID
            R.string.device_sportprofile_routing_type_heigh_weighted ->  RoutingType.HEIGHWEIGHTED
            else -> RoutingType.LOW
        }
    }

    /**
     * Nine titles map one-to-one to blood groups; any other id gives NONE, the same as the none
     * title.
     */
    fun getBloodgroupFromTitle(title: Int) : BloodGroup {
        return when (title) {
            R.string.settings_device_bloodgroup_abneg ->  BloodGroup.AB_NEG
            R.string.settings_device_bloodgroup_abpos ->  BloodGroup.AB_POS
            R.string.settings_device_bloodgroup_aneg ->  BloodGroup.A_NEG
            R.string.settings_device_bloodgroup_apos ->  BloodGroup.A_POS
            R.string.settings_device_bloodgroup_bneg ->  BloodGroup.B_NEG
            R.string.settings_device_bloodgroup_bpos ->  BloodGroup.B_POS
            R.string.settings_device_bloodgroup_none ->  BloodGroup.NONE
            R.string.settings_device_bloodgroup_nullneg ->  BloodGroup.NULL_NEG
            R.string.settings_device_bloodgroup_nullpos ->  BloodGroup.NULL_POS
            else -> BloodGroup.NONE
        } 
    }

    /**
     * The off and five-minute titles are shared with the battery save and backlight settings. An
     * unknown id gives OFF.
     */
    fun getAutoOffTimeunitFromTitle(title: Int): AutoOffTimeUnit {
        return when (title) {
            R.string.settings_device_value_off ->  AutoOffTimeUnit.OFF
            R.string.settings_device_values_five_minutes ->  AutoOffTimeUnit.FIVE_MINUTES
            R.string.settings_device_values_fifteen_minutes ->  AutoOffTimeUnit.FIFTEEN_MINUTES
            R.string.settings_device_values_thirty_minutes ->  AutoOffTimeUnit.THIRTY_MINUTES
            R.string.settings_device_values_one_hour ->  AutoOffTimeUnit.ONE_HOUR
            else -> AutoOffTimeUnit.OFF
        }
    }

    /**
     * An unknown id gives OFF, so a wrong id turns the backlight off rather than raising an error.
     */
    fun getBacklightTimeFromTitle(title: Int): BacklightTime {
        return when (title) {
            R.string.settings_device_value_off ->  BacklightTime.OFF
            R.string.settings_device_values_thirty_seconds ->  BacklightTime.THIRTY_SECONDS
            R.string.settings_device_values_two_minutes ->  BacklightTime.TWO_MINUTES
            R.string.settings_device_values_five_minutes ->  BacklightTime.FIVE_MINUTES
            R.string.settings_device_values_always_on ->  BacklightTime.ALWAYS_ON
            R.string.settings_device_values_auto ->  BacklightTime.AUTO
            else -> BacklightTime.OFF
        }
    }

    /**
     * Both an unknown id and the auto-brightness title give AUTO_BRIGHTNESS.
     */
    fun getBacklightModeFromTitle(title: Int): BacklightMode {
        return when (title) {
            R.string.settings_device_backlightmode_key_and_messages ->  BacklightMode.KEY_AND_MESSAGES
            R.string.settings_device_backlightmode_auto_brightness ->  BacklightMode.AUTO_BRIGHTNESS
            else -> BacklightMode.AUTO_BRIGHTNESS
        }
    }

    /**
     * Returns null rather than a default for an unknown id, so callers must handle null. The
     * autolap function below decodes the same two title ids into AutolapTrigger values.
     */
    fun getLapTriggerFromTitle(title: Int) : LapTrigger? {
        return when (title) {
            R.string.device_sportprofile_lap_trigger_distance ->  LapTrigger.DISTANCE
            R.string.device_sportprofile_lap_trigger_time ->  LapTrigger.TIME
            else -> null
        }
    }

    fun getAutoLapTriggerFromTitle(title: Int) : AutolapTrigger? {
        return when (title) {
            R.string.device_sportprofile_lap_trigger_distance ->  AutolapTrigger.DISTANCE
            R.string.device_sportprofile_lap_trigger_time ->  AutolapTrigger.TIME
            else -> null
        }
    }

    /**
     * Four titles map to targets; an unknown id returns null.
     */
    fun getWktStepTargetFromTitle(title: Int) : WktStepTarget? {
        return when (title) {
            R.string.device_sportprofile_target_zone_heart_rate ->  WktStepTarget.HEART_RATE
            R.string.device_sportprofile_target_zone_speed ->  WktStepTarget.SPEED
            R.string.device_sportprofile_target_zone_cadence ->  WktStepTarget.CADENCE
            R.string.device_sportprofile_target_zone_power ->  WktStepTarget.POWER
            else -> null
        }
    }

    /**
     * An unknown id returns null.
     */
    fun getWheelSizeBasedOnFromTitle(title: Int) : WheelSizeBasedOn? {
        return when (title) {
            R.string.device_sportprofile_wheelsize_base_diameter ->  WheelSizeBasedOn.DIAMETER
            R.string.device_sportprofile_wheelsize_base_manual ->  WheelSizeBasedOn.MANUAL
            else -> null
        }
    }

    /**
     * The 27.5 inch and 27 inch sizes have separate titles mapping to S_275INCH and S_27INCH. An
     * unknown id returns null.
     */
    fun getTireSizeFromTitle(title: Int) : TireSize? {
        return when (title) {
            R.string.device_sportprofile_wheelsize_16_inch ->  TireSize.S_16INCH
            R.string.device_sportprofile_wheelsize_18_inch ->  TireSize.S_18INCH
            R.string.device_sportprofile_wheelsize_20_inch ->  TireSize.S_20INCH
            R.string.device_sportprofile_wheelsize_22_inch ->  TireSize.S_22INCH
            R.string.device_sportprofile_wheelsize_24_inch ->  TireSize.S_24INCH
            R.string.device_sportprofile_wheelsize_26_inch ->  TireSize.S_26INCH
            R.string.device_sportprofile_wheelsize_275_inch ->  TireSize.S_275INCH
            R.string.device_sportprofile_wheelsize_27_inch ->  TireSize.S_27INCH
            R.string.device_sportprofile_wheelsize_28_inch ->  TireSize.S_28INCH
            R.string.device_sportprofile_wheelsize_29_inch ->  TireSize.S_29INCH
            R.string.device_sportprofile_wheelsize_700c ->  TireSize.S_700C
            else -> null
        }
    }
}


/**
 * Each title extension returns the string resource id for a value. Functions without an else
 * branch, such as this one, must list every constant, so adding a constant to the type stops
 * compilation until a branch is added. Every GPSPowerMode title decodes back to the same value
 * through getGPSPowerModeFromTitle.
 */
fun GPSPowerMode.title() = when(this) {
    GPSPowerMode.GPS_GLONASS -> R.string.settings_device_gps_glonass
    GPSPowerMode.OFF -> R.string.settings_device_gps_off
    GPSPowerMode.GPS_ONLY -> R.string.settings_device_gps_only
    GPSPowerMode.GPS_GALILEO -> R.string.settings_device_gps_galileo
}

fun GPSFormat.title() = when(this) {
    GPSFormat.DEGREE_DECIMAL -> R.string.settings_device_navigation_gps_format_decimal
    GPSFormat.DEGREE_MINUTES -> R.string.settings_device_navigation_gps_format_minutes
    GPSFormat.DEGREE_MINUTES_SECONDS -> R.string.settings_device_navigation_gps_format_minutes_seconds
}

fun RoutingType.title() = when(this) {
    RoutingType.LOW -> R.string.device_sportprofile_routing_type_low
    RoutingType.MID -> R.string.device_sportprofile_routing_type_mid
    RoutingType.HEIGHWEIGHTED -> R.string.device_sportprofile_routing_type_heigh_weighted
}

fun Language.title() = when(this) {
    Language.ENGLISH -> R.string.settings_device_language_english
    Language.GERMAN -> R.string.settings_device_language_german
    Language.FRENCH -> R.string.settings_device_language_french
    Language.ITALIAN -> R.string.settings_device_language_italian
    Language.SPANISH -> R.string.settings_device_language_spanish
    Language.DUTCH -> R.string.settings_device_language_dutch
    Language.POLISH -> R.string.settings_device_language_polish
    Language.CZECH -> R.string.settings_device_language_czech
}

fun BatterySaveMode.title() = when(this) {
    BatterySaveMode.ON -> R.string.settings_device_value_on
    BatterySaveMode.OFF -> R.string.settings_device_value_off
    BatterySaveMode.AUTO -> R.string.settings_device_value_automatic
}

fun BloodGroup.title() = when(this) {
    BloodGroup.AB_NEG -> R.string.settings_device_bloodgroup_abneg
    BloodGroup.AB_POS -> R.string.settings_device_bloodgroup_abpos
    BloodGroup.A_NEG -> R.string.settings_device_bloodgroup_aneg
    BloodGroup.A_POS -> R.string.settings_device_bloodgroup_apos
    BloodGroup.B_NEG -> R.string.settings_device_bloodgroup_bneg
    BloodGroup.B_POS -> R.string.settings_device_bloodgroup_bpos
    BloodGroup.NONE -> R.string.settings_device_bloodgroup_none
    BloodGroup.NULL_NEG -> R.string.settings_device_bloodgroup_nullneg
    BloodGroup.NULL_POS -> R.string.settings_device_bloodgroup_nullpos
}

fun AutoOffTimeUnit.title() = when(this) {
    AutoOffTimeUnit.OFF -> R.string.settings_device_value_off
    AutoOffTimeUnit.FIVE_MINUTES -> R.string.settings_device_values_five_minutes
    AutoOffTimeUnit.FIFTEEN_MINUTES -> R.string.settings_device_values_fifteen_minutes
    AutoOffTimeUnit.THIRTY_MINUTES -> R.string.settings_device_values_thirty_minutes
    AutoOffTimeUnit.ONE_HOUR -> R.string.settings_device_values_one_hour
}

/**
 * Only AUTO_BRIGHTNESS has its own title; every other mode shows the key-and-messages title.
 * Because that title decodes to KEY_AND_MESSAGES, any other mode becomes KEY_AND_MESSAGES after a
 * round trip.
 */
fun BacklightMode.title() = when(this) {
    com.garmin.fit.BacklightMode.AUTO_BRIGHTNESS -> R.string.settings_device_backlightmode_auto_brightness
    else -> R.string.settings_device_backlightmode_key_and_messages
}

fun BacklightTime.title() = when(this) {
    BacklightTime.OFF -> R.string.settings_device_value_off
    BacklightTime.THIRTY_SECONDS -> R.string.settings_device_values_thirty_seconds
    BacklightTime.TWO_MINUTES -> R.string.settings_device_values_two_minutes
    BacklightTime.FIVE_MINUTES -> R.string.settings_device_values_five_minutes
    BacklightTime.ALWAYS_ON -> R.string.settings_device_values_always_on
    BacklightTime.AUTO -> R.string.settings_device_values_auto
}

/**
 * Any trigger other than DISTANCE shows the time title, which decodes back to TIME.
 */
fun LapTrigger.title() = when(this) {
    LapTrigger.DISTANCE -> R.string.device_sportprofile_lap_trigger_distance
    else -> R.string.device_sportprofile_lap_trigger_time
}

/**
 * Same rule as LapTrigger: anything but DISTANCE is shown, and read back, as TIME.
 */
fun AutolapTrigger.title() = when(this) {
    AutolapTrigger.DISTANCE -> R.string.device_sportprofile_lap_trigger_distance
    else -> R.string.device_sportprofile_lap_trigger_time
}

/**
 * Any target other than heart rate, speed or cadence shows the power title and decodes back to
 * POWER.
 */
fun WktStepTarget.title() = when(this) {
    WktStepTarget.HEART_RATE -> R.string.device_sportprofile_target_zone_heart_rate
    WktStepTarget.SPEED -> R.string.device_sportprofile_target_zone_speed
    WktStepTarget.CADENCE -> R.string.device_sportprofile_target_zone_cadence
    else -> R.string.device_sportprofile_target_zone_power
}

/**
 * Anything but DIAMETER is shown, and read back, as MANUAL.
 */
fun WheelSizeBasedOn.title() = when(this) {
    WheelSizeBasedOn.DIAMETER -> R.string.device_sportprofile_wheelsize_base_diameter
    else -> R.string.device_sportprofile_wheelsize_base_manual
}

/**
 * Lists all eleven sizes; each title decodes back to the same size through getTireSizeFromTitle.
 */
fun TireSize.title() = when(this) {
    TireSize.S_16INCH -> R.string.device_sportprofile_wheelsize_16_inch
    TireSize.S_18INCH -> R.string.device_sportprofile_wheelsize_18_inch
    TireSize.S_20INCH -> R.string.device_sportprofile_wheelsize_20_inch
    TireSize.S_22INCH -> R.string.device_sportprofile_wheelsize_22_inch
    TireSize.S_24INCH -> R.string.device_sportprofile_wheelsize_24_inch
    TireSize.S_26INCH -> R.string.device_sportprofile_wheelsize_26_inch
    TireSize.S_275INCH -> R.string.device_sportprofile_wheelsize_275_inch
    TireSize.S_27INCH -> R.string.device_sportprofile_wheelsize_27_inch
    TireSize.S_28INCH -> R.string.device_sportprofile_wheelsize_28_inch
    TireSize.S_29INCH -> R.string.device_sportprofile_wheelsize_29_inch
    TireSize.S_700C -> R.string.device_sportprofile_wheelsize_700c
}

/**
 * Unlisted marker types reuse the lap title, so they look the same as LAP. No function here
 * decodes these titles.
 */
fun MarkerType.title() = when(this) {
    MarkerType.LAP -> R.string.trip_overview_further_data_lap
    MarkerType.AUTO_LAP -> R.string.trip_overview_further_data_autolap
    MarkerType.SIMPLE_PHASE -> R.string.trip_overview_further_data_workout
    else -> R.string.trip_overview_further_data_lap
}

/**
 * The result type is a nullable Int: any intensity other than these four returns null, so callers
 * must handle a missing title.
 */
fun Intensity.title() = when(this) {
    Intensity.ACTIVE -> R.string.workout_intensity_active
    Intensity.REST -> R.string.workout_intensity_rest
    Intensity.WARMUP -> R.string.workout_intensity_warmup
    Intensity.COOLDOWN -> R.string.workout_intensity_cooldown
    else -> null
}

/**
 * Lists every option without an else branch, so a new RoutingOption constant must be given a title
 * here before the code compiles.
 */
fun RoutingOption.title() = when(this) {
    RoutingOption.HIKING -> R.string.routing_option_hiking
    RoutingOption.MTB -> R.string.routing_option_mtb

    RoutingOption.RACING -> R.string.routing_option_racing
    RoutingOption.TOURING -> R.string.routing_option_touring
}
