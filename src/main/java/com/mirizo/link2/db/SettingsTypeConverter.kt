/*
 * Converts user and device setting types for Room. Most are stored as their matchCode string and
 * read back with fromValue. BacklightMode is stored as its FIT Short value, and GPSFormat and
 * RoutingType as a Short id. Room chooses a pair by the declared column type, so each type here
 * has one writer and one reader, and the return types are inferred from matchCode, value, id and
 * fromValue.
 */
package com.mirizo.link2.db

import androidx.room.TypeConverter
import com.garmin.fit.BacklightMode
import com.mirizo.core.type.AutoOffTimeUnit
import com.mirizo.core.type.BacklightTime
import com.mirizo.core.type.BatterySaveMode
import com.mirizo.core.type.BloodGroup
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.core.type.GPSFormat
import com.mirizo.core.type.GPSPowerMode
import com.mirizo.core.type.Gender
import com.mirizo.core.type.HrMaxOption
import com.mirizo.core.type.Language
import com.mirizo.core.type.RoutingType
import com.mirizo.core.type.ScaleUnit
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.WeightUnit

class SettingsTypeConverter {

    /**
     * Nullable pairs use safe calls, so a null setting is stored as null and a null column reads
     * back as null without calling fromValue.
     */
    @TypeConverter fun fromWeightUnit(weightUnit: WeightUnit?) = weightUnit?.matchCode

    @TypeConverter
    fun toWeightUnit(matchCode: String?)
            = matchCode?.let { WeightUnit.fromValue(it) }

    /**
     * This pair takes non-null parameters, as do the date format, HR max option, speed,
     * temperature and scale unit pairs. A null stored value therefore cannot be passed in to map
     * to null, and these columns must always hold a value.
     */
    @TypeConverter
    fun fromTimeFormat(timeFormat: ClockFormat)
            = timeFormat.matchCode

    @TypeConverter
    fun toTimeFormat(matchCode: String)
            = ClockFormat.fromValue(matchCode)

    @TypeConverter
    fun fromDateFormat(dateFormat: DateFormat)
            = dateFormat.matchCode

    @TypeConverter
    fun toDateFormat(matchCode: String)
            = DateFormat.fromValue(matchCode)

    @TypeConverter
    fun fromLengthUnit(lengthUnit: LengthUnit?)
            = lengthUnit?.matchCode

    @TypeConverter
    fun toLengthUnit(matchCode: String?)
            = matchCode?.let { LengthUnit.fromValue(it) }

    @TypeConverter
    fun fromGender(gender: Gender?)
            = gender?.matchCode

    @TypeConverter
    fun toGender(matchCode: String?)
            = matchCode?.let { Gender.fromValue(it) }

    @TypeConverter
    fun fromHrMaxOption(hrMaxOption: HrMaxOption)
            = hrMaxOption.matchCode

    @TypeConverter
    fun toHrMaxOption(matchCode: String)
            = HrMaxOption.fromValue(matchCode)

    @TypeConverter
    fun fromLanguage(language: Language?)
            = language?.matchCode

    @TypeConverter
    fun toLanguage(matchCode: String?)
            = matchCode?.let { Language.fromValue(it) }

    @TypeConverter
    fun fromSpeedUnit(speedUnit: SpeedUnit)
            = speedUnit.matchCode

    @TypeConverter
    fun toSpeedUnit(matchCode: String)
            = SpeedUnit.fromValue(matchCode)

    @TypeConverter
    fun fromTemperatureUnit(temperatureUnit: TemperatureUnit)
            = temperatureUnit.matchCode

    @TypeConverter
    fun toTemperatureUnit(matchCode: String)
            = TemperatureUnit.fromValue(matchCode)

    @TypeConverter
    fun fromScaleUnit(scaleUnit: ScaleUnit)
            = scaleUnit.matchCode

    /**
     * Speed, temperature and scale units follow the same non-null string scheme, so any stored
     * code, even blank, is handed to fromValue as it is.
     */
    @TypeConverter
    fun toScaleUnit(matchCode: String)
            = ScaleUnit.fromValue(matchCode)

    @TypeConverter
    fun fromBloodGroup(bloodGroup: BloodGroup?)
            = bloodGroup?.matchCode

    @TypeConverter
    fun toBloodGroup(matchCode: String?)
            = matchCode?.let { BloodGroup.fromValue(it) }

    /**
     * BacklightMode is a FIT enum, so it is stored as its Short value and looked up with
     * getByValue rather than by a match code.
     */
    @TypeConverter
    fun fromBacklightMode(backlightMode: BacklightMode?)
            = backlightMode?.value

    @TypeConverter
    fun toBacklightMode(value: Short?)
            = value?.let { BacklightMode.getByValue(it) }

    @TypeConverter
    fun fromBatterySaveMode(batterySaveMode: BatterySaveMode?)
            = batterySaveMode?.matchCode

    /**
     * Battery save mode, GPS power mode, auto-off time unit and backlight time all use the
     * nullable matchCode scheme.
     */
    @TypeConverter
    fun toBatterySaveMode(matchCode: String?)
            = matchCode?.let { BatterySaveMode.fromValue(it) }

    @TypeConverter
    fun fromGPSPowerMode(gpsPowerMode: GPSPowerMode?)
            = gpsPowerMode?.matchCode

    @TypeConverter
    fun toGPSPowerMode(matchCode: String?)
            = matchCode?.let { GPSPowerMode.fromValue(it) }

    @TypeConverter
    fun fromAutoOffTimeUnit(autoOffTimeUnit: AutoOffTimeUnit?)
            = autoOffTimeUnit?.matchCode

    @TypeConverter
    fun toAutoOffTimeUnit(matchCode: String?)
            = matchCode?.let { AutoOffTimeUnit.fromValue(it) }

    @TypeConverter
    fun fromBacklightTime(backlightTime: BacklightTime?)
            = backlightTime?.matchCode

    @TypeConverter
    fun toBacklightTime(matchCode: String?)
            = matchCode?.let { BacklightTime.fromValue(it) }

    /**
     * GPS format and, below, routing type are stored by their Short id and read back with
     * fromValue on that id.
     */
    @TypeConverter
    fun fromGpsFormat(gpsFormat: GPSFormat?)
            = gpsFormat?.id

    @TypeConverter
    fun toGpsFormat(id: Short?)
            = id?.let { GPSFormat.fromValue(it) }

    @TypeConverter
    fun fromRoutingType(routingType: RoutingType?)
            = routingType?.id

    @TypeConverter
    fun toRoutingType(id: Short?)
            = id?.let { RoutingType.fromValue(it) }
}
