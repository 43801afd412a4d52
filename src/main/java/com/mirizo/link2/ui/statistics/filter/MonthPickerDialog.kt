/*
 * Shows a two-column month and year chooser and reports the pick to a caller. The caller sets
 * currentMonth, currentYear, displayedYears, title and callback before the dialog is created,
 * because onCreateDialog reads them only once when it builds the pickers. The left picker uses the
 * fixed month list, and the right picker uses indices into displayedYears. OK clears focus and
 * passes both picker values to callback. Cancel only closes the dialog.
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

class MonthPickerDialog : DialogFragment() {
    companion object {
        const val TAG = "MonthPickerDialog"
        /**
         * Order sets the month index: position 0 is January, so picking March gives onMonthChanged
         * month 2.
         */
        val monthNames = intArrayOf(
            R.string.statistics_january,
            R.string.statistics_february,
            R.string.statistics_march,
            R.string.statistics_april,
            R.string.statistics_may,
            R.string.statistics_june,
            R.string.statistics_july,
            R.string.statistics_august,
            R.string.statistics_september,
            R.string.statistics_october,
            R.string.statistics_november,
            R.string.statistics_december
        )
    }

    interface IMonthPickerChanged {
        /**
         * month is 0-based (0..11), and yearIdx is a position in displayedYears, not a calendar
         * year.
         */
        fun onMonthChanged(month: Int, yearIdx: Int)
    }

    // index into displayedYears
    var currentYear: Int = 0
    /**
     * Year labels; the year picker spans 0..size-1, so each label's index is the value that is
     * reported.
     */
    var displayedYears: Array<String> = emptyArray()
    /**
     * Preselected 0-based month, expected within 0..11.
     */
    var currentMonth: Int = 0
    var title: String? = null
    var callback: IMonthPickerChanged? = null
    /**
     * Overwritten on every onCreateDialog with localized names, so any value set beforehand is
     * lost.
     */
    var displayedMonths: Array<String?> = emptyArray()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ll = LinearLayout(requireContext())
        ll.orientation = LinearLayout.HORIZONTAL
        ll.gravity = Gravity.CENTER

        val monthPicker = NumberPicker(activity)
        monthPicker.minValue = 0
        monthPicker.maxValue = monthNames.size - 1

        monthPicker.value = currentMonth
        // Blocking descendant focus keeps the picker's text field from being edited by keyboard,
        // so values change only by scrolling.
        monthPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        ll.addView(monthPicker)

        // Entries are nullable because context is null while the fragment is detached.
        displayedMonths = ArrayList(monthNames.map { context?.getString(it) }.toList()).toTypedArray()
        monthPicker.displayedValues = displayedMonths

        val yearPicker = NumberPicker(activity)
        yearPicker.minValue = 0
        yearPicker.maxValue = displayedYears.size - 1
        yearPicker.value = currentYear
        yearPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        ll.addView(yearPicker)

        yearPicker.displayedValues = displayedYears

        val builder = AlertDialog.Builder(requireContext())
        title?.let { builder.setTitle(it) }

        // Focus is cleared before the values are read so the pickers settle on their current value
        // first.
        val updateDate = { ->
            monthPicker.clearFocus()
            yearPicker.clearFocus()
            callback?.onMonthChanged(monthPicker.value, yearPicker.value)
        }

        builder.setPositiveButton(requireContext().getString(R.string.all_ok)) { _, _ ->
            updateDate()
        }
        // A null listener means Cancel dismisses the dialog without calling callback.
        builder.setNegativeButton(requireContext().getString(R.string.all_cancel), null)
        builder.setView(ll)

        return builder.create()
    }
}
