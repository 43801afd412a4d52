package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.garmin.fit.AutolapTrigger
import com.garmin.fit.LapTrigger
import com.garmin.fit.WktStepTarget
import com.mirizo.core.type.RoutingType
import com.mirizo.core.type.TireSize
import com.mirizo.core.type.WheelSizeBasedOn
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.kmh
import com.mirizo.core.unit.miles
import com.mirizo.core.unit.millimeters
import com.mirizo.core.unit.mph
import com.mirizo.core.unit.mps
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DecimalNumberPickerDialog
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.RangePickerDialog
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter
import com.mirizo.link2.ui.title
import kotlin.math.ceil
import kotlin.math.max

class DeviceSportProfileDetailFragment : BaseFragment(), TemplatesAdapter.OnClickListener {

    private lateinit var listener: IFragmentListener
    private var settings: Settings? = null
    private var sportprofile: Sportprofile? = null
    private lateinit var viewModel: DeviceSportProfileDetailViewModel

    /**
     * Converts m/s to the user's speed unit. Any unit other than KMH, including no settings
     * loaded, gives mph. Example: 10 m/s gives 36 km/h.
     */
    private val convertSpeed = { value: Float ->
        val converted = if (settings?.speedUnit == SpeedUnit.KMH) {
            value.mps.kmh.amount
        } else {
            value.mps.mph.amount
        }
        // round up to max 3 decimal places
        ceil(converted * 1000).toFloat() / 1000
    }

    /**
     * Millimeters to km or miles. With no settings loaded this falls back to miles. Example:
     * 5,000,000 mm is 5 km.
     */
    private val convertDistance = { value: Long ->
        if (settings?.distanceUnit == LengthUnit.KILOMETER) {
            value.millimeters.kilometers.amount
        } else {
            value.millimeters.miles.amount
        }
    }

    /**
     * Converts a value in the user's distance unit back to millimeters.
     */
    private val convertFromDistance = { value: Float ->
        if (settings?.distanceUnit == LengthUnit.KILOMETER) {
            // toLong() truncates, e.g. 0.1 km gives 100,000 mm.
            value.kilometers.millimeters.amount.toLong()
        } else {
            value.miles.millimeters.amount.toLong()
        }
    }

    /**
     * On focus the cursor moves to the end. The name is saved only when focus leaves the field.
     */
    private val onNameFocusChange = View.OnFocusChangeListener { view, isFocused ->
        val et = view as EditText
        val name = et.text.toString()
        if (isFocused) {
            et.setSelection(name.length)
        } else {
            viewModel.setSportprofileName(name)
        }
    }

    private var recalculatePowerZonesDialog: AlertDialog? = null

    private val onFTPFocusChanged = View.OnFocusChangeListener { view, isFocused ->
        val et = view as EditText
        var value = et.text.toString()
        val suffix = getString(R.string.unit_watt)
        if (isFocused) {
            // The 4-character limit only applies while editing. It is dropped on focus loss
            // because TextView filters also apply to setText, and "2000 W" would otherwise be cut
            // to "2000".
            et.filters = arrayOf(InputFilter.LengthFilter(4))
        } else {
            et.filters = arrayOf()
        }
        if (isFocused) {
            // The unit suffix is stripped on focus so only the bare number is edited. Leading
            // zeros are dropped too, so a stored 0 shows as empty.
            value = value.removeSuffix(suffix).trim().trimStart('0')
            et.setText(value)
        } else {
            // trimStart('0') can leave "" for input such as "0" or "000", which the next line maps
            // back to "0". A trailing "." is removed, e.g. "250." becomes "250".
            value = value.trim().trimStart('0').removeSuffix(".")
            if (value.isBlank()) value = "0" // catch empty text input
            // Input is clamped to 0..2000 W, e.g. 2500 is saved as 2000.
            val newValue = value.toInt().coerceIn(0, 2000)
            // Without a loaded profile the comparison uses 200, so entering 200 then saves
            // nothing.
            val oldValue = sportprofile?.zoneTargetFTP ?: 200
            if (newValue != oldValue) {
                Log.d("DeviceSportProfileDetailFragment", "save ftp: $newValue")
                // The new FTP is saved before the prompt, so answering "no" keeps the new FTP and
                // only skips recalculating the zones.
                viewModel.setZoneTargetFTP(newValue)
                // a recalculation prompt is already open
                if (recalculatePowerZonesDialog != null) return@OnFocusChangeListener
                AlertDialog.Builder(requireContext()).apply {
                    setTitle(getString(R.string.device_sportprofile_power_zones_recalc_title))
                    setMessage(getString(R.string.device_sportprofile_power_zones_recalc_message))
                    setPositiveButton(requireContext().getString(R.string.all_yes)) { _, _ ->
                        viewModel.recalculatePowerZones()
                        recalculatePowerZonesDialog = null
                    }
                    setNegativeButton(requireContext().getString(R.string.all_no)) { _, _ ->
                        recalculatePowerZonesDialog = null
                    }
                    // Keeping the dialog reference lets later focus losses see that a prompt is
                    // already open. Only the yes and no buttons reset it.
                    recalculatePowerZonesDialog = create()
                }
                recalculatePowerZonesDialog?.show()
            }
            // The field is always rewritten with the clamped value plus the unit, even when
            // nothing was saved.
            et.setText("$newValue $suffix")
        }
    }

