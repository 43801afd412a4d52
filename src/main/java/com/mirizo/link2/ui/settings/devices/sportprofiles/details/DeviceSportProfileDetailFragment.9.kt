package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.util.Log
import android.view.View
import com.garmin.fit.WktStepTarget
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.kmh
import com.mirizo.core.unit.mph
import com.mirizo.core.unit.mps
import com.mirizo.link2.R
import com.mirizo.link2.backend.ZonePickerSetup
import com.mirizo.link2.databinding.FragmentDeviceSportprofileDetailBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.intensityZoneCardioPercentageEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessPercentageEnd
import com.mirizo.link2.db.entity.intensityZonePerformancePercentageEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverPercentageEnd
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NumberPickerDialog
import com.mirizo.link2.ui.custom.RangePickerDialog
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter
import kotlin.math.ceil

class DeviceSportProfileDetailFragment : BaseFragment(), TemplatesAdapter.OnClickListener {

    companion object {
        const val TAG: String = "DeviceSportProfileDetailFragment"
    }

    lateinit var viewModel: DeviceSportProfileDetailViewModel
    private lateinit var listener: IFragmentListener
    private var binding: FragmentDeviceSportprofileDetailBinding? = null
    private var sportprofile: Sportprofile? = null
    private var settings: Settings? = null
    private val convertSpeed = UnitMapper.getConvertSpeed(UnitMapper.translate(settings?.speedUnit))

    /**
     * Returns strings from min to max with stepsize increments
     */
    private fun getTargetZonePickerValues(targetZone: ZonePickerSetup): Array<String?> {

        val values: MutableList<String> = ArrayList<String>()

        // The maximum is included, so power 0..2000 in steps of 10 gives 201 entries. The step
        // must be positive or this loop never ends.
        var i = targetZone.minimum
        while (i <= targetZone.maximum) {
            values.add(values.size, i.toString())
            i += targetZone.stepSize
        }

        return values.toTypedArray<String?>()
    }

    private fun valueToPickerIndex(targetZone: ZonePickerSetup, lowerValue: Boolean): Int {
        // Falls back to the default when the profile has no stored limit for this bound.
        var value = if (lowerValue) (targetZone.lowerLimit ?: targetZone.lowerDefault) else (targetZone.upperLimit ?: targetZone.upperDefault)
        val intValue: Int
        // The profile must be set before any picker is built or changed, or this throws.
        if (sportprofile!!.targetZoneType == WktStepTarget.SPEED) {
            value = convertSpeed(value)
            intValue = 10000
        }
        else {
            intValue = 1
        }
        // Speed values are scaled by 10000 before ceil so conversion noise lands on the intended
        // step: 19.99999 km/h becomes 200000 / 10000 = 20, not 19. Other types round up to the
        // next step: 205 W with step 10 gives ceil(20.5) = 21, so 210 W is shown.
        val idx = (ceil(value / targetZone.stepSize * intValue) / intValue).toInt() - targetZone.minimum / targetZone.stepSize
        Log.d(TAG, "valueToPickerIndex - index: $idx, value: $value")
        // A stored value below the picker minimum gives a negative index, so it is clamped to the
        // first entry.
        return Math.max(0, idx)
    }

