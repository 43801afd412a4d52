/*
 * Shows the sport types as a list in which a tap adds a profile. onAttach takes the host as
 * IFragmentListener, onCreateView inflates the binding, and onViewCreated builds the list. A tap
 * goes to the activity-scoped DeviceSportProfilesViewModel and then pops this screen.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.databinding.FragmentDeviceSportprofileAddBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.devices.SettingsAdapterDelegateFactory
import com.mirizo.link2.ui.settings.devices.SettingsMenuModel
import com.mirizo.link2.ui.settings.devices.SportTypeModel

/**
 * Lists the selectable sport types. Tapping one adds a new sport profile of that sport to the
 * device shown by the activity's sport profile list and returns to it.
 */
class DeviceSportProfileAddFragment : BaseFragment() {

    companion object {
        const val TAG = "DeviceSportProfileAddFragment"

        fun newInstance(): DeviceSportProfileAddFragment {
            return DeviceSportProfileAddFragment()
        }
    }

    /**
     * Null outside the view lifecycle, so views are not kept after onDestroyView.
     */
    private var binding: FragmentDeviceSportprofileAddBinding? = null
    private lateinit var listener: IFragmentListener
    private lateinit var viewModel: DeviceSportProfilesViewModel
    private lateinit var adapter: ListDelegationAdapter<List<SettingsMenuModel>>

    override fun getTitleResId(): Int? = R.string.device_sportprofile_add_title

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not an IFragmentListener fails here with a ClassCastException that
            // names the context.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDeviceSportprofileAddBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shared with DeviceSportProfilesFragment, which loaded the device.
        viewModel = ViewModelProvider(requireActivity())[DeviceSportProfilesViewModel::class.java]

        adapter = ListDelegationAdapter(
            SettingsAdapterDelegateFactory.deviceSportTypeAdapterDelegate(::onSportTypeClicked)
        )
        // One row per sport type, in the order SportType.types() gives; each row carries the sport
        // id that a tap adds.
        adapter.items = SportType.types().map { SportTypeModel(it.stringId, it.iconId, it.id) }
        binding?.sportTypeRecycler?.adapter = adapter
        binding?.sportTypeRecycler?.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun onSportTypeClicked(sportType: SportTypeModel) {
        // The add goes to the device held by the shared view model; popBackStack then returns to
        // the list.
        viewModel.addSportprofile(sportType.sportId)
        listener.popBackStack()
    }
}
