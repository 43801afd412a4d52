package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.view.View
import androidx.core.view.isGone
import com.mirizo.core.type.TireSize
import com.mirizo.core.type.WheelSizeBasedOn
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentDeviceSportprofileDetailBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter
import com.mirizo.link2.ui.utils.Formatter
import com.mirizo.link2.ui.title
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class DeviceSportProfileDetailFragment(
) : BaseFragment(), TemplatesAdapter.OnClickListener {

    /**
     * Every access uses a safe call, so while this is null all view updates here do nothing.
     */
    private var binding: FragmentDeviceSportprofileDetailBinding? = null

    private var settings: Settings? = null

    /**
     * This must be assigned before formatDistance runs. Otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var convertDistance: (distance: Long) -> Float

    private fun addBikeSettingsItem(sportprofile: Sportprofile) {
        val wheelSizeBasedOn = sportprofile.wheelSizeBasedOn
        if (wheelSizeBasedOn != null) {
            binding?.wheelSizeBasedOn?.subtitle?.text =
                getString(wheelSizeBasedOn.title())

            // DIAMETER shows the tire-size row, and any other basis shows the wheel size in mm.
            // Missing values fall back to 700C and 2095 mm.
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

                    binding?.wheelSize?.input?.setText(
                        ((sportprofile.wheelSize ?: 2095).toString() + " " + getString(R.string.unit_mm))
                    )
                }
            }
        } else {
            // With no basis, the whole bike section is hidden, including its header, separator and
            // info row.
            binding?.subheaderBikeSettings?.root?.isGone = true
            binding?.wheelSizeBasedOn?.root?.isGone = true
            binding?.tireSize?.root?.isGone = true
            binding?.wheelSize?.root?.isGone = true
            binding?.separatorBikeSettings?.root?.isGone = true
            binding?.wheelSizeInfo?.root?.isGone = true
        }

    }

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

        // Each row above hides itself independently. The shared header, separator and info are
        // hidden only when both values are null.
        if (sportprofile.avgCalculationCadenceIncludeZero == null && sportprofile.avgCalculationPowerIncludeZero == null) {
            binding?.subheaderAvgCalculation?.root?.isGone = true
            binding?.separatorAvgCalculation?.root?.isGone = true
            binding?.avgCalculationInfo?.root?.isGone = true
        }

    }

    private fun formatDistance(distance: Long): String {
        val distanceValue = convertDistance(distance)
        // The value is shown with one decimal place. The unit label falls back to kilometres when
        // settings is null.
        val roundedValue = Formatter.format(distanceValue.toDouble(), 1)

        val distanceString = roundedValue + " " + UnitMapper.translate(
            settings?.distanceUnit ?: LengthUnit.KILOMETER
        )
        return distanceString
    }

    private fun formatTime(hundredthSecond: Long): String {
        // Integer division drops the hundredths, so 12345 becomes 123 s.
        val totalSeconds = (hundredthSecond / 100).toInt()
        // Only minutes and seconds within the hour are kept. For example, 3725 s gives 02:05 and
        // the hour is not shown.
        val (min, sec) = secondsToChunks(totalSeconds, false)
        // This pads to two digits only. Values of 10 or more are printed as they are.
        val minutesString = if (min < 10) "0$min" else "$min"
        val secondsString = if (sec < 10) "0$sec" else "$sec"

        return "$minutesString:$secondsString" + " " + getString(R.string.unit_min)
    }

    private fun formatTimeWithHours(hundredthSecond: Long): String {
        val totalSeconds = (hundredthSecond / 100).toInt()
        val (h, min, sec) = secondsToChunks(totalSeconds, true)
        val hoursString = if (h < 10) "0$h" else "$h"
        val minutesString = if (min < 10) "0$min" else "$min"
        val secondsString = if (sec < 10) "0$sec" else "$sec"

        return "$hoursString:$minutesString:$secondsString" + " " + getString(R.string.unit_h)
    }

    /**
     * With hours, 3725 s gives [1, 2, 5]. Without hours, it gives [2, 5].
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
                    val lowerLimit = setup.lowerLimit ?: setup.lowerDefault
                    val upperLimit = setup.upperLimit ?: setup.upperDefault
                    // A missing limit falls back to its default. The converter runs before
                    // rounding, so rounding applies to the displayed unit, not the stored one.
                    var roundedLower = (setup.converter?.let { it(lowerLimit) } ?: lowerLimit).roundToInt()
                    var roundedUpper = (setup.converter?.let { it(upperLimit) } ?: upperLimit).roundToInt()
                    // Clamping is skipped when either bound holds its marker value (minimum -1 or
                    // maximum -2). Otherwise a lower value of 35 with minimum 40 is shown as 40.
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
                // When inactive, the switch stays visible and unchecked, and only the detail rows
                // are hidden.
                binding?.targetBasedOn?.root?.visibility = View.GONE
                binding?.targetValue?.root?.visibility = View.GONE
            }
        } else {
            // When no active flag is set, the section is removed entirely, including the switch
            // itself.
            binding?.targetActive?.root?.isGone = true
            binding?.targetBasedOn?.root?.isGone = true
            binding?.targetValue?.root?.isGone = true
            binding?.separatorTarget?.root?.isGone = true
            binding?.targetInfo?.root?.isGone = true
        }
    }

}
