/*
 * Shows a height chooser as an AlertDialog: one centimeter picker when lengthUnit is CENTIMETER,
 * otherwise a feet picker beside an inch picker, or an inch picker alone when maxValueFeet is not
 * positive. currentValue holds centimeters in the first case and total inches otherwise. It seeds
 * the pickers when onCreateDialog builds them, and each picker's change listener rewrites it. OK
 * passes currentValue to heightCallback, while Cancel just dismisses. Ranges, resource ids,
 * currentValue and the callback are public properties, so set them before showing, because
 * onCreateDialog reads them only while it builds the views.
 */
package com.mirizo.link2.ui.custom

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.centimeters
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.inches
import com.mirizo.link2.R
import java.lang.reflect.InvocationTargetException

/**
 * When lengthUnit is null no picker is added, and OK reports currentValue unchanged.
 */
class HeightNumberPickerDialog(private var lengthUnit: LengthUnit? = null) : DialogFragment() {

    interface IHeightNumberPickerChanged {
        fun heightChanged(owner: HeightNumberPickerDialog, currentValue: Int)
    }

    companion object {
        const val TAG = "HeightNumberPickerDialog"
        private const val MIN_VALUE_CENTIMETER = 100
        private const val MAX_VALUE_CENTIMETER = 250
        private const val MIN_VALUE_FEET = 4
        private const val MAX_VALUE_FEET = 7
        private const val MIN_VALUE_INCH = 0
        private const val MAX_VALUE_INCH = 11
    }

    /**
     * Bounds a caller may adjust before showing; the feet-and-inch layout resets the inch bounds
     * to 0..11 whatever was set.
     */
    var minValueCentimeter: Int = MIN_VALUE_CENTIMETER
    var maxValueCentimeter: Int = MAX_VALUE_CENTIMETER
    var minValueFeet: Int = MIN_VALUE_FEET
    var maxValueFeet: Int = MAX_VALUE_FEET
    var minValueInch: Int = MIN_VALUE_INCH
    var maxValueInch: Int = MAX_VALUE_INCH
    /**
     * Inches per foot, found by converting one foot to centimeters and then to inches; toInt drops
     * any fraction, and every feet/inch split uses this value.
     */
    val inchFactor: Int

    var titleId = R.string.user_body_height
    var messageId = R.string.number_picker_choose_value

    private var unitCentimeter: Int = R.string.unit_cm
    private var unitFeet: Int = R.string.unit_ft
    private var unitInch: Int = R.string.unit_inch
    var heightCallback: IHeightNumberPickerChanged? = null

    var currentValue: Int = 1
    /**
     * Working values derived from currentValue while the views are built and used only to seed the
     * pickers.
     */
    private var centimeterSelected: Int = 1
    private var feetSelected: Int = 1
    private var inchSelected: Int = 1

    init {
        this.inchFactor = 1.feet.centimeters.inches.amount.toInt()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = this
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())

        var pickerCentimeter: NumberPicker? = null
        var pickerFeet: NumberPicker? = null
        var pickerInch: NumberPicker? = null

