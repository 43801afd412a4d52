/*
 * Wraps a Material range slider and a description label in one filter row. Callers configure it
 * through chained setters that only store fields, then call update or resetValues, which copy
 * range, values and step onto the inner slider and rewrite the label. Once setup has attached its
 * listener, each user drag writes the range to Prefs for the slider type, relabels the row and
 * passes the range to the registered callback.
 */
package com.mirizo.link2.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.slider.LabelFormatter
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import kotlin.math.ceil

class RangeSlider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "RangeSlider"
        /**
         * Always rounds up, e.g. value 23, step 10 gives 30.
         */
        fun roundUpToStep(value: Float, stepSize: Float): Float {
            // The division is done in Double and multiplied back. A negative value rounds toward
            // zero, so -23 with step 10 gives -20. A step of 0 gives NaN.
            return (ceil(value / stepSize.toDouble()) * stepSize).toFloat()
        }
    }

    enum class SliderType {
        DISTANCE, DURATION, ALTITUDE_UP;
        /**
         * Returns the raw string resource, which setLabelText uses as a format template with the
         * lower and upper texts as its arguments.
         */
        fun labelKey(context: Context) = when (this) {
            DISTANCE -> context.getString(R.string.trips_filter_distance)
            DURATION -> context.getString(R.string.trips_filter_duration)
            ALTITUDE_UP -> context.getString(R.string.trips_filter_altitude)
        }

        fun saveDataToPrefs(prefs: Prefs, lowerValue: Float, upperValue: Float) {
            when (this) {
                DISTANCE -> prefs.setTripDistanceFilter(lowerValue, upperValue)
                DURATION -> prefs.setTripDurationFilter(lowerValue, upperValue)
                ALTITUDE_UP -> prefs.setTripAltitudeUpFilter(lowerValue, upperValue)
            }
        }

    }

    private val descriptionTextView: TextView
    private val rangeSlider: com.google.android.material.slider.RangeSlider

    /**
     * It can only be changed through setSliderType, and it decides which label template and which
     * Prefs filter the listener uses.
     */
    var rangeSliderType = SliderType.DISTANCE
        private set

    /**
     * These staging fields reach the Material slider only when updateRangeSlider runs, so the
     * setters alone change nothing on screen.
     */
    private var minimumValue = 0.0f
    private var maximumValue = 100.0f
    private var lowerValue = 0.0f
    private var upperValue = 100.0f
    private var stepValue = 10.0f


    private var formatFunction: ((Float) -> String)? = null

    private var onRangeSliderChanged: ((Pair<Float, Float>) -> Unit)? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.item_filter_range_slider, this, true)
        descriptionTextView = findViewById(R.id.description)
        rangeSlider = findViewById(R.id.rangeSlider)
    }

    /**
     * Call this once after construction: each call adds another change listener, so repeated calls
     * would save and notify several times per drag.
     */
    fun setup() {
        rangeSlider.apply {
            labelBehavior = LabelFormatter.LABEL_GONE
            addOnChangeListener { _, _, fromUser ->
                if (!fromUser) return@addOnChangeListener
                val lowerValue = values[0]
                val upperValue = values[1]
                // The check compares against maximumValue, so on a 0..100 scale a drag to 0 and
                // 100 is saved and reported as (0, 0), while the label below still shows the
                // unvalidated 0 and 100.
                val validRange = validateValues(Pair(lowerValue, upperValue), maximumValue)
                rangeSliderType.saveDataToPrefs(Prefs(context ), validRange.first, validRange.second)
                val lowerValueText = formatFunction?.invoke(lowerValue) ?: lowerValue.toString()
                val upperValueText = formatFunction?.invoke(upperValue) ?: upperValue.toString()
                setLabelText(lowerValueText, upperValueText)
                onRangeSliderChanged?.let { it(validRange) }
            }
        }
    }

    private fun updateRangeSlider() {
        rangeSlider.apply {
            // The values must lie within valueFrom..valueTo and sit on a stepSize increment from
            // valueFrom, or the Material slider throws when it next validates.
            valueFrom = minimumValue
            valueTo = maximumValue
            values = listOf(lowerValue, upperValue)
            stepSize = stepValue
        }
    }

    private fun setLabelText(lowerValue: String = "", upperValue: String = "") {
        (String.format(
            rangeSliderType.labelKey(context),
            lowerValue,
            upperValue
        )).let { description ->
            descriptionTextView.text = description
        }
    }

    fun setSliderType(sliderType: SliderType): RangeSlider {
        rangeSliderType = sliderType
        return this
    }

    fun setSliderRange(begin: Float, end: Float): RangeSlider {
        minimumValue = begin
        maximumValue = end
        return this
    }

    fun setSliderValue(start: Float, end: Float): RangeSlider {
        lowerValue = start
        upperValue = end
        return this
    }


    fun setStepValue(step: Float): RangeSlider {
        stepValue = step
        return this
    }

    fun setFormat(format: (Float) -> String): RangeSlider {
        formatFunction = format
        return this
    }

    fun onSliderValueChanged(action: ((Pair<Float, Float>) -> Unit)? = null): RangeSlider {
        onRangeSliderChanged = action
        return this
    }

    /**
     * A null pair selects the full range: with range 0..50 and no data, both thumbs go to 0 and 50
     * and the label shows them formatted. The call also makes the row visible.
     */
    fun update(data: Pair<Float, Float>? = null): RangeSlider {
        setSliderValue(data?.first ?: minimumValue, data?.second ?: maximumValue)
        val lowerValue = formatFunction?.invoke(data?.first ?: minimumValue) ?: (data?.first ?: minimumValue).toString()
        val upperValue = formatFunction?.invoke(data?.second ?: maximumValue) ?: (data?.second ?: maximumValue).toString()
        setLabelText(lowerValue, upperValue)

        updateRangeSlider()
        visibility = VISIBLE
        return this
    }

    /**
     * This matches update(null) except that it leaves visibility unchanged.
     */
    fun resetValues() {
        setSliderValue(minimumValue, maximumValue)
        val lowerValue = formatFunction?.invoke(minimumValue) ?: minimumValue.toString()
        val upperValue = formatFunction?.invoke(maximumValue) ?: maximumValue.toString()
        setLabelText(lowerValue, upperValue)

        updateRangeSlider()
    }

    // A range covering the whole scale is stored as (0, 0)
    private fun validateValues(values: Pair<Float, Float>, referenceValue: Float): Pair<Float, Float> {
        var lowerValue = values.first
        var upperValue = values.second
        if ( lowerValue == 0.0f && upperValue == referenceValue ) {
            lowerValue = 0.0f
            upperValue = 0.0f
        }
        return Pair(lowerValue, upperValue)
    }

}
