package com.mirizo.link2.ui.custom

import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.celsius
import com.mirizo.core.unit.fahrenheit
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.kmh
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.core.unit.millimeters
import com.mirizo.core.unit.mph
import com.mirizo.core.unit.mps
import com.mirizo.core.unit.feet
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.utils.Formatter

/**
 * Input units are m/s for speed, metres for distance, millimetres for altitude and Celsius for
 * temperature. With null settings, distance, altitude and temperature stay metric.
 */
fun convertAndFormat(value: Float, valueMode: ValueMode, settings: Settings?, fractionDigits:Int = 0, maxAxisValue: Float? = null): String = when(valueMode) {
    ValueMode.CADENCE, ValueMode.INCLINE -> {
        Formatter.format(value, fractionDigits)
    }
    ValueMode.SPEED -> {
        // Null settings fail this check, so speed is shown in mph; e.g. 10 m/s gives 36 km/h or
        // about 22 mph.
        if (settings?.speedUnit == SpeedUnit.KMH) {
            Formatter.format(value.mps.kmh.amount, fractionDigits)

        } else {
            Formatter.format(value.mps.mph.amount, fractionDigits)
        }
    }
    ValueMode.DISTANCE -> {
        if (settings?.distanceUnit == LengthUnit.MILE) {
            " " + Formatter.format(value.meters.miles.amount, fractionDigits)

        } else {
            Formatter.format(value.meters.kilometers.amount, fractionDigits)
        }
    }
    ValueMode.RIDE_TIME -> {
        // An axis maximum of 240 or less is shown as minutes:seconds; a larger or missing maximum
        // uses hours:minutes.
        if (maxAxisValue != null && maxAxisValue <= 240f) {
            Formatter.formatRideTime(value.toLong(), RideTimeFormat.MM_SS)
        } else {
            Formatter.formatRideTime(value.toLong(), RideTimeFormat.H_MM)
        }
    }
    ValueMode.ALTITUDE -> {
        if (settings?.altitudeUnit == LengthUnit.FEET) {
            // Altitude arrives in millimetres; e.g. 123000 gives 123 m.
            Formatter.format(value.millimeters.feet.amount, fractionDigits)

        } else {
            Formatter.format(value.millimeters.meters.amount, fractionDigits)
        }
    }
    ValueMode.TEMPERATURE -> {
        if (settings?.temperatureUnit == TemperatureUnit.FAHRENHEIT) {
            Formatter.format(value.celsius.fahrenheit.amount, fractionDigits)

        } else {
            Formatter.format(value.celsius.amount, fractionDigits)
        }
    }
    else -> Formatter.format(value.toDouble(), fractionDigits)
}
