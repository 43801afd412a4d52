/*
 * Shows a single year picker built from caller-supplied labels and returns the chosen index on OK.
 * currentYear, displayedYears, title and callback are read once in onCreateDialog, so they must be
 * set before the dialog is shown.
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

class YearPickerDialog : DialogFragment() {
    companion object {
        const val TAG = "YearPickerDialog"
    }

    interface IYearPickerChanged {
        /**
         * yearIdx is a position in displayedYears, not the year itself.
         */
        fun onYearChanged(yearIdx: Int)
    }

    // index into displayedYears
    var currentYear: Int = 0
    /**
     * Picker values are 0..size-1, so a label at index 2 reports yearIdx 2.
     */
    var displayedYears: Array<String> = emptyArray()
    var title: String? = null
    var callback: IYearPickerChanged? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ll = LinearLayout(requireContext())
        ll.orientation = LinearLayout.HORIZONTAL
        ll.gravity = Gravity.CENTER

        val np = NumberPicker(activity)
        np.minValue = 0
        // The range follows displayedYears, so currentYear must already be a valid index into it.
        np.maxValue = displayedYears.size - 1
        np.value = currentYear
        np.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        ll.addView(np)

        np.displayedValues = displayedYears

        val builder = AlertDialog.Builder(requireContext())
        title?.let { builder.setTitle(it) }

        // Focus is cleared before reading np.value so the shown value is what gets reported.
        val updateDate = {
            np.clearFocus()
            callback?.onYearChanged(np.value)
        }
        builder.setPositiveButton(requireContext().getString(R.string.all_ok)) { _, _ ->
            updateDate()
        }
        // Cancel only dismisses, and callback is not invoked.
        builder.setNegativeButton(requireContext().getString(R.string.all_cancel), null)
        builder.setView(ll)

        return builder.create()
    }
}
