/*
 * Shows one sport profile's settings and lets the user edit them. onViewCreated gets an
 * activity-scoped view model for the GUID in the arguments. It observes settings zipped with the
 * profile, plus the page templates. Each emission stores settings and sportprofile in fields and
 * reruns updateUI, whose add* helpers fill the rows and hide those whose stored value is null.
 * Listeners wired once in setupUI open pickers or chooser fragments through the host's
 * IFragmentListener and pass results to the view model, whose next emission redraws the screen.
 * Unit conversion reads the settings field, and the root view stays hidden until a profile has
 * arrived.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garmin.fit.AutolapTrigger
import com.garmin.fit.CPageType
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
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.SportprofileDefaults
import com.mirizo.link2.backend.ZonePickerSetup
import com.mirizo.link2.databinding.FragmentDeviceSportprofileDetailBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.getIntensityZoneCardioPercentageEnd
import com.mirizo.link2.db.entity.getIntensityZoneFitnessPercentageEnd
import com.mirizo.link2.db.entity.getIntensityZonePerformancePercentageEnd
import com.mirizo.link2.db.entity.getIntensityZoneRecoverPercentageEnd
import com.mirizo.link2.db.entity.intensityZoneCardioPercentageEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessPercentageEnd
import com.mirizo.link2.db.entity.intensityZonePerformancePercentageEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverPercentageEnd
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DecimalNumberPickerDialog
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NumberPickerDialog
import com.mirizo.link2.ui.custom.RangePickerDialog
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.TimeNumberPickerDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.SpecialTemplatesAdapter
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesEditFragment
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.TemplateDetailFragment
import com.mirizo.link2.ui.title
import com.mirizo.link2.ui.tripoverview.CustomLinearLayoutManager
import com.mirizo.link2.ui.utils.Formatter
import com.mirizo.link2.utils.extensions.zipLiveData
import java.util.ArrayList
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

// Detail screen for a single sport profile; observes the view model and
// notifies the host activity when the shown profile gets deleted.
class DeviceSportProfileDetailFragment : BaseFragment(),
    TemplatesAdapter.OnClickListener {
    /**
     * Item identifiers are only unique within their own group: power zones use 1 to 7, intensity
     * zones 0 to 4 and alerts 0 to 2. Auto lap takes 3, so it shares the time picker's identifier
     * space with the three alerts without clashing.
     */
    companion object {
        const val TAG: String = "DeviceSportProfileDetailFragment"

        /**
         * Builds the fragment with its two arguments. onViewCreated reads them back under the same
         * keys, "sportprofileGUID" and "isOverlay", so a key renamed here must be renamed there
         * too. A missing GUID makes the later guid!! throw.
         */
        fun newInstance(sportprofileGUID: String, isOverlay: Boolean = false): DeviceSportProfileDetailFragment {
            val fragment = DeviceSportProfileDetailFragment()
            val arguments = Bundle()
            arguments.putString("sportprofileGUID", sportprofileGUID)
            arguments.putBoolean("isOverlay", isOverlay)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Passed to onPowerZoneClicked to pick which zone's dialog to build; zones 1 and 7 get a
         * single-value picker, zones 2 to 6 a range picker.
         */
        private const val ITEM_POWER_ZONE_1 = 1
        private const val ITEM_POWER_ZONE_2 = 2
        private const val ITEM_POWER_ZONE_3 = 3
        private const val ITEM_POWER_ZONE_4 = 4
        private const val ITEM_POWER_ZONE_5 = 5
        private const val ITEM_POWER_ZONE_6 = 6
        private const val ITEM_POWER_ZONE_7 = 7

        /**
         * Passed to onIntensityZoneClicked and getIntensityZoneBoundsValueChangeListener; zones 3
         * and 4 both end up editing the performance end bound.
         */
        private const val ITEM_INTENSITY_ZONE_0 = 0
        private const val ITEM_INTENSITY_ZONE_1 = 1
        private const val ITEM_INTENSITY_ZONE_2 = 2
        private const val ITEM_INTENSITY_ZONE_3 = 3
        private const val ITEM_INTENSITY_ZONE_4 = 4

        /**
         * Only used as a time picker identifier, never together with the power or intensity
         * identifiers, so sharing the value 3 with ITEM_POWER_ZONE_3 and ITEM_INTENSITY_ZONE_3
         * causes no clash.
         */
        private const val ITEM_AUTO_LAP = 3

        /**
         * Alert identifiers are used only as the identifierId of showTimePicker.
         */
        private const val ITEM_ALERT_DRINKING = 0
        private const val ITEM_ALERT_EATING = 1
        private const val ITEM_ALERT_CUSTOM = 2
    }

    /**
     * Assigned in onViewCreated before any observer is registered. The click, focus and switch
     * listeners use it only when they fire, which is after that point, so wiring them in setupUI
     * before the assignment works.
     */
    lateinit var viewModel: DeviceSportProfileDetailViewModel
    /**
     * Non-null only between onCreateView and onDestroyView; every access goes through ?. so
     * callbacks arriving after the view is gone do nothing instead of failing.
     */
    private var binding: FragmentDeviceSportprofileDetailBinding? = null
    /**
     * Latest profile and settings from the zipped observer, both set in the same callback. They
     * stay null until the first emission, which is also when the root view becomes visible, so
     * listeners that use sportprofile!! can only be reached once it is set.
     */
    private var sportprofile: Sportprofile? = null
    private var settings: Settings? = null

    /**
     * Both are the host activity itself, cast in onAttach: listener shows fragments and dialogs,
     * and sportprofileListener is told when the profile is deleted.
     */
    private lateinit var listener: IFragmentListener
    private lateinit var sportprofileListener: ISportprofileDetailListener
    /**
     * Created in setupUI with empty lists and filled by updateTemplateUI. setupUI runs before the
     * observers are registered in onViewCreated, so these lateinit adapters exist before the first
     * template emission.
     */
    private lateinit var adapterCustomPages: TemplatesAdapter
    private lateinit var adapterAdditionalPages: SpecialTemplatesAdapter

    /**
     * Converts a speed in metres per second to the user's unit and rounds up at the third decimal,
     * e.g. 22.36936 mph becomes 22.37 because ceil(22369.36) = 22370. If settings is still null
     * the comparison with KMH fails and mph is used.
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
     * Converts millimetres to kilometres or miles for display and for prefilling pickers:
     * 5,000,000 mm gives 5.0 km, or about 3.107 miles. As with speed, a null settings falls
     * through to miles.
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
            // For example 0.1 km gives 100,000 mm, and 0.1 mile gives 160,934 mm because toLong
            // drops the 0.4 mm fraction of 160,934.4.
            value.kilometers.millimeters.amount.toLong()
        } else {
            value.miles.millimeters.amount.toLong()
        }
    }

    /**
     * Saves the name only when the field loses focus, not on each keystroke; on gaining focus it
     * moves the cursor to the end. updateUI leaves the field alone while it has focus, so a
     * profile emission does not overwrite text being typed.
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

    /**
     * Non-null while the FTP recalculation prompt exists. onFTPFocusChanged checks it so that
     * repeated focus losses open at most one prompt, and onDestroyView dismisses and clears it.
     */
    private var recalculatePowerZonesDialog: AlertDialog? = null

    /**
     * Edits the FTP field in place. On focus the unit suffix is stripped so only digits are
     * edited. On blur the text is parsed, clamped, saved if changed, and shown again with the
     * unit; when the value changed, the user is also asked whether the power zones should be
     * recalculated from it.
     */
    private val onFTPFocusChanged = View.OnFocusChangeListener { view, isFocused ->
        val et = view as EditText
        var value = et.text.toString()
        val suffix = getString(R.string.unit_watt)
        if (isFocused) {
            // Four characters while editing. InputFilters also apply to setText, so the filter is
            // removed on blur; otherwise the redisplayed number with its space and unit suffix
            // would be cut to four characters.
            et.filters = arrayOf(InputFilter.LengthFilter(4))
        } else {
            et.filters = arrayOf()
        }
        if (isFocused) {
            // For example "0250" followed by the unit suffix becomes "250"; a shown 0 becomes an
            // empty field because trimStart('0') removes it.
            value = value.removeSuffix(suffix).trim().trimStart('0')
            et.setText(value)
        } else {
            // Leading zeros and a trailing dot are stripped first. If that leaves nothing, as for
            // "000", the value is taken as 0 and the clamp below lifts it to FTP_MINIMUM.
            value = value.trim().trimStart('0').removeSuffix(".")
            if (value.isBlank()) value = "0" // catch empty text input
            val newValue = value.toInt().coerceIn(SportprofileDefaults.FTP_MINIMUM, SportprofileDefaults.FTP_MAXIMUM)
            val oldValue = sportprofile?.zoneTargetFTP ?: SportprofileDefaults.FTP_DEFAULT
            // Comparing with the stored value, or with FTP_DEFAULT when none is stored, means that
            // merely focusing and leaving the field saves nothing and shows no prompt.
            if (newValue != oldValue) {
                Log.d("DeviceSportProfileDetailFragment", "save ftp: $newValue")
                // The new FTP is saved before the prompt is shown, so it is kept whichever button
                // is pressed; only Yes also calls recalculatePowerZones.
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
                    setOnDismissListener {
                        recalculatePowerZonesDialog = null
                    }
                    // Keeping the dialog reference lets later focus losses see that a prompt is
                    // already open. It is reset whenever the dialog is dismissed.
                    recalculatePowerZonesDialog = create()
                }
                recalculatePowerZonesDialog?.show()
            }
            // The field is always rewritten with the clamped number and the unit, so an
            // out-of-range or zero-padded entry is replaced by the value that applies.
            et.setText("$newValue $suffix")
        }
    }

    /**
     * Opens the chooser with the four supported target types, passing their title resource ids and
     * the current type's title as the selection. Nothing happens while the profile or its target
     * type is null.
     */
    private val onTargetZoneBasedOnClicked = View.OnClickListener {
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
                    ).map { it.title() },
                    targetFor.title()
                )
            )
        }
    }

    /**
     * Works like onFTPFocusChanged for the wheel size in millimetres, without any follow-up
     * prompt. The field allows four characters while editing, then the value is clamped between
     * WHEEL_SIZE_MINIMUM and WHEEL_SIZE_MAXIMUM and redisplayed with the unit.
     */
    private val onWheelSizeFocusChanged = View.OnFocusChangeListener { view, isFocused ->
        val et = view as EditText
        var value = et.text.toString()
        val suffix = getString(R.string.unit_mm)
        if (isFocused) {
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
            val newValue = value.toInt().coerceIn(SportprofileDefaults.WHEEL_SIZE_MINIMUM, SportprofileDefaults.WHEEL_SIZE_MAXIMUM)
            val oldValue = sportprofile?.wheelSize ?: SportprofileDefaults.WHEEL_SIZE_DEFAULT
            // Unchanged values, including a field left without edits, are not written back.
            if (newValue != oldValue) {
                Log.d("DeviceSportProfileDetailFragment", "save wheel size: $newValue")
                viewModel.setWheelSizeValue(newValue)
            }
            et.setText("$newValue $suffix")
        }
    }

    /**
     * Offers DIAMETER and MANUAL; addBikeSettingsItem shows the tire size row for DIAMETER and the
     * millimetre input for the other choice.
     */
    private val onWheelSizeBasedOnClicked = View.OnClickListener {
        sportprofile?.wheelSizeBasedOn?.let { targetFor ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_wheelsize,
                    listOf(WheelSizeBasedOn.DIAMETER, WheelSizeBasedOn.MANUAL).map { it.title() },
                    targetFor.title()
                )
            )
        }
    }

    /**
     * Lists every TireSize value in declaration order, so adding an enum constant adds a chooser
     * option.
     */
    private val onTireSizeClicked = View.OnClickListener {
        sportprofile?.tireSize?.let { targetFor ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_wheelsize_inch,
                    TireSize.values().map { it.title() },
                    targetFor.title()
                )
            )
        }
    }

    /**
     * The stored Boolean is shown as one of two string ids: true selects the "zero included" text,
     * false the "not included" one. Both are offered in a fixed order with "not included" first.
     */
    private val onAvgCalcPowerClicked = View.OnClickListener {
        sportprofile?.avgCalculationPowerIncludeZero?.let { targetFor ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_average_calculation_power,
                    selected = if(targetFor) {
                        R.string.device_sportprofile_average_calculation_zero_included
                    }else{
                        R.string.device_sportprofile_average_calculation_zero_not_included
                    },
                    options = listOf(
                        R.string.device_sportprofile_average_calculation_zero_not_included,
                        R.string.device_sportprofile_average_calculation_zero_included
                    )
                )
            )
        }
    }

    /**
     * Same Boolean-to-string mapping and option order as onAvgCalcPowerClicked, applied to
     * cadence.
     */
    private val onAvgCalcCadenceClicked = View.OnClickListener {
        sportprofile?.avgCalculationCadenceIncludeZero?.let { targetFor ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_average_calculation_cadence,
                    selected = if(targetFor) {
                        R.string.device_sportprofile_average_calculation_zero_included
                    }else{
                        R.string.device_sportprofile_average_calculation_zero_not_included
                    },
                    options = listOf(
                        R.string.device_sportprofile_average_calculation_zero_not_included,
                        R.string.device_sportprofile_average_calculation_zero_included
                    )
                )
            )
        }
    }

    /**
     * Offers a distance or a time basis for the drinking alert; the value row then opens the
     * matching picker.
     */
    private val onAlertDrinkingBasedOnClicked = View.OnClickListener {
        sportprofile?.alertDrinkingBasedOn?.let { drinkingBasedOn ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_alert_drinking,
                    listOf(AutolapTrigger.DISTANCE, AutolapTrigger.TIME).map { it.title() },
                    drinkingBasedOn.title()
                )
            )
        }
    }

    /**
     * Opens a decimal picker when the drinking alert is distance based and a time picker
     * otherwise. The distance picker is prefilled with the stored value, or
     * ALERT_DISTANCE_DEFAULT, converted to km or miles. The chosen value is raised to
     * ALERT_DISTANCE_PICKER_MINIMUM if below it and converted back to millimetres before it is
     * saved.
     */
    private val onAlertDrinkingValueClicked = View.OnClickListener {
        when (sportprofile!!.alertDrinkingBasedOn) {
            LapTrigger.DISTANCE -> {
                DecimalNumberPickerDialog().apply {
                    maxValueFull = SportprofileDefaults.ALERT_DISTANCE_PICKER_MAXIMUM
                    unit = getDistanceUnit()
                    selected = convertDistance(sportprofile?.alertDrinkingValueDistance ?: SportprofileDefaults.ALERT_DISTANCE_DEFAULT)
                    decimalCallback = { value ->
                        viewModel.setAlertDrinkingValueDistance(convertFromDistance(max(value, SportprofileDefaults.ALERT_DISTANCE_PICKER_MINIMUM)))
                    }
                }.also(listener::showDialogFragment)
            }
            else -> {
                // identifierId tells the time picker results apart: 0 drinking, 1 eating, 2 custom
                // text, 3 auto lap. The value passed as defaultValue is 6 * 60 * 1000 = 360,000.
                showTimePicker(
                    identifierId = ITEM_ALERT_DRINKING,
                    value = sportprofile?.alertDrinkingValueTime,
                    defaultValue = SportprofileDefaults.ALERT_TIME_DEFAULT
                )
            }
        }
    }

    /**
     * Same two-option chooser as for the drinking alert, for the eating alert's basis.
     */
    private val onAlertEatingBasedOnClicked = View.OnClickListener {
        sportprofile?.alertEatingBasedOn?.let { eatingBasedOn ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_alert_eating,
                    listOf(AutolapTrigger.DISTANCE, AutolapTrigger.TIME).map { it.title() },
                    eatingBasedOn.title()
                )
            )
        }
    }

    /**
     * Mirrors onAlertDrinkingValueClicked, writing to the eating distance or, through
     * ITEM_ALERT_EATING, the eating time.
     */
    private val onAlertEatingValueClicked = View.OnClickListener {
        when (sportprofile!!.alertEatingBasedOn) {
            LapTrigger.DISTANCE -> {
                DecimalNumberPickerDialog().apply {
                    maxValueFull = SportprofileDefaults.ALERT_DISTANCE_PICKER_MAXIMUM
                    unit = getDistanceUnit()
                    selected = convertDistance(sportprofile?.alertEatingValueDistance ?: SportprofileDefaults.ALERT_DISTANCE_DEFAULT)
                    decimalCallback = { value ->
                        viewModel.setAlertEatingValueDistance(convertFromDistance(max(value, SportprofileDefaults.ALERT_DISTANCE_PICKER_MINIMUM)))
                    }
                }.also(listener::showDialogFragment)
            }
            else -> {
                showTimePicker(
                    identifierId = ITEM_ALERT_EATING,
                    value = sportprofile?.alertEatingValueTime,
                    defaultValue = SportprofileDefaults.ALERT_TIME_DEFAULT
                )
            }
        }
    }

    /**
     * Same two-option chooser as for drinking and eating, for the custom alert's basis.
     */
    private val onAlertCustomBasedOnClicked = View.OnClickListener {
        sportprofile?.alertCustomBasedOn?.let { customTextBasedOn ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_alert_custom,
                    listOf(AutolapTrigger.DISTANCE, AutolapTrigger.TIME).map { it.title() },
                    customTextBasedOn.title()
                )
            )
        }
    }

    /**
     * Mirrors the drinking value picker, writing to the custom alert's distance or, through
     * ITEM_ALERT_CUSTOM, its time.
     */
    private val onAlertCustomValueClicked = View.OnClickListener {
        when (sportprofile!!.alertCustomBasedOn) {
            LapTrigger.DISTANCE -> {
                DecimalNumberPickerDialog().apply {
                    maxValueFull = SportprofileDefaults.ALERT_DISTANCE_PICKER_MAXIMUM
                    unit = getDistanceUnit()
                    selected = convertDistance(sportprofile?.alertCustomValueDistance ?: SportprofileDefaults.ALERT_DISTANCE_DEFAULT)
                    decimalCallback = { value ->
                        viewModel.setAlertCustomValueDistance(convertFromDistance(max(value, SportprofileDefaults.ALERT_DISTANCE_PICKER_MINIMUM)))
                    }
                }.also(listener::showDialogFragment)
            }
            else -> {
                showTimePicker(
                    identifierId = ITEM_ALERT_CUSTOM,
                    value = sportprofile?.alertCustomValueTime,
                    defaultValue = SportprofileDefaults.ALERT_TIME_DEFAULT
                )
            }
        }
    }

    /**
     * Like the name field, the custom alert text is saved only when the field loses focus, and the
     * cursor moves to the end on focus.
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

    /**
     * Offers only DISTANCE and TIME; turning auto lap off goes through the switch, which treats
     * any trigger other than OFF as on.
     */
    private val onAutoLapBasedOnClicked = View.OnClickListener {
        sportprofile?.autolapTrigger?.let { autolapTrigger ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_auto_lap,
                    listOf(AutolapTrigger.DISTANCE, AutolapTrigger.TIME).map { it.title() },
                    autolapTrigger.title()
                )
            )
        }
    }

    /**
     * Distance picks are floored at 0.1 in the user's unit before conversion, so the smallest
     * stored auto lap distance is 100,000 mm in kilometres or 160,934 mm in miles. Time picks go
     * through showTimePicker without hours, matching formatTime's minutes-and-seconds display.
     */
    private val onAutoLapValueClicked = View.OnClickListener {
        when (sportprofile!!.autolapTrigger) {
            AutolapTrigger.DISTANCE -> {
                DecimalNumberPickerDialog().apply {
                    maxValueFull = SportprofileDefaults.AUTOLAP_DISTANCE_PICKER_MAXIMUM
                    unit = getDistanceUnit()
                    selected = convertDistance(sportprofile?.autolapValueDistance ?: SportprofileDefaults.AUTO_LAP_DISTANCE_DEFAULT)
                    decimalCallback = { value ->
                        viewModel.setAutoLapDistanceCustomValue(convertFromDistance(max(value, 0.1f)))
                    }
                }.also(listener::showDialogFragment)
            }
            else -> {
                // Auto lap time passes 60,000 as defaultValue and hides hours.
                showTimePicker(
                    identifierId = ITEM_AUTO_LAP,
                    value = sportprofile?.autolapValueTime,
                    defaultValue = SportprofileDefaults.AUTO_LAP_TIME_DEFAULT,
                    showHours = false
                )
            }
        }
    }

    /**
     * The three routing choosers share the same three RoutingType options (LOW, MID,
     * HEIGHWEIGHTED) and differ only in the title and the profile field they show.
     */
    private val onMajorRoadsClicked = View.OnClickListener {
        sportprofile?.routingMajorRoads?.let { routingBasedOn ->
            showDeviceSportProfileOptionChooserFragment(
                DeviceSportProfileOptionChooserFragment.newInstance(
                    sportprofile!!.guid,
                    R.string.device_sportprofile_routing_type_major_roads,
                    listOf(RoutingType.LOW, RoutingType.MID, RoutingType.HEIGHWEIGHTED).map { it.title() },
                    routingBasedOn.title()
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
                    listOf(RoutingType.LOW, RoutingType.MID, RoutingType.HEIGHWEIGHTED).map { it.title() },
                    routingBasedOn.title()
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
                    listOf(RoutingType.LOW, RoutingType.MID, RoutingType.HEIGHWEIGHTED).map { it.title() },
                    routingBasedOn.title()
                )
            )
        }
    }

    /**
     * Opens a range picker whose positions are indices into the list of step values, not the
     * values themselves. The stored limits are turned into indices on the way in and back into
     * values by the range callback. Both !! need a loaded profile with a target type;
     * addTargetZones hides this row whenever the type is null.
     */
    private val onTargetZoneClicked = View.OnClickListener {
        val targetZone = sportprofile!!.targetZoneType!!
        val setup = getTargetZonePickerSetup(targetZone)
        RangePickerDialog().apply {
            lowerLimitEnabled = setup.lowerLimitEnabled
            upperLimitEnabled = setup.upperLimitEnabled
            // valueToPickerIndex reads the lower or upper limit from the setup, falling back to
            // the default when none is stored.
            lowerLimit = valueToPickerIndex(setup, true)
            upperLimit = valueToPickerIndex(setup, false)
            displayedValues = getTargetZonePickerValues(setup)
            minValue = 0
            // The last index of the displayed values, so the picker spans exactly the strings
            // built by getTargetZonePickerValues.
            maxValue = displayedValues?.size?.minus(1) ?: 0
            rangeCallback = getTargetZoneValueChangeListener(targetZone)
            // The title is the target type's name followed by its unit in brackets. The labelled
            // this makes getString resolve against this fragment rather than the dialog being
            // configured inside apply.
            title = "${this@DeviceSportProfileDetailFragment.getString(targetZone.title())} (${setup.unitString})"
        }.also(listener::showDialogFragment)
    }

    /**
     * Implemented by the host activity; onAttach fails if it is missing. Called from the profile
     * observer each time an emission shows the displayed profile as deleted.
     */
    interface ISportprofileDetailListener {
        fun onSportprofileDeleted()
    }

    override fun getTitleResId(): Int? {
        return R.string.device_sportprofile_detail_title
    }

    /**
     * Returns a string resource id, not text, for the distance pickers' unit label; a null
     * settings falls to miles, as in convertDistance.
     */
    private fun getDistanceUnit() : Int {
        return if (settings?.distanceUnit == LengthUnit.KILOMETER) {
            R.string.unit_km
        } else {
            R.string.unit_mile
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is kept in a field and cleared in onDestroyView, after which all binding?.
        // calls become no-ops.
        binding = FragmentDeviceSportprofileDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Requires the host context to implement both interfaces; a failure of either cast is rethrown
     * as a ClassCastException that names both.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
            sportprofileListener = context as ISportprofileDetailListener
        } catch (e: Exception) {
            throw ClassCastException(context.toString() + " must implement IFragmentListener and ISportprofileDetailListener")
        }
    }

    /**
     * Dismissing the recalculation prompt here keeps it from outliving the view. Clearing the
     * field lets a later view start with no prompt recorded. binding is nulled only after
     * super.onDestroyView.
     */
    override fun onDestroyView() {
        viewModel.clear()
        recalculatePowerZonesDialog?.dismiss()
        recalculatePowerZonesDialog = null
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        consumeBottomInset = false
        super.onViewCreated(view, savedInstanceState)

        // Apply window insets to scroll view to prevent overlapping with system UI
        binding?.scrollView?.let { scrollView ->
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                // Only the bottom padding is replaced by the system bar and cutout inset; the
                // other paddings keep their layout values, so the last rows can scroll clear of
                // the system bars.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
                // Returning CONSUMED marks the insets as used here, so views below the scroll view
                // do not apply them again.
                WindowInsetsCompat.CONSUMED
            }
        }

        // setupUI runs before the view model exists. Its listeners only touch viewModel when the
        // user interacts, by which time onViewCreated has assigned it.
        setupUI()

        // hide view
        view.visibility = View.GONE


        // The view is hidden just above and made visible only by updateUI once a profile has been
        // loaded, so rows cannot be seen or tapped before sportprofile is set.
        arguments?.let {
            val guid = it.getString("sportprofileGUID")

            // The view model is scoped to the activity. If the activity's store already holds one
            // of this class, that instance is returned and the factory, with this GUID, is not
            // used. Otherwise the factory builds one for the GUID from the arguments, which must
            // be present for guid!! to pass.
            viewModel =  ViewModelProvider(requireActivity() as ViewModelStoreOwner, DeviceSportProfileDetailViewModelFactory(guid!!, requireActivity().application)).get(
                DeviceSportProfileDetailViewModel::class.java)

            val isOverlay = it.getBoolean("isOverlay")
            // In overlay mode the fragment's own toolbar becomes the activity's action bar with an
            // up arrow, and navigating up finishes the whole activity rather than popping a
            // fragment.
            if (isOverlay) {
                val toolbar = binding?.toolbar?.root
                toolbar?.setNavigationOnClickListener { requireActivity().finish() }
                val activity = this.activity as? AppCompatActivity
                activity?.let { 
                    it.setSupportActionBar(toolbar)
                    it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                }
            }
        }

        // get observable when loading is done
        zipLiveData(viewModel.getSettings(), viewModel.getSportprofile()).observe(viewLifecycleOwner) { p : Pair<Settings, Sportprofile>? ->
            settings = p!!.first
            // Both fields are set before updateUI runs: its formatting helpers read settings for
            // units, and the add* helpers read the profile.
            sportprofile = p.second
            // the templates may have come first, when the profile was still missing
            updateUI()

            // After each redraw the profile is checked against the GUID argument. If it is the
            // shown profile and it is marked deleted, the host is told, once per such emission.
            arguments?.let {
                val guid = it.getString("sportprofileGUID")

                sportprofile?.let { s ->
                    if (s.guid == guid && s.isDeleted) {
                        sportprofileListener.onSportprofileDeleted()
                    }
                }
            }
        }

        // Template emissions also rerun updateUI. The template list is copied into a new ArrayList
        // before it is split and handed to the adapters.
        viewModel.getTemplatesLiveData().observe(viewLifecycleOwner) { templates ->
            updateUI()
            updateTemplateUI(ArrayList(templates))
        }
    }

    /**
     * Sets the fixed labels and wires every listener once per view. It does not read the profile,
     * so values and visibility are left to updateUI.
     */
    private fun setupUI() {
        binding?.let { b ->
            b.name.title.text = getString(R.string.device_sportprofile_name)
            b.name.input.onFocusChangeListener = onNameFocusChange
            b.name.input.imeOptions = EditorInfo.IME_ACTION_DONE

            b.headerCustomPagesLabel.root.findViewById<TextView>(R.id.label)?.text = getString(R.string.device_sportprofile_training_views)
            b.trainingViewsInfo.label.text = getString(R.string.device_sportprofile_training_views_info)

            b.headerAdditionalPages.root.findViewById<TextView>(R.id.label)?.text = getString(R.string.device_sportprofile_training_additional_pages)

            // Both adapters start empty and are refilled by updateTemplateUI; this fragment is the
            // click listener for both, so taps arrive at onTemplateClicked.
            adapterCustomPages = TemplatesAdapter(requireContext(), ArrayList(), this)
            adapterAdditionalPages = SpecialTemplatesAdapter(requireContext(), ArrayList(), this)

            b.recyclerViewCustomPages.let {
                it.adapter = adapterCustomPages
                it.layoutManager = CustomLinearLayoutManager(requireContext())
            }

            b.recyclerViewAdditionalPages.let {
                it.adapter = adapterAdditionalPages
                it.layoutManager = CustomLinearLayoutManager(requireContext())
            }

            setAddButtonClickListener()

            b.subheaderAlerts.title.text = getString(R.string.device_sportprofile_alerts)

            b.alertDrinking.label.text = getString(R.string.device_sportprofile_alert_drinking)
            // Setting isChecked from updateUI also fires this listener, so it only writes when the
            // switch disagrees with the stored value. A user tap changes the state and is written;
            // a redraw matches and is not. Every switch below uses the same guard.
            b.alertDrinking.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.alertDrinking) viewModel.toggleAlertDrinking(isChecked) }

            b.alertDrinkingBasedOn.title.text = getString(R.string.device_sportprofile_alert_based_on)
            b.alertDrinkingBasedOn.root.setOnClickListener(onAlertDrinkingBasedOnClicked)

            b.alertDrinkingValue.title.text = getString(R.string.settings_device_value)
            b.alertDrinkingValue.root.setOnClickListener(onAlertDrinkingValueClicked)

            b.alertDrinkingRepeat.label.text = getString(R.string.device_sportprofile_alert_repeat)
            b.alertDrinkingRepeat.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.alertDrinkingRepeat) viewModel.toggleAlertDrinkingRepeat(isChecked) }

            b.alertEating.label.text = getString(R.string.device_sportprofile_alert_eating)
            b.alertEating.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.alertEating) viewModel.toggleAlertEating(isChecked) }

            b.alertEatingBasedOn.title.text = getString(R.string.device_sportprofile_alert_based_on)
            b.alertEatingBasedOn.root.setOnClickListener(onAlertEatingBasedOnClicked)

            b.alertEatingValue.title.text = getString(R.string.settings_device_value)
            b.alertEatingValue.root.setOnClickListener(onAlertEatingValueClicked)

            b.alertEatingRepeat.label.text = getString(R.string.device_sportprofile_alert_repeat)
            b.alertEatingRepeat.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.alertEatingRepeat) viewModel.toggleAlertEatingRepeat(isChecked) }

            b.alertCustom.label.text = getString(R.string.device_sportprofile_alert_custom)
            b.alertCustom.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.alertCustom) viewModel.toggleAlertCustom(isChecked) }

            b.alertCustomBasedOn.title.text = getString(R.string.device_sportprofile_alert_based_on)
            b.alertCustomBasedOn.root.setOnClickListener(onAlertCustomBasedOnClicked)

            b.alertCustomValue.title.text = getString(R.string.settings_device_value)
            b.alertCustomValue.root.setOnClickListener(onAlertCustomValueClicked)

            b.alertCustomText.title.text = getString(R.string.device_sportprofile_alert_custom_notes_title)
            b.alertCustomText.input.hint = getString(R.string.device_sportprofile_alert_custom_notes_placeholder)
            b.alertCustomText.input.onFocusChangeListener = onAlertCustomTextFocusChange
            b.alertCustomText.input.imeOptions = EditorInfo.IME_ACTION_DONE

            b.alertCustomRepeat.label.text = getString(R.string.device_sportprofile_alert_repeat)
            b.alertCustomRepeat.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.alertCustomRepeat) viewModel.toggleAlertCustomRepeat(isChecked) }

            b.alertInfo.label.text = getString(R.string.device_sportprofile_alert_info)

            b.autoLap.label.text = getString(R.string.device_sportprofile_auto_lap)
            // Auto lap counts as enabled for any trigger other than OFF
            b.autoLap.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != (sportprofile!!.autolapTrigger != AutolapTrigger.OFF)) viewModel.toggleAutoLap(isChecked) }

            b.autoLapBasedOn.title.text = getString(R.string.device_sportprofile_auto_lap_based_on)
            b.autoLapBasedOn.root.setOnClickListener(onAutoLapBasedOnClicked)

            b.autoLapValue.title.text = getString(R.string.settings_device_value)
            b.autoLapValue.root.setOnClickListener(onAutoLapValueClicked)

            b.autoLapInfo.label.text = getString(R.string.device_sportprofile_auto_lap_info)

            b.autoPause.label.text = getString(R.string.device_sportprofile_auto_pause)
            b.autoPause.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.autoPause) viewModel.toggleAutoPause(isChecked) }

            b.gps.title.text = getString(R.string.device_sportprofile_gps)
            b.gps.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.gpsStatus) viewModel.toggleGPSStatus(isChecked) }
            b.gps.subtitle.text = getString(R.string.device_sportprofile_gps_info)

            b.subheaderRoutingOptions.title.text = getString(R.string.device_sportprofile_routing_options)

            b.routingMajorRoads.title.text = getString(R.string.device_sportprofile_routing_type_major_roads)
            b.routingMajorRoads.root.setOnClickListener(onMajorRoadsClicked)

            b.routingUnpavedRoads.title.text = getString(R.string.device_sportprofile_routing_type_unpaved_roads)
            b.routingUnpavedRoads.root.setOnClickListener(onUnpavedRoadsClicked)

            b.routingCycleRoads.title.text = getString(R.string.device_sportprofile_routing_type_cycle_roads)
            b.routingCycleRoads.root.setOnClickListener(onCycleRoadsClicked)

            b.routingOneWayRoads.label.text = getString(R.string.device_sportprofile_routing_type_one_way_roads)
            b.routingOneWayRoads.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.routingOneWayRoads) viewModel.toggleOneWayRoads(isChecked) }

            b.routingFerries.label.text = getString(R.string.device_sportprofile_routing_type_ferries)
            b.routingFerries.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.routingFerries) viewModel.toggleFerries(isChecked) }

            b.targetActive.label.text = getString(R.string.device_sportprofile_target_zone)
            b.targetActive.switchValue.setOnCheckedChangeListener { _, isChecked -> if (isChecked != sportprofile!!.targetZoneActive) viewModel.toggleTargetZone(isChecked) }

            b.targetBasedOn.title.text = getString(R.string.device_sportprofile_target_zone_based_on)
            b.targetBasedOn.root.setOnClickListener(onTargetZoneBasedOnClicked)

            // The target value row gets its title and subtitle from addTargetZones, since both
            // depend on the target type.
            b.targetValue.root.setOnClickListener(onTargetZoneClicked)

            b.targetInfo.label.text = getString(R.string.device_sportprofile_target_zone_info)

            b.subheaderBikeSettings.title.text = getString(R.string.device_sportprofile_bike_settings)

            b.wheelSizeBasedOn.title.text = getString(R.string.device_sportprofile_wheelsize)
            b.wheelSizeBasedOn.root.setOnClickListener(onWheelSizeBasedOnClicked)

            b.tireSize.title.text = getString(R.string.device_sportprofile_wheelsize_inch)
            b.tireSize.root.setOnClickListener(onTireSizeClicked)

            b.wheelSize.title.text = getString(R.string.device_sportprofile_wheelsize_millimeters)
            // When not focused the field's text carries the unit suffix; onWheelSizeFocusChanged
            // strips it on focus and adds it back on blur.
            b.wheelSize.input.inputType = InputType.TYPE_CLASS_NUMBER
            b.wheelSize.input.onFocusChangeListener = onWheelSizeFocusChanged
            b.wheelSize.input.imeOptions = EditorInfo.IME_ACTION_DONE

            b.wheelSizeInfo.label.text = getString(R.string.device_sportprofile_wheelsize_info)

            b.subheaderAvgCalculation.title.text = getString(R.string.device_sportprofile_average_calculation)

            b.avgCalculationCadenceIncludeZero.title.text = getString(R.string.device_sportprofile_average_calculation_cadence)
            b.avgCalculationCadenceIncludeZero.root.setOnClickListener(onAvgCalcCadenceClicked)

            b.avgCalculationPowerIncludeZero.title.text = getString(R.string.device_sportprofile_average_calculation_power)
            b.avgCalculationPowerIncludeZero.root.setOnClickListener(onAvgCalcPowerClicked)

            b.avgCalculationInfo.label.text = getString(R.string.device_sportprofile_average_calculation_info)

            b.subheaderIntensityZones.title.text = getString(R.string.device_sportprofile_intensity_zones)

            b.intensityZone0.title.text = getString(R.string.intensity_zone_recover)
            // Each intensity row passes its fixed identifier, which selects the picker's title,
            // current value and allowed range.
            b.intensityZone0.root.setOnClickListener { onIntensityZoneClicked(ITEM_INTENSITY_ZONE_0) }

            b.intensityZone1.title.text = getString(R.string.intensity_zone_cardio)
            b.intensityZone1.root.setOnClickListener { onIntensityZoneClicked(ITEM_INTENSITY_ZONE_1) }

            b.intensityZone2.title.text = getString(R.string.intensity_zone_fitness)
            b.intensityZone2.root.setOnClickListener { onIntensityZoneClicked(ITEM_INTENSITY_ZONE_2) }

            b.intensityZone3.title.text = getString(R.string.intensity_zone_performance)
            b.intensityZone3.root.setOnClickListener { onIntensityZoneClicked(ITEM_INTENSITY_ZONE_3) }

            b.intensityZone4.title.text = getString(R.string.intensity_zone_speed)
            b.intensityZone4.root.setOnClickListener { onIntensityZoneClicked(ITEM_INTENSITY_ZONE_4) }

            b.intensityZoneInfo.label.text = getString(R.string.device_sportprofile_intensity_zones_info)

            b.subheaderPowerZones.title.text = getString(R.string.device_sportprofile_power_zones)

            b.powerFTP.title.text = getString(R.string.device_sportprofile_power_zones_ftp)
            b.powerFTP.input.inputType = InputType.TYPE_CLASS_NUMBER
            b.powerFTP.input.onFocusChangeListener = onFTPFocusChanged
            b.powerFTP.input.imeOptions = EditorInfo.IME_ACTION_DONE

            b.powerZone1.title.text = getString(R.string.device_sportprofile_power_zone_1)
            // Power zone rows pass 1 to 7; onPowerZoneClicked picks a single-value or range dialog
            // from it.
            b.powerZone1.root.setOnClickListener { onPowerZoneClicked(ITEM_POWER_ZONE_1) }

            b.powerZone2.title.text = getString(R.string.device_sportprofile_power_zone_2)
            b.powerZone2.root.setOnClickListener { onPowerZoneClicked(ITEM_POWER_ZONE_2) }

            b.powerZone3.title.text = getString(R.string.device_sportprofile_power_zone_3)
            b.powerZone3.root.setOnClickListener { onPowerZoneClicked(ITEM_POWER_ZONE_3) }

            b.powerZone4.title.text = getString(R.string.device_sportprofile_power_zone_4)
            b.powerZone4.root.setOnClickListener { onPowerZoneClicked(ITEM_POWER_ZONE_4) }

            b.powerZone5.title.text = getString(R.string.device_sportprofile_power_zone_5)
            b.powerZone5.root.setOnClickListener { onPowerZoneClicked(ITEM_POWER_ZONE_5) }

            b.powerZone6.title.text = getString(R.string.device_sportprofile_power_zone_6)
            b.powerZone6.root.setOnClickListener { onPowerZoneClicked(ITEM_POWER_ZONE_6) }

            b.powerZone7.title.text = getString(R.string.device_sportprofile_power_zone_7)
            b.powerZone7.root.setOnClickListener { onPowerZoneClicked(ITEM_POWER_ZONE_7) }

            b.powerZonesInfo.label.text = getString(R.string.device_sportprofile_power_zones_info)
        }
    }


    /**
     * Redraws every section from the current profile. With no profile yet it does nothing, leaving
     * the view hidden. It runs on every settings/profile emission and on every template emission.
     */
    private fun updateUI() {
        Log.d("DeviceSportProfileDetailFragment", "updateUI")
        sportprofile?.let { sportProfile ->
            val sportType = SportType.resolveById(sportProfile.sportId)
            // The sport type's localized name is the fallback shown when the profile has no name
            // of its own; an unknown sport id leaves it empty.
            val name = sportType?.let { getString(it.stringId) } ?: ""

            // The name is not replaced while the field has focus, so an emission caused by another
            // setting does not overwrite text being typed.
            if (binding?.name?.input?.hasFocus() != true) {
                binding?.name?.input?.setText(if (!sportProfile.name.isNullOrEmpty()) sportProfile.name else name)
            }
            addAlertItems(sportProfile)
            addAutoLapItem(sportProfile)
            addAutoPauseItem(sportProfile)
            addGPSItem(sportProfile)
            addRoutingItem(sportProfile)
            addTargetZones(sportProfile)
            addBikeSettingsItem(sportProfile)
            addAvgCalculationItems((sportProfile))
            addIntensityZones((sportProfile))
            addPowerZones((sportProfile))

            // Shows the root view the first time a profile is drawn; it stays visible afterwards.
            if (view?.visibility == View.GONE) {
                view?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Splits the templates into TRAINING pages, shown in the custom pages list, and all other page
     * types, shown as additional pages. A group with no templates has its header and list hidden
     * rather than its adapter emptied. The divider only shows when both groups have entries.
     */
    private fun updateTemplateUI(templates: ArrayList<Template>) {
        Log.d("DeviceSportProfileDetailFragment", "updateTemplateUI")

        val appTemplates = templates.filter { it.pageType == CPageType.TRAINING }
        val specialTemplates = templates.filter {
            it.pageType != CPageType.TRAINING
        }

        if (appTemplates.isEmpty()) {
            binding?.headerCustomPages?.visibility = View.GONE
            binding?.recyclerViewCustomPages?.visibility = View.GONE
        } else {
            binding?.headerCustomPages?.visibility = View.VISIBLE
            binding?.recyclerViewCustomPages?.visibility = View.VISIBLE
            // The cast works because Kotlin's filter collects into an ArrayList; the adapter is
            // given the filtered list and told to rebind every row.
            adapterCustomPages.templates = appTemplates as ArrayList<Template>
            adapterCustomPages.notifyDataSetChanged()
        }

        if (specialTemplates.isEmpty()) {
            binding?.headerAdditionalPages?.root?.visibility = View.GONE
            binding?.recyclerViewAdditionalPages?.visibility = View.GONE
        } else {
            binding?.headerAdditionalPages?.root?.visibility = View.VISIBLE
            binding?.recyclerViewAdditionalPages?.visibility = View.VISIBLE
            adapterAdditionalPages.templates = specialTemplates as ArrayList<Template>
            adapterAdditionalPages.notifyDataSetChanged()
        }

        if (appTemplates.isNotEmpty() && specialTemplates.isNotEmpty()) {
            binding?.groupDivider?.root?.visibility = View.VISIBLE
        } else {
            binding?.groupDivider?.root?.visibility = View.GONE
        }
    }

    /**
     * Opens the template's detail screen on top of this one, passing its id and page order, with a
     * back stack entry so back returns here.
     */
    override fun onTemplateClicked(template: Template) {
        listener.showFragment(
            fragment = TemplateDetailFragment.newInstance(template.id, template.pageOrder),
            modus = FragmentModus.ADD,
            addToBackStack = true,
            tag = "TemplateDetailFragment",
            animationModel = SlideRightToLeftAnimationModel
        )
    }

    /**
     * Opens TemplatesEditFragment above this screen with a back stack entry and the slide
     * animation.
     */
    private fun setAddButtonClickListener() {
        binding?.trainingEditButton?.setOnSingleClickListener {
            val fragment = TemplatesEditFragment.newInstance()
            listener.showFragment(
                fragment = fragment,
                modus = FragmentModus.ADD,
                addToBackStack = true,
                tag = "TemplatesEditFragment",
                animationModel = SlideRightToLeftAnimationModel
            )
        }
    }


    /**
     * Opens the time picker prefilled from the stored value, or defaultValue when none is stored.
     * The value is divided by 100 to get whole seconds, then split into hours, minutes and
     * seconds. When showHours is false it is split into minutes and seconds only, and the hour
     * column is limited to 0. The result goes to a new TimePickerChangedListener carrying
     * identifierId and this fragment.
     */
    private fun showTimePicker(identifierId: Int, value: Long?, defaultValue: Long,  showHours: Boolean = true) {
        val timePickerFragment = TimeNumberPickerDialog()
        timePickerFragment.titleId = R.string.device_sportprofile_lap_trigger_time
        timePickerFragment.maxValueHours = if (showHours) 9 else 0

        // For example a stored 90,000 gives 900 s and chunks [0, 15, 0]. Without hours, 372,500
        // gives 3,725 s and chunks [2, 5], the full hour being dropped by the modulo in
        // secondsToChunks.
        val chunks = secondsToChunks(((value ?: defaultValue)/100).toInt()  , showHours)
        if (showHours) {
            timePickerFragment.hourSelected = chunks[0]
            timePickerFragment.minuteSelected = chunks[1]
            timePickerFragment.secondSelected = chunks[2]

        } else {
            timePickerFragment.minuteSelected = chunks[0]
            timePickerFragment.secondSelected = chunks[1]
        }
        timePickerFragment.timeCallback = TimePickerChangedListener(identifierId = identifierId, fragment = this)
        listener.showDialogFragment(
            dialogFragment = timePickerFragment
        )
    }

    /**
     * Every option chooser is shown the same way: added above this fragment with the slide
     * animation and a fixed tag.
     */
    private fun showDeviceSportProfileOptionChooserFragment(fragment: DeviceSportProfileOptionChooserFragment) {
        listener.showFragment(
            fragment = fragment,
            modus = FragmentModus.ADD,
            tag = "DeviceSportProfileOptionChooserFragment",
            animationModel = SlideRightToLeftAnimationModel
        )
    }

    // Fills in the alert rows (drinking, eating and custom) of the sport profile screen from the profile's values.
    private fun addAlertItems(sportprofile: Sportprofile) {
        // Each of the three alerts follows the same rule. A null enable flag hides all of that
        // alert's rows, and false shows only the switch. True with a non-null basis also shows the
        // basis and value rows, plus the repeat row when repeat is not null.
        if (sportprofile.alertDrinking == null) {
            binding?.alertDrinking?.root?.visibility = View.GONE
            binding?.alertDrinkingBasedOn?.root?.visibility = View.GONE
            binding?.alertDrinkingValue?.root?.visibility = View.GONE
            binding?.alertDrinkingRepeat?.root?.visibility = View.GONE
        } else {
            val value: Boolean = sportprofile.alertDrinking!!
            binding?.alertDrinking?.switchValue?.isChecked = value
            if (value && sportprofile.alertDrinkingBasedOn != null) {
                binding?.alertDrinkingBasedOn?.root?.visibility = View.VISIBLE
                binding?.alertDrinkingValue?.root?.visibility = View.VISIBLE
                sportprofile.alertDrinkingBasedOn?.let {
                    binding?.alertDrinkingBasedOn?.subtitle?.text = getString(it.title())
                    // Distance-based alerts show the millimetre value in km or miles through
                    // formatDistance. Any other basis is shown as hours, minutes and seconds; the
                    // defaults fill in a missing value.
                    val value = when (it) {
                        LapTrigger.DISTANCE -> formatDistance(sportprofile.alertDrinkingValueDistance?.toLong() ?: SportprofileDefaults.ALERT_DISTANCE_DEFAULT)
                        else -> formatTimeWithHours(sportprofile.alertDrinkingValueTime?.toLong() ?: SportprofileDefaults.ALERT_TIME_DEFAULT)
                    }
                    binding?.alertDrinkingValue?.subtitle?.text = value
                }
                if (sportprofile.alertDrinkingRepeat == null) {
                    binding?.alertDrinkingRepeat?.root?.visibility = View.GONE
                } else {
                    val value = sportprofile.alertDrinkingRepeat!!
                    binding?.alertDrinkingRepeat?.root?.visibility = View.VISIBLE
                    binding?.alertDrinkingRepeat?.switchValue?.isChecked = value
                }
            } else {
                binding?.alertDrinkingBasedOn?.root?.visibility = View.GONE
                binding?.alertDrinkingValue?.root?.visibility = View.GONE
                binding?.alertDrinkingRepeat?.root?.visibility = View.GONE
            }
        }

        if (sportprofile.alertEating == null) {
            binding?.alertEating?.root?.visibility = View.GONE
            binding?.alertEatingBasedOn?.root?.visibility = View.GONE
            binding?.alertEatingValue?.root?.visibility = View.GONE
            binding?.alertEatingRepeat?.root?.visibility = View.GONE
        } else {
            val value: Boolean = sportprofile.alertEating!!
            binding?.alertEating?.switchValue?.isChecked = value
            if (value && sportprofile.alertEatingBasedOn != null) {
                binding?.alertEatingBasedOn?.root?.visibility = View.VISIBLE
                binding?.alertEatingValue?.root?.visibility = View.VISIBLE
                sportprofile.alertEatingBasedOn?.let {
                    binding?.alertEatingBasedOn?.subtitle?.text = getString(it.title())
                    val value = when (it) {
                        LapTrigger.DISTANCE -> formatDistance(sportprofile.alertEatingValueDistance?.toLong() ?: SportprofileDefaults.ALERT_DISTANCE_DEFAULT)
                        else -> formatTimeWithHours(sportprofile.alertEatingValueTime?.toLong() ?: SportprofileDefaults.ALERT_TIME_DEFAULT)
                    }
                    binding?.alertEatingValue?.subtitle?.text = value
                }
                if (sportprofile.alertEatingRepeat == null) {
                    binding?.alertEatingRepeat?.root?.visibility = View.GONE
                } else {
                    val value = sportprofile.alertEatingRepeat!!
                    binding?.alertEatingRepeat?.root?.visibility = View.VISIBLE
                    binding?.alertEatingRepeat?.switchValue?.isChecked = value
                }
            } else {
                binding?.alertEatingBasedOn?.root?.visibility = View.GONE
                binding?.alertEatingValue?.root?.visibility = View.GONE
                binding?.alertEatingRepeat?.root?.visibility = View.GONE
            }
        }

        if (sportprofile.alertCustom == null) {
            binding?.alertCustom?.root?.visibility = View.GONE
            binding?.alertCustomBasedOn?.root?.visibility = View.GONE
            binding?.alertCustomValue?.root?.visibility = View.GONE
            binding?.alertCustomText?.root?.visibility = View.GONE
            binding?.alertCustomRepeat?.root?.visibility = View.GONE
        } else {
            val value: Boolean = sportprofile.alertCustom!!
            binding?.alertCustom?.switchValue?.isChecked = value
            if (value && sportprofile.alertCustomBasedOn != null) {
                binding?.alertCustomBasedOn?.root?.visibility = View.VISIBLE
                binding?.alertCustomValue?.root?.visibility = View.VISIBLE
                binding?.alertCustomText?.root?.visibility = View.VISIBLE
                sportprofile.alertCustomBasedOn?.let {
                    binding?.alertCustomBasedOn?.subtitle?.text = getString(it.title())
                    val value = when (it) {
                        LapTrigger.DISTANCE -> formatDistance(sportprofile.alertCustomValueDistance?.toLong() ?: SportprofileDefaults.ALERT_DISTANCE_DEFAULT)
                        else -> formatTimeWithHours(sportprofile.alertCustomValueTime?.toLong() ?: SportprofileDefaults.ALERT_TIME_DEFAULT)
                    }
                    binding?.alertCustomValue?.subtitle?.text = value
                }
                // The custom text is set from the profile on every redraw while the custom alert
                // is on and has a basis; a null text shows an empty field.
                binding?.alertCustomText?.input?.setText(sportprofile.alertCustomText)
                if (sportprofile.alertCustomRepeat == null) {
                    binding?.alertCustomRepeat?.root?.visibility = View.GONE
                } else {
                    val value = sportprofile.alertCustomRepeat!!
                    binding?.alertCustomRepeat?.root?.visibility = View.VISIBLE
                    binding?.alertCustomRepeat?.switchValue?.isChecked = value
                }
            } else {
                binding?.alertCustomBasedOn?.root?.visibility = View.GONE
                binding?.alertCustomValue?.root?.visibility = View.GONE
                binding?.alertCustomText?.root?.visibility = View.GONE
                binding?.alertCustomRepeat?.root?.visibility = View.GONE
            }
        }

        // The alert header, separator and info text are hidden only when all three alerts are
        // null; any one non-null alert keeps them.
        if (sportprofile.alertCustom == null && sportprofile.alertDrinking == null && sportprofile.alertEating == null) {
            binding?.subheaderAlerts?.root?.visibility = View.GONE
            binding?.separatorAlerts?.root?.visibility = View.GONE
            binding?.alertInfo?.root?.visibility = View.GONE
        }
    }


    /**
     * A null trigger hides the whole auto lap block, and OFF shows only the switch, unchecked.
     * DISTANCE shows the distance through formatDistance; any other trigger shows the time as
     * minutes and seconds through formatTime.
     */
    private fun addAutoLapItem(sportprofile: Sportprofile) {
        val autolapTrigger = sportprofile.autolapTrigger
        if (autolapTrigger != null) {
            val enabled = autolapTrigger != AutolapTrigger.OFF
            binding?.autoLap?.switchValue?.isChecked = enabled
            if (enabled) {
                binding?.autoLapBasedOn?.root?.visibility = View.VISIBLE
                binding?.autoLapValue?.root?.visibility = View.VISIBLE
                binding?.autoLapBasedOn?.subtitle?.text = getString(autolapTrigger.title())
                val autoLapValue =
                    when (autolapTrigger) {
                        AutolapTrigger.DISTANCE -> {
                            val distance =
                                (sportprofile.autolapValueDistance ?: SportprofileDefaults.AUTO_LAP_DISTANCE_DEFAULT).toLong()
                            formatDistance(distance)
                        }
                        else -> {
                            val time = (sportprofile.autolapValueTime ?: SportprofileDefaults.AUTO_LAP_TIME_DEFAULT).toLong()
                            // Auto lap time is shown without hours, matching the time picker that
                            // is opened with showHours false.
                            formatTime(time)
                        }
                    }
                binding?.autoLapValue?.subtitle?.text = autoLapValue
            } else {
                binding?.autoLapBasedOn?.root?.visibility = View.GONE
                binding?.autoLapValue?.root?.visibility = View.GONE
            }
        } else {
            binding?.autoLap?.root?.visibility = View.GONE
            binding?.autoLapBasedOn?.root?.visibility = View.GONE
            binding?.autoLapValue?.root?.visibility = View.GONE
            binding?.separatorAutoLap?.root?.visibility = View.GONE
            binding?.autoLapInfo?.root?.visibility = View.GONE
        }
    }

    /**
     * A null autoPause hides the row and its separator; otherwise only the switch state is set,
     * and the switch listener writes changes.
     */
    private fun addAutoPauseItem(sportprofile: Sportprofile) {
        val autoPause = sportprofile.autoPause
        if (autoPause != null) {
            binding?.autoPause?.switchValue?.isChecked = autoPause
        } else {
            binding?.autoPause?.root?.visibility = View.GONE
            binding?.separatorAutoPause?.root?.visibility = View.GONE
        }
    }

    /**
     * Same rule as auto pause, applied to the GPS switch and its separator.
     */
    private fun addGPSItem(sportprofile: Sportprofile) {
        val gps = sportprofile.gpsStatus
        if (gps != null) {
            binding?.gps?.switchValue?.isChecked = gps
        } else {
            binding?.gps?.root?.visibility = View.GONE
            binding?.separatorGPS?.root?.visibility = View.GONE
        }
    }

    /**
     * Each routing row is hidden on its own when its value is null. Choosers show their
     * RoutingType title, and the two switches show their state.
     */
    private fun addRoutingItem(sportprofile: Sportprofile) {
        val majorRoads = sportprofile.routingMajorRoads
        if (majorRoads != null) {
            binding?.routingMajorRoads?.subtitle?.text = getString(majorRoads.title())
        } else {
            binding?.routingMajorRoads?.root?.visibility = View.GONE
        }

        val unpavedRoads = sportprofile.routingUnpavedRoads
        if (unpavedRoads != null) {
            binding?.routingUnpavedRoads?.subtitle?.text = getString(unpavedRoads.title())
        } else {
            binding?.routingUnpavedRoads?.root?.visibility = View.GONE
        }

        val cycleRoads = sportprofile.routingCycleRoads
        if (cycleRoads != null) {
            binding?.routingCycleRoads?.subtitle?.text = getString(cycleRoads.title())
        } else {
            binding?.routingCycleRoads?.root?.visibility = View.GONE
        }

        val oneWayRoads = sportprofile.routingOneWayRoads
        if (oneWayRoads != null) {
            binding?.routingOneWayRoads?.switchValue?.isChecked = oneWayRoads
        } else {
            binding?.routingOneWayRoads?.root?.visibility = View.GONE
        }

        val ferries = sportprofile.routingFerries
        if (ferries != null) {
            binding?.routingFerries?.switchValue?.isChecked = ferries
        } else {
            binding?.routingFerries?.root?.visibility = View.GONE
        }

        // The routing header and separator go only when all five routing values are null.
        if (sportprofile.routingMajorRoads == null &&
            sportprofile.routingUnpavedRoads == null &&
            sportprofile.routingCycleRoads == null &&
            sportprofile.routingOneWayRoads == null &&
            sportprofile.routingFerries == null
        ) {
            binding?.subheaderRoutingOptions?.root?.visibility = View.GONE
            binding?.separatorRouting?.root?.visibility = View.GONE
        }
    }

    /**
     * The basis decides which of two inputs is shown. DIAMETER shows the tire size chooser, using
     * S_700C when no tire size is stored; any other basis shows the millimetre field. A null basis
     * hides the whole bike section.
     */
    private fun addBikeSettingsItem(sportprofile: Sportprofile) {
        val wheelSizeBasedOn = sportprofile.wheelSizeBasedOn
        if (wheelSizeBasedOn != null) {
            binding?.wheelSizeBasedOn?.subtitle?.text =
                getString(wheelSizeBasedOn.title())

            when (wheelSizeBasedOn) {
                WheelSizeBasedOn.DIAMETER -> {
                    binding?.wheelSize?.root?.visibility = View.GONE
                    binding?.tireSize?.root?.visibility = View.VISIBLE

                    binding?.tireSize?.subtitle?.text =
                        getString((sportprofile.tireSize ?: TireSize.S_700C).title())
                }
                else -> {
                    binding?.tireSize?.root?.visibility = View.GONE
                    binding?.wheelSize?.root?.visibility = View.VISIBLE

                    // Shown as the number, a space and the millimetre unit; the focus listener
                    // removes that suffix while editing.
                    binding?.wheelSize?.input?.setText(
                        ((sportprofile.wheelSize ?: SportprofileDefaults.WHEEL_SIZE_DEFAULT).toString() + " " + getString(R.string.unit_mm))
                    )
                }
            }
        } else {
            binding?.subheaderBikeSettings?.root?.isGone = true
            binding?.wheelSizeBasedOn?.root?.isGone = true
            binding?.tireSize?.root?.isGone = true
            binding?.wheelSize?.root?.isGone = true
            binding?.separatorBikeSettings?.root?.isGone = true
            binding?.wheelSizeInfo?.root?.isGone = true
        }

    }

    /**
     * Cadence and power rows are hidden on their own when null; the header, separator and info
     * text go only when both are null.
     */
    private fun addAvgCalculationItems(sportprofile: Sportprofile) {
        if (sportprofile.avgCalculationCadenceIncludeZero != null) {
            val includeZeros = sportprofile.avgCalculationCadenceIncludeZero ?: true
            binding?.avgCalculationCadenceIncludeZero?.subtitle?.text =
                if (includeZeros) getString(R.string.device_sportprofile_average_calculation_zero_included)
                else getString(R.string.device_sportprofile_average_calculation_zero_not_included)
        } else binding?.avgCalculationCadenceIncludeZero?.root?.isGone = true

        if (sportprofile.avgCalculationPowerIncludeZero != null) {
            val includeZeros = sportprofile.avgCalculationPowerIncludeZero ?: true
            binding?.avgCalculationPowerIncludeZero?.subtitle?.text =
                if (includeZeros) getString(R.string.device_sportprofile_average_calculation_zero_included)
                else getString(R.string.device_sportprofile_average_calculation_zero_not_included)
        } else binding?.avgCalculationPowerIncludeZero?.root?.isGone = true

        if (sportprofile.avgCalculationCadenceIncludeZero == null && sportprofile.avgCalculationPowerIncludeZero == null) {
            binding?.subheaderAvgCalculation?.root?.isGone = true
            binding?.separatorAvgCalculation?.root?.isGone = true
            binding?.avgCalculationInfo?.root?.isGone = true
        }

    }

    /**
     * Converts millimetres with convertDistance, formats with 1 as Formatter's digit argument, and
     * appends the UnitMapper text for the distance unit. The label uses KILOMETER when settings is
     * null.
     */
    private fun formatDistance(distance: Long): String {
        val distanceValue = convertDistance(distance)
        val roundedValue = Formatter.format(distanceValue.toDouble(), 1)

        return roundedValue + " " + UnitMapper.translate(
            settings?.distanceUnit ?: LengthUnit.KILOMETER
        )
    }

    /**
     * Treats the input as hundredths of a second: 12,345 gives 123 s, shown as "02:03" followed by
     * the minute unit. Whole hours are dropped by secondsToChunks without hours, so 3,725 s shows
     * as "02:05".
     */
    private fun formatTime(hundredthSecond: Long): String {
        val totalSeconds = (hundredthSecond / 100).toInt()
        val (min, sec) = secondsToChunks(totalSeconds, false)
        val minutesString = if (min < 10) "0$min" else "$min"
        val secondsString = if (sec < 10) "0$sec" else "$sec"

        return "$minutesString:$secondsString" + " " + getString(R.string.unit_min)
    }

    /**
     * Same input unit as formatTime, with hours: 372,500 gives 3,725 s and "01:02:05" plus the
     * hour unit. Hours of 10 or more are printed without padding, e.g. "12:00:00".
     */
    private fun formatTimeWithHours(hundredthSecond: Long): String {
        val totalSeconds = (hundredthSecond / 100).toInt()
        val (h, min, sec) = secondsToChunks(totalSeconds, true)
        val hoursString = if (h < 10) "0$h" else "$h"
        val minutesString = if (min < 10) "0$min" else "$min"
        val secondsString = if (sec < 10) "0$sec" else "$sec"

        return "$hoursString:$minutesString:$secondsString" + " " + getString(R.string.unit_h)
    }

    /**
     * Splits whole seconds into [hours, minutes, seconds], or into [minutes, seconds] without
     * hours; 3,725 gives [1, 2, 5] or [2, 5]. Minutes are taken modulo the hour in both forms, so
     * the short form never shows more than 59 minutes.
     */
    private fun secondsToChunks(seconds: Int, withHours: Boolean = true): Array<Int> =
        if (withHours) arrayOf(
            seconds / 3600,
            ((seconds % 3600) / 60),
            (seconds % 60)
        ) else arrayOf(
            ((seconds % 3600) / 60),
            (seconds % 60)
        )

    /**
     * A null active flag hides the whole target section, and false shows only the switch. True
     * shows the basis and value rows when a target type is set. The value is the stored or default
     * range, converted for speed, rounded to whole numbers and shown as "lower - upper unit".
     */
    private fun addTargetZones(sportprofile: Sportprofile) {
        if (sportprofile.targetZoneActive != null) {
            val isActive = sportprofile.targetZoneActive ?: false
            binding?.targetActive?.switchValue?.isChecked = isActive

            if (isActive) {
                binding?.targetBasedOn?.root?.visibility = View.VISIBLE
                binding?.targetValue?.root?.visibility = View.VISIBLE

                val targetZoneType = sportprofile.targetZoneType
                if (targetZoneType != null) {
                    binding?.targetBasedOn?.subtitle?.text =
                        getString(targetZoneType.title())

                    val setup = getTargetZonePickerSetup(targetZoneType)
                    // A stored limit takes precedence; the defaults only fill bounds that are
                    // missing.
                    val lowerLimit = setup.lowerLimit ?: setup.lowerDefault
                    val upperLimit = setup.upperLimit ?: setup.upperDefault
                    // Only the speed setup carries a converter (convertSpeed), so stored m/s
                    // limits are shown in the user's speed unit; the other types are shown as
                    // stored. Example: a stored 8.5 m/s shown in km/h gives about 30.6, rounded to
                    // 31.
                    var roundedLower = (setup.converter?.let { it(lowerLimit) } ?: lowerLimit).roundToInt()
                    var roundedUpper = (setup.converter?.let { it(upperLimit) } ?: upperLimit).roundToInt()
                    // Clamping to the picker's minimum and maximum is skipped when minimum is -1
                    // or maximum is -2. Otherwise a stored limit outside the picker range is shown
                    // at the nearest end.
                    if (setup.minimum != -1 && setup.maximum != -2) {
                        roundedLower = max(roundedLower, setup.minimum)
                        roundedUpper = min(roundedUpper, setup.maximum)
                    }

                    val range =
                        "${Formatter.format(roundedLower.toDouble(), 0)} - ${Formatter.format(roundedUpper.toDouble(), 0)} ${setup.unitString}"

                    binding?.targetValue?.title?.text = getString(setup.titleId)
                    binding?.targetValue?.subtitle?.text = range
                } else {
                    // Without a zone type the whole target section is hidden
                    binding?.targetActive?.root?.isGone = true
                    binding?.targetBasedOn?.root?.isGone = true
                    binding?.targetValue?.root?.isGone = true
                    binding?.separatorTarget?.root?.isGone = true
                    binding?.targetInfo?.root?.isGone = true
                }
            } else {
                binding?.targetBasedOn?.root?.visibility = View.GONE
                binding?.targetValue?.root?.visibility = View.GONE
            }
        } else {
            binding?.targetActive?.root?.isGone = true
            binding?.targetBasedOn?.root?.isGone = true
            binding?.targetValue?.root?.isGone = true
            binding?.separatorTarget?.root?.isGone = true
            binding?.targetInfo?.root?.isGone = true
        }
    }


    /**
     * Returns strings from min to max with stepsize increments
     */
    private fun getTargetZonePickerValues(targetZone: ZonePickerSetup): Array<String> {

        // Values run inclusively from minimum to maximum. With minimum 40, maximum 60 and step 5
        // the list is "40", "45", "50", "55", "60", so index i shows minimum + i * step. For speed
        // these are in the user's unit, matching the unit-dependent maximum.
        val values: MutableList<String> = ArrayList<String>()

        var i = targetZone.minimum
        while (i <= targetZone.maximum) {
            values.add(values.size, i.toString())
            i += targetZone.stepSize
        }

        return values.toTypedArray<String>()
    }

    /**
     * Turns the stored or default limit into a position in the list from
     * getTargetZonePickerValues. The value is divided by the step and rounded up, then minimum /
     * step (integer division) is subtracted, and negative results become 0. With minimum 40 and
     * step 5, a stored 152 gives ceil(30.4) = 31, minus 8, index 23, which shows 155; a limit
     * between steps moves up to the next one.
     */
    private fun valueToPickerIndex(targetZone: ZonePickerSetup, lowerValue: Boolean): Int {
        var value = if (lowerValue) (targetZone.lowerLimit ?: targetZone.lowerDefault) else (targetZone.upperLimit ?: targetZone.upperDefault)
        val intValue: Int
        // Speed is first converted to the user's unit. The factor 10000 makes the ceil act on the
        // fourth decimal instead of the whole number. With a step of 1, a converted 35.99997
        // becomes 36.0 and gives 36, while a real fraction such as 35.4 truncates down to 35.
        if (sportprofile!!.targetZoneType == WktStepTarget.SPEED) {
            value = convertSpeed(value)
            intValue = 10000
        }
        else {
            intValue = 1
        }
        val idx = (ceil(value / targetZone.stepSize * intValue) / intValue).toInt() - targetZone.minimum / targetZone.stepSize
        Log.d(TAG, "valueToPickerIndex - index: $idx, value: $value")
        return Math.max(0, idx)
    }

    /**
     * Calculate the raw-limit-value from picker index
     */
    private fun pickerIndexToValue(targetZone: ZonePickerSetup, pickerIndex: Int): Float {
        // Inverse of valueToPickerIndex for on-step values: with minimum 40 and step 5, index 23
        // gives (23 + 8) * 5 = 155. For speed the result is read in km/h or mph as the settings
        // say and converted back to m/s before it is saved; other types return the raw value as a
        // Float.
        val rawValue = (pickerIndex + targetZone.minimum / targetZone.stepSize) * targetZone.stepSize
        return if (sportprofile!!.targetZoneType == WktStepTarget.SPEED) {
            (if (settings?.speedUnit == SpeedUnit.KMH) rawValue.kmh.mps.amount else rawValue.mph.mps.amount).also { speed ->
                Log.d(TAG, "pickerIndexToValue - index: $pickerIndex, value: $speed")
            }
        }
        else {
            rawValue.toFloat().also {
                Log.d(TAG, "pickerIndexToValue - index: $pickerIndex, value: $rawValue")
            }
        }
    }

    /**
     * Builds the picker setup for one target type from SportprofileDefaults and the profile's
     * stored limits. For each bound the default comes first and the stored value second, followed
     * by the allowed minimum, maximum, step size and unit text. Integer limits are widened to
     * Float, while speed limits are already Float. Any type other than the four listed throws.
     */
    private fun getTargetZonePickerSetup(wktStepTarget: WktStepTarget): ZonePickerSetup {
        return when (wktStepTarget) {
            WktStepTarget.HEART_RATE -> ZonePickerSetup(
                R.string.device_sportprofile_target_zone_heart_rate,
                SportprofileDefaults.TARGET_ZONE_HR_LOWER_LIMIT_DEFAULT.toFloat(), sportprofile?.targetZoneHRLowerLimit?.toFloat(), SportprofileDefaults.TARGET_ZONE_HR_UPPER_LIMIT_DEFAULT.toFloat(), sportprofile?.targetZoneHRUpperLimit?.toFloat(),
                SportprofileDefaults.TARGET_ZONE_HR_MINIMUM, SportprofileDefaults.TARGET_ZONE_HR_MAXIMUM, SportprofileDefaults.TARGET_ZONE_HR_STEP_SIZE, getString(R.string.unit_bpm)
            )
            WktStepTarget.CADENCE -> ZonePickerSetup(
                R.string.device_sportprofile_target_zone_cadence,
                SportprofileDefaults.TARGET_ZONE_CADENCE_LOWER_LIMIT_DEFAULT.toFloat(), sportprofile?.targetZoneCadenceLowerLimit?.toFloat(), SportprofileDefaults.TARGET_ZONE_CADENCE_UPPER_LIMIT_DEFAULT.toFloat(), sportprofile?.targetZoneCadenceUpperLimit?.toFloat(),
                SportprofileDefaults.TARGET_ZONE_CADENCE_MINIMUM, SportprofileDefaults.TARGET_ZONE_CADENCE_MAXIMUM, SportprofileDefaults.TARGET_ZONE_CADENCE_STEP_SIZE, getString(R.string.unit_rpm)
            )
            // Speed alone picks its maximum by the user's speed unit and passes convertSpeed as
            // the converter that addTargetZones applies before display.
            WktStepTarget.SPEED -> ZonePickerSetup(
                R.string.device_sportprofile_target_zone_speed,
                SportprofileDefaults.TARGET_ZONE_SPEED_LOWER_LIMIT_DEFAULT, sportprofile?.targetZoneSpeedLowerLimit, SportprofileDefaults.TARGET_ZONE_SPEED_UPPER_LIMIT_DEFAULT, sportprofile?.targetZoneSpeedUpperLimit,
                SportprofileDefaults.TARGET_ZONE_SPEED_MINIMUM, if (settings?.speedUnit == SpeedUnit.KMH) SportprofileDefaults.TARGET_ZONE_SPEED_MAXIMUM_KMH else SportprofileDefaults.TARGET_ZONE_SPEED_MAXIMUM_MPH, SportprofileDefaults.TARGET_ZONE_SPEED_STEP_SIZE, UnitMapper.translate(settings?.speedUnit), convertSpeed
            )
            WktStepTarget.POWER -> ZonePickerSetup(
                R.string.device_sportprofile_target_zone_power,
                SportprofileDefaults.TARGET_ZONE_POWER_LOWER_LIMIT_DEFAULT.toFloat(), sportprofile?.targetZonePowerLowerLimit?.toFloat(), SportprofileDefaults.TARGET_ZONE_POWER_UPPER_LIMIT_DEFAULT.toFloat(), sportprofile?.targetZonePowerUpperLimit?.toFloat(),
                SportprofileDefaults.TARGET_ZONE_POWER_MINIMUM, SportprofileDefaults.TARGET_ZONE_POWER_MAXIMUM, SportprofileDefaults.TARGET_ZONE_POWER_STEP_SIZE, getString(R.string.unit_watt)
            )
            else -> throw IllegalArgumentException("unknown target zone type")
        }
    }

    /**
     * The setup is built once, when the dialog opens, so the range callback converts indices with
     * the limits and units current at that time. Heart rate, cadence and power values are
     * truncated to Int before saving; speed stays a Float in m/s.
     */
    private fun getTargetZoneValueChangeListener(wktStepTarget: WktStepTarget): RangePickerDialog.IRangePickerChanged {
        val targetZone = getTargetZonePickerSetup(wktStepTarget)
        return object : RangePickerDialog.IRangePickerChanged {

            override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                val lowerLimit = pickerIndexToValue(targetZone, lowerValue)
                val upperLimit =  pickerIndexToValue(targetZone, upperValue)
                when (wktStepTarget) {
                    WktStepTarget.HEART_RATE -> viewModel.setTargetZoneHeartrate(lowerLimit.toInt(), upperLimit.toInt())
                    WktStepTarget.SPEED -> viewModel.setTargetZoneSpeed(lowerLimit, upperLimit)
                    WktStepTarget.CADENCE -> viewModel.setTargetZoneCadence(lowerLimit.toInt(), upperLimit.toInt())
                    WktStepTarget.POWER -> viewModel.setTargetZonePower(lowerLimit.toInt(), upperLimit.toInt())
                    else -> throw IllegalArgumentException("unknown target zone type")
                }
            }
        }
    }

    /**
     * Intensity zones are shown only when intensityZoneRecoverEnd is not null. Each zone runs from
     * the previous zone's end to its own, with defaults for missing bounds; zone 0 has no lower
     * bound and zone 4 no upper one.
     */
    private fun addIntensityZones(sportprofile: Sportprofile) {
        // show hide intensity zones
        if (sportprofile.intensityZoneRecoverEnd == null) {
            binding?.subheaderIntensityZones?.root?.visibility = View.GONE
            binding?.intensityZone0?.root?.visibility = View.GONE
            binding?.intensityZone1?.root?.visibility = View.GONE
            binding?.intensityZone2?.root?.visibility = View.GONE
            binding?.intensityZone3?.root?.visibility = View.GONE
            binding?.intensityZone4?.root?.visibility = View.GONE
            binding?.separatorIntensityZones?.root?.visibility = View.GONE
            binding?.intensityZoneInfo?.root?.visibility = View.GONE
        } else {
            // if intensity zones are active set them
            val textValue = getString(R.string.device_sportprofile_intensity_zone_range_label)
            val textUnit = getString(R.string.unit_percent)
            // With stored ends 60, 70, 80 and 90 the rows read < 60, 60 to < 70, 70 to < 80, 80 to
            // < 90 and >= 90. Each number is followed by the percent unit, and the middle rows are
            // joined by the range label string.
            var end: Short = sportprofile.intensityZoneRecoverPercentageEnd ?: SportprofileDefaults.INTENSITY_ZONE_RECOVER_PERCENTAGE_END_DEFAULT
            binding?.intensityZone0?.subtitle?.setText("< " + end.toInt() + " " + textUnit)
            var start: Short = end
            end = sportprofile.intensityZoneCardioPercentageEnd ?: SportprofileDefaults.INTENSITY_ZONE_CARDIO_PERCENTAGE_END_DEFAULT
            binding?.intensityZone1?.subtitle?.setText("" + start.toInt() + " " + textUnit + " " + textValue + " < " + end + " " + textUnit)
            start = end
            end = sportprofile.intensityZoneFitnessPercentageEnd ?: SportprofileDefaults.INTENSITY_ZONE_FITNESS_PERCENTAGE_END_DEFAULT
            binding?.intensityZone2?.subtitle?.setText("" + start.toInt() + " " + textUnit + " " + textValue + " < " + end + " " + textUnit)
            start = end
            end = sportprofile.intensityZonePerformancePercentageEnd ?: SportprofileDefaults.INTENSITY_ZONE_PERFORMANCE_PERCENTAGE_END_DEFAULT
            binding?.intensityZone3?.subtitle?.setText("" + start.toInt() + " " + textUnit + " " + textValue + " < " + end + " " + textUnit)
            start = end
            // Zone 4 starts at the performance end, which is why both the performance and speed
            // rows edit that same bound.
            binding?.intensityZone4?.subtitle?.setText(">= " + start.toInt() + " " + textUnit)
        }
    }

    // NumberPicker Dialog for intensity zone bounds ranges
    private fun showIntensityZoneBoundPicker(identifierId: Int, titleId: Int, value: Int, minValue: Int, maxValue: Int) {
        // The picker is limited to minValue..maxValue and starts at value; the chosen number
        // reaches the view model through the listener for identifierId.
        val numberPickerDialog = NumberPickerDialog()
        numberPickerDialog.currentValue = value
        numberPickerDialog.minValue = minValue
        numberPickerDialog.maxValue = maxValue
        numberPickerDialog.label = getString(R.string.unit_percent)
        numberPickerDialog.valueChangeListener = getIntensityZoneBoundsValueChangeListener(identifierId)
        numberPickerDialog.title = getString(titleId)
        numberPickerDialog.message = getString(R.string.number_picker_choose_value)
        listener.showDialogFragment(numberPickerDialog)
    }


    // Identifiers: 0 recovery, 1 cardio, 2 fitness, 3 performance, 4 speed
    private fun getIntensityZoneBoundsValueChangeListener(identifierId: Int): NumberPicker.OnValueChangeListener? {
        // Each listener saves the new value as a Short end bound. Identifiers 3 and 4 share the
        // performance end, and an unknown identifier gives no listener at all.
        return when (identifierId) {
            ITEM_INTENSITY_ZONE_0 -> NumberPicker.OnValueChangeListener { _, _, newVal ->
                viewModel.setIntensityZoneRecoverPercentageEnd(newVal.toShort()) }
            ITEM_INTENSITY_ZONE_1 -> NumberPicker.OnValueChangeListener { _, _, newVal ->
                viewModel.setIntensityZoneCardioPercentageEnd(newVal.toShort()) }
            ITEM_INTENSITY_ZONE_2 -> NumberPicker.OnValueChangeListener { _, _, newVal ->
                viewModel.setIntensityZoneFitnessPercentageEnd(newVal.toShort()) }
            ITEM_INTENSITY_ZONE_3, ITEM_INTENSITY_ZONE_4 -> NumberPicker.OnValueChangeListener { _, _, newVal ->
                viewModel.setIntensityZonePerformancePercentageEnd(newVal.toShort()) }
            else -> null
        }
    }

    /**
     * Each row opens a picker on its own end bound, or on the default when none is stored. The
     * allowed ranges rise by one per zone: 1–96, 2–97, 3–98 and 4–99.
     */
    private fun onIntensityZoneClicked(identifierId: Int) {
        when (identifierId) {
            ITEM_INTENSITY_ZONE_0 -> {
                val titleId = R.string.intensity_zone_recover
                val value = sportprofile?.getIntensityZoneRecoverPercentageEnd() ?: SportprofileDefaults.INTENSITY_ZONE_RECOVER_PERCENTAGE_END_DEFAULT
                showIntensityZoneBoundPicker(identifierId, titleId, value.toInt(), 1, 96)
            }
            ITEM_INTENSITY_ZONE_1 -> {
                val titleId = R.string.intensity_zone_cardio
                val value = sportprofile?.getIntensityZoneCardioPercentageEnd() ?: SportprofileDefaults.INTENSITY_ZONE_CARDIO_PERCENTAGE_END_DEFAULT
                showIntensityZoneBoundPicker(identifierId, titleId, value.toInt(), 2, 97)
            }
            ITEM_INTENSITY_ZONE_2 -> {
                val titleId = R.string.intensity_zone_fitness
                val value = sportprofile?.getIntensityZoneFitnessPercentageEnd() ?: SportprofileDefaults.INTENSITY_ZONE_FITNESS_PERCENTAGE_END_DEFAULT
                showIntensityZoneBoundPicker(identifierId, titleId, value.toInt(), 3, 98)
            }
            ITEM_INTENSITY_ZONE_3 -> {
                val titleId = R.string.intensity_zone_performance
                val value = sportprofile?.getIntensityZonePerformancePercentageEnd() ?: SportprofileDefaults.INTENSITY_ZONE_PERFORMANCE_PERCENTAGE_END_DEFAULT
                showIntensityZoneBoundPicker(identifierId, titleId, value.toInt(), 4, 99)
            }
            // The speed row shows the performance end because that is where zone 4 begins, and it
            // edits that bound through the same listener as zone 3.
            ITEM_INTENSITY_ZONE_4 -> {
                val titleId = R.string.intensity_zone_speed
                val value = sportprofile?.getIntensityZonePerformancePercentageEnd() ?: SportprofileDefaults.INTENSITY_ZONE_PERFORMANCE_PERCENTAGE_END_DEFAULT
                showIntensityZoneBoundPicker(identifierId, titleId, value.toInt(), 4, 99)
            }
        }
    }

    /**
     * The power section shows when either the FTP or the zone 1 start is stored. Zone 1 reads "<
     * zone 2 start", zones 2 to 6 show "start - next start", and zone 7 reads ">= zone 7 start",
     * each in watts with defaults for missing starts. The FTP and zone rows are then hidden
     * separately when their own value is null.
     */
    private fun addPowerZones(sportprofile: Sportprofile) {
        if (listOf(sportprofile.zoneTargetFTP, sportprofile.powerZone1Start).any { it != null }) {
            val unit = getString(R.string.unit_watt)
            sportprofile.zoneTargetFTP?.let { binding?.powerFTP?.input?.setText("$it $unit") }
            if (sportprofile.powerZone1Start != null) {
                // Zone 1 has no stored upper value of its own: its bound is zone 2's start, which
                // is also what the zone 1 picker edits.
                binding?.powerZone1?.subtitle?.text =
                    "< ${Formatter.format((sportprofile.powerZone2Start ?: SportprofileDefaults.POWER_ZONE_2_START_DEFAULT).toFloat())} $unit"
                binding?.powerZone2?.subtitle?.text =
                    getPowerZoneValue(
                        unit,
                        (sportprofile.powerZone2Start ?: SportprofileDefaults.POWER_ZONE_2_START_DEFAULT).toFloat(),
                        (sportprofile.powerZone3Start ?: SportprofileDefaults.POWER_ZONE_3_START_DEFAULT).toFloat()
                    )
                binding?.powerZone3?.subtitle?.text =
                    getPowerZoneValue(
                        unit,
                        (sportprofile.powerZone3Start ?: SportprofileDefaults.POWER_ZONE_3_START_DEFAULT).toFloat(),
                        (sportprofile.powerZone4Start ?: SportprofileDefaults.POWER_ZONE_4_START_DEFAULT).toFloat()
                    )
                binding?.powerZone4?.subtitle?.text =
                    getPowerZoneValue(
                        unit,
                        (sportprofile.powerZone4Start ?: SportprofileDefaults.POWER_ZONE_4_START_DEFAULT).toFloat(),
                        (sportprofile.powerZone5Start ?: SportprofileDefaults.POWER_ZONE_5_START_DEFAULT).toFloat()
                    )
                binding?.powerZone5?.subtitle?.text =
                    getPowerZoneValue(
                        unit,
                        (sportprofile.powerZone5Start ?: SportprofileDefaults.POWER_ZONE_5_START_DEFAULT).toFloat(),
                        (sportprofile.powerZone6Start ?: SportprofileDefaults.POWER_ZONE_6_START_DEFAULT).toFloat()
                    )
                binding?.powerZone6?.subtitle?.text =
                    getPowerZoneValue(
                        unit,
                        (sportprofile.powerZone6Start ?: SportprofileDefaults.POWER_ZONE_6_START_DEFAULT).toFloat(),
                        (sportprofile.powerZone7Start ?: SportprofileDefaults.POWER_ZONE_7_START_DEFAULT).toFloat()
                    )
                binding?.powerZone7?.subtitle?.text =
                    ">= ${Formatter.format((sportprofile.powerZone7Start ?: SportprofileDefaults.POWER_ZONE_7_START_DEFAULT).toFloat())} $unit"
            }
        } else {
            binding?.subheaderPowerZones?.root?.visibility = View.GONE
            binding?.separatorPowerZones?.root?.visibility = View.GONE
            binding?.powerZonesInfo?.root?.visibility = View.GONE
        }
        // This runs whether or not the section is shown, so a stored zone 1 start without FTP
        // shows the zones without the FTP field.
        if (sportprofile.zoneTargetFTP == null) {
            binding?.powerFTP?.root?.visibility = View.GONE
        }
        if (sportprofile.powerZone1Start == null) {
            binding?.powerZone1?.root?.visibility = View.GONE
            binding?.powerZone2?.root?.visibility = View.GONE
            binding?.powerZone3?.root?.visibility = View.GONE
            binding?.powerZone4?.root?.visibility = View.GONE
            binding?.powerZone5?.root?.visibility = View.GONE
            binding?.powerZone6?.root?.visibility = View.GONE
            binding?.powerZone7?.root?.visibility = View.GONE
        }
    }

    /**
     * For 150 and 200 it gives "150 - 200" and the unit, with 0 passed to Formatter as the digit
     * argument.
     */
    private fun getPowerZoneValue(unit: String, lowerLimit: Float, upperLimit: Float): String {
        return "${Formatter.format(lowerLimit.toDouble(), 0)} - ${Formatter.format(upperLimit.toDouble(), 0)} $unit"
    }

    /**
     * Zones 1 and 7 open a single-value picker. Zones 2 to 6 open a range picker on their own
     * start and the next zone's start. Unlike the target zone dialog, these pickers work on watt
     * values directly: no displayed value list is set, and the chosen numbers go to the view model
     * unchanged.
     */
    private fun onPowerZoneClicked(identifierId: Int) {
        when(identifierId){
            ITEM_POWER_ZONE_1 -> {
                val dialog = NumberPickerDialog()
                // Zone 1 edits the zone 2 start, its upper bound, through setPowerZone1.
                dialog.currentValue = sportprofile?.powerZone2Start ?: SportprofileDefaults.POWER_ZONE_2_START_DEFAULT
                dialog.minValue = 1
                dialog.maxValue = 64994
                dialog.valueChangeListener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
                    viewModel.setPowerZone1(newVal)
                }
                dialog.title = "${getString(R.string.power_zone1_name)} (${getString(R.string.unit_watt)})"
                dialog.message = getString(R.string.number_picker_choose_value)
                listener.showDialogFragment(dialog)
            }
            ITEM_POWER_ZONE_2 -> {
                // The allowed ranges move up by one per zone. Minimum runs from 1 to 6 and maximum
                // from 64994 to 64999 across zones 1 to 7, with zones 6 and 7 sharing the 64999
                // maximum.
                val dialog = RangePickerDialog()
                dialog.lowerLimit = sportprofile?.powerZone2Start ?: SportprofileDefaults.POWER_ZONE_2_START_DEFAULT
                dialog.upperLimit = sportprofile?.powerZone3Start ?: SportprofileDefaults.POWER_ZONE_3_START_DEFAULT
                dialog.minValue = 1
                dialog.maxValue = 64995
                dialog.title = "${getString(R.string.power_zone2_name)} (${getString(R.string.unit_watt)})"
                dialog.rangeCallback = object: RangePickerDialog.IRangePickerChanged{
                    override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                        viewModel.setPowerZone2(lowerValue, upperValue)
                    }
                }
                listener.showDialogFragment(dialog)
            }
            ITEM_POWER_ZONE_3 -> {
                val dialog = RangePickerDialog()
                dialog.lowerLimit = sportprofile?.powerZone3Start ?: SportprofileDefaults.POWER_ZONE_3_START_DEFAULT
                dialog.upperLimit = sportprofile?.powerZone4Start ?: SportprofileDefaults.POWER_ZONE_4_START_DEFAULT
                dialog.minValue = 2
                dialog.maxValue = 64996
                dialog.title = "${getString(R.string.power_zone3_name)} (${getString(R.string.unit_watt)})"
                dialog.rangeCallback = object: RangePickerDialog.IRangePickerChanged{
                    override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                        viewModel.setPowerZone3(lowerValue, upperValue)
                    }
                }
                listener.showDialogFragment(dialog)
            }
            ITEM_POWER_ZONE_4 -> {
                val dialog = RangePickerDialog()
                dialog.lowerLimit = sportprofile?.powerZone4Start ?: SportprofileDefaults.POWER_ZONE_4_START_DEFAULT
                dialog.upperLimit = sportprofile?.powerZone5Start ?: SportprofileDefaults.POWER_ZONE_5_START_DEFAULT
                dialog.minValue = 3
                dialog.maxValue = 64997
                dialog.title = "${getString(R.string.power_zone4_name)} (${getString(R.string.unit_watt)})"
                dialog.rangeCallback = object: RangePickerDialog.IRangePickerChanged{
                    override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                        viewModel.setPowerZone4(lowerValue, upperValue)
                    }
                }
                listener.showDialogFragment(dialog)
            }
            ITEM_POWER_ZONE_5 -> {
                val dialog = RangePickerDialog()
                dialog.lowerLimit = sportprofile?.powerZone5Start ?: SportprofileDefaults.POWER_ZONE_5_START_DEFAULT
                dialog.upperLimit = sportprofile?.powerZone6Start ?: SportprofileDefaults.POWER_ZONE_6_START_DEFAULT
                dialog.minValue = 4
                dialog.maxValue = 64998
                dialog.title = "${getString(R.string.power_zone5_name)} (${getString(R.string.unit_watt)})"
                dialog.rangeCallback = object: RangePickerDialog.IRangePickerChanged{
                    override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                        viewModel.setPowerZone5(lowerValue, upperValue)
                    }
                }
                listener.showDialogFragment(dialog)
            }
            ITEM_POWER_ZONE_6 -> {
                val dialog = RangePickerDialog()
                dialog.lowerLimit = sportprofile?.powerZone6Start ?: SportprofileDefaults.POWER_ZONE_6_START_DEFAULT
                dialog.upperLimit = sportprofile?.powerZone7Start ?: SportprofileDefaults.POWER_ZONE_7_START_DEFAULT
                dialog.minValue = 5
                dialog.maxValue = 64999
                dialog.title = "${getString(R.string.power_zone6_name)} (${getString(R.string.unit_watt)})"
                dialog.rangeCallback = object: RangePickerDialog.IRangePickerChanged{
                    override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                        viewModel.setPowerZone6(lowerValue, upperValue)
                    }
                }
                listener.showDialogFragment(dialog)
            }
            // Zone 7 has no upper bound, so only its start is edited.
            ITEM_POWER_ZONE_7 -> {
                val dialog = NumberPickerDialog()
                dialog.currentValue = sportprofile?.powerZone7Start ?: SportprofileDefaults.POWER_ZONE_7_START_DEFAULT
                dialog.minValue = 6
                dialog.maxValue = 64999
                dialog.valueChangeListener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
                    viewModel.setPowerZone7(newVal)
                }
                dialog.title = "${getString(R.string.power_zone7_name)} (${getString(R.string.unit_watt)})"
                dialog.message = getString(R.string.number_picker_choose_value)
                listener.showDialogFragment(dialog)
            }
        }
    }

}
