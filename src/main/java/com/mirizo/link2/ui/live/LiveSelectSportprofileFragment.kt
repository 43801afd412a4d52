/*
 * Shows the sport profiles of one device as a single-choice list and saves the picked profile. The
 * fragment reads a device GUID from its arguments and compares it with the primary device serial
 * number to choose one of two targets. It asks the activity-scoped LiveSportProfilesViewModel to
 * load that device's profiles. Every non-empty emission rebuilds the adapter from a sorted copy
 * and pre-checks the profile that is currently active. A click writes the chosen guid to the
 * chosen target and pops the back stack, and destroying the view detaches the observer and resets
 * the view model.
 */
package com.mirizo.link2.ui.live

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportprofileComparator
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.utils.SelectionAdapter

class LiveSelectSportprofileFragment : BaseSelectionListFragment() {

    override fun getTitleResId(): Int? = R.string.device_sportprofiles_title
    private var listener : IFragmentListener? = null

    private var adapter: LiveSelectSportprofileAdapter? = null

    private lateinit var viewModel: LiveSportProfilesViewModel

    /**
     * Stays true when no "deviceGUID" argument exists; in that case no profiles are loaded either.
     */
    private var forPrimary = true

    companion object {
        const val TAG = "LiveSelectSportprofileFragment"
        /**
         * The GUID is stored under "deviceGUID", the same key onViewCreated reads back.
         */
        fun newInstance(deviceGuid: String): LiveSelectSportprofileFragment = LiveSelectSportprofileFragment().apply {
            val arg = Bundle()
            arg.putString("deviceGUID", deviceGuid)
            arguments = arg
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is rethrown as a ClassCastException that names the context, so attaching
        // to a non-implementing activity fails at once.
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            /** The activity does not implement the listener. */
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onDestroyView() {
        // Must run before reset(), which swaps in a new MediatorLiveData; afterwards the property
        // would point at the new object and this observer could no longer be removed from the old
        // one.
        viewModel.deviceSportProfilesLiveData.removeObserver(sportprofilesObserver)
        viewModel.reset()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so the instance and its loaded sources outlive this fragment
        // until reset() is called.
        viewModel = ViewModelProvider(requireActivity()).get(LiveSportProfilesViewModel::class.java)

        arguments?.getString("deviceGUID")?.let {
            // When the GUID equals the primary serial, the current profile comes from
            // ForegroundServiceBleHandler; otherwise it comes from prefs.
            forPrimary = it == prefs.getPrimaryDeviceSerialNumber()
            viewModel.loadSportprofiles(it)
        }
        viewModel.deviceSportProfilesLiveData.observe(viewLifecycleOwner, sportprofilesObserver)
    }

    private val sportprofilesObserver = Observer<List<Sportprofile>> { sportprofiles ->
        if (sportprofiles.isEmpty()) return@Observer
        val sortedSportprofiles = sportprofiles.sortedWith(SportprofileComparator())
        adapter = LiveSelectSportprofileAdapter(requireContext(), sortedSportprofiles, selectionChanged)
        binding?.selectionListView?.adapter = adapter
        // indexOfFirst yields -1 when no profile matches the current guid, and that value is
        // passed on unchanged.
        val indexOfCurrentItem = sortedSportprofiles.indexOfFirst { sp -> isSportprofileOnDevice(sp) }
        adapter?.setItemChecked(indexOfCurrentItem)
    }

    private fun isSportprofileOnDevice(sportprofile: Sportprofile): Boolean {
        // A null guid makes the result false for every profile.
        val guid : String? = when {
            forPrimary -> ForegroundServiceBleHandler.getSportprofileGUID()
            else -> prefs.getVirtualBCSportprofileEventGUID()
        }
        // The comparison ignores case, so "AB12" matches "ab12".
        return guid?.equals(sportprofile.guid, ignoreCase = true) ?: false
    }

    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The position indexes the sorted list that the current adapter was built from.
            val item = adapter!!.getItemAtPosition(position)
            when {
                forPrimary -> ForegroundServiceBleHandler.setSportprofileAsFavorite(item.guid)
                else ->  prefs.setVirtualBCSportprofileEventGUID(item.guid)
            }
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
