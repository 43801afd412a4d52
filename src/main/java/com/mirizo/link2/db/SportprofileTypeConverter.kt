/*
 * Converts sport-profile settings for Room. FIT enums for autolap and lap triggers, workout step
 * target, page type, and template, color and function ids are stored as their Short value and read
 * back with getByValue. Wheel-size basis and tire size are stored as their matchCode string and
 * read back with fromValue. Each pair maps null to null in both directions before any lookup, so a
 * null column never reaches getByValue or fromValue.
 */
package com.mirizo.link2.db

import androidx.room.TypeConverter
import com.garmin.fit.AutolapTrigger
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.CTypeTemplateId
import com.garmin.fit.LapTrigger
import com.garmin.fit.WktStepTarget
import com.mirizo.core.type.TireSize
import com.mirizo.core.type.WheelSizeBasedOn

internal class SportprofileTypeConverter
{
    @TypeConverter
    fun fromAutolapTrigger(autolapTrigger: AutolapTrigger?): Short?
    {
        if (autolapTrigger == null)
        {
            return null
        }
        // Writes the enum's numeric FIT value, and toAutolapTrigger relies on getByValue accepting
        // that same Short.
        return autolapTrigger.value
    }
    @TypeConverter
    fun toAutolapTrigger(value: Short?): AutolapTrigger?
    {
        if (value == null)
        {
            return null
        }
        return AutolapTrigger.getByValue(value)
    }

    @TypeConverter
    fun fromLapTrigger(lapTrigger: LapTrigger?): Short?
    {
        if (lapTrigger == null)
        {
            return null
        }
        // Lap trigger uses the same Short column scheme as autolap trigger but is a separate FIT
        // type, so Room picks this pair only for LapTrigger fields.
        return lapTrigger.value
    }
    @TypeConverter
    fun toLapTrigger(value: Short?): LapTrigger?
    {
        if (value == null)
        {
            return null
        }
        return LapTrigger.getByValue(value)
    }

    @TypeConverter
    fun fromWheelSizeBasedOn(wheelSizeBasedOn: WheelSizeBasedOn?): String?
    {
        if (wheelSizeBasedOn == null)
        {
            return null
        }
        // String column: the stored text is the match code, which toWheelSizeBasedOn hands
        // unchanged to fromValue.
        return wheelSizeBasedOn.matchCode
    }
    @TypeConverter
    fun toWheelSizeBasedOn(matchCode: String?): WheelSizeBasedOn?
    {
        if (matchCode == null)
        {
            return null
        }
        return WheelSizeBasedOn.fromValue(matchCode)
    }

    @TypeConverter
    fun fromTireSize(tireSize: TireSize?): String?
    {
        if (tireSize == null)
        {
            return null
        }
        // Stored rows keep the code text as it was written, so toTireSize must accept every code
        // that fromTireSize has produced.
        return tireSize.matchCode
    }
    @TypeConverter
    fun toTireSize(matchCode: String?): TireSize?
    {
        if (matchCode == null)
        {
            return null
        }
        return TireSize.fromValue(matchCode)
    }

    @TypeConverter
    fun fromWktStepTarget(wktStepTarget: WktStepTarget?): Short?
    {
        if (wktStepTarget == null)
        {
            return null
        }
        return wktStepTarget.value
    }

    @TypeConverter
    fun toWktStepTarget(value: Short?): WktStepTarget?
    {
        if (value == null)
        {
            return null
        }
        // Workout step target is read back by its FIT value, and whatever getByValue returns for
        // that value is returned unchanged.
        return WktStepTarget.getByValue(value)
    }

    @TypeConverter
    fun fromCPageType(cPageType: CPageType?): Short?
    {
        if (cPageType == null)
        {
            return null
        }
        return cPageType.value
    }
    @TypeConverter
    fun toCPageType(value: Short?): CPageType?
    {
        if (value == null)
        {
            return null
        }
        // Page type is looked up by its Short value, with the same null handling as the other FIT
        // pairs.
        return CPageType.getByValue(value)
    }

    @TypeConverter
    fun fromCTypeTemplateId(cTypeTemplateId: CTypeTemplateId?): Short?
    {
        if (cTypeTemplateId == null)
        {
            return null
        }
        return cTypeTemplateId.value
    }
    @TypeConverter
    fun toCTypeTemplateId(value: Short?): CTypeTemplateId?
    {
        if (value == null)
        {
            return null
        }
        // Template, color and function ids are distinct FIT types stored the same way. A Short
        // from one of their columns only means something when it is read with the converter of the
        // type that wrote it.
        return CTypeTemplateId.getByValue(value)
    }

    @TypeConverter
    fun fromCTypeColorId(cTypeColorId: CTypeColorId?): Short?
    {
        if (cTypeColorId == null)
        {
            return null
        }
        return cTypeColorId.value
    }
    @TypeConverter
    fun toCTypeColorId(value: Short?): CTypeColorId?
    {
        if (value == null)
        {
            return null
        }
        return CTypeColorId.getByValue(value)
    }

    @TypeConverter
    fun fromCTypeFunctionId(cTypeFunctionId: CTypeFunctionId?): Short?
    {
        if (cTypeFunctionId == null)
        {
            return null
        }
        return cTypeFunctionId.value
    }
    @TypeConverter
    fun toCTypeFunctionId(value: Short?): CTypeFunctionId?
    {
        if (value == null)
        {
            return null
        }
        return CTypeFunctionId.getByValue(value)
    }

}
