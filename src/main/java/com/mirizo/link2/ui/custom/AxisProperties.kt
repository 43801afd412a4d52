/*
 * Derives y-axis minimum, maximum and interval for a chart with three grid intervals from the
 * data's raw minimum and maximum. Raw values arrive in base units (Celsius, millimeters, m/s).
 * They are converted into the user's chosen units from Settings, rounded to a step there, and
 * converted back, so the results are again in base units but land on round numbers in the
 * displayed unit. Everything is computed once in init; later changes to settings do not recompute.
 */
package com.mirizo.link2.ui.custom

import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.getCelsius
import com.mirizo.core.unit.getFahrenheit
import com.mirizo.core.unit.getFeet
import com.mirizo.core.unit.getKmh
import com.mirizo.core.unit.getMeters
import com.mirizo.core.unit.getMillimeters
import com.mirizo.core.unit.getMph
import com.mirizo.core.unit.getMps
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings
import kotlin.math.ceil
import kotlin.math.floor

class AxisProperties(yMaxValue: Double, yMinValue: Double, valueMode: ValueMode, var settings: Settings) {
    var interval = 1.0

    var minimum = 0.0

    var maximum = 1.0

    /**
     * The axis always spans this many intervals: maximum = minimum + 3 * interval.
     */
    private var verticalGridCount = 3

    init {
        calculateYAxisProperties(yMaxValue, yMinValue, valueMode)
    }

