/*
 * Provides shared string helpers for numbers, ride times, date-times, and distance, altitude and
 * speed in the user's units. format is the core that every unit helper calls: it rounds to one
 * digit beyond the wanted precision, then truncates to that precision with a locale-aware
 * DecimalFormat. formatRideTime keeps the chosen RideTimeFormat in companion state, so a format
 * passed once applies to later calls that pass none.
 */
package com.mirizo.link2.ui.utils

import android.text.format.DateUtils
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.getFeet
import com.mirizo.core.unit.getKilometers
import com.mirizo.core.unit.getKmh
import com.mirizo.core.unit.getMeters
import com.mirizo.core.unit.getMiles
import com.mirizo.core.unit.getMillimeters
import com.mirizo.core.unit.getMph
import com.mirizo.core.unit.getMps
import com.mirizo.link2.db.entity.Settings
import java.math.RoundingMode
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

class Formatter {
    companion object {

        private var rideTimeOutputUnit: RideTimeFormat = RideTimeFormat.H_MM

        const val TAG = "Formatter"

        /**
         * Example: format(1.96) gives "%.1f" "2.0" and then "2"; format(2.468, 2) gives "2.468"
         * and truncates to "2.46".
         */
        fun format(value: Number, fractionDigits: Int = 0): String {
            val decNumber = "%." + (fractionDigits + 1) + "f"
            val formattedString = String.format(decNumber, value)

            var doubleValue: Double = formattedString.replace(",", ".").toDouble()

            val fmt = NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat
            // DOWN truncates toward zero, so the earlier extra-digit rounding is the only rounding
            // applied.
            fmt.roundingMode = RoundingMode.DOWN
            fmt.minimumFractionDigits = fractionDigits
            fmt.maximumFractionDigits = fractionDigits

            return fmt.format(doubleValue)
        }

        /**
         * A non-null customFormat overwrites the shared rideTimeOutputUnit for all later calls.
         */
        fun formatRideTime(value: Long, customFormat: RideTimeFormat? = null): String{
            customFormat?.let {
                rideTimeOutputUnit = it
            }

            when(rideTimeOutputUnit) {
                RideTimeFormat.H_MM_SS -> return convertSecondsToHMmSs(value)
                RideTimeFormat.H_MM -> {
                    // formatElapsedTime gives "MM:SS" below an hour and "H:MM:SS" otherwise, e.g.
                    // 754 s becomes "12:34" and so "0:12", while 3725 s becomes "1:02:05" and so
                    // "1:02"; seconds are dropped.
                    val formattedElapsedTimeString = DateUtils.formatElapsedTime(value)
                    var timeStringArray = formattedElapsedTimeString.split(":")
                    return when(timeStringArray.size)
                    {
                        0 -> "0:00"
                        1 -> "0:00"
                        2 -> "0:" + timeStringArray[0]
                        else -> timeStringArray[0] + ":" + timeStringArray[1]
                    }
                }
                // Minutes are not capped at 59, e.g. 3725 s gives "62:05".
                RideTimeFormat.MM_SS -> return String.format("%d:%02d", value / 60, value % 60)
            }
        }

        /**
         * The date and time patterns come from the user's settings and are joined as "date -
         * time".
         */
        fun formatDateTime(timestamp: Long, settings: Settings) : String {
            val date: Date = Date(timestamp)
            val dateFormat: DateFormat = com.mirizo.core.type.DateFormat.getDateFormat(settings.dateFormat)
            val timeFormat : DateFormat = ClockFormat.getTimeFormat(settings.clockMode)

            return String.format("%s - %s", dateFormat.format(date), timeFormat.format(date))
        }

        @Suppress("SameParameterValue")
        private fun convertSecondsToHMmSs(seconds: Long): String {
            // Example: 3725 s gives h 1, m 2, s 5, so the result is "1:02:05".
            val s = seconds % 60
            val m = seconds / 60 % 60
            val h = seconds / (60 * 60)
            return String.format("%d:%02d:%02d", h, m, s)
        }

        /**
         * distance is in metres and is shown with two decimals; any unit other than mile or
         * kilometre returns an empty string.
         */
        fun formatDistance(distanceUnit: LengthUnit, distance: Float): String
        {
            return if (distanceUnit == LengthUnit.Factory.MILE) {
                format(getMiles(getMeters(distance)).amount, 2)
            } else if (distanceUnit == LengthUnit.Factory.KILOMETER) {
                format(getKilometers(getMeters(distance)).amount, 2)
            } else {
                ""
            }
        }

        /**
         * value is in millimetres and is shown as whole metres or feet; other units return an
         * empty string.
         */
        fun formatAltitude(altitudeUnit: LengthUnit, value: Int): String
        {
            return if (altitudeUnit == LengthUnit.Factory.METER) {
                format(getMeters(getMillimeters(value)).amount)
            } else if (altitudeUnit == LengthUnit.Factory.FEET) {
                format(getFeet(getMeters(getMillimeters(value))).amount)
            } else {
                ""
            }
        }

        /**
         * value is in metres per second; any speed unit other than km/h or mph returns an empty
         * string.
         */
        fun formatSpeed(speedUnit: SpeedUnit, value: Float, fractionDigits: Int = 2): String
        {
            return if (speedUnit == SpeedUnit.Factory.KMH) {
                format(getKmh(getMps(value)).amount, fractionDigits)
            } else if (speedUnit == SpeedUnit.Factory.MPH) {
                format(getMph(getMps(value)).amount, fractionDigits)
            } else {
                ""
            }
        }
    }
}
