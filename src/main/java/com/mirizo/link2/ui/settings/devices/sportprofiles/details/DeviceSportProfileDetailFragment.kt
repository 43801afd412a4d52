package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.mirizo.link2.backend.Constants
import com.mirizo.link2.databinding.FragmentDeviceSportprofileDetailBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.SpecialTemplatesAdapter
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter

class DeviceSportProfileDetailFragment : BaseFragment(),
    TemplatesAdapter.OnClickListener {
    companion object {
        const val TAG: String = "DeviceSportProfileDetailFragment"

        /**
         * Argument keys "sportprofileGUID" and "isOverlay" must match the keys used when reading
         * the arguments back. isOverlay defaults to false.
         */
        fun newInstance(sportprofileGUID: String, isOverlay: Boolean = false): DeviceSportProfileDetailFragment {
            val fragment = DeviceSportProfileDetailFragment()
            val arguments = Bundle()
            arguments.putString("sportprofileGUID", sportprofileGUID)
            arguments.putBoolean("isOverlay", isOverlay)
            fragment.arguments = arguments
            return fragment
        }

        private const val ITEM_POWER_ZONE_1 = 1
        private const val ITEM_POWER_ZONE_2 = 2
        private const val ITEM_POWER_ZONE_3 = 3
        private const val ITEM_POWER_ZONE_4 = 4
        private const val ITEM_POWER_ZONE_5 = 5
        private const val ITEM_POWER_ZONE_6 = 6
        private const val ITEM_POWER_ZONE_7 = 7

        /**
         * Intensity zones are numbered from 0, while power zones above start at 1.
         */
        private const val ITEM_INTENSITY_ZONE_0 = 0
        private const val ITEM_INTENSITY_ZONE_1 = 1
        private const val ITEM_INTENSITY_ZONE_2 = 2
        private const val ITEM_INTENSITY_ZONE_3 = 3
        private const val ITEM_INTENSITY_ZONE_4 = 4

        /**
         * Values repeat across groups (3 is also a power zone and an intensity zone), so compare a
         * constant only with items of its own group.
         */
        private const val ITEM_AUTO_LAP = 3

        private const val ITEM_ALERT_DRINKING = 0
        private const val ITEM_ALERT_EATING = 1
        private const val ITEM_ALERT_CUSTOM = 2
    }

    lateinit var viewModel: DeviceSportProfileDetailViewModel
    private var binding: FragmentDeviceSportprofileDetailBinding? = null
    private var sportprofile: Sportprofile? = null
    private var settings: Settings? = null

    private var listener: IFragmentListener? = null
    private var sportprofileListener: ISportprofileDetailListener? = null
    /**
     * The name is saved only when the field loses focus, not on every keystroke. A null binding
     * passes null to updateName.
     */
    private val onNameFocusChange = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            viewModel.updateName(binding?.etName?.text?.toString())
        }
    }
    private var adapterCustomPages: TemplatesAdapter? = null
    /**
     * Falls back to metric when settings or its uomType is null, so values show in metric until
     * settings are set.
     */
    private val convertDistance = { value: Long ->
        settings?.uomType?.fromMeter(value)?.toFloat() ?: Constants.UomType.METRIC.fromMeter(value).toFloat()
    }
    private val convertSpeed = { speedMetersPerSecond: Float ->
        settings?.uomType?.fromMetersPerSecond(speedMetersPerSecond.toDouble())?.toFloat()
            ?: Constants.UomType.METRIC.fromMetersPerSecond(speedMetersPerSecond.toDouble()).toFloat()
    }
    /**
     * Converts back to meters with the same metric fallback as convertDistance.
     */
    private val convertFromDistance = { value: Float ->
        settings?.uomType?.toMeter(value.toDouble()) ?: Constants.UomType.METRIC.toMeter(value.toDouble())
    }
    private var adapterAdditionalPages: SpecialTemplatesAdapter? = null
    private var recalculatePowerZonesDialog: AlertDialog? = null

    interface ISportprofileDetailListener {
        fun onSportprofileDeleted()
    }

}
