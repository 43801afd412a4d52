/*
 * Shows a dialog with two NumberPickers side by side for choosing a lower and an upper value. Both
 * pickers are set up from the public properties when the dialog is created. Each picker's change
 * listener moves the other one so that lower stays below upper. Reflection on NumberPicker's
 * private members switches the text fields to a numeric keyboard and, when a unit is set, steps
 * the pickers so the formatter shows. OK hands both values to rangeCallback; Cancel only closes
 * the dialog.
 */
package com.mirizo.link2.ui.custom

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mirizo.link2.R
import java.lang.reflect.InvocationTargetException

class RangePickerDialog : DialogFragment() {

    /**
     * Called only from the OK button, so Cancel or dismissing the dialog reports nothing.
     */
    interface IRangePickerChanged {
        fun onRangeChanged(lowerValue: Int, upperValue: Int)
    }

    companion object {
        const val TAG = "NumberPickerDialog"
        private const val DEFAULT_MIN_VALUE = 0
        private const val DEFAULT_MAX_VALUE = 999999
    }

    /**
     * These plain fields are read only in onCreateDialog, so set them before the dialog is shown.
     * They are not saved in arguments, so a fragment the system recreates starts from these
     * defaults with no callback.
     */
    var title: String? = null
    var unit: String? = null
    var rangeCallback: IRangePickerChanged? = null
    var lowerLimit: Int = 0
    var upperLimit: Int = DEFAULT_MAX_VALUE
    var lowerLimitEnabled = true
    var upperLimitEnabled = true
    var minValue: Int = DEFAULT_MIN_VALUE
    var maxValue: Int = DEFAULT_MAX_VALUE
    /**
     * When non-null, this array needs at least maxValue - minValue + 1 entries.
     */
    var displayedValues: Array<String>? = null

    @SuppressLint("DiscouragedPrivateApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val container = LinearLayout(requireContext())
        container.orientation = LinearLayout.HORIZONTAL
        container.gravity = Gravity.CENTER
        val lowerPicker: NumberPicker = NumberPicker(activity)
        lowerPicker.minValue = minValue
        lowerPicker.maxValue = maxValue
        lowerPicker.value = lowerLimit
        lowerPicker.isEnabled = lowerLimitEnabled
        container.addView(lowerPicker)
        val divider = TextView(requireContext())
        divider.text = " - "
        container.addView(divider)
        val upperPicker: NumberPicker = NumberPicker(activity)
        upperPicker.minValue = minValue
        upperPicker.maxValue = maxValue
        upperPicker.value = upperLimit
        upperPicker.isEnabled = upperLimitEnabled
        container.addView(upperPicker)
        // Set after minValue and maxValue because NumberPicker checks the array length against the
        // range already set.
        lowerPicker.displayedValues = displayedValues
        upperPicker.displayedValues = displayedValues
        // display keyboard only for numpad
        try {
            // mInputText is NumberPicker's private EditText, and only its keyboard type changes.
            // Any reflection failure is logged and the dialog still opens.
            val inputTextField = NumberPicker::class.java.getDeclaredField("mInputText")
            inputTextField.isAccessible = true
            val inputTextElementLower = inputTextField[lowerPicker] as EditText
            inputTextElementLower.setRawInputType(InputType.TYPE_CLASS_NUMBER)
            val inputTextElementUpper = inputTextField[upperPicker] as EditText
            inputTextElementUpper.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        // With range 0..10 and upper at 5, moving lower to 5 pushes upper to 6. If lower reaches
        // maxValue, it is pulled back to maxValue - 1 and upper is pinned to maxValue, so lower
        // never rests on the top value.
        lowerPicker.setOnValueChangedListener { numberPicker, _, _ ->
            if (numberPicker.value >= upperPicker.value && upperPicker.value + 1 <= upperPicker.maxValue) {
                upperPicker.value = numberPicker.value + 1
            }
            if (numberPicker.value == maxValue) {
                numberPicker.value = maxValue - 1
                upperPicker.value = maxValue
            }
        }
        // This mirrors the lower listener: with both at 5, lower is pulled to 4. If upper reaches
        // minValue, it is pushed to minValue + 1 and lower is set to minValue.
        upperPicker.setOnValueChangedListener { numberPicker, _, _ ->
            if (numberPicker.value <= lowerPicker.value && lowerPicker.value - 1 >= lowerPicker.minValue) {
                lowerPicker.value = numberPicker.value - 1
            }
            if (numberPicker.value == minValue) {
                numberPicker.value = minValue + 1
                lowerPicker.value = minValue
            }
        }
        // Copied into a local so the lambdas capture a fixed non-null value instead of the mutable
        // property.
        val unit = this.unit
        if (unit != null) {
            // For example, value 5 with unit km shows "5 km". A non-null displayedValues array is
            // shown instead of this formatter.
            lowerPicker.setFormatter { i -> "$i $unit" }
            upperPicker.setFormatter { i -> "$i $unit" }

            // Step each picker once via the private changeValueByOne so the formatter is applied
            try {
                // Looked up by name on the picker's class; a failed lookup or call is only logged.
                val changeValueByOneLower =
                    lowerPicker.javaClass.getDeclaredMethod("changeValueByOne", Boolean::class.java)
                changeValueByOneLower.isAccessible = true
                changeValueByOneLower.invoke(lowerPicker, true)
                val changeValueByOneUpper =
                    upperPicker.javaClass.getDeclaredMethod("changeValueByOne", Boolean::class.java)
                changeValueByOneUpper.isAccessible = true
                changeValueByOneUpper.invoke(upperPicker, true)
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        val builder = AlertDialog.Builder(requireContext())
        if (title != null) builder.setTitle(title)
        // Focus is cleared first so text still being typed in a picker's field is applied before
        // the values are read.
        builder.setPositiveButton(requireContext().getString(R.string.all_ok)) { _, _ ->
            lowerPicker.clearFocus()
            upperPicker.clearFocus()
            rangeCallback?.onRangeChanged(
                lowerPicker.value,
                upperPicker.value
            )
        }
        builder.setNegativeButton(requireContext().getString(R.string.all_cancel), null)
        builder.setView(container)
        return builder.create()
    }
}
