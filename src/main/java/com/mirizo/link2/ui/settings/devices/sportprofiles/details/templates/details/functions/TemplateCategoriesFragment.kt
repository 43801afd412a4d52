/*
 * Lists the function categories available for one template's box size and page type, and opens a
 * TemplateFunctionsFragment for the category the user taps. newInstance packs the template id,
 * page type, box size, item position and current function into the arguments Bundle. setupUI reads
 * them back and asks the activity-scoped DeviceSportProfileDetailViewModel for the categories. It
 * then turns each category into a SettingsItem row whose id is the category's ordinal. The host
 * activity must implement IFragmentListener, which is checked in onAttach and used to push the
 * next fragment.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.functions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeFunctionId
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentDeviceSportprofileTrainingsviewCategoryBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DividerItemDecoration
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.settings.SettingsAdapter
import com.mirizo.link2.ui.settings.SettingsItem
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.DeviceSportProfileDetailViewModel
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.BoxSizes
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.Categories
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util.getIcon
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util.getName
import com.mirizo.link2.utils.extensions.convertDpToPixel

class TemplateCategoriesFragment : BaseFragment() {

    companion object {
        const val TAG = "TemplateCategoriesFragment"
        const val PAGETYPE = "pagetype"
        const val BOXSIZE = "boxsize"
        const val ITEM_POS = "position"
        const val FUNCTION_ID = "function_id"

        /**
         * Enums are stored as their numeric value (CPageType, CTypeFunctionId) or their ordinal
         * (BoxSizes) so that setupUI can rebuild them. The "templateId" key is a literal and must
         * match the literal read in setupUI.
         */
        fun newInstance(
            templateID: Long,
            pageType: CPageType,
            boxSize: BoxSizes,
            itemPosition: Int,
            currentFunction: CTypeFunctionId
        ): TemplateCategoriesFragment {
            val fragment = TemplateCategoriesFragment()
            val bundle = Bundle()
            bundle.putLong("templateId", templateID)
            bundle.putInt(BOXSIZE, boxSize.ordinal)
            bundle.putShort(PAGETYPE, pageType.value)
            bundle.putInt(ITEM_POS, itemPosition)
            bundle.putShort(FUNCTION_ID, currentFunction.value)

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every access goes through ?., so a call
     * made after the view is destroyed does nothing.
     */
    private var binding: FragmentDeviceSportprofileTrainingsviewCategoryBinding? = null

    private lateinit var viewModel: DeviceSportProfileDetailViewModel

    /**
     * Row order matches adapter positions, so the click handler can map a tapped position back to
     * a category through this list.
     */
    private lateinit var listItems: MutableList<SettingsItem>

    private lateinit var adapter: SettingsAdapter
    private lateinit var listener: IFragmentListener


    override fun getTitleResId(): Int? {
        return R.string.device_sportprofile_training_category_title
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceSportprofileTrainingsviewCategoryBinding.inflate(
            inflater,
            container,
            false
        )

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement IFragmentListener fails here at attach time, before
            // any category can be tapped.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement PrivacyPolicyFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The bottom inset is instead applied as padding by the recycler's insets listener below.
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)

        // Bottom padding takes the bottom inset of system bars combined with the display cutout,
        // and the other three paddings are kept. For example, a 48px navigation bar with no bottom
        // cutout gives 48px of bottom padding.
        binding?.addCategoryRecycler?.let { recyclerView ->
            ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { v, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            or WindowInsetsCompat.Type.displayCutout()
                )

                val bottomInset = insets.bottom

                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomInset)


                // Return CONSUMED if you don't want want the window insets to keep passing
                // down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
        }

        // Scoped to the activity, so this fragment reads the same deviceViewTemplate as the other
        // fragments of that activity.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceSportProfileDetailViewModel::class.java)
        setupUI()
    }

    private fun setupUI() {
        // Dividers are indented by the template_category_divider_item_left_margin dimension, and
        // no divider is drawn after the last row.
        val dividerItemDecoration = DividerItemDecoration(requireContext())
        dividerItemDecoration.apply {
            marginLeft =
                context.convertDpToPixel(
                    R.dimen.template_category_divider_item_left_margin
                )
            showDividerOnLastElement = false
        }
        binding?.addCategoryRecycler?.addItemDecoration(dividerItemDecoration)

        // Without arguments, no rows are built and listItems and adapter stay uninitialized.
        arguments?.let {
            val templateId = it.getLong("templateId")
            val pageType: CPageType =
                CPageType.getByValue(it.getShort(PAGETYPE))!!
            // first throws NoSuchElementException if no BoxSizes ordinal equals the stored int.
            val boxSize = BoxSizes.values()
                .first { boxSize -> boxSize.ordinal == it.getInt(BOXSIZE) }

            val itemPosition = it.getInt(ITEM_POS)

            val currentFunction = CTypeFunctionId.getByValue(it.getShort(FUNCTION_ID))!!

            val itemClickListener = object : SettingsAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The id is the Categories ordinal set below. For example, a row whose id is 3
                    // opens TemplateFunctionsFragment for Categories.values()[3], whatever its
                    // position in the list.
                    val categoryID = listItems[position].id

                    val fragment = TemplateFunctionsFragment.newInstance(
                        templateId,
                        pageType,
                        boxSize,
                        Categories.values()[categoryID],
                        itemPosition,
                        currentFunction
                    )

                    listener.showFragment(
                        fragment,
                        FragmentModus.ADD,
                        true,
                        "TemplateFunctionsFragment",
                        SlideRightToLeftAnimationModel
                    )
                }
            }

            // Each entry's key becomes one row, and the rows follow the iteration order of the
            // returned collection.
            val uniqueCategories = viewModel.deviceViewTemplate
                .getFunctionsForBoxSizeAndViewType(boxSize, pageType)

            listItems = mutableListOf()
            for (category in uniqueCategories) {
                // The ordinal serves as the row id so that the click handler can rebuild the
                // Categories value.
                val id = category.key.ordinal
                val name = resources.getString(category.key.getName())
                val icon = category.key.getIcon()

                val categoryItem =
                    SettingsItem(
                        id,
                        name,
                        icon
                    )
                listItems.add(categoryItem)
            }
            // The click listener reads listItems only at click time, so it sees the list filled
            // above.
            adapter = SettingsAdapter(requireContext(), listItems, itemClickListener)
            binding?.let { binding ->
                binding.addCategoryRecycler?.let { categoryRecycler ->
                    categoryRecycler.adapter = adapter
                }
            }
        }
    }
}
