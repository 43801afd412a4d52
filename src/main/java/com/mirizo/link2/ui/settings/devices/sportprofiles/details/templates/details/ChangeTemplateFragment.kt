/*
 * Shows a grid of template layouts for one sport profile template and applies the one the user
 * taps. newInstance packs the template id and the current layout into arguments. onViewCreated
 * reads the layout back to mark it, builds TemplateLayoutsAdapter from the activity-scoped view
 * model's layouts, and wires two buttons that switch the grid between 2 and 3 columns. A tap
 * returns through onItemClick, which calls updateTemplateFromLayout and then notifies the host
 * activity, which must implement ChangeTemplateFragmentListener.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details

import android.content.Context
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.garmin.fit.CTypeTemplateId
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentDeviceSportprofileChangeTemplateBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.DeviceSportProfileDetailViewModel

class ChangeTemplateFragment : BaseFragment(), TemplateLayoutsAdapter.OnItemClickListener {
    companion object {
        const val TAG = "ChangeTemplateFragment"
        /**
         * The layout is stored as its short value under "templateLayoutId" and turned back into a
         * CTypeTemplateId in onViewCreated; "templateId" is read only when an item is clicked.
         */
        fun newInstance(templateID: Long, cTypeTemplateId: CTypeTemplateId) = ChangeTemplateFragment().apply {
            arguments = Bundle().apply {
                putLong("templateId", templateID)
                putShort("templateLayoutId", cTypeTemplateId.value)
            }
        }
    }

    /**
     * Nullable and cleared in onDestroyView so no view is held after the view is gone; every use
     * goes through a safe call.
     */
    private var binding: FragmentDeviceSportprofileChangeTemplateBinding? = null
    private lateinit var listener: ChangeTemplateFragmentListener
    private lateinit var viewModel: DeviceSportProfileDetailViewModel
    private lateinit var adapter: TemplateLayoutsAdapter

    interface ChangeTemplateFragmentListener{
        fun onTemplateIdChanged()
    }

    override fun getTitleResId() = R.string.device_sportprofile_training_change_template

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown as ClassCastException naming the context, so a host
            // without the interface fails on attach instead of later on a tap.
            listener = context as ChangeTemplateFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement ChangeTemplateFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceSportprofileChangeTemplateBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called ahead of super.onViewCreated; the bottom inset is then applied as padding by the
        // recycler view listener below.
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)
        // Apply bottom padding to prevent content from being cut off by system bars
        binding?.recyclerView?.let { recyclerView ->
            ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { v, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                // Only the bottom padding is replaced: a 48 px navigation bar gives 48 px bottom
                // padding, while left, top and right keep their layout values.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
                // Returning CONSUMED stops the insets from being passed on to the recycler view's
                // children.
                WindowInsetsCompat.CONSUMED
            }
        }
        // DeviceSportProfileDetailViewModel is shared with the activity
        viewModel = ViewModelProvider(requireActivity()).get(DeviceSportProfileDetailViewModel::class.java)
        
        // Currently selected layout from the arguments, full screen if none were given
        val cTypeTemplateId = arguments?.getShort("templateLayoutId")
            ?.let { CTypeTemplateId.getByValue(it) }
            ?: CTypeTemplateId.FULL_SCREEN
        
        val context = requireContext()
        // A null list becomes empty, so the grid shows no items.
        val templateLayouts = viewModel.deviceViewTemplate.getAllLayouts() ?: emptyList()
        adapter = TemplateLayoutsAdapter(context, templateLayouts, cTypeTemplateId, this)
        binding?.recyclerView?.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = this@ChangeTemplateFragment.adapter
        }
        // Each button marks itself selected and the other not, sets the column count and rebinds
        // all items; beginDelayedTransition animates the resize.
        binding?.gridLayout4?.setOnSingleClickListener {
            binding?.gridLayout4?.isSelected = true
            binding?.gridLayout9?.isSelected = false
            TransitionManager.beginDelayedTransition(binding?.recyclerView)
            (binding?.recyclerView?.layoutManager as GridLayoutManager).spanCount = 2
            adapter.notifyDataSetChanged()
        }
        binding?.gridLayout9?.setOnSingleClickListener {
            binding?.gridLayout4?.isSelected = false
            binding?.gridLayout9?.isSelected = true
            TransitionManager.beginDelayedTransition(binding?.recyclerView)
            (binding?.recyclerView?.layoutManager as GridLayoutManager).spanCount = 3
            adapter.notifyDataSetChanged()
        }
        // Starts with the 2-column button selected to match the span count set above.
        binding?.gridLayout4?.isSelected = true
    }

    override fun onItemClick(view: View, position: Int) {
        arguments?.let {args ->
            val templateID = args.getLong("templateId")
            // The position indexes a fresh getAllLayouts call, so that list must have the same
            // order as the one given to the adapter; a null list makes the tap do nothing.
            viewModel.deviceViewTemplate.getAllLayouts()?.get(position)?.let {layout ->
                viewModel.updateTemplateFromLayout(templateID, layout)
                listener.onTemplateIdChanged()
            }
        }
    }

}