    private fun calculateYAxisProperties(yMaxValue: Double, yMinValue: Double, valueMode: ValueMode)
    {
        // Battery uses a fixed 0 to 100 scale with a step of 33, regardless of the data.
        if (valueMode == ValueMode.BATTERY) {
            maximum = 100F.toDouble()
            interval = 33.0
            return
        }
        // Nur temperature bekommt oben und unten einen zusätzlichen Rand.
        val padding: Float = when(valueMode) {
            // Temperature gets 5 degrees of margin added above the maximum and below the minimum.
            ValueMode.TEMPERATURE -> 5F
            else -> 0F
        }

        // Umrechnung in die eingestellten Einheiten.
        var newYMaxValue = yMaxValue.toFloat()
        // Modes not handled below keep their raw values, only narrowed to Float.
        var newYMinValue = yMinValue.toFloat()
        when(valueMode) {
            ValueMode.TEMPERATURE -> {
                // Values arrive in Celsius and are shown in Fahrenheit only when that unit is
                // selected.
                if (settings.temperatureUnit == TemperatureUnit.FAHRENHEIT)
                {
                    // Bis jetzt in Celsius.
                    newYMaxValue = getFahrenheit(getCelsius(yMaxValue + padding)).amount
                    newYMinValue = getFahrenheit(getCelsius(yMinValue - padding)).amount
                } else {
                    newYMaxValue = getCelsius(yMaxValue + padding).amount
                    newYMinValue = getCelsius(yMinValue - padding).amount
                }
            }
            // Altitude arrives in millimeters; any unit other than meter or feet leaves the values
            // in millimeters.
            ValueMode.ALTITUDE -> {
                val unit = settings.altitudeUnit
                if (unit == LengthUnit.METER)
                {
                    // Bis jetzt in mm.
                    newYMaxValue = getMeters(getMillimeters(yMaxValue)).amount
                    newYMinValue = getMeters(getMillimeters(yMinValue)).amount

                } else if (unit == LengthUnit.FEET)
                {
                    // Bis jetzt in mm.
                    newYMaxValue = getFeet(getMillimeters(yMaxValue)).amount
                    newYMinValue = getFeet(getMillimeters(yMinValue)).amount
                } // sonst unverändert.
            }
            ValueMode.SPEED   -> {
                if (settings.speedUnit == SpeedUnit.KMH)
                {
                    // Bis jetzt in m/s. Für Aufrundung oder Abrundung bis auf den Km/h.
                    newYMaxValue = getKmh(getMps(yMaxValue)).amount
                    newYMinValue = getKmh(getMps(yMinValue)).amount
                } else {
                    newYMaxValue = getMph(getMps(yMaxValue)).amount
                    newYMinValue = getMph(getMps(yMinValue)).amount
                }
            }
            else -> {}
        }
        // Rasterschritt für die Rundung.
        val step = if (newYMaxValue - newYMinValue >= 10) {
            if (valueMode == ValueMode.SPEED) {
                5.0
            } else {
                10.0
            }
        } else {
            1.0
        }
        // A distance whose maximum lies below the step rounds to 1 instead.
        val oneMeterOrMoreDistance = valueMode == ValueMode.DISTANCE && newYMaxValue < step
        val newInterval = if (!oneMeterOrMoreDistance)
            step
        else
            1.0

        // Minimum wird abgerundet.
        minimum = if ((valueMode == ValueMode.TEMPERATURE) ||
            (valueMode == ValueMode.ALTITUDE) || (valueMode == ValueMode.INCLINE)
            ) {
            // Only temperature, altitude and incline can start away from zero; their minimum is
            // floored to the step. All other modes start at 0.
            floor(newYMinValue / newInterval) * newInterval
        } else {
            0.0
        }
        // Achtung mit negative Max-Werten. Bsp. Gefälle -10 - -5.
        interval = if ((valueMode == ValueMode.TEMPERATURE) ||
            (valueMode == ValueMode.ALTITUDE) || (valueMode == ValueMode.INCLINE)
            ) {
            // Example: temperatures 12 to 47 °C with padding become 7 to 52. The range of 45 gives
            // a step of 10, a minimum of floor(0.7) * 10 = 0, an interval of ceil(52 / 3 / 10) *
            // 10 = 20, and a maximum of 60. For incline -10 to -5, the step is 1, the minimum is
            // -10 and the interval is ceil(5 / 3) = 2, giving a maximum of -4.
            ceil((newYMaxValue - minimum) / verticalGridCount / newInterval) * newInterval
        } else {
            // Minimum ist hier 0.0.
            ceil(newYMaxValue / verticalGridCount / newInterval) * newInterval
        }
        // Falls die Rundung einen Wert von 0 ergibt.
        if (interval == 0.0) {
            // A zero interval, for example when the maximum is 0 in a zero-based mode, falls back
            // to the step so the axis keeps a height.
            interval = newInterval
        }
        maximum = minimum + verticalGridCount * interval

        // Neue Units zurück umrechnen für Min. Max. und Interval.
        when(valueMode) {
            ValueMode.TEMPERATURE -> {
                if (settings.temperatureUnit == TemperatureUnit.FAHRENHEIT)
                {
                    // Zurück von Fahrenheit in Celsius.
                    minimum = getCelsius(getFahrenheit(minimum)).amount.toDouble()
                    maximum = getCelsius(getFahrenheit(maximum)).amount.toDouble()
                    interval = (maximum - minimum) / verticalGridCount
                }
            }
            ValueMode.ALTITUDE -> {
                val unit = settings.altitudeUnit
                if (unit == LengthUnit.METER)
                {
                    // Zurück in mm.
                    minimum = getMillimeters(getMeters(minimum)).amount.toDouble()
                    maximum = getMillimeters(getMeters(maximum)).amount.toDouble()
                    // The length conversion is a pure scale, so the interval can be converted
                    // directly like the bounds.
                    interval = getMillimeters(getMeters(interval)).amount.toDouble()

                } else if (unit == LengthUnit.FEET)
                {
                    // Zurück in mm.
                    minimum = getMillimeters(getFeet(minimum)).amount.toDouble()
                    maximum = getMillimeters(getFeet(maximum)).amount.toDouble()
                    interval = getMillimeters(getFeet(interval)).amount.toDouble()
                } // sonst unverändert.
            }
            ValueMode.SPEED   -> {
                if (settings.speedUnit == SpeedUnit.KMH)
                {
                    // Zurück in m/s.
                    minimum = getMps(getKmh(minimum)).amount.toDouble()
                    maximum = getMps(getKmh(maximum)).amount.toDouble()
                    interval = getMps(getKmh(interval)).amount.toDouble()
                } else {
                    // Any speed unit other than KMH is treated as mph.
                    minimum = getMps(getMph(minimum)).amount.toDouble()
                    maximum = getMps(getMph(maximum)).amount.toDouble()
                    interval = getMps(getMph(interval)).amount.toDouble()
                }
            }
            else -> {}
        }
    }
}
