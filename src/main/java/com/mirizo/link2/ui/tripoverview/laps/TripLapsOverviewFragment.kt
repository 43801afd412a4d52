/*
 * Shows a trip's laps as a tab bar over a view pager, with one tab for each distinct lap type. The
 * data comes from the TripOverviewViewModel scoped to the activity. On the UI model's first
 * emission it builds the adapter from the view model's laps and settings, sends item clicks to
 * TripOverviewActivity's lap details, links the tabs and applies system-bar insets. It then stops
 * observing. The binding exists only between onCreateView and onDestroyView.
 */
package com.mirizo.link2.ui.tripoverview.laps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentTripLapsOverviewBinding
import com.mirizo.link2.db.entity.lapType
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.title
import com.mirizo.link2.ui.tripoverview.TripOverviewActivity
import com.mirizo.link2.ui.tripoverview.TripOverviewViewModel

class TripLapsOverviewFragment : BaseFragment() {

    private lateinit var viewModel: TripOverviewViewModel

    /**
     * Nullable so it can be released in onDestroyView; every later use goes through binding?.
     */
    private var binding: FragmentTripLapsOverviewBinding? = null

    override fun getTitleResId(): Int? = R.string.trip_laps_overview_title

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTripLapsOverviewBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding?.let block below does nothing, so no destroyed view is touched.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated; the pager's inset listener below handles the bottom
        // inset instead.
        setConsumeBottomInset(false)

        super.onViewCreated(view, savedInstanceState)

        // Activity scope makes this the same instance TripOverviewActivity uses.
        viewModel = ViewModelProvider(requireActivity()).get(TripOverviewViewModel::class.java)

        viewModel.getTripOverviewUIModel().observe(viewLifecycleOwner) {
            // laps and settings must be non-null when the UI model emits, or !! throws.
            val adapter = TripLapsOverviewAdapter(
                viewModel.laps!!, viewModel.settings!!
            )

            binding?.let { bind ->
                bind.viewPager.adapter = adapter

                adapter.itemClicks.subscribe {
                    (requireActivity() as? TripOverviewActivity)?.showLapDetails(it.first.id)
                }

                // Pager position i is labelled with lapTypes[i], so the adapter's pages must
                // follow this order. Laps typed B, A, B give two tabs sorted by title resource id.
                val lapTypes = viewModel.laps!!
                    .map { it.lapType }
                    .distinct()
                    .sortedBy { type -> type?.title }

                TabLayoutMediator(bind.tabbar, bind.viewPager){ tab, position ->
                    lapTypes[position]?.let {
                        tab.text = getString(it.title)
                    }
                }.attach()

                // Add padding to make way for the system bars
                ViewCompat.setOnApplyWindowInsetsListener(bind.viewPager) { view, insets ->
                    val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

                    // The bottom inset becomes padding on the adapter's lists, and CONSUMED keeps
                    // it from reaching the pager's children.
                    adapter.updateReclycerPadding(systemInsets.bottom)

                    WindowInsetsCompat.CONSUMED
                }
            }

            // Only initialize viewpager once
            viewModel.getTripOverviewUIModel().removeObservers(viewLifecycleOwner)
        }
    }

    companion object {
        const val TAG = "TripLapsOverviewFragment"

        fun newInstance() = TripLapsOverviewFragment()
    }
}
