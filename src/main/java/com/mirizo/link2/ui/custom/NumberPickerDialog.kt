/*
 * Shows a single NumberPicker in an AlertDialog, configured from public properties set before
 * showing: range, starting value, and an optional title, message, formatter or unit label. On OK
 * the picker loses focus and valueChangeListener receives the picker with its final value as both
 * old and new value; Cancel only dismisses. A label replaces any formatter with one that appends
 * the label after the number.
 */
package com.mirizo.link2.ui.custom

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mirizo.link2.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class NumberPickerDialog : DialogFragment() {

    companion object {
        const val TAG = "NumberPickerDialog"

        private const val DEFAULT_MIN_VALUE = 0
        private const val DEFAULT_MAX_VALUE = 999999
    }

    var minValue: Int = DEFAULT_MIN_VALUE
    var maxValue: Int = DEFAULT_MAX_VALUE
    var currentValue: Int = 0
    var title: String? = null
    var message: String? = null
    var label: String? = null
    var formatter: NumberPicker.Formatter? = null
    var valueChangeListener: NumberPicker.OnValueChangeListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity is null when the fragment is not attached, and this cast then throws.
        val picker = NumberPicker(activity as Context)
        // The range is set before the value, so the starting value is applied against the caller's
        // bounds.
        picker.minValue = this.minValue
        picker.maxValue = this.maxValue
        picker.value = this.currentValue


        if (this.formatter != null) {
            picker.setFormatter(this.formatter)
            // Blocking descendant focus stops the picker's text field from taking focus, so a
            // formatted value cannot be edited as raw text.
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

            // Reflection failures are only printed, so the dialog still opens without the hidden
            // method.
            try {
                val method: Method =
                    picker.javaClass
                        .getDeclaredMethod("changeValueByOne", Boolean::class.javaPrimitiveType)
                method.isAccessible = true
                method.invoke(picker, true)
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

        // Copied to a local so the formatter lambda captures a non-null string that later property
        // changes cannot alter.
        val label = this.label
        if (label != null) {
            // Overrides any formatter set above; label "kg" shows 5 as "5 kg". Unlike the
            // formatter branch, this leaves the text field focusable.
            picker.setFormatter(
                NumberPicker.Formatter { i -> i.toString() + " " + label })

            try {
                val method: Method =
                    picker.javaClass
                        .getDeclaredMethod("changeValueByOne", Boolean::class.javaPrimitiveType)
                method.isAccessible = true
                method.invoke(picker, true)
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

        // Title and message are added only when set, so the dialog can show just the picker and
        // buttons.
        if (this.title != null) {
            builder.setTitle(this.title)
        }

        if (this.message != null) {
            builder.setMessage(this.message)
        }

        // The listener gets the same value as old and new, so this call cannot tell it the
        // starting value.
        builder.setPositiveButton(
            requireContext().getString(R.string.all_ok)
        ) { _, _ ->
            picker.clearFocus()
            this.valueChangeListener?.onValueChange(picker, picker.value, picker.value)
        }

        builder.setNegativeButton(
            requireContext().getString(R.string.all_cancel), null
        )
        builder.setView(picker)

        return builder.create()
    }
}
