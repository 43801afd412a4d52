/*
 * Builds a dialog with up to three number pickers for hours, minutes and seconds, and reports the
 * chosen values through timeCallback when OK is pressed. A picker is created only when its maximum
 * is above zero, so callers set the maximums and the selected values before the dialog is created.
 * The unit in the title changes to minutes when there is no hour picker, or to seconds when the
 * second picker stands alone. When the minute maximum is below 59, the minute and second listeners
 * keep the time from going past that maximum.
 */
package com.mirizo.link2.ui.custom

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mirizo.link2.R

class TimeNumberPickerDialog : DialogFragment() {

    interface ITimeNumberPickerChanged {
        fun timeChanged(owner: TimeNumberPickerDialog, hours: Int, minutes: Int, seconds: Int)
    }

    private var timeUnit: Int = R.string.unit_h  // h for hour min for minute, s for seconds
    private val MIN_VALUE: Int = 0
    private val MAX_VALUE_HOURS: Int = 23
    private val MAX_VALUE_MINUTES: Int = 59
    private val MAX_VALUE_SECONDS: Int = 59
    var maxValueHours = MAX_VALUE_HOURS
    var maxValueMinutes = MAX_VALUE_MINUTES
    var maxValueSeconds = MAX_VALUE_SECONDS
    var titleId: Int = R.string.settings_device_total_values_total_time
    var hourSelected = 1
    var minuteSelected = 1
    var secondSelected = 1

    var timeCallback: ITimeNumberPickerChanged? = null

    private fun timeFormatter(): NumberPicker.Formatter {
        // Pads single digits for the minute and second pickers, so 5 shows as "05" and 12 stays
        // "12".
        return NumberPicker.Formatter { i -> if (i < 10) "0$i" else i.toString() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val linearLayout = LinearLayout(requireContext())
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.gravity = Gravity.CENTER

        var numberPickerHours: NumberPicker? = null
        var numberPickerMinutes: NumberPicker? = null
        var numberPickerSeconds: NumberPicker? = null

        // A maximum of zero leaves out that picker, so setting maxValueHours to 0 shows only
        // minutes and seconds.
        if (this.maxValueHours > MIN_VALUE) {
            numberPickerHours = NumberPicker(requireContext())
            numberPickerHours.minValue = MIN_VALUE
            numberPickerHours.maxValue = this.maxValueHours
            numberPickerHours.value = hourSelected
            linearLayout.addView(numberPickerHours)
        }
        if (this.maxValueMinutes > MIN_VALUE) {
            numberPickerMinutes = NumberPicker(requireContext())
            numberPickerMinutes.minValue = MIN_VALUE
            numberPickerMinutes.maxValue = this.maxValueMinutes
            numberPickerMinutes.value = minuteSelected
            numberPickerMinutes.setFormatter(timeFormatter())
            // The listener reads numberPickerSeconds, which is assigned later in this method, so
            // by the time a user scrolls, the second picker exists if it is shown at all.
            numberPickerMinutes.setOnValueChangedListener { _, _, newVal ->
                if (newVal == this.maxValueMinutes && this.maxValueMinutes != MAX_VALUE_MINUTES) {
                    numberPickerSeconds?.value = 0
                }
            }
            if (numberPickerHours != null) {
                // both components are needed, use ":" separator for min/sec
                val timeSeparator = TextView(requireContext()).apply {
                    text = ":"
                }
                linearLayout.addView(timeSeparator)
            } else {
                // just one minute component is used, no need of separator
                this.timeUnit = R.string.unit_min
            }
            linearLayout.addView(numberPickerMinutes)
        }
        if (this.maxValueSeconds > MIN_VALUE) {
            numberPickerSeconds = NumberPicker(requireContext())
            numberPickerSeconds.minValue = MIN_VALUE
            numberPickerSeconds.maxValue = this.maxValueSeconds
            numberPickerSeconds.value = secondSelected
            numberPickerSeconds.setFormatter(timeFormatter())
            // Keeps the capped maximum from being exceeded: with maxValueMinutes 30 and minutes at
            // 30, choosing 15 seconds moves the minutes to 29, giving 29:15.
            numberPickerSeconds.setOnValueChangedListener { _, _, newVal ->
                if (newVal != MIN_VALUE && numberPickerMinutes !== null && numberPickerMinutes.value == this.maxValueMinutes && this.maxValueMinutes != MAX_VALUE_MINUTES) {
                    numberPickerMinutes.value = this.maxValueMinutes - 1
                }
            }
            if (numberPickerMinutes != null) {
                // both components are needed, use ":" separator for min/sec
                val timeSeparator = TextView(requireContext()).apply {
                    text = ":"
                }
                linearLayout.addView(timeSeparator)
            } else if (numberPickerHours == null) {
                // just one second component is used, no need of separator
                this.timeUnit = R.string.unit_s
            }
            linearLayout.addView(numberPickerSeconds)
        }
        val builder = AlertDialog.Builder(requireContext())
        // The title is built after the pickers because creating the minute or second picker can
        // change timeUnit.
        builder.setTitle(this.resources.getString(this.titleId) + " (" + this.resources.getString(this.timeUnit) + ")")
        builder.setPositiveButton(R.string.all_ok) { _, _ ->
            // picker do not call listener if user clicked 'ok' without scrolling so clear focus to ensure callback is called
            numberPickerHours?.clearFocus()
            numberPickerMinutes?.clearFocus()
            numberPickerSeconds?.clearFocus()

            this.timeCallback?.let {
                // A picker that was not created reports 0 for its part of the time.
                val hour = numberPickerHours?.value ?: 0
                val min = numberPickerMinutes?.value ?: 0
                val sec = numberPickerSeconds?.value ?: 0
                it.timeChanged(this, hour, min, sec)
            }
        }
        builder.setView(linearLayout)
        return builder.create()
    }


    companion object {
        const val TAG = "TimeNumberPickerDialog"
    }
}