        if (dialog.lengthUnit != null) {
            if (dialog.lengthUnit == LengthUnit.CENTIMETER) {
                this.centimeterSelected = this.currentValue

                pickerCentimeter = NumberPicker(requireContext())
                pickerCentimeter?.setFormatter(dialog.heightFormatter(dialog.unitCentimeter))
                dialog.heightFormatter(pickerCentimeter)
                pickerCentimeter?.minValue = this.minValueCentimeter
                pickerCentimeter?.maxValue = this.maxValueCentimeter
                pickerCentimeter?.value = this.centimeterSelected

                // Centimeter mode stores the picked value directly.
                pickerCentimeter?.setOnValueChangedListener { _, _, newVal ->
                    dialog.currentValue = newVal
                }

                builder.setView(pickerCentimeter)
            } else {
                val layout = LinearLayout(requireContext())
                layout.orientation = LinearLayout.HORIZONTAL
                layout.gravity = Gravity.CENTER

                // Inch-only layout shows the whole value in inches.
                this.inchSelected = this.currentValue
                if (this.maxValueFeet > 0) {
                    // Splits total inches into feet and remaining inches; with an inchFactor of
                    // 12, a currentValue of 70 gives 5 ft and 10 in.
                    this.feetSelected = this.currentValue / this.inchFactor
                    this.inchSelected = this.currentValue - (this.feetSelected * this.inchFactor)

                    pickerFeet = NumberPicker(requireContext())
                    pickerFeet?.setFormatter(dialog.heightFormatter(dialog.unitFeet))
                    dialog.heightFormatter(pickerFeet)
                    pickerFeet?.minValue = this.minValueFeet
                    pickerFeet?.maxValue = this.maxValueFeet
                    pickerFeet?.value = this.feetSelected

                    // pickerInch is still null here, but the lambda captures the variable, which
                    // is assigned below before the user can touch a picker; the let guard skips
                    // the update while it is null.
                    pickerFeet?.setOnValueChangedListener { _, _, newVal ->
                        pickerInch?.let {
                            dialog.currentValue = (newVal * dialog.inchFactor) + pickerInch!!.value
                        }
                    }

                    // Feet-and-inch layout always uses 0..11 inches, overwriting any inch bounds
                    // the caller set.
                    this.minValueInch = MIN_VALUE_INCH
                    this.maxValueInch = MAX_VALUE_INCH
                } else {
                    // Inch-only layout takes its range from integer resources unless the caller
                    // raised maxValueInch above 11.
                    if (this.maxValueInch <= MAX_VALUE_INCH) {
                        this.minValueInch = resources.getInteger(R.integer.height_unit_inch_min)
                        this.maxValueInch = resources.getInteger(R.integer.height_unit_inch_max)
                    }
                }

                pickerInch = NumberPicker(requireContext())
                pickerInch?.minValue = this.minValueInch
                pickerInch?.maxValue = this.maxValueInch
                pickerInch?.value = this.inchSelected
                pickerInch?.setFormatter(dialog.heightFormatter(dialog.unitInch))
                dialog.heightFormatter(pickerInch)

                pickerInch?.setOnValueChangedListener { _, _, newVal ->
                    if (newVal != 0) {
                        pickerFeet?.let {
                            if (pickerFeet!!.value == dialog.maxValueInch && dialog.maxValueInch != MAX_VALUE_INCH) {
                                pickerFeet!!.value--
                            }
                        }
                    }
                    // Recomputes total inches from both pickers, or takes the inch value alone in
                    // the inch-only layout.
                    pickerFeet?.let {
                        dialog.currentValue = (pickerFeet!!.value * dialog.inchFactor) + pickerInch!!.value
                    } ?: let {
                        dialog.currentValue = pickerInch!!.value
                    }
                }

                // With a feet picker, feet and inches sit side by side in the centered horizontal
                // layout; without one, the inch picker is the whole view.
                pickerFeet?.let {
                    layout.addView(pickerFeet)
                    layout.addView(pickerInch)

                    builder.setView(layout) ?: let {
                        builder.setView(pickerInch)
                    }
                } ?: let {
                    builder.setView(pickerInch)
                }
            }
        }

        builder.setTitle(resources.getString(titleId))
        builder.setMessage(resources.getString(messageId))

        // OK clears each picker's focus so an in-progress text edit ends before currentValue is
        // read; with no heightCallback set, nothing is reported.
        builder.setPositiveButton(
            requireContext().getString(R.string.all_ok)
        ) { _, _ ->
            pickerCentimeter?.clearFocus()
            pickerFeet?.clearFocus()
            pickerInch?.clearFocus()
            dialog.heightCallback?.heightChanged(dialog, dialog.currentValue)
        }

        // Cancel has no listener, so it only dismisses and the value is not reported.
        builder.setNegativeButton(
            requireContext().getString(R.string.all_cancel), null
        )
        return builder.create()
    }

    /**
     * Labels a value as the number, a space and the resolved unit string; resources are read at
     * format time, so the fragment must still be attached.
     */
    private fun heightFormatter(unit: Int): NumberPicker.Formatter =
        NumberPicker.Formatter { i -> i.toString() + " " + resources.getString(unit) }

    // Calls NumberPicker's hidden changeValueByOne(true) via reflection
    private fun heightFormatter(numberPicker: NumberPicker?) {
        // A null picker is ignored; reflection failures are only printed, so the dialog still
        // builds when the method is absent.
        numberPicker?.let {
            try {
                val method = numberPicker.javaClass.getDeclaredMethod(
                    "changeValueByOne",
                    Boolean::class.javaPrimitiveType
                )
                method.isAccessible = true
                method.invoke(numberPicker, true)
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
    }
}
