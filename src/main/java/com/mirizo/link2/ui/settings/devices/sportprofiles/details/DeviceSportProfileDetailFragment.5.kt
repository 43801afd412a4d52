package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.os.Bundle
import android.util.Log
import android.view.View
import com.garmin.fit.CPageType
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.databinding.FragmentDeviceSportprofileDetailBinding
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.TimeNumberPickerDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.SpecialTemplatesAdapter
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesEditFragment
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.TemplateDetailFragment

class DeviceSportProfileDetailFragment : BaseFragment(), TemplatesAdapter.OnClickListener {

    /**
     * Binding is nullable and always accessed with ?., so UI calls made without a view do nothing.
     */
    private var binding: FragmentDeviceSportprofileDetailBinding? = null
    private lateinit var adapterCustomPages: TemplatesAdapter
    private lateinit var adapterAdditionalPages: SpecialTemplatesAdapter
    private lateinit var listener: IFragmentListener
    private var sportprofile: Sportprofile? = null

    companion object {

        /**
         * The GUID and overlay flag are passed through the arguments Bundle under these keys.
         */
        fun newInstance(sportprofileGUID: String, isOverlay: Boolean = false): DeviceSportProfileDetailFragment {
            val fragment = DeviceSportProfileDetailFragment()
            val arguments = Bundle()
            arguments.putString("sportprofileGUID", sportprofileGUID)
            arguments.putBoolean("isOverlay", isOverlay)
            fragment.arguments = arguments
            return fragment
        }
    }

    private fun updateUI() {
        Log.d("DeviceSportProfileDetailFragment", "updateUI")
        // Nothing is drawn while no profile is set.
        sportprofile?.let { sportProfile ->
            val sportType = SportType.resolveById(sportProfile.sportId)
            val name = sportType?.let { getString(it.stringId) } ?: ""

            // A null or empty profile name falls back to the sport type's display name. That name
            // is empty when the sport id does not resolve.
            binding?.name?.input?.setText(if (!sportProfile.name.isNullOrEmpty()) sportProfile.name else name)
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

            // The view is only switched to visible here, after the fields are filled, so a hidden
            // view never shows unfilled fields.
            if (view?.visibility == View.GONE) {
                view?.visibility = View.VISIBLE
            }
        }
    }

    private fun updateTemplateUI(templates: ArrayList<Template>) {
        Log.d("DeviceSportProfileDetailFragment", "updateTemplateUI")

        // Every template lands in exactly one list: TRAINING pages go to the custom section, all
        // other page types go to the additional section.
        val appTemplates = templates.filter { it.pageType == CPageType.TRAINING }
        val specialTemplates = templates.filter {
            it.pageType != CPageType.TRAINING
        }

        // An empty list hides both its header and its RecyclerView, and the adapter is left
        // untouched.
        if (appTemplates.isEmpty()) {
            binding?.headerCustomPages?.visibility = View.GONE
            binding?.recyclerViewCustomPages?.visibility = View.GONE
        } else {
            binding?.headerCustomPages?.visibility = View.VISIBLE
            binding?.recyclerViewCustomPages?.visibility = View.VISIBLE
            adapterCustomPages.setTemplates(appTemplates as ArrayList<Template>)
            adapterCustomPages.notifyDataSetChanged()
        }

        if (specialTemplates.isEmpty()) {
            binding?.headerAdditionalPages?.root?.visibility = View.GONE
            binding?.recyclerViewAdditionalPages?.visibility = View.GONE
        } else {
            binding?.headerAdditionalPages?.root?.visibility = View.VISIBLE
            binding?.recyclerViewAdditionalPages?.visibility = View.VISIBLE
            adapterAdditionalPages.setTemplates(specialTemplates as ArrayList<Template>)
            adapterAdditionalPages.notifyDataSetChanged()
        }

        // The divider only separates two visible sections, so it is shown only when both lists
        // have entries.
        if (appTemplates.isNotEmpty() && specialTemplates.isNotEmpty()) {
            binding?.groupDivider?.root?.visibility = View.VISIBLE
        } else {
            binding?.groupDivider?.root?.visibility = View.GONE
        }
    }

    override fun onTemplateClicked(template: Template) {
        listener.showFragment(
            fragment = TemplateDetailFragment.newInstance(template.id, template.pageOrder),
            modus = FragmentModus.ADD,
            addToBackStack = true,
            tag = "TemplateDetailFragment",
            animationModel = SlideRightToLeftAnimationModel
        )
    }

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


    private fun showTimePicker(identifierId: Int, value: Long?, defaultValue: Long,  showHours: Boolean = true) {
        val timePickerFragment = TimeNumberPickerDialog()
        timePickerFragment.titleId = R.string.device_sportprofile_lap_trigger_time
        // With hours hidden the hour wheel is capped at 0. The chunks are then read as two
        // entries, minutes and seconds, instead of three.
        timePickerFragment.maxValueHours = if (showHours) 9 else 0

        // The stored value is divided by 100 and truncated before it is split, so 12345 becomes
        // 123 and any remainder under 100 is dropped.
        val chunks = secondsToChunks(((value ?: defaultValue)/100).toInt()  , showHours)
        if (showHours) {
            timePickerFragment.hourSelected = chunks[0]
            timePickerFragment.minuteSelected = chunks[1]
            timePickerFragment.secondSelected = chunks[2]

        } else {
            timePickerFragment.minuteSelected = chunks[0]
            timePickerFragment.secondSelected = chunks[1]
        }
        // The identifier travels with the callback so the picked time can be routed back to the
        // setting that opened the picker.
        timePickerFragment.timeCallback = ShowTimePickerCallback(id = identifierId, fragment = this)
        listener.showDialogFragment(
            fragment = timePickerFragment
        )
    }

    private fun showDeviceSportProfileOptionChooserFragment(fragment: DeviceSportProfileOptionChooserFragment) {
        listener.showFragment(
            fragment = fragment,
            modus = FragmentModus.ADD,
            tag = "DeviceSportProfileOptionChooserFragment",
            animationModel = SlideRightToLeftAnimationModel
        )
    }
}
