package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.view.View
import com.garmin.fit.LapTrigger
import com.mirizo.link2.databinding.FragmentDeviceSportprofileDetailBinding
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.title
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter

class DeviceSportProfileDetailFragment : BaseFragment(), TemplatesAdapter.OnClickListener {

    /**
     * Stays null outside the view's lifetime, and every safe call below then does nothing, so this
     * method can run without a view.
     */
    private var binding: FragmentDeviceSportprofileDetailBinding? = null

    // Fills in the alert rows (drinking, eating and custom) of the sport profile screen from the profile's values.
    private fun addAlertItems(sportprofile: Sportprofile) {
        // A null flag means the profile has no drinking alert, so the switch is hidden along with
        // its detail rows.
        if (sportprofile.alertDrinking == null) {
            binding?.alertDrinking?.root?.visibility = View.GONE
            binding?.alertDrinkingBasedOn?.root?.visibility = View.GONE
            binding?.alertDrinkingValue?.root?.visibility = View.GONE
            binding?.alertDrinkingRepeat?.root?.visibility = View.GONE
        } else {
            val value: Boolean = sportprofile.alertDrinking!!
            binding?.alertDrinking?.switchValue?.isChecked = value
            // Detail rows show only when the alert is on and has a trigger. A profile that is off,
            // or on with a null trigger, keeps its switch but hides the rows.
            if (value && sportprofile.alertDrinkingBasedOn != null) {
                binding?.alertDrinkingBasedOn?.root?.visibility = View.VISIBLE
                binding?.alertDrinkingValue?.root?.visibility = View.VISIBLE
                sportprofile.alertDrinkingBasedOn?.let {
                    binding?.alertDrinkingBasedOn?.subtitle?.text = getString(it.title())
                    val value = when (it) {
                        // DISTANCE formats the distance value and every other trigger formats the
                        // time value. A missing stored value falls back to the fixed default
                        // instead of leaving the subtitle blank.
                        LapTrigger.DISTANCE -> formatDistance(sportprofile.alertDrinkingValueDistance?.toLong() ?: 5000000L)
                        else -> formatTimeWithHours(sportprofile.alertDrinkingValueTime?.toLong() ?: 360000L)
                    }
                    binding?.alertDrinkingValue?.subtitle?.text = value
                }
                // The repeat row is reached only for an enabled alert with a trigger, and a null
                // repeat flag hides it.
                if (sportprofile.alertDrinkingRepeat == null) {
                    binding?.alertDrinkingRepeat?.root?.visibility = View.GONE
                } else {
                    val value = sportprofile.alertDrinkingRepeat!!
                    binding?.alertDrinkingRepeat?.root?.visibility = View.VISIBLE
                    binding?.alertDrinkingRepeat?.switchValue?.isChecked = value
                }
            } else {
                // Hidden explicitly rather than left alone, so a later call with a disabled
                // profile also hides rows an earlier call made visible.
                binding?.alertDrinkingBasedOn?.root?.visibility = View.GONE
                binding?.alertDrinkingValue?.root?.visibility = View.GONE
                binding?.alertDrinkingRepeat?.root?.visibility = View.GONE
            }
        }

        // Same rules as the drinking alert, applied to the eating fields.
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
                        LapTrigger.DISTANCE -> formatDistance(sportprofile.alertEatingValueDistance?.toLong() ?: 5000000L)
                        else -> formatTimeWithHours(sportprofile.alertEatingValueTime?.toLong() ?: 360000L)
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

        // Same rules again, plus a free-text row that is shown and hidden together with the
        // trigger and value rows.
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
                        LapTrigger.DISTANCE -> formatDistance(sportprofile.alertCustomValueDistance?.toLong() ?: 5000000L)
                        else -> formatTimeWithHours(sportprofile.alertCustomValueTime?.toLong() ?: 360000L)
                    }
                    binding?.alertCustomValue?.subtitle?.text = value
                }
                // Runs only in the enabled branch, so a disabled custom alert leaves whatever text
                // the field already held.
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

        // The alerts header, separator and info row are hidden only when all three alert flags are
        // null. An alert that exists but is switched off still keeps the section.
        if (sportprofile.alertCustom == null && sportprofile.alertDrinking == null && sportprofile.alertEating == null) {
            binding?.subheaderAlerts?.root?.visibility = View.GONE
            binding?.separatorAlerts?.root?.visibility = View.GONE
            binding?.alertInfo?.root?.visibility = View.GONE
        }
    }

}
