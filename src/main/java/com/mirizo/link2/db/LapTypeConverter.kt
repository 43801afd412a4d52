/*
 * Lets Room store FIT lap intensity and event enums as their Short values and turn a stored Short
 * back into the enum with getByValue; null maps to null in both directions without a lookup.
 */
package com.mirizo.link2.db

import androidx.room.TypeConverter
import com.garmin.fit.Event
import com.garmin.fit.Intensity

internal class LapTypeConverter
{
    @TypeConverter
    fun fromIntensity(intensity: Intensity?): Short?
    {
        if (intensity == null)
        {
            return null
        }
        return intensity.value
    }

    @TypeConverter
    fun toIntensity(value: Short?): Intensity?
    {
        if (value == null)
        {
            return null
        }
        // Each read goes through getByValue, so the stored Short must be the same value that
        // fromIntensity wrote.
        return Intensity.getByValue(value)
    }

    @TypeConverter
    fun fromEvent(event: Event?): Short?
    {
        if (event == null)
        {
            return null
        }
        return event.value
    }

    @TypeConverter
    fun toEvent(value: Short?): Event?
    {
        if (value == null)
        {
            return null
        }
        return Event.getByValue(value)
    }
}
