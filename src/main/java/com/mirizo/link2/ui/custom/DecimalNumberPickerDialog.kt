/*
 * Shows an alert dialog in which a number with one decimal place is picked using two side-by-side
 * pickers, a whole part and a tenths digit. The caller sets the title, the unit, the upper bound
 * and the preselected value before showing it. The result goes back through decimalCallback when
 * OK is pressed.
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
import kotlin.math.roundToInt

class DecimalNumberPickerDialog() : DialogFragment() {

    var titleId: Int = R.string.device_sportprofile_lap_trigger_distance
    var unit: Int = R.string.unit_km
    /**
     * Upper bound of the whole-number picker only; the tenths picker always runs from 0 to 9.
     */
    var maxValueFull: Int = MAX_VALUE_FULL_DEFAULT
    var selected: Float = 1f
    /**
     * Receives the chosen value on OK; if it is null, the choice is dropped.
     */
    var decimalCallback: ((Float) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = LinearLayout(requireContext()).apply {
            this.orientation = LinearLayout.HORIZONTAL
            this.gravity = Gravity.CENTER
        }
        val pickerVal = NumberPicker(requireContext())
        val pickerDecVal = NumberPicker(requireContext())

        pickerVal.apply {
            minValue = MIN_VALUE
            maxValue = maxValueFull
            // toInt truncates, so 2.34 starts the whole picker at 2.
            value = selected.toInt()
        }

        pickerDecVal.apply {
            minValue = MIN_VALUE
            maxValue = MAX_VALUE_DECIMALS
            val fraction = selected - selected.toInt()
            // Only one decimal place is kept. For 2.34, the fraction of about 0.34 becomes 3.4,
            // which rounds to 3.
            value = (fraction * 10).roundToInt()
        }

        layout.apply {
            addView(pickerVal)
            addView(TextView(requireContext()).apply {
                text = "."
            })
            addView(pickerDecVal)
        }

        return AlertDialog.Builder(requireContext()).apply {
            setTitle("${resources.getString(titleId)} (${resources.getString(unit)})")
            setPositiveButton(R.string.all_ok) { _, _ ->
                pickerVal.clearFocus()
                pickerDecVal.clearFocus()
                // Whole 12 and tenths 5 give 12 + 0.5 = 12.5.
                decimalCallback?.invoke(pickerVal.value + (pickerDecVal.value / 10f))
            }
            setView(layout)
        }.create()
    }

    @Suppress("UNUSED")
    companion object {
        const val TAG = "DecimalNumberPickerDialog"
        private const val MIN_VALUE = 0
        private const val MAX_VALUE_DECIMALS = 9
        private const val MAX_VALUE_FULL_DEFAULT = 99
    }
}