    /**
     * Calculate the raw-limit-value from picker index
     */
    private fun pickerIndexToValue(targetZone: ZonePickerSetup, pickerIndex: Int): Float {
        // This reverses the index mapping. For heart rate with minimum 40 and step 1, index 90
        // gives (90 + 40) * 1 = 130 bpm. The minimum / step part is integer division.
        val rawValue = (pickerIndex + targetZone.minimum / targetZone.stepSize) * targetZone.stepSize
        // Speed is picked in the display unit and converted back to m/s. Any unit other than KMH
        // is treated as mph.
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

    private fun getTargetZonePickerSetup(wktStepTarget: WktStepTarget): ZonePickerSetup {
        val targetZone: ZonePickerSetup = when (wktStepTarget) {
            WktStepTarget.HEART_RATE -> ZonePickerSetup(
                R.string.device_sportprofile_target_zone_heart_rate,
                130f, sportprofile?.targetZoneHRLowerLimit?.toFloat(), 145f, sportprofile?.targetZoneHRUpperLimit?.toFloat(),
                40, 240, 1, getString(R.string.unit_bpm)
            )
            WktStepTarget.CADENCE -> ZonePickerSetup(
                R.string.device_sportprofile_target_zone_cadence,
                70f, sportprofile?.targetZoneCadenceLowerLimit?.toFloat(), 80f, sportprofile?.targetZoneCadenceUpperLimit?.toFloat(),
                0, 200, 1, getString(R.string.unit_rpm)
            )
            // The defaults are in m/s (5.55556 m/s is 20 km/h). The maximum depends on the display
            // unit: 56 for km/h, 34 otherwise.
            WktStepTarget.SPEED -> ZonePickerSetup(
                R.string.device_sportprofile_target_zone_speed,
                5.55556f, sportprofile?.targetZoneSpeedLowerLimit, 6.94444f, sportprofile?.targetZoneSpeedUpperLimit,
                1, if (settings?.speedUnit == SpeedUnit.KMH) 56 else 34, 1, UnitMapper.translate(settings?.speedUnit), convertSpeed
            )
            WktStepTarget.POWER -> ZonePickerSetup(
                R.string.device_sportprofile_target_zone_power,
                200f, sportprofile?.targetZonePowerLowerLimit?.toFloat(), 250f, sportprofile?.targetZonePowerUpperLimit?.toFloat(),
                0, 2000, 10, getString(R.string.unit_watt)
            )
            else -> throw IllegalArgumentException("unknown target zone type")
        }
        return targetZone
    }

    private fun getTargetZoneValueChangeListener(wktStepTarget: WktStepTarget): RangePickerDialog.IRangePickerChanged {
        // The setup is built once, when the listener is created, and reused for every later
        // change.
        val targetZone = getTargetZonePickerSetup(wktStepTarget)
        return object : RangePickerDialog.IRangePickerChanged {

            override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                val lowerLimit = pickerIndexToValue(targetZone, lowerValue)
                val upperLimit =  pickerIndexToValue(targetZone, upperValue)
                when (wktStepTarget) {
                    // toInt truncates the picked value. Index-derived values are already whole
                    // steps, so nothing is lost.
                    WktStepTarget.HEART_RATE -> viewModel.setTargetZoneHeartrate(lowerLimit.toInt(), upperLimit.toInt())
                    WktStepTarget.SPEED -> viewModel.setTargetZoneSpeed(lowerLimit, upperLimit)
                    WktStepTarget.CADENCE -> viewModel.setTargetZoneCadence(lowerLimit.toInt(), upperLimit.toInt())
                    WktStepTarget.POWER -> viewModel.setTargetZonePower(lowerLimit.toInt(), upperLimit.toInt())
                    else -> throw IllegalArgumentException("unknown target zone type")
                }
            }
        }
    }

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
            // Each zone starts where the previous one ended. Missing bounds fall back to 60, 70,
            // 80 and 90 percent.
            var end: Short = sportprofile.intensityZoneRecoverPercentageEnd ?: 60
            binding?.intensityZone0?.subtitle?.setText("< " + end.toInt() + " " + textUnit)
            var start: Short = end
            end = sportprofile.intensityZoneCardioPercentageEnd ?: 70
            binding?.intensityZone1?.subtitle?.setText("" + start.toInt() + " " + textUnit + " " + textValue + " < " + end + " " + textUnit)
            start = end
            end = sportprofile.intensityZoneFitnessPercentageEnd ?: 80
            binding?.intensityZone2?.subtitle?.setText("" + start.toInt() + " " + textUnit + " " + textValue + " < " + end + " " + textUnit)
            start = end
            end = sportprofile.intensityZonePerformancePercentageEnd ?: 90
            binding?.intensityZone3?.subtitle?.setText("" + start.toInt() + " " + textUnit + " " + textValue + " < " + end + " " + textUnit)
            start = end
            // The last zone is open-ended, from the performance end upwards.
            binding?.intensityZone4?.subtitle?.setText(">= " + start.toInt() + " " + textUnit)
        }
    }

    // NumberPicker Dialog for intensity zone bounds ranges
    private fun showIntensityZoneBoundPicker(identifierId: Int, titleId: Int, value: Int, minValue: Int, maxValue: Int) {
        val numberPickerDialog = NumberPickerDialog()
        numberPickerDialog.setCurrentValue(value)
        numberPickerDialog.setMinValue(minValue)
        numberPickerDialog.setMaxValue(maxValue)
        numberPickerDialog.setLabel(getString(R.string.unit_percent))
        numberPickerDialog.setValueChangeListener(getIntensityZoneBoundsValueChangeListener(identifierId))
        numberPickerDialog.title = getString(titleId)
        numberPickerDialog.message = getString(R.string.number_picker_choose_value)
        // The listener must be initialized before a picker is shown.
        listener.showDialogFragment(numberPickerDialog)
    }

}
