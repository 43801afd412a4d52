/*
 * Lists the function categories available for the template box being edited and lets the user pick
 * one. When the activity is created, it builds the list UI and takes the activity-scoped view
 * model. It then filters the template's functions by the box size of the chosen item and the
 * layout's view type, stores that map in the view model and shows one row per category. Tapping a
 * row writes the category into the same view model and asks the host listener to show the function
 * fragment.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.functions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentDeviceSportprofileTrainingsviewCategoryBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DividerItemDecoration
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.settings.devices.CategoryModel
import com.mirizo.link2.ui.settings.devices.SettingsAdapterDelegateFactory
import com.mirizo.link2.ui.settings.devices.SettingsMenuModel
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.DeviceSportProfileTraningViewsConfigurePageViewModel
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.Categories
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.SportProfileFunctionObject
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util.getIcon
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util.getName
import com.mirizo.link2.utils.extensions.convertDpToPixel


class DeviceSportProfileTrainingViewsConfigureCategoryFragment : BaseFragment(){

    companion object {
        const val TAG = "DeviceSportProfileTrainingViewsConfigureCategoryFragment"

        fun newInstance(): DeviceSportProfileTrainingViewsConfigureCategoryFragment {
            return DeviceSportProfileTrainingViewsConfigureCategoryFragment()
        }
    }

    /**
     * Created in setupUI, so updateUI must not run before that.
     */
    private lateinit var adapter: ListDelegationAdapter<List<SettingsMenuModel>>
    private lateinit var listener: IFragmentListener
    /**
     * Fetched from the activity's store, so state written here (content, category) outlives this
     * fragment and is shared with the host.
     */
    private lateinit var viewModel: DeviceSportProfileTraningViewsConfigurePageViewModel
    private lateinit var binding: FragmentDeviceSportprofileTrainingsviewCategoryBinding

    override fun getTitleResId() : Int? = R.string.device_sportprofile_training_category_title

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDeviceSportprofileTrainingsviewCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an IFragmentListener fails at attach time instead of at the first
        // showFragment call.
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement PrivacyPolicyFragmentListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before viewModel is assigned; this works because viewModel is only read inside the
        // click handler, which fires later.
        setupUI()
        // With no activity, nothing is loaded and the list stays empty.
        activity?.let { activity ->
            viewModel = ViewModelProviders.of(activity).get(DeviceSportProfileTraningViewsConfigurePageViewModel::class.java)
            val templateItemToWorkWith = viewModel.getTemplateItemToWorkWith()
            val deviceViewTemplate = viewModel.deviceViewTemplate

            // Returns the functions grouped by category; its keys become the rows shown below.
            val filteredContent = deviceViewTemplate.getFunctionsForBoxSizeAndViewType(
                templateItemToWorkWith.boxSize,
                viewModel.templateLayout.viewType
            )
            viewModel.content = filteredContent
            updateUI(filteredContent)
        }
    }


    private fun setupUI() {
        //Divider settings
        val dividerItemDecoration = DividerItemDecoration(this.requireContext())
        dividerItemDecoration.marginLeft = dividerItemDecoration.context.convertDpToPixel(R.dimen.template_category_divider_item_left_margin)
        dividerItemDecoration.showDividerOnLastElement = false
        binding.addCategoryRecycler.addItemDecoration(dividerItemDecoration)

        // Sets the category before pushing the function fragment, so the selection is already in
        // the view model when the new screen is added.
        val onItemClicked = { category: CategoryModel ->
            viewModel.category = category.category
            val fragment = DeviceSportProfileTrainingViewsConfigureFunctionFragment.newInstance()
            listener.showFragment(fragment, FragmentModus.ADD, true, "DeviceSportProfileTrainingViewsConfigureFunctionFragment", SlideRightToLeftAnimationModel)
        }

        adapter = ListDelegationAdapter(
            SettingsAdapterDelegateFactory.categoryAdapterDelegate(onItemClicked)
        )

        binding.addCategoryRecycler.adapter = adapter
    }

    fun updateUI(content: Map<Categories, List<SportProfileFunctionObject>>) {
        // One row per map entry, in the map's iteration order; an empty map clears the list. A
        // category without a name or icon throws at the !!.
        adapter.setItems(
            content.entries.map {
                CategoryModel(
                    title = resources.getString(it.key.getName()!!),
                    icon = it.key.getIcon()!!,
                    category = it.key
                )
            }
        )
        // setItems only swaps the list, so the whole adapter is refreshed here.
        adapter.notifyDataSetChanged()
    }
}
