/*
 * Base marker view for the ride charts. It binds the three text views of its layout and gives
 * subclasses formatted x values and unit strings. The x value is distance with two decimals or
 * training time as hours and minutes, depending on baseDistance. CustomLineChart hit-tests
 * layoutRect to decide whether a tap on the marker hides it.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.graphics.Rect
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings

open class CustomLineChartMarkerView(c: Context, var settings: Settings, var lineChart: CustomLineChart, var baseDistance: Boolean) : MarkerView(c, R.layout.linechart_marker) {
    protected var topTextView: TextView? = null
    protected var leftTextView: TextView? = null
    protected var rightTextView: TextView? = null
    /**
     * Starts empty, so the ACTION_DOWN hit test in CustomLineChart never matches until it is
     * filled.
     */
    var layoutRect: Rect = Rect()

    protected fun xValueFormatted(entry: CustomLineChartEntry): String {
        return if(baseDistance) {
        convertAndFormat(
            entry.distance.toFloat(),
            ValueMode.DISTANCE,
            settings,
            2
        )
    } else {
        // Seconds are dropped. For example, 5430 s gives 1 hour 30 minutes, shown as "1:30", and
        // 36000 s gives "10:00" because hours have no upper limit.
        val trainingTime = entry.trainingTime.toInt()
        val minutes = trainingTime / 60 % 60
        val hours = trainingTime / 3600
        val hourString = String.format("%01d", hours)
        val minuteString = String.format("%02d", minutes)

        "$hourString:$minuteString"
    }
    }
    /**
     * The unit follows the same settings as convertAndFormat. Modes not listed return the literal
     * "test".
     */
    protected fun valueUnit(valueMode: ValueMode) = when(valueMode){
        ValueMode.CADENCE-> context.getString(R.string.unit_rpm)
        ValueMode.HEARTRATE-> context.getString(R.string.unit_bpm)
        ValueMode.INCLINE-> context.getString(R.string.unit_percent)
        ValueMode.POWER-> context.getString(R.string.unit_watt)
        ValueMode.BATTERY-> context.getString(R.string.unit_percent)
        ValueMode.TEMPERATURE -> if(settings.temperatureUnit == TemperatureUnit.CELSIUS) context.getString(R.string.unit_celsius) else context.getString(R.string.unit_fahrenheit)
        ValueMode.SPEED -> if(settings.speedUnit == SpeedUnit.KMH) context.getString(R.string.unit_kmh) else context.getString(R.string.unit_mph)
        ValueMode.ALTITUDE -> if(settings.altitudeUnit == LengthUnit.FEET) context.getString(R.string.unit_ft) else context.getString(R.string.unit_m)
        else -> "test"
    }
    /**
     * Gives the unit that matches the form chosen by xValueFormatted.
     */
    protected fun xValueUnit() =
    if(baseDistance) {
        if (settings.distanceUnit == LengthUnit.MILE)
            context.getString(R.string.unit_mile)
        else
            context.getString(R.string.unit_km)
    } else {
        context.getString(R.string.unit_h)
    }

    init {
        // Binds the marker to its chart so MarkerView can place it within the chart's bounds.
        setChartView(this.lineChart)
        topTextView = findViewById(R.id.valueTop)
        leftTextView = findViewById(R.id.valueLeft)
        rightTextView = findViewById(R.id.valueRight)
    }
}
