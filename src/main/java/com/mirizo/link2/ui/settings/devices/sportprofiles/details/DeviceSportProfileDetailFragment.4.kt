package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.garmin.fit.AutolapTrigger
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentDeviceSportprofileDetailBinding
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.SpecialTemplatesAdapter
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter
import com.mirizo.link2.ui.tripoverview.CustomLinearLayoutManager
import java.util.ArrayList

/**
 * Detail screen for a single sport profile. It doubles as the click listener for both template
 * adapters.
 */
class DeviceSportProfileDetailFragment: BaseFragment(), TemplatesAdapter.OnClickListener {
    /**
     * Nullable so the binding can be dropped while the fragment outlives its view. Code that
     * touches views goes through binding?.let.
     */
    private var binding: FragmentDeviceSportprofileDetailBinding? = null
    private var listener: IFragmentListener? = null
    private lateinit var adapterCustomPages: TemplatesAdapter
    private lateinit var adapterAdditionalPages: SpecialTemplatesAdapter
    /**
     * Nullable until the profile is supplied. The switch listeners in setupUI dereference it with
     * !!, so any switch change before it is set throws.
     */
    private var sportprofile: Sportprofile? = null

    /**
     * Public and lateinit, so it must be set before any switch or row handler fires. Every toggle
     * in setupUI calls into it.
     */
    lateinit var viewModel: DeviceSportProfileDetailViewModel

    /**
     * These handlers are lateinit and are read directly by setupUI. All of them must be assigned
     * before setupUI runs, or the first read throws UninitializedPropertyAccessException.
     */
    private lateinit var onNameFocusChange: View.OnFocusChangeListener
    private lateinit var onFTPFocusChanged: View.OnFocusChangeListener
    private lateinit var onTargetZoneBasedOnClicked: View.OnClickListener
    private lateinit var onWheelSizeFocusChanged: View.OnFocusChangeListener
    private lateinit var onWheelSizeBasedOnClicked: View.OnClickListener
    private lateinit var onTireSizeClicked: View.OnClickListener
    private lateinit var onAvgCalcPowerClicked: View.OnClickListener
    private lateinit var onAvgCalcCadenceClicked: View.OnClickListener
    private lateinit var onAlertDrinkingBasedOnClicked: View.OnClickListener
    private lateinit var onAlertDrinkingValueClicked: View.OnClickListener
    private lateinit var onAlertEatingBasedOnClicked: View.OnClickListener
    private lateinit var onAlertEatingValueClicked: View.OnClickListener
    private lateinit var onAlertCustomBasedOnClicked: View.OnClickListener
    private lateinit var onAlertCustomValueClicked: View.OnClickListener
    private lateinit var onAlertCustomTextFocusChange: View.OnFocusChangeListener
    private lateinit var onAutoLapBasedOnClicked: View.OnClickListener
    private lateinit var onAutoLapValueClicked: View.OnClickListener
    private lateinit var onMajorRoadsClicked: View.OnClickListener
    private lateinit var onUnpavedRoadsClicked: View.OnClickListener
    private lateinit var onCycleRoadsClicked: View.OnClickListener
    private lateinit var onTargetZoneClicked: View.OnClickListener