    private val onTargetZoneBasedOnClicked = View.OnClickListener {
        // The chooser opens only when the profile and its current value are both non-null. The
        // list order defines the option order.
        sportprofile?.targetZoneType?.let { targetFor ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_target_zone,
                    listOf(
                        WktStepTarget.HEART_RATE,
                        WktStepTarget.SPEED,
                        WktStepTarget.CADENCE,
                        WktStepTarget.POWER
                    ).map { title(it) },
                    title(targetFor)
                )
            )
        }
    }

    private val onWheelSizeFocusChanged = View.OnFocusChangeListener { view, isFocused ->
        val et = view as EditText
        var value = et.text.toString()
        val suffix = getString(R.string.unit_mm)
        if (isFocused) {
            // The filter is removed before the setText below, for the same reason as the FTP
            // field: "3999 mm" must not be truncated.
            et.filters = arrayOf(InputFilter.LengthFilter(4))
        } else {
            et.filters = arrayOf()
        }
        if (isFocused) {
            value = value.removeSuffix(suffix).trim().trimStart('0')
            et.setText(value)
        } else {
            value = value.trim().trimStart('0').removeSuffix(".")
            if (value.isBlank()) value = "0" // catch empty text input
            // Wheel size is clamped to 100..3999 mm. Empty input becomes "0" and is therefore
            // saved as 100.
            val newValue = value.toInt().coerceIn(100, 3999)
            // Without a loaded profile the comparison uses 2095, so 2095 is then not saved.
            val oldValue = sportprofile?.wheelSize ?: 2095
            if (newValue != oldValue) {
                Log.d("DeviceSportProfileDetailFragment", "save wheel size: $newValue")
                viewModel.setWheelSizeValue(newValue)
            }
            et.setText("$newValue $suffix")
        }
    }

    private val onWheelSizeBasedOnClicked = View.OnClickListener {
        sportprofile?.wheelSizeBasedOn?.let { targetFor ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_wheelsize,
                    listOf(WheelSizeBasedOn.DIAMETER, WheelSizeBasedOn.MANUAL).map { title(it) },
                    title(targetFor)
                )
            )
        }
    }

    private val onTireSizeClicked = View.OnClickListener {
        sportprofile?.tireSize?.let { targetFor ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_wheelsize_inch,
                    TireSize.values().map { title(it) },
                    title(targetFor)
                )
            )
        }
    }

    /**
     * Options are listed "not included" first, then "included". The preselected title follows the
     * stored boolean.
     */
    private val onAvgCalcPowerClicked = View.OnClickListener {
        sportprofile?.avgCalculationPowerIncludeZero?.let { targetFor ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_average_calculation_power,
                    title = if(targetFor) {
                        R.string.device_sportprofile_average_calculation_zero_included
                    }else{
                        R.string.device_sportprofile_average_calculation_zero_not_included
                    },
                    chooseableTitleIds = listOf(
                        R.string.device_sportprofile_average_calculation_zero_not_included,
                        R.string.device_sportprofile_average_calculation_zero_included
                    )
                )
            )
        }
    }

    private val onAvgCalcCadenceClicked = View.OnClickListener {
        sportprofile?.avgCalculationCadenceIncludeZero?.let { targetFor ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_average_calculation_cadence,
                    title = if(targetFor) {
                        R.string.device_sportprofile_average_calculation_zero_included
                    }else{
                        R.string.device_sportprofile_average_calculation_zero_not_included
                    },
                    chooseableTitleIds = listOf(
                        R.string.device_sportprofile_average_calculation_zero_not_included,
                        R.string.device_sportprofile_average_calculation_zero_included
                    )
                )
            )
        }
    }

    private val onAlertDrinkingBasedOnClicked = View.OnClickListener {
        sportprofile?.alertDrinkingBasedOn?.let { drinkingBasedOn ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_alert_drinking,
                    listOf(AutolapTrigger.DISTANCE, AutolapTrigger.TIME).map { title(it) },
                    title(drinkingBasedOn)
                )
            )
        }
    }

    private val onAlertDrinkingValueClicked = View.OnClickListener {
        // Only DISTANCE opens the distance picker. Any other trigger opens the time picker, and a
        // null profile throws here.
        when (sportprofile!!.alertDrinkingBasedOn) {
            LapTrigger.DISTANCE -> {
                DecimalNumberPickerDialog().apply {
                    // At most 999 whole units of the user's distance unit.
                    setMaxValueFull(999)
                    setUnit(getDistanceUnit())
                    // With no stored value this preselects 5,000,000 mm, i.e. 5 km or about 3.1
                    // mi.
                    setSelected(convertDistance(sportprofile?.alertDrinkingValueDistance ?: 5000000L))
                    // The picked value is floored at 0.1, so choosing 0 stores 0.1 km (100,000 mm)
                    // or 0.1 mi.
                    setDecimalCallback { value ->
                        viewModel.setAlertDrinkingValueDistance(convertFromDistance(max(value, 0.1f)))
                    }
                }.also(listener::showDialogFragment)
            }
            else -> {
                // identifierId tells the time picker results apart: 0 drinking, 1 eating, 2 custom
                // text, 3 auto lap. The value passed as l is 6 * 60 * 1000 = 360,000.
                showTimePicker(
                    identifierId = 0,
                    value = sportprofile?.alertDrinkingValueTime,
                    l = 6 * 60 * 1000L
                )
            }
        }
    }

    private val onAlertEatingBasedOnClicked = View.OnClickListener {
        sportprofile?.alertEatingBasedOn?.let { eatingBasedOn ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_alert_eating,
                    listOf(AutolapTrigger.DISTANCE, AutolapTrigger.TIME).map { title(it) },
                    title(eatingBasedOn)
                )
            )
        }
    }

    private val onAlertEatingValueClicked = View.OnClickListener {
        when (sportprofile!!.alertEatingBasedOn) {
            LapTrigger.DISTANCE -> {
                DecimalNumberPickerDialog().apply {
                    setMaxValueFull(999)
                    setUnit(getDistanceUnit())
                    setSelected(convertDistance(sportprofile?.alertEatingValueDistance ?: 5000000L))
                    setDecimalCallback { value ->
                        viewModel.setAlertEatingValueDistance(convertFromDistance(max(value, 0.1f)))
                    }
                }.also(listener::showDialogFragment)
            }
            else -> {
                showTimePicker(
                    identifierId = 1,
                    value = sportprofile?.alertEatingValueTime,
                    l = 6 * 60 * 1000L
                )
            }
        }
    }

    private val onAlertCustomBasedOnClicked = View.OnClickListener {
        sportprofile?.alertCustomBasedOn?.let { customTextBasedOn ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_alert_custom,
                    listOf(AutolapTrigger.DISTANCE, AutolapTrigger.TIME).map { title(it) },
                    title(customTextBasedOn)
                )
            )
        }
    }

    private val onAlertCustomValueClicked = View.OnClickListener {
        when (sportprofile!!.alertCustomBasedOn) {
            LapTrigger.DISTANCE -> {
                DecimalNumberPickerDialog().apply {
                    setMaxValueFull(999)
                    setUnit(getDistanceUnit())
                    setSelected(convertDistance(sportprofile?.alertCustomValueDistance ?: 5000000L))
                    setDecimalCallback { value ->
                        viewModel.setAlertCustomValueDistance(convertFromDistance(max(value, 0.1f)))
                    }
                }.also(listener::showDialogFragment)
            }
            else -> {
                showTimePicker(
                    identifierId = 2,
                    value = sportprofile?.alertCustomValueTime,
                    l = 6 * 60 * 1000L
                )
            }
        }
    }

    /**
     * Same pattern as the name field: the cursor moves to the end on focus, and the text is saved
     * on focus loss.
     */
    private val onAlertCustomTextFocusChange = View.OnFocusChangeListener { view, isFocused ->
        val et = view as EditText
        val name = et.text.toString()
        if (isFocused) {
            et.setSelection(name.length)
        } else {
            viewModel.setAlertCustomText(name)
        }
    }

    private val onAutoLapBasedOnClicked = View.OnClickListener {
        sportprofile?.autolapTrigger?.let { autolapTrigger ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_auto_lap,
                    listOf(AutolapTrigger.DISTANCE, AutolapTrigger.TIME).map { title(it) },
                    title(autolapTrigger)
                )
            )
        }
    }

    private val onAutoLapValueClicked = View.OnClickListener {
        when (sportprofile!!.autolapTrigger) {
            AutolapTrigger.DISTANCE -> {
                DecimalNumberPickerDialog().apply {
                    // The auto lap distance allows at most 99 whole units, unlike the 999 used for
                    // alerts.
                    setMaxValueFull(99)
                    setUnit(getDistanceUnit())
                    setSelected(convertDistance(sportprofile?.autolapValueDistance ?: 5000000L))
                    setDecimalCallback { value ->
                        viewModel.setAutoLapDistanceCustomValue(convertFromDistance(max(value, 0.1f)))
                    }
                }.also(listener::showDialogFragment)
            }
            else -> {
                // Auto lap time passes 60,000 as l and hides hours.
                showTimePicker(
                    identifierId = 3,
                    value = sportprofile?.autolapValueTime,
                    l = 1 * 60 * 1000L,
                    showHours = false
                )
            }
        }
    }

    private val onMajorRoadsClicked = View.OnClickListener {
        sportprofile?.routingMajorRoads?.let { routingBasedOn ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_routing_type_major_roads,
                    listOf(RoutingType.LOW, RoutingType.MID, RoutingType.HEIGHWEIGHTED).map { title(it) },
                    title(routingBasedOn)
                )
            )
        }
    }

    private val onUnpavedRoadsClicked = View.OnClickListener {
        sportprofile?.routingUnpavedRoads?.let { routingBasedOn ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_routing_type_unpaved_roads,
                    listOf(RoutingType.LOW, RoutingType.MID, RoutingType.HEIGHWEIGHTED).map { title(it) },
                    title(routingBasedOn)
                )
            )
        }
    }

    private val onCycleRoadsClicked = View.OnClickListener {
        sportprofile?.routingCycleRoads?.let { routingBasedOn ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_routing_type_cycle_roads,
                    listOf(RoutingType.LOW, RoutingType.MID, RoutingType.HEIGHWEIGHTED).map { title(it) },
                    title(routingBasedOn)
                )
            )
        }
    }

    private val onTargetZoneClicked = View.OnClickListener {
        // Both the profile and its target zone type must be non-null here, or this throws.
        val targetZone = sportprofile!!.targetZoneType!!
        val setup = getTargetZonePickerSetup(targetZone)
        RangePickerDialog().apply {
            setLowerLimitEnabled(setup.lowerLimitEnabled)
            setUpperLimitEnabled(setup.upperLimitEnabled)
            // The stored limits are mapped to indices into displayedValues, so the picker works in
            // positions 0..size-1 rather than in raw values.
            setLowerLimit(valueToPickerIndex(setup, true))
            setUpperLimit(valueToPickerIndex(setup, false))
            displayedValues = getTargetZonePickerValues(setup)
            minValue = 0
            // With no displayed values the range collapses to the single index 0.
            maxValue = displayedValues?.size?.minus(1) ?: 0
            setRangeCallback(getTargetZoneValueChangeListener(targetZone))
            // The title gets the unit appended, e.g. the zone type name followed by the unit in
            // parentheses.
            title = "${this@DeviceSportProfileDetailFragment.getString(title(targetZone))} (${setup.unitString})"
        }.also(listener::showDialogFragment)
    }

    companion object {
        /**
         * The argument keys "sportprofileGUID" and "isOverlay" must match the keys used to read
         * them back. isOverlay is false unless stated.
         */
        fun newInstance(sportprofileGUID: String, isOverlay: Boolean = false) =
            DeviceSportProfileDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("sportprofileGUID", sportprofileGUID)
                    putBoolean("isOverlay", isOverlay)
                }
            }
    }

}
