/*
 * Lets the user pick a gender from a fixed two-item list shown in the selection-list layout.
 * onAttach requires the host activity to implement GenderFragmentListener. onViewCreated then
 * takes the activity-scoped UserViewModel, watches its settings to check the stored gender, and
 * installs a GenderAdapter. A tap writes the choice to the view model and then tells the host. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.mirizo.link2.ui.settings.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.type.Gender
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class GenderFragment : BaseSelectionListFragment() {

    companion object {

        const val TAG = "GenderFragment"

        fun newInstance(): GenderFragment {
            return GenderFragment()
        }
    }

    private lateinit var listener: GenderFragmentListener
    private lateinit var viewModel: UserViewModel

    /**
     * The order here fixes the row order, and both click positions and setSelection's index map
     * into this list.
     */
    private var genders = listOf(Gender.MALE, Gender.FEMALE)

    // -----------------------------------------------------------------------------------------
    // region Listener
    // -----------------------------------------------------------------------------------------

    // Methods for communication from GenderFragment to the host activity
    interface GenderFragmentListener {
        fun onGenderChanged()
    }

    override fun getTitleResId(): Int? {
        return R.string.user_gender
    }

    /**
     * Casting at attach time makes a host without the interface fail at once, with a message
     * naming that context, instead of on the first tap.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the host activity implements the callback interface
        try {
            // Keep the host as listener so we can send events to it
            listener = context as GenderFragmentListener
        } catch (e: java.lang.Exception) {
            // The context doesn't implement the interface, throw exception
            throw ClassCastException(context.toString() + " must implement GenderFragmentListener")
        }
    }

    // endregion

    // -----------------------------------------------------------------------------------------
    // region Fragment lifecycle
    // -----------------------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The binding is nullable so it can be dropped when the view goes, and the later ?. calls
        // then do nothing.
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it lets the old view hierarchy be released while the fragment instance may live
        // on.
        binding = null
    }

    /**
     * The activity scope shares one UserViewModel with the host. LiveData holds back values until
     * the view lifecycle is started, so the observer's cast of the adapter runs after the adapter
     * set below exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init ViewModel
        viewModel = ViewModelProvider(requireActivity()).get(
            UserViewModel::class.java
        )

        // Observe user setting
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            setSelection(settings)
        }

        // Configure RecyclerView
        binding?.selectionListView?.let { recyclerView ->
            recyclerView.adapter = GenderAdapter(requireContext(), genders, selectionChanged)
        }
    }

    /**
     * Created with the fragment, so it exists before onViewCreated hands it to the adapter; it
     * reads viewModel only on a click.
     */
    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The position indexes genders directly because the adapter was built from this same
            // list; the view model gets the value before the host is told.
            viewModel.onGenderChanged(genders[position])
            listener.onGenderChanged()
        }
    }

    // endregion

    // -----------------------------------------------------------------------------------------
    // region Observed data handling
    // -----------------------------------------------------------------------------------------

    private fun setSelection(userSettings: Settings) {
        // Example: FEMALE gives 1; a gender missing from the list gives -1, which is passed to
        // setItemChecked as is.
        val itemSelected = genders.indexOf(userSettings.gender)
        (binding?.selectionListView?.adapter as GenderAdapter).setItemChecked(itemSelected)
    }

    // endregion
}
