/*
 * Derives a statistics chart's vertical range and grid step from the data's largest and smallest
 * values. Altitude and distance values are moved into the display unit, and a starting step is
 * picked per mode. The top is then rounded until the span from zero to the top is four steps, and
 * the results are moved back into the input unit. All of this runs once in the constructor;
 * callers then read minimum, maximum and interval.
 */
package com.mirizo.link2.ui.utils

import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.statistics.StatisticsValueMode

/**
 * Altitude is read as millimeters and distance as meters; the other modes are not converted.
 */
class StatisticsAxisProperties(yMaxValue:Double, yMinValue:Double, valueMode: StatisticsValueMode, var settings: Settings) {
    private var minimum = 0.0
    var interval = 1.0
    var maximum = 1.0
    /**
     * Declared before the init block, so it is already 4 when the calculation runs.
     */
    private var verticalGridCount = 4


    fun getMinimum(): Double {
        return minimum
    }

    fun setMinimum(minimum: Double) {
        this.minimum = minimum
    }

    init {
        calculateYAxisProperties(yMaxValue, yMinValue, valueMode)
    }

    private fun  calculateYAxisProperties(yMaxValue: Double, yMinValue: Double, valueMode: StatisticsValueMode){
        var maximumValue = yMaxValue.toFloat()
        var minimumValue = yMinValue.toFloat()
        if(valueMode == StatisticsValueMode.ALTITUDE)
            when (settings.altitudeUnit) {
                LengthUnit.Factory.METER -> {
                    maximumValue = yMaxValue.millimeters.meters.amount.toFloat()
                    minimumValue = yMinValue.millimeters.meters.amount.toFloat()
                }
                LengthUnit.Factory.FEET -> {
                    maximumValue = yMaxValue.millimeters.feet.amount.toFloat()
                    minimumValue = yMinValue.millimeters.feet.amount.toFloat()
                }
            }
        // Any unit other than KILOMETER is treated as miles, both here and when converting back.
        if(valueMode == StatisticsValueMode.DISTANCE)
            when (settings.distanceUnit) {
                LengthUnit.Factory.KILOMETER -> {
                    maximumValue = yMaxValue.meters.kilometers.amount.toFloat()
                    minimumValue = yMinValue.meters.kilometers.amount.toFloat()
                }
                else -> {
                    maximumValue = yMaxValue.meters.miles.amount.toFloat()
                    minimumValue = yMinValue.meters.miles.amount.toFloat()
                }
            }

        // maxInterval is how much the step grows on each loop pass; maxWithDecimal is the grain
        // used to floor the altitude minimum.
        val maxInterval:Double
        val maxWithDecimal:Double
        when (valueMode) {
            StatisticsValueMode.DISTANCE ->  {
                interval = 10.0
                // Below 10 display units, the step starts at 1.
                if (maximumValue < interval) interval = interval / 10
                maxInterval = interval
                maxWithDecimal = interval
            }

            StatisticsValueMode.ALTITUDE ->  {
                interval = 10.0
                maxInterval = interval
                maxWithDecimal = interval
            }

            StatisticsValueMode.RIDE_TIME ->  {
                interval = 3600.0
                maxInterval = interval
                maxWithDecimal = interval*10
            }
            else -> {
                interval = 5.0
                if (maximumValue < interval) interval = interval / 5
                maxInterval = interval
                maxWithDecimal = interval
            }
        }

        // Example: an altitude minimum of 123.4 floors to 120, and -5 floors to -10.
        minimum = if (valueMode == StatisticsValueMode.ALTITUDE)  Math.floor(minimumValue/maxWithDecimal) * maxWithDecimal else 0.0
        // Multiplying and dividing by maxWithDecimal cancels out, so the start is either four
        // steps or the data maximum, whichever is larger.
        maximum = (interval * verticalGridCount * maxWithDecimal/ maxWithDecimal).coerceAtLeast(maximumValue.toDouble())
        var calculated: Double
        while (true) {
            // round the maximum to a multiple of the current interval
            var reminder = maximum % interval
            // A remainder over half a step turns negative, so the next line adds an extra step:
            // with step 10, 33 becomes 40 but 37 becomes 50.
            if (interval - reminder < reminder) reminder += -interval
            calculated = if (reminder != 0.0) (maximum - reminder) + interval else maximum
            // Example: 73 with step 10 gives 80 (8 steps), step 20 gives 100 (5 steps), and step
            // 30 gives 90 (3 steps), where the loop stops.
            if (calculated / interval > verticalGridCount) interval += maxInterval else break
        }
        // Pads the top to exactly four steps: 90 with step 30 becomes 120, and the step stays 30.
        if (calculated / interval < verticalGridCount) {
            calculated += interval * (verticalGridCount - calculated / interval)
            interval = calculated / verticalGridCount
        }
        maximum = calculated
        // This check comes before the values are converted back, so the fallback 1.0 is converted
        // too.
        if (java.lang.Double.isNaN(maximum)) {
            maximum = 1.0
        }
        // Converts back to millimeters, the input unit.
        if(valueMode == StatisticsValueMode.ALTITUDE) {
            when (settings.altitudeUnit){
                LengthUnit.Factory.METER -> {
                    minimum = minimum.meters.millimeters.amount.toDouble()
                    maximum = maximum.meters.millimeters.amount.toDouble()
                    interval = interval.meters.millimeters.amount.toDouble()
                }
                LengthUnit.Factory.FEET -> {
                    minimum = minimum.feet.millimeters.amount.toDouble()
                    maximum = maximum.feet.millimeters.amount.toDouble()
                    interval = interval.feet.millimeters.amount.toDouble()
                }
            }
        }
        if(valueMode == StatisticsValueMode.DISTANCE) {
            when (settings.distanceUnit){
                LengthUnit.Factory.KILOMETER -> {
                    minimum = minimum.kilometers.meters.amount.toDouble()
                    maximum = maximum.kilometers.meters.amount.toDouble()
                    interval = interval.kilometers.meters.amount.toDouble()
                }
                else -> {
                    minimum = minimum.miles.meters.amount.toDouble()
                    maximum = maximum.miles.meters.amount.toDouble()
                    interval = interval.miles.meters.amount.toDouble()
                }
            }
        }
    }
}
