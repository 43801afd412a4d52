/*
 * Shows the functions one category offers for a given box size and page type of a device view
 * template as a single-choice list. Picking one writes it into that template position through the
 * activity-scoped view model, then leaves the selection flow. newInstance packs the choice context
 * into arguments, which setupUI and the click handler read back. The host must implement
 * IFragmentListener, checked in onAttach, and the view model must be obtained before setupUI fills
 * the list that the click handler indexes. The info action on a row opens
 * TemplateFunctionsInfoDialog through that listener.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.functions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeFunctionId
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.DeviceSportProfileDetailViewModel
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.BoxSizes
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.Categories
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.SportProfileFunctionObject
import com.mirizo.link2.ui.utils.SelectionAdapter

class TemplateFunctionsFragment : BaseSelectionListFragment(), TemplateFunctionsAdapter.OnClickListener {
    private lateinit var viewModel: DeviceSportProfileDetailViewModel
    private lateinit var listener: IFragmentListener

    /**
     * Replaced in setupUI by the same list handed to the adapter, so an adapter position indexes
     * it directly in the click handler.
     */
    private var functions = mutableListOf<SportProfileFunctionObject>()
    private lateinit var adapter: TemplateFunctionsAdapter

    override fun getTitleResId() = R.string.device_sportprofile_training_value_title

    companion object {
        const val TAG = "TemplateFunctionsFragment"

        const val CATEGORY = "category"

        /**
         * The two enums are stored by ordinal and the FIT types by their value narrowed to Short.
         * setupUI reverses this with entries.first and getByValue, so the keys here must match the
         * keys read there.
         */
        fun newInstance(
            templateID: Long,
            pageType: CPageType,
            boxSize: BoxSizes,
            category: Categories,
            itemPosition: Int,
            currentFunction: CTypeFunctionId,
        ): TemplateFunctionsFragment {
            val fragment = TemplateFunctionsFragment()
            val args = Bundle()
            args.apply {
                putLong("templateId", templateID)
                putInt(CATEGORY, category.ordinal)
                putInt("boxsize", boxSize.ordinal)
                putShort("pagetype", pageType.value.toShort())
                putInt("position", itemPosition)
                putShort("function_id", currentFunction.value.toShort())
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Saves the chosen function's id at the stored template position. It then pops the back-stack
     * entry named "TemplateCategoriesFragment" inclusively, which also removes every entry above
     * it, including this fragment.
     */
    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            arguments?.let {
                val templateId = it.getLong("templateId")
                val itemPosition = it.getInt("position")
                viewModel.updateCubeFunctionForTemplate(templateId, itemPosition, functions[position].id)

                requireActivity().supportFragmentManager.popBackStack(
                    "TemplateCategoriesFragment",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding lives in the base class and is cleared in onDestroyView so the view is not
        // held after it is destroyed.
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any cast failure is rethrown as ClassCastException, so attaching to a host without
        // IFragmentListener fails at once rather than at the first info click.
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement PrivacyPolicyFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity scope shares this view model with the other screens of the activity. It
        // must be set before setupUI reads deviceViewTemplate.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceSportProfileDetailViewModel::class.java)
        setupUI()
    }

    fun setupUI() {
        arguments?.let {
            // An unknown stored value throws here: !! fails on a null lookup, and first throws
            // when no ordinal matches.
            val pageType = CPageType.getByValue(it.getShort("pagetype"))!!
            val boxSize = BoxSizes.entries.first { itm -> itm.ordinal == it.getInt("boxsize") }
            val category = Categories.entries.first { itm -> itm.ordinal == it.getInt(CATEGORY) }
            val cubeFunction = CTypeFunctionId.getByValue(it.getShort("function_id"))!!

            // A category missing from the map yields an empty list, so the screen shows no rows
            // and no item is preselected.
            functions = viewModel.deviceViewTemplate.getFunctionsForBoxSizeAndViewType(boxSize, pageType)[category]
                ?: mutableListOf()
            adapter = TemplateFunctionsAdapter(requireContext(), functions, this, selectionChanged)
            binding?.selectionListView?.adapter = adapter

            // Marks the function currently set. If it is the third entry, index 2 is checked.
            // indexOfFirst returns -1 when it is absent, and then nothing is checked.
            val defaultSelection = functions.indexOfFirst { itm -> itm.id == cubeFunction }
            if (defaultSelection >= 0) {
                adapter.setItemChecked(defaultSelection)
            }
        }
    }

    override fun onInfoFunctionClicked(function: SportProfileFunctionObject?) {
        listener.showDialogFragment(TemplateFunctionsInfoDialog().also { it.function = function })
    }
}
