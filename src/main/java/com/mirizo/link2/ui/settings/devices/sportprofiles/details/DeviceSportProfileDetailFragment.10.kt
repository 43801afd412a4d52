package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.view.View
import android.widget.NumberPicker
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentDeviceSportprofileDetailBinding
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.getIntensityZoneCardioPercentageEnd
import com.mirizo.link2.db.entity.getIntensityZoneFitnessPercentageEnd
import com.mirizo.link2.db.entity.getIntensityZonePerformancePercentageEnd
import com.mirizo.link2.db.entity.getIntensityZoneRecoverPercentageEnd
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter
import com.mirizo.link2.ui.utils.Formatter

class DeviceSportProfileDetailFragment : BaseFragment(), TemplatesAdapter.OnClickListener {
    private var binding: FragmentDeviceSportprofileDetailBinding? = null

    lateinit var viewModel: DeviceSportProfileDetailViewModel
    private var sportprofile: Sportprofile? = null


    // Identifiers: 0 recovery, 1 cardio, 2 fitness, 3 performance, 4 speed
    private fun getIntensityZoneBoundsValueChangeListener(identifierId: Int): NumberPicker.OnValueChangeListener? {
        return when (identifierId) {
            // Picker values stay at most 99 through the ranges set in onIntensityZoneClicked, so
            // toShort() keeps them intact.
            0 -> NumberPicker.OnValueChangeListener { _, _, newVal ->
                viewModel.setIntensityZoneRecoverPercentageEnd(newVal.toShort()) }
            1 -> NumberPicker.OnValueChangeListener { _, _, newVal ->
                viewModel.setIntensityZoneCardioPercentageEnd(newVal.toShort()) }
            2 -> NumberPicker.OnValueChangeListener { _, _, newVal ->
                viewModel.setIntensityZoneFitnessPercentageEnd(newVal.toShort()) }
            // The speed zone (4) writes the performance bound, so both rows edit one stored value.
            3, 4 -> NumberPicker.OnValueChangeListener { _, _, newVal ->
                viewModel.setIntensityZonePerformancePercentageEnd(newVal.toShort()) }
            else -> null
        }
    }

    private fun onIntensityZoneClicked(identifierId: Int) {
        when (identifierId) {
            0 -> {
                val titleId = R.string.intensity_zone_recover
                val value = sportprofile?.getIntensityZoneRecoverPercentageEnd() ?: 60
                // Default bounds (60, 70, 80, 90) apply only while no sportprofile is loaded. The
                // minimum and maximum rise by one per zone: 1..96, 2..97, 3..98, 4..99.
                showIntensityZoneBoundPicker(identifierId, titleId, value.toInt(), 1, 96)
            }
            1 -> {
                val titleId = R.string.intensity_zone_cardio
                val value = sportprofile?.getIntensityZoneCardioPercentageEnd() ?: 70
                showIntensityZoneBoundPicker(identifierId, titleId, value.toInt(), 2, 97)
            }
            2 -> {
                val titleId = R.string.intensity_zone_fitness
                val value = sportprofile?.getIntensityZoneFitnessPercentageEnd() ?: 80
                showIntensityZoneBoundPicker(identifierId, titleId, value.toInt(), 3, 98)
            }
            3 -> {
                val titleId = R.string.intensity_zone_performance
                val value = sportprofile?.getIntensityZonePerformancePercentageEnd() ?: 90
                showIntensityZoneBoundPicker(identifierId, titleId, value.toInt(), 4, 99)
            }
            // Speed reads and edits the performance bound with the performance range, so changing
            // one row changes the other.
            4 -> {
                val titleId = R.string.intensity_zone_speed
                val value = sportprofile?.getIntensityZonePerformancePercentageEnd() ?: 90
                showIntensityZoneBoundPicker(identifierId, titleId, value.toInt(), 4, 99)
            }
        }
    }

    private fun addPowerZones(sportprofile: Sportprofile) {
        // The power section headers stay visible if either FTP or zone 1 is set; FTP and the zone
        // rows are then hidden separately below.
        if (listOf(sportprofile.zoneTargetFTP, sportprofile.powerZone1Start).any { it != null }) {
            val unit = getString(R.string.unit_watt)
            sportprofile.zoneTargetFTP?.let { binding?.powerFTP?.input?.setText("$it $unit") }
            if (sportprofile.powerZone1Start != null) {
                // Zone 1 has no lower limit and shows only "below zone 2's start"; zone 7 is
                // likewise open-ended upward.
                binding?.powerZone1?.subtitle?.text =
                    "< ${Formatter.format((sportprofile.powerZone2Start ?: 110).toFloat())} $unit"
                // Each middle zone runs from its own start to the next zone's start. With no
                // stored zone 3 start, zone 2 shows "110 - 150" if its own start is also unset.
                binding?.powerZone2?.subtitle?.text =
                    getPowerZoneValue(
                        unit,
                        (sportprofile.powerZone2Start ?: 110).toFloat(),
                        (sportprofile.powerZone3Start ?: 150).toFloat()
                    )
                binding?.powerZone3?.subtitle?.text =
                    getPowerZoneValue(
                        unit,
                        (sportprofile.powerZone3Start ?: 150).toFloat(),
                        (sportprofile.powerZone4Start ?: 180).toFloat()
                    )
                binding?.powerZone4?.subtitle?.text =
                    getPowerZoneValue(
                        unit,
                        (sportprofile.powerZone4Start ?: 180).toFloat(),
                        (sportprofile.powerZone5Start ?: 210).toFloat()
                    )
                binding?.powerZone5?.subtitle?.text =
                    getPowerZoneValue(
                        unit,
                        (sportprofile.powerZone5Start ?: 210).toFloat(),
                        (sportprofile.powerZone6Start ?: 240).toFloat()
                    )
                binding?.powerZone6?.subtitle?.text =
                    getPowerZoneValue(
                        unit,
                        (sportprofile.powerZone6Start ?: 240).toFloat(),
                        (sportprofile.powerZone7Start ?: 300).toFloat()
                    )
                binding?.powerZone7?.subtitle?.text =
                    ">= ${Formatter.format((sportprofile.powerZone7Start ?: 300).toFloat())} $unit"
            }
        } else {
            binding?.subheaderPowerZones?.root?.visibility = View.GONE
            binding?.separatorPowerZones?.root?.visibility = View.GONE
            binding?.powerZonesInfo?.root?.visibility = View.GONE
        }
        if (sportprofile.zoneTargetFTP == null) {
            binding?.powerFTP?.root?.visibility = View.GONE
        }
        // Zone rows depend only on powerZone1Start. If it is set, any other missing start falls
        // back to its default rather than hiding its row.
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
     * Adjacent zones share an endpoint, because the upper limit passed in is the next zone's
     * start.
     */
    private fun getPowerZoneValue(unit: String, lowerLimit: Float, upperLimit: Float): String {
        return "${Formatter.format(lowerLimit.toDouble(), 0)} - ${Formatter.format(upperLimit.toDouble(), 0)} $unit"
    }
}
