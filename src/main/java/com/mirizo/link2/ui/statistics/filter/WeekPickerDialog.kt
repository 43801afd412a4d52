/*
 * Shows a week and year chooser and reports the choice through IWeekPickerChanged when OK is
 * pressed. Callers set currentWeek, currentYear, displayedYears, title and callback before
 * creation, because onCreateDialog reads them once. Week values are real week numbers 1..53. The
 * year value is an index into displayedYears.
 */
package com.mirizo.link2.ui.statistics.filter

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mirizo.link2.R

class WeekPickerDialog : DialogFragment() {
    companion object {
        const val TAG = "WeekPickerDialog"
    }

    interface IWeekPickerChanged {
        /**
         * week is 1-based (1..53), unlike yearIdx, which is a 0-based position in displayedYears.
         */
        fun onWeekChanged(week: Int, yearIdx: Int)
    }

    // index into displayedYears
    var currentYear: Int = 0
    var displayedYears: Array<String> = emptyArray()
    var displayedWeeks: Array<String> = emptyArray()
    /**
     * Preselected week number, expected within 1..53.
     */
    var currentWeek: Int = 0
    var title: String? = null
    var callback: IWeekPickerChanged? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ll = LinearLayout(requireContext())
        ll.orientation = LinearLayout.HORIZONTAL
        ll.gravity = Gravity.CENTER
        val weekPicker = NumberPicker(activity)

        // The range is 1..53, so label index value-1 names value; for example, the third label
        // reports week 3.
        weekPicker.minValue = 1
        weekPicker.maxValue = 53

        weekPicker.value = currentWeek
        weekPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        ll.addView(weekPicker)

        val weeks = (1..53).toList().toIntArray()
        val weekFormat = context?.getString(R.string.statistics_datefilter_picker_week)
        // Each label is the resource format applied to its week number; the !! throws if the
        // fragment has no context.
        displayedWeeks = ArrayList(weeks.map { String.format(weekFormat!!, it) }.toList()).toTypedArray()
        weekPicker.displayedValues = displayedWeeks

        val yearPicker = NumberPicker(activity)
        yearPicker.minValue = 0
        yearPicker.maxValue = displayedYears.size -1
        yearPicker.value = currentYear
        yearPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        ll.addView(yearPicker)

        yearPicker.displayedValues = displayedYears

        val builder = AlertDialog.Builder(requireContext())
        title?.let { builder.setTitle(it) }
        // Focus is cleared first so both pickers settle before their values go to callback.
        val updateDate = { ->
            weekPicker.clearFocus()
            yearPicker.clearFocus()
            callback?.onWeekChanged(weekPicker.value, yearPicker.value)
        }

        builder.setPositiveButton(requireContext().getString(R.string.all_ok)) { _, _ ->
            updateDate()
        }
        // Cancel leaves callback uncalled.
        builder.setNegativeButton(requireContext().getString(R.string.all_cancel), null)
        builder.setView(ll)

        return builder.create()
    }
}
