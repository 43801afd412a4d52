/*
 * Shows a two-row list for choosing how the maximum heart rate is set, calculated or manual, and
 * writes the tapped choice to the UserViewModel shared through the activity. The host activity
 * must implement the listener, which onAttach checks, and is told after each pick. The checked row
 * follows the view model's settings: each emission looks up the stored option's index in the same
 * list the adapter was built from. The binding exists only between onCreateView and onDestroyView.
 */
package com.mirizo.link2.ui.settings.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.type.HrMaxOption
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class HrMaxOptionFragment : BaseSelectionListFragment() {

    private lateinit var viewModel: UserViewModel

    private lateinit var listener: HrMaxOptionFragmentListener

    /**
     * Row order here sets adapter positions, and both the click handler and setSelection index
     * into this same list.
     */
    private var hrMaxValues = listOf(HrMaxOption.CALCULATED, HrMaxOption.MANUAL)

    companion object {
        const val TAG = "HrMaxOptionFragment"

        fun newInstance() = HrMaxOptionFragment()
    }

    interface HrMaxOptionFragmentListener {
        fun onHrMaxOptionChanged()
    }

    override fun getTitleResId(): Int = R.string.user_hr_max

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails at attach time with a message naming
        // the context.
        listener = try {
            context as HrMaxOptionFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement HrMaxOptionFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so this is the same instance UserActivity and sibling fragments
        // get.
        viewModel = ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            setSelection(settings)
        }

        // LiveData delivers only once the view lifecycle is started, which is after this line, so
        // setSelection finds the adapter set.
        binding?.selectionListView?.adapter = HrMaxOptionAdapter(requireContext(), hrMaxValues, selectionChanged)
    }

    private val selectionChanged = object: SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The choice is stored before the host is told, so the host may leave this screen
            // right away.
            viewModel.onHRMaxChanged(hrMaxValues[position])
            listener.onHrMaxOptionChanged()
        }
    }

    private fun setSelection(userSettings: Settings) {
        // A stored option missing from hrMaxValues gives -1 here.
        val selection = hrMaxValues.indexOf(userSettings.hrMaxOption)
        (binding?.selectionListView?.adapter as HrMaxOptionAdapter).setItemChecked(selection)
    }
}
