package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.view.View
import com.garmin.fit.AutolapTrigger
import com.mirizo.link2.databinding.FragmentDeviceSportprofileDetailBinding
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter
import com.mirizo.link2.ui.title

class DeviceSportProfileDetailFragment :
    BaseFragment(),
    TemplatesAdapter.OnClickListener {
    /**
     * Nullable, and every access uses safe calls, so the fill methods do nothing while it is null.
     */
    private var binding: FragmentDeviceSportprofileDetailBinding? = null

    private fun addAutoLapItem(sportprofile: Sportprofile) {
        val autolapTrigger = sportprofile.autolapTrigger
        if (autolapTrigger != null) {
            val enabled = autolapTrigger != AutolapTrigger.OFF
            binding?.autoLap?.switchValue?.isChecked = enabled
            if (enabled) {
                // Both rows are set visible here because the OFF branch sets them GONE, so a later
                // rebind with a trigger restores them.
                binding?.autoLapBasedOn?.root?.visibility = View.VISIBLE
                binding?.autoLapValue?.root?.visibility = View.VISIBLE
                binding?.autoLapBasedOn?.subtitle?.text = getString(autolapTrigger.title())
                val autoLapValue =
                    when (autolapTrigger) {
                        AutolapTrigger.DISTANCE -> {
                            val distance =
                                (sportprofile.autolapValueDistance ?: 5_000_000).toLong()
                            formatDistance(distance)
                        }
                        else -> {
                            val time = (sportprofile.autolapValueTime ?: 60000).toLong()
                            formatTime(time)
                        }
                    }
                binding?.autoLapValue?.subtitle?.text = autoLapValue
            } else {
                binding?.autoLapBasedOn?.root?.visibility = View.GONE
                binding?.autoLapValue?.root?.visibility = View.GONE
            }
        } else {
            // A null trigger hides the whole auto-lap block, including its separator and info row.
            // OFF only unchecks the switch and leaves that row shown.
            binding?.autoLap?.root?.visibility = View.GONE
            binding?.autoLapBasedOn?.root?.visibility = View.GONE
            binding?.autoLapValue?.root?.visibility = View.GONE
            binding?.separatorAutoLap?.root?.visibility = View.GONE
            binding?.autoLapInfo?.root?.visibility = View.GONE
        }
    }

    /**
     * A null value hides the row and its separator. A stored false still shows the row, unchecked.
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
     * Same rule as auto-pause: null hides the row and separator, false shows it unchecked.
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

        // The routing header and separator are hidden only when all five options are null;
        // otherwise each null option hides just its own row.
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
}
