/*
 * Shows every RoutingOption as a selectable list, checks the option passed in through the
 * arguments, and on a tap writes the chosen option to the activity-scoped RoutingViewModel before
 * popping itself off the back stack. The view model is shared with RoutingActivity, which must
 * provide viewModelFactory, so the choice reaches anything else in that activity using the same
 * model. The binding exists only between onCreateView and onDestroyView.
 */
package com.mirizo.link2.ui.routing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class RoutingOptionsFragment : BaseSelectionListFragment() {

    private lateinit var viewModel: RoutingViewModel

    /**
     * The order of values() is also the list order, so indexOf on this array gives the adapter
     * position to check.
     */
    private val options = RoutingOption.values()

    override fun getTitleResId(): Int? {
        return R.string.routing_options_title
    }

    // MARK: - Override native
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setBinding(FragmentSelectionListBinding.inflate(inflater, container, false))
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        setBinding(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideSupportActionBar = false
        // Scoping to requireActivity() gives the same RoutingViewModel instance the activity and
        // its other fragments use, and the cast throws if the host is not a RoutingActivity.
        viewModel = ViewModelProvider(requireActivity(),
            (requireActivity() as RoutingActivity).viewModelFactory)[RoutingViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = RoutingOptionsAdapter(requireContext(), options.toList(), selectionChanged)
        binding?.selectionListView?.adapter = adapter

        // Initialize selection
        if (arguments != null) {
            val selectedOption = requireArguments().getString(ARGUMENT_SELECTED)
            // A missing argument is passed on as an empty string, and whenever fromString returns
            // null the default below is used.
            var selected = RoutingOption.fromString(selectedOption ?: "")
            if (selected == null) {
                // Initialize default
                selected = RoutingOption.TOURING
            }
            this.selected = selected
            val selectedIndex = options.indexOf(selected)
            adapter?.setItemChecked(selectedIndex)
        }
        this.selected?.let {
            val selectedIndex = options.indexOf(it)
            adapter?.setItemChecked(selectedIndex)
        }

        // Show close icon in navbar.
        binding?.toolbar?.root?.apply {
            setNavigationOnClickListener {
                requireActivity().supportFragmentManager.popBackStack()
            }
            // getTitleResId here always returns a resource id, so the !! holds.
            title = getString(getTitleResId()!!)
            setNavigationIcon(R.drawable.ic_close)
        }
    }

    // MARK: - Internal
    private var adapter: RoutingOptionsAdapter? = null
    private var selected: RoutingOption? = null

    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The adapter is assigned in onViewCreated before the list view gets it, so it exists
            // by the time a row can be tapped.
            val option = adapter!!.getItemAtPosition(position)
            viewModel.setRoutingOption(option)
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    // MARK: - Companion
    companion object {
        // Create a new instance of RoutingOptionsFragment with routing option argument.
        fun newInstance(selected: RoutingOption): RoutingOptionsFragment {
            val result = RoutingOptionsFragment()

            val argument = Bundle()
            // Stores optionString, which onViewCreated turns back into an option with fromString.
            argument.putString(ARGUMENT_SELECTED, selected.optionString)
            result.arguments = argument

            return result
        }

        const val TAG = "RoutingOptionsFragment"
        private const val ARGUMENT_SELECTED = "selected"
    }
}
