/*
 * Renders one live-training metric in a cube view, picking the metric by the cube's functionId and
 * filling a title, a value and a unit text view from a LiveTrainingUIModel. updateView is the
 * single entry point: it stores the model, converts raw readings into the user's chosen units and
 * writes the three texts. The readings are speeds in metres per second, distances in metres,
 * altitudes in millimetres and training time in hundredths of a second. startAutoRefreshing posts
 * a runnable on the main looper that re-renders the last stored model once a second, so the clock,
 * date and duration cubes keep moving between model updates, and destroy removes that pending
 * runnable. Missing readings mostly show a shared no-value string, but the speed, distance, time
 * and calorie cubes fall back to 0.
 */
package com.mirizo.link2.ui.live.training.templateView.cubeItems

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garmin.fit.CTypeFunctionId
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.kmh
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.core.unit.miles
import com.mirizo.core.unit.mph
import com.mirizo.core.unit.mps
import com.mirizo.link2.R
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.VirtualBCManager
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.live.training.LiveTrainingUIModel
import com.mirizo.link2.ui.utils.Formatter

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Is a LiveTrainingCubeItem, so the owning screen drives it through updateView, setLabelColor and
 * destroy; the metric and units it shows come from the functionId and settings read inside
 * updateView.
 */
class LiveTrainingCubeItemSingleValue @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveTrainingCubeItem(context, attrs, defStyleAttr) {

    /**
     * Holds the model from the most recent updateView call so the one-second timer can re-render
     * it without the owner supplying new data.
     */
    private lateinit var uiModel: LiveTrainingUIModel
    /**
     * Stays null until startAutoRefreshing runs, so the safe calls in destroy and in the runnable
     * do nothing if auto refresh was never started.
     */
    private var handler: Handler? = null
    /**
     * Each run renders once and then re-posts itself 1000 ms later, forming a loop on the main
     * thread that continues until destroy removes the pending post.
     */
    private val runnable = object : Runnable {
        override fun run() {
            // Before the first updateView the lateinit model is unset and reading it would throw
            // UninitializedPropertyAccessException, so the tick skips rendering but still
            // re-posts; rendering begins on the first tick after a model arrives.
            if (this@LiveTrainingCubeItemSingleValue::uiModel.isInitialized) {
                updateView(uiModel)
            }
            handler?.postDelayed(this, 1000)
        }
    }

    init {
        // Attaches the single-value layout to this view; every findViewById in this class depends
        // on the ids that layout provides.
        inflate(context, R.layout.item_live_trip_template_item_single_value, this)
    }

    fun startAutoRefreshing() {
        // The handler is bound to the main looper whatever thread calls this, so updateView always
        // touches the views on the UI thread; the first tick runs as soon as the looper reaches
        // it.
        handler = Handler(Looper.getMainLooper())
        handler?.post(runnable)
    }

    override fun destroy() {
        // Only a running tick schedules the next one, so removing the pending post ends the loop.
        handler?.removeCallbacks(runnable)
    }

    override fun setLabelColor(color: Int) {
        // Colours only the three text views; the warning icon keeps its own look.
        findViewById<TextView>(R.id.valueTitle).setTextColor(color)
        findViewById<TextView>(R.id.value).setTextColor(color)
        findViewById<TextView>(R.id.valueUnit).setTextColor(color)
    }

