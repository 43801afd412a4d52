/*
 * Room type converter that stores a WktStepDuration enum as its Short value and turns the Short
 * back into the enum on read, passing null through in both directions.
 */
package com.mirizo.link2.db

import androidx.room.TypeConverter
import com.garmin.fit.WktStepDuration

class WorkoutTypeConverter {

    @TypeConverter
    fun fromWktStepDuration(wktStepDuration: WktStepDuration?): Short? {
        return wktStepDuration?.value
    }

    @TypeConverter
    fun toWktStepDuration(value: Short?): WktStepDuration? {
        if (value == null) return null
        return WktStepDuration.getByValue(value)
    }
}
