/*
 * Edits the name and boxes of one template page. newInstance packs the device id, template id and
 * profile GUID. onViewCreated gets the activity-scoped view model, sets its device view template
 * once, and observes the template before loading it. Each template emission resets the title and
 * redraws the boxes after layout. A tap on an editable box stores that item and the current layout
 * in the view model, where the category screen opened next can reach them.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.databinding.FragmentDeviceSportprofileTrainingsviewConfigureBinding
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.functions.DeviceSportProfileTrainingViewsConfigureCategoryFragment

/**
 * Configures one training page of the older training views flow (same screen layout as
 * TemplateDetailFragment): the page name, and the boxes of the page layout drawn over the device
 * display. Tapping an editable box opens the category and function choice for that box.
 */
class DeviceSportProfileTraningViewsConfigurePageFragment : BaseFragment() {

    companion object {
        const val TAG = "DeviceSportProfileTraningViewsConfigurePageFragment"

        /**
         * The three keys must match those read in onViewCreated.
         */
        fun newInstance(deviceId: Short, templateId: Long, sportprofileGUID: String): DeviceSportProfileTraningViewsConfigurePageFragment {
            return DeviceSportProfileTraningViewsConfigurePageFragment().apply {
                arguments = Bundle().apply {
                    putShort("deviceId", deviceId)
                    putLong("templateId", templateId)
                    putString("sportprofileGUID", sportprofileGUID)
                }
            }
        }
    }

    private lateinit var listener: IFragmentListener
    private lateinit var viewModel: DeviceSportProfileTraningViewsConfigurePageViewModel
    private var binding: FragmentDeviceSportprofileTrainingsviewConfigureBinding? = null

    override fun getTitleResId(): Int? = R.string.device_sportprofile_training_title

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDeviceSportprofileTrainingsviewConfigureBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Throws when newInstance was bypassed and the argument is missing.
        val sportprofileGUID = args.getString("sportprofileGUID")!!

        // Scoped to the activity, which created it with the same GUID.
        viewModel = ViewModelProvider(
            requireActivity(),
            DeviceSportProfileTraningViewsConfigurePageViewModelFactory(sportprofileGUID, requireActivity().application)
        )[DeviceSportProfileTraningViewsConfigurePageViewModel::class.java]

        // An unknown device id keeps a view template set before.
        if (!viewModel.isDeviceViewTemplateInitialized()) {
            // Looked up by fit product id. If the id is unknown or its type has no template,
            // nothing is set and renderTemplate draws no boxes.
            SigmaDeviceType.fromFitProductId(args.getShort("deviceId"))?.sportprofileTemplateView?.let {
                viewModel.deviceViewTemplate = it
            }
        }
        // Sets the device image on every view creation, whether or not the template was set
        // before.
        SigmaDeviceType.fromFitProductId(args.getShort("deviceId"))?.let {
            binding?.deviceImageView?.setImageResource(it.deviceImageBackgroundId)
        }

        binding?.title?.imeOptions = EditorInfo.IME_ACTION_DONE
        // The name is saved only when focus leaves, the text is not empty and it differs from the
        // stored page name. Clearing the field saves nothing.
        binding?.title?.setOnFocusChangeListener { v, hasFocus ->
            val name = (v as TextView).text.toString()
            if (!hasFocus && name.isNotEmpty() && name != viewModel.template.value?.pageName) {
                viewModel.updateTemplateName(name)
            }
        }

        // Each emission resets the title, which also discards any unsaved typing.
        viewModel.template.observe(viewLifecycleOwner) { template ->
            binding?.title?.setText(template.pageName)
            // Posted so that the container has been laid out; before layout its width and height
            // are 0 and every box would get size 0.
            binding?.boxContainer?.post { renderTemplate(template) }
        }
        // Loaded after the observer is registered, so the first emission reaches it.
        viewModel.loadTemplate(args.getLong("templateId"))
    }

    /**
     * Each box is placed by its layout item's position and size, given in percent of the display.
     */
    private fun renderTemplate(template: Template) {
        val container = binding?.boxContainer ?: return
        // Without a device view template there is no layout to draw, so the container keeps its
        // old boxes.
        if (!viewModel.isDeviceViewTemplateInitialized()) return
        val layout = viewModel.deviceViewTemplate.createVisibleTemplateLayout(template)
        // Stored so that the next screen works on the same layout that is drawn here.
        viewModel.setTemplateLayoutToWorkWith(layout)
        // Clears the boxes of the previous emission so that they are not drawn twice.
        container.removeAllViews()
        val width = container.width
        val height = container.height
        layout.items.forEach { item ->
            val box = TextView(requireContext()).apply {
                text = item.name
                gravity = Gravity.CENTER
                setBackgroundResource(android.R.drawable.editbox_background)
            }
            // Multiplying before dividing keeps the precision of the integer math. For example,
            // width 333 and item.width 33 give 10989 / 100 = 109 px, and x 25 gives leftMargin 83.
            container.addView(box, FrameLayout.LayoutParams(width * item.width / 100, height * item.height / 100).apply {
                leftMargin = width * item.x / 100
                topMargin = height * item.y / 100
            })
            // Boxes that are not editable only show their name and take no taps.
            if (item.editable) {
                box.setOnSingleClickListener {
                    // Stored before the new screen opens, so that screen finds the tapped box in
                    // the view model.
                    viewModel.setTemplateItemToWorkWith(item)
                    listener.showFragment(
                        DeviceSportProfileTrainingViewsConfigureCategoryFragment.newInstance(),
                        FragmentModus.ADD,
                        true,
                        "DeviceSportProfileTrainingViewsConfigureCategoryFragment",
                        SlideRightToLeftAnimationModel
                    )
                }
            }
        }
    }
}