    /**
     * Called both by the owner with fresh data and by the timer with the stored model, so each
     * branch recomputes its text from the model and the current time on every call.
     */
    override fun updateView(uiModel: LiveTrainingUIModel) {
        this.uiModel = uiModel
        val valueTitle = findViewById<TextView>(R.id.valueTitle)
        val value = findViewById<TextView>(R.id.value)
        val valueUnit = findViewById<TextView>(R.id.valueUnit)
        val warningIcon = findViewById<ImageView>(R.id.warningIcon)
        // The last entry in this list is treated as the current reading by the current-value
        // branches below.
        val tripEntries = uiModel.tripEntries

        when (functionId) {
            CTypeFunctionId.SPEED_CURRENT -> {
                //update speed
                var newSpeed: Number = tripEntries.lastOrNull()?.speed ?: 0

                // show a speed of 0 while the training is paused or stopped
                if (listOf(SigmaEventProfile.TrainingEventID.Paused, SigmaEventProfile.TrainingEventID.Stopped).contains(
                        LiveTripManager.lastTrainingEvent?.trainingEventID)
                ) {
                    // Reached only when the last event is Paused or Stopped; when no event has
                    // been recorded yet, the null id matches neither and the live speed is shown.
                    newSpeed = 0
                }

                // Speed is stored in m/s, so 5 m/s shows as 18.0 km/h or about 11.2 mph with one
                // decimal; any other speed unit leaves the value text as it was.
                if (settings.speedUnit == SpeedUnit.Factory.KMH) {
                    value.text = Formatter.format(newSpeed.mps.kmh.amount, 1)
                } else if (settings.speedUnit == SpeedUnit.Factory.MPH) {
                    value.text = Formatter.format(newSpeed.mps.mph.amount, 1)
                }
                valueUnit.text = UnitMapper.translate(settings.speedUnit)
                valueTitle.text = context.resources.getString(R.string.function_id_1_speed_current)
            }
            CTypeFunctionId.SPEED_AVG -> {
                //update avg speed
                val trainingsDistance = uiModel.totalDistance ?: 0f
                // trainingTime is in hundredths of a second, which is why the quotient below is
                // multiplied by 100 to get m/s.
                val trainingsTime = uiModel.trainingTime ?: 0
                // Example: 10000 m over trainingTime 360000 (one hour) gives 10000 / 360000 * 100
                // ≈ 2.78 m/s, shown as 10.00 km/h; a zero time yields 0 and avoids dividing by
                // zero.
                val avgSpeed = if (trainingsTime > 0) {
                    (trainingsDistance / trainingsTime.toFloat()) * 100f
                } else {
                    0f
                }
                if (settings.speedUnit == SpeedUnit.Factory.KMH) {
                    value.text = Formatter.format(avgSpeed.mps.kmh.amount, 2)
                } else if (settings.speedUnit == SpeedUnit.Factory.MPH) {
                    value.text = Formatter.format(avgSpeed.mps.mph.amount, 2)
                }
                valueUnit.text = UnitMapper.translate(settings.speedUnit)
                valueTitle.text = context.resources.getString(R.string.function_id_2_speed_avg)
            }
            CTypeFunctionId.SPEED_MAX -> {
                //update max speed
                val maxSpeed = tripEntries.maxOfOrNull { it.speed ?: 0f } ?: 0f
                if (settings.speedUnit == SpeedUnit.Factory.KMH) {
                    value.text = Formatter.format(maxSpeed.mps.kmh.amount, 2)
                } else if (settings.speedUnit == SpeedUnit.Factory.MPH) {
                    value.text = Formatter.format(maxSpeed.mps.mph.amount, 2)
                }
                valueUnit.text = UnitMapper.translate(settings.speedUnit)
                valueTitle.text = context.resources.getString(R.string.function_id_3_speed_max)
            }
            CTypeFunctionId.DISTANCE -> {
                // totalDistance is in metres, so 12345 m becomes 12.345 km or about 7.67 mi,
                // formatted with two decimals.
                if (settings.distanceUnit == LengthUnit.Factory.MILE) {
                    value.text = Formatter.format((uiModel.totalDistance ?: 0f).meters.miles.amount, 2)
                } else if (settings.distanceUnit == LengthUnit.Factory.KILOMETER) {
                    value.text = Formatter.format((uiModel.totalDistance ?: 0f).meters.kilometers.amount, 2)
                }
                valueUnit.text = UnitMapper.translate(settings.distanceUnit)
                valueTitle.text = context.resources.getString(R.string.function_id_4_distance)
            }
            CTypeFunctionId.TRAINING_TIME -> {
                // Dividing by 100 turns hundredths into whole seconds, so 360000 becomes 3600 s,
                // formatted as H_MM_SS.
                value.text = Formatter.formatRideTime((uiModel.trainingTime ?: 0).toLong() / 100, RideTimeFormat.H_MM_SS)
                valueUnit.text = context.resources.getString(R.string.unit_h)
                valueTitle.text = context.resources.getString(R.string.function_id_5_training_time)
            }
            CTypeFunctionId.DURATION -> {
                // Uses wall-clock time since the trip's start date in milliseconds, so unlike
                // TRAINING_TIME it keeps counting through pauses; a start 90 s ago gives 90
                // seconds.
                val timeInMillis = Calendar.getInstance().timeInMillis
                val seconds = (timeInMillis - uiModel.trip.startDate) / 1000
                value.text = Formatter.formatRideTime(seconds, RideTimeFormat.H_MM_SS)
                valueUnit.text = context.resources.getString(R.string.unit_h)
                valueTitle.text = context.resources.getString(R.string.function_id_6_duration)
            }
            CTypeFunctionId.CALORIES -> {
                // Uses the default locale's grouping, so 1234 kcal shows as "1,234" in a US
                // locale.
                var formatter = NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat
                value.text = formatter.format(uiModel.trip.calories ?: 0)
                valueUnit.text = context.resources.getString(R.string.unit_kcal)
                valueTitle.text = context.resources.getString(R.string.function_id_7_calories)
            }
            CTypeFunctionId.CLOCK -> {
                // Formatted from the current time on every call, which is what keeps this cube and
                // the date cube current when auto refresh is running.
                value.text = ClockFormat.getTimeFormat(settings.clockMode).format(Date())
                valueUnit.text = ""
                valueTitle.text = context.resources.getString(R.string.function_id_8_clock)
            }
            CTypeFunctionId.DATE -> {
                value.text = DateFormat.getDateFormat(settings.dateFormat).format(Date())
                valueUnit.text = ""
                valueTitle.text = context.resources.getString(R.string.function_id_9_date)
            }
            CTypeFunctionId.ALTITUDE_CURRENT -> {
                // Without a barometer the method returns from updateView entirely: the unit view
                // shows the no-sensor message, the warning icon becomes visible and the value view
                // keeps whatever text it had.
                if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)) {
                    warningIcon.visibility = View.VISIBLE
                    valueUnit.text = context.resources.getString(R.string.live_training_vbc_cube_no_altitude_sensor)
                    valueTitle.text = context.resources.getString(R.string.function_id_13_altitude_current)
                    return
                }

                // Altitude is in millimetres; 523400 becomes 523.4 m or about 1717 ft, formatted
                // with zero decimals, and a null from Formatter.format also falls back to the
                // no-value string.
                val altitude = uiModel.tripEntries.lastOrNull()?.altitude
                if (settings.altitudeUnit == LengthUnit.Factory.METER) {
                    value.text = if (altitude != null) {
                        Formatter.format(altitude.millimeters.meters.amount, 0) ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                    } else {
                        context.resources.getString(R.string.live_training_vbc_cube_no_value)
                    }
                } else if (settings.altitudeUnit == LengthUnit.Factory.FEET) {
                    value.text = if (altitude != null) {
                        Formatter.format(altitude.millimeters.feet.amount, 0) ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                    } else {
                        context.resources.getString(R.string.live_training_vbc_cube_no_value)
                    }
                }

                valueUnit.text = UnitMapper.translate(settings.altitudeUnit)
                valueTitle.text = context.resources.getString(R.string.function_id_13_altitude_current)
            }
            CTypeFunctionId.ALTITUDE_MAX -> {
                if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)) {
                    warningIcon.visibility = View.VISIBLE
                    valueUnit.text = context.resources.getString(R.string.live_training_vbc_cube_no_altitude_sensor)
                    valueTitle.text = context.resources.getString(R.string.function_id_18_altitude_max)
                    return
                }

                // Entries without altitude are excluded, so the not-null assertion cannot fail; if
                // none remain, the no-value string is shown.
                val maxAltitude = uiModel.tripEntries.filter { it.altitude != null }.maxOfOrNull { it.altitude!! }
                if (settings.altitudeUnit == LengthUnit.Factory.METER) {
                    value.text = if (maxAltitude != null) {
                        Formatter.format(maxAltitude.millimeters.meters.amount, 0) ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                    } else {
                        context.resources.getString(R.string.live_training_vbc_cube_no_value)
                    }
                } else if (settings.altitudeUnit == LengthUnit.Factory.FEET) {
                    value.text = if (maxAltitude != null) {
                        Formatter.format(maxAltitude.millimeters.feet.amount, 0) ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                    } else {
                        context.resources.getString(R.string.live_training_vbc_cube_no_value)
                    }
                }
                valueUnit.text = UnitMapper.translate(settings.altitudeUnit)
                valueTitle.text = context.resources.getString(R.string.function_id_18_altitude_max)
            }
            CTypeFunctionId.ALTITUDE_ASCENT -> {
                if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)) {
                    warningIcon.visibility = View.VISIBLE
                    valueUnit.text = context.resources.getString(R.string.live_training_vbc_cube_no_altitude_sensor)
                    valueTitle.text = context.resources.getString(R.string.function_id_17_altitude_ascent)
                    return
                }

                // The total ascent comes precomputed from the model in millimetres and is
                // converted like the current altitude above.
                val altitudeDifferencesUphill = uiModel.altitudeDifferencesUphill
                if (settings.altitudeUnit == LengthUnit.Factory.METER) {
                    value.text = if (altitudeDifferencesUphill != null) {
                            Formatter.format(altitudeDifferencesUphill.millimeters.meters.amount, 0) ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                        } else {
                            context.resources.getString(R.string.live_training_vbc_cube_no_value)
                        }
                } else if (settings.altitudeUnit == LengthUnit.Factory.FEET) {
                    value.text = if (altitudeDifferencesUphill != null) {
                            Formatter.format(altitudeDifferencesUphill.millimeters.feet.amount, 0) ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                        } else {
                            context.resources.getString(R.string.live_training_vbc_cube_no_value)
                        }
                }
                valueUnit.text = UnitMapper.translate(settings.altitudeUnit)
                valueTitle.text = context.resources.getString(R.string.function_id_17_altitude_ascent)
            }
            CTypeFunctionId.GPS_ACCURACY -> {
                // Accuracy is in metres: the kilometre setting shows it unchanged with the metre
                // unit, while the mile setting converts it, so 5 m shows as about 16 ft; any other
                // distance unit leaves value and unit unchanged.
                val accuracy = VirtualBCManager.getGpsAccuracy()
                if (settings.distanceUnit == LengthUnit.Factory.KILOMETER) {
                    value.text = if (accuracy != null) {
                        Formatter.format(accuracy, 0) ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                    } else {
                        context.resources.getString(R.string.live_training_vbc_cube_no_value)
                    }
                    valueUnit.text = context.resources.getString(R.string.unit_m)
                } else if (settings.distanceUnit == LengthUnit.Factory.MILE) {
                    value.text = if (accuracy != null) {
                            Formatter.format(accuracy.meters.feet.amount, 0) ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                        } else {
                            context.resources.getString(R.string.live_training_vbc_cube_no_value)
                        }
                    valueUnit.text = context.resources.getString(R.string.unit_ft)
                }
                valueTitle.text = context.resources.getString(R.string.function_id_34_gps_accuracy)
            }
            CTypeFunctionId.TIME_TO_DESTINATION -> {
                if (uiModel.leftInfo != null) {
                    var timeLeft = uiModel.leftInfo!!.timeLeft
                    // Subtracting the remainder drops partial minutes and adding 60 rounds up, so
                    // 125 s becomes 120 + 60 = 180 s, shown as 0:03 in H_MM.
                    timeLeft = (timeLeft - (timeLeft % 60)) + 60 //Cut to full minutes and add one minute
                    value.text = Formatter.formatRideTime(timeLeft.toLong(), RideTimeFormat.H_MM)
                } else {
                    value.text = context.resources.getString(R.string.live_training_vbc_cube_no_value)
                }
                valueUnit.text = context.resources.getString(R.string.unit_h)
                valueTitle.text = context.resources.getString(R.string.function_id_37_time_to_destination)
            }
            CTypeFunctionId.ESTIMATED_TIME_ARRIVAL -> {
                if (uiModel.leftInfo != null) {
                    val timeLeft = uiModel.leftInfo!!.timeLeft
                    // timeLeft is in seconds, so multiplying by 1000 gives the millisecond offset
                    // added to now; 600 s left at 14:00 shows 14:10 in the user's clock format.
                    val estimatedTimeArrival = Date(System.currentTimeMillis() + (timeLeft * 1000).toLong())
                    value.text = ClockFormat.getTimeFormat(settings.clockMode).format(estimatedTimeArrival)
                } else {
                    value.text = context.resources.getString(R.string.live_training_vbc_cube_no_value)
                }
                valueUnit.text = ""
                valueTitle.text = context.resources.getString(R.string.function_id_38_estimated_time_arrival)
            }
            CTypeFunctionId.DISTANCE_TO_DESTINATION -> {
                if (uiModel.leftInfo != null) {
                    // distanceLeft is in metres and is converted like the total distance; the unit
                    // text is set even when no route info exists.
                    val distanceLeft = uiModel.leftInfo!!.distanceLeft
                    if (settings.distanceUnit == LengthUnit.Factory.MILE) {
                        value.text = Formatter.format(distanceLeft.meters.miles.amount, 2)
                    } else if (settings.distanceUnit == LengthUnit.Factory.KILOMETER) {
                        value.text = Formatter.format(distanceLeft.meters.kilometers.amount, 2)
                    }
                } else {
                    value.text = context.resources.getString(R.string.live_training_vbc_cube_no_value)
                }
                valueUnit.text = UnitMapper.translate(settings.distanceUnit)
                valueTitle.text = context.resources.getString(R.string.function_id_39_distance_to_destination)
            }
            CTypeFunctionId.HR_CURRENT -> {
                // Shows the heart rate of the last entry only; if that entry has none, the
                // no-value string is shown even if earlier entries had readings.
                val heartrate = uiModel.tripEntries.lastOrNull()?.heartrate
                value.text = heartrate?.toString() ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                valueUnit.text = context.resources.getString(R.string.unit_bpm)
                valueTitle.text = context.resources.getString(R.string.function_id_126_hr_current)
            }
            CTypeFunctionId.HR_AVG -> {
                // Entries with a null or zero heart rate are excluded, so [0, 120, 131] averages
                // to 125.5, and toInt truncates it to "125".
                val tripEntriesWithHeartrate = uiModel.tripEntries.filter { it.heartrate != null && it.heartrate != 0.toShort() }
                val avg = if (tripEntriesWithHeartrate.isEmpty()) null else tripEntriesWithHeartrate.map { it.heartrate!!.toDouble() }.average()
                value.text = avg?.toInt()?.toString() ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                valueUnit.text = context.resources.getString(R.string.unit_bpm)
                valueTitle.text = context.resources.getString(R.string.function_id_127_hr_avg)
            }
            CTypeFunctionId.HR_MAX -> {
                // Only null readings are excluded here, so a list of zero readings shows "0"
                // rather than the no-value string.
                val max = uiModel.tripEntries.filter { it.heartrate != null }.maxOfOrNull { it.heartrate!! }
                value.text = max?.toString() ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                valueUnit.text = context.resources.getString(R.string.unit_bpm)
                valueTitle.text = context.resources.getString(R.string.function_id_128_hr_max)
            }
            CTypeFunctionId.CAD_STRIDE_RATE_CURRENT -> {
                // Same last-entry rule as the current heart rate, applied to cadence.
                val cadence = uiModel.tripEntries.lastOrNull()?.cadence
                value.text = cadence?.toString() ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                valueUnit.text = context.resources.getString(R.string.unit_rpm)
                valueTitle.text = context.resources.getString(R.string.function_id_135_cad_stride_rate_current)
            }
            CTypeFunctionId.CAD_AVG -> {
                // Nulls and zeros are excluded as in the heart-rate average, and the result is
                // truncated the same way.
                val tripEntriesWithCadence = uiModel.tripEntries.filter { it.cadence != null && it.cadence != 0.toShort() }
                val avg = if (tripEntriesWithCadence.isEmpty()) null else tripEntriesWithCadence.map { it.cadence!!.toDouble() }.average()
                value.text = avg?.toInt()?.toString() ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                valueUnit.text = context.resources.getString(R.string.unit_rpm)
                valueTitle.text = context.resources.getString(R.string.function_id_136_cad_avg)
            }
            CTypeFunctionId.CAD_MAX -> {
                // As with the heart-rate maximum, zero cadence readings still count.
                val max = uiModel.tripEntries.filter { it.cadence != null }.maxOfOrNull { it.cadence!! }
                value.text = max?.toString() ?: context.resources.getString(R.string.live_training_vbc_cube_no_value)
                valueUnit.text = context.resources.getString(R.string.unit_rpm)
                valueTitle.text = context.resources.getString(R.string.function_id_137_cad_max)
            }
            // this should not be the case
            else -> {
                // Any functionId without a branch above gets the invalid-function title, an empty
                // unit and the no-value string.
                valueTitle.text = context.resources.getString(R.string.function_id_255_invalid)
                valueUnit.text = ""
                value.text = context.resources.getString(R.string.live_training_vbc_cube_no_value)
            }
        }
    }
}