    /**
     * Does nothing when binding is null, so it must run after the view binding has been created.
     * Adapters and listeners are only attached inside that branch.
     */
    private fun setupUI() {
        binding?.let { b ->
            b.name.title.text = getString(R.string.device_sportprofile_name)
            b.name.input.onFocusChangeListener = onNameFocusChange
            // Sets the keyboard's action key to Done. No text watcher is attached here, so the
            // entered name reaches the fragment only through onNameFocusChange.
            b.name.input.imeOptions = EditorInfo.IME_ACTION_DONE

            // The header label is looked up by id with a safe call. If the layout has no such
            // TextView, the text is silently left unset instead of crashing.
            b.headerCustomPagesLabel.root.findViewById<TextView>(R.id.label)?.text = getString(R.string.device_sportprofile_training_views)
            b.trainingViewsInfo.label.text = getString(R.string.device_sportprofile_training_views_info)

            b.headerAdditionalPages.root.findViewById<TextView>(R.id.label)?.text = getString(R.string.device_sportprofile_training_additional_pages)

            // Both adapters start with empty lists and receive this fragment as their click
            // listener, so template taps reach the fragment.
            adapterCustomPages = TemplatesAdapter(requireContext(), ArrayList(), this)
            adapterAdditionalPages = SpecialTemplatesAdapter(requireContext(), ArrayList(), this)

            b.recyclerViewCustomPages.let {
                it.adapter = adapterCustomPages
                // Each RecyclerView gets its own layout manager instance. A RecyclerView
                // LayoutManager cannot be attached to two views at once.
                it.layoutManager = CustomLinearLayoutManager(requireContext())
            }

            b.recyclerViewAdditionalPages.let {
                it.adapter = adapterAdditionalPages
                it.layoutManager = CustomLinearLayoutManager(requireContext())
            }

            setAddButtonClickListener()

            b.subheaderAlerts.title.text = getString(R.string.device_sportprofile_alerts)

            b.alertDrinking.label.text = getString(R.string.device_sportprofile_alert_drinking)
            // The switch listener only forwards a change when it differs from the stored profile
            // value. Setting the switch from the profile therefore does not send a redundant
            // toggle back to the view model. sportprofile must already be non-null by the first
            // time any switch changes state, or the !! throws. The other switches in this method
            // follow the same pattern.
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
            // As with the name field, the custom alert text is handed on only through its
            // focus-change listener.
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

            b.targetValue.root.setOnClickListener(onTargetZoneClicked)

            b.targetInfo.label.text = getString(R.string.device_sportprofile_target_zone_info)

            b.subheaderBikeSettings.title.text = getString(R.string.device_sportprofile_bike_settings)

            b.wheelSizeBasedOn.title.text = getString(R.string.device_sportprofile_wheelsize)
            b.wheelSizeBasedOn.root.setOnClickListener(onWheelSizeBasedOnClicked)

            b.tireSize.title.text = getString(R.string.device_sportprofile_wheelsize_inch)
            b.tireSize.root.setOnClickListener(onTireSizeClicked)

            b.wheelSize.title.text = getString(R.string.device_sportprofile_wheelsize_millimeters)
            // Numeric input type restricts the keyboard to digits. The value itself is handled by
            // onWheelSizeFocusChanged when focus leaves the field.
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
            // Intensity zones are numbered from 0, so these five rows pass 0 to 4. Power zones
            // further down start at 1 and pass 1 to 7.
            b.intensityZone0.root.setOnClickListener { onIntensityZoneClicked(0) }

            b.intensityZone1.title.text = getString(R.string.intensity_zone_cardio)
            b.intensityZone1.root.setOnClickListener { onIntensityZoneClicked(1) }

            b.intensityZone2.title.text = getString(R.string.intensity_zone_fitness)
            b.intensityZone2.root.setOnClickListener { onIntensityZoneClicked(2) }

            b.intensityZone3.title.text = getString(R.string.intensity_zone_performance)
            b.intensityZone3.root.setOnClickListener { onIntensityZoneClicked(3) }

            b.intensityZone4.title.text = getString(R.string.intensity_zone_speed)
            b.intensityZone4.root.setOnClickListener { onIntensityZoneClicked(4) }

            b.intensityZoneInfo.label.text = getString(R.string.device_sportprofile_intensity_zones_info)

            b.subheaderPowerZones.title.text = getString(R.string.device_sportprofile_power_zones)

            b.powerFTP.title.text = getString(R.string.device_sportprofile_power_zones_ftp)
            // FTP accepts digits only. Like wheel size, the value is picked up through the
            // focus-change listener rather than on each keystroke.
            b.powerFTP.input.inputType = InputType.TYPE_CLASS_NUMBER
            b.powerFTP.input.onFocusChangeListener = onFTPFocusChanged
            b.powerFTP.input.imeOptions = EditorInfo.IME_ACTION_DONE

            b.powerZone1.title.text = getString(R.string.device_sportprofile_power_zone_1)
            // Power zones are numbered from 1, unlike the 0-based intensity zones above. Seven
            // rows pass 1 to 7.
            b.powerZone1.root.setOnClickListener { onPowerZoneClicked(1) }

            b.powerZone2.title.text = getString(R.string.device_sportprofile_power_zone_2)
            b.powerZone2.root.setOnClickListener { onPowerZoneClicked(2) }

            b.powerZone3.title.text = getString(R.string.device_sportprofile_power_zone_3)
            b.powerZone3.root.setOnClickListener { onPowerZoneClicked(3) }

            b.powerZone4.title.text = getString(R.string.device_sportprofile_power_zone_4)
            b.powerZone4.root.setOnClickListener { onPowerZoneClicked(4) }

            b.powerZone5.title.text = getString(R.string.device_sportprofile_power_zone_5)
            b.powerZone5.root.setOnClickListener { onPowerZoneClicked(5) }

            b.powerZone6.title.text = getString(R.string.device_sportprofile_power_zone_6)
            b.powerZone6.root.setOnClickListener { onPowerZoneClicked(6) }

            b.powerZone7.title.text = getString(R.string.device_sportprofile_power_zone_7)
            b.powerZone7.root.setOnClickListener { onPowerZoneClicked(7) }

            b.powerZonesInfo.label.text = getString(R.string.device_sportprofile_power_zones_info)
        }
    }

}
