/*
 * Runs the trip list filter screen: two rows open the sport and device sub-screens, and three
 * range sliders cover distance, duration and altitude gain. All state goes through the
 * activity-scoped TripsViewModel and the saved filter prefs. Slider limits arrive through
 * tripsFilterUiModelLiveData. Each emission first sets every slider's range and step, then
 * reapplies the saved ranges. Moving a slider only asks the view model to rebuild its current
 * filter. The reset button clears the sliders and all three pref groups, then refreshes the row
 * labels and notifies the host activity.
 */
package com.mirizo.link2.ui.trips.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.shortName
import com.mirizo.link2.databinding.FragmentTripsFilterBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.trips.TripsViewModel
import com.mirizo.link2.ui.utils.RangeSlider

class TripsFilterFragment : BaseFragment() {

    private var binding: FragmentTripsFilterBinding? = null

    private lateinit var tripsViewModel: TripsViewModel

    private var fragmentListener: IFragmentListener? = null
    private var tripsFilterFragmentListener: TripsFilterFragmentListener? = null

    interface TripsFilterFragmentListener {
        fun onTripsFilterChanged()
    }

    companion object {
        const val TAG = "TripsFilterFragment"
        fun newInstance(): TripsFilterFragment {
            return TripsFilterFragment()
        }
    }

    /**
     * The host context must implement both IFragmentListener and TripsFilterFragmentListener, or
     * attaching fails with a ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            fragmentListener = context as IFragmentListener
            tripsFilterFragmentListener = context as TripsFilterFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TripsFilterFragmentListener")
        }
    }

    override fun getTitleResId(): Int? = R.string.trips_filter_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowBackNavigation(true)
        // Scoped to the activity rather than this fragment, so any other screen in the same
        // activity that asks for TripsViewModel gets the same instance and sees the same
        // selections.
        tripsViewModel = ViewModelProvider(requireActivity())[TripsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentTripsFilterBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupObserver()
    }

    override fun onDestroyView() {
        // Every later access goes through binding?, so callbacks that fire after the view is gone
        // do nothing instead of touching a dead view.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    private fun setupUI() {
        setupSportFilter()
        setupDeviceFilter()
        setupDistanceFilter()
        setupDurationFilter()
        setupAltitudeUpFilter()
        setupResetButton()
    }

    private fun setupSportFilter() {
        binding?.sportFilter?.apply {
            container.background = null
            filterTitle.text = getString(R.string.trips_filter_sportprofiles)
            // The sport picker is added on top of this screen with this fragment's TAG. TripList
            // mode selects the variant used for filtering trips.
            root.setOnSingleClickListener {
                fragmentListener?.showFragment(
                    SportFilterFragment.newInstance(SportFilterFragment.Mode.TripList),
                    FragmentModus.ADD,
                    true,
                    TAG,
                    SlideRightToLeftAnimationModel,
                )
            }
        }
    }

    private fun setupDeviceFilter() {
        binding?.deviceFilter?.apply {
            container.background = null
            filterTitle.text = getString(R.string.trips_filter_devices)
            root.setOnSingleClickListener {
                fragmentListener?.showFragment(
                    DeviceFilterFragment.newInstance(),
                    FragmentModus.ADD,
                    true,
                    TAG,
                    SlideRightToLeftAnimationModel,
                )
            }
        }
    }

    private fun setupDistanceFilter() {
        // setup() runs last, after the slider type, label formatter and change callback are set.
        // The callback passes no values; the view model rebuilds the filter itself.
        binding?.distanceRangeSlider?.setSliderType(RangeSlider.SliderType.DISTANCE)?.setFormat { progress ->
            tripsViewModel.formatDistance(progress)
        }?.onSliderValueChanged {
            tripsViewModel.setCurrentFilter()
        }?.setup()
    }

    private fun setupDurationFilter() {
        binding?.durationRangeSlider?.setSliderType(RangeSlider.SliderType.DURATION)?.setFormat { progress ->
            tripsViewModel.formatDuration(progress, requireContext())
        }?.onSliderValueChanged {
            tripsViewModel.setCurrentFilter()
        }?.setup()
    }

    private fun setupAltitudeUpFilter() {
        binding?.altitudeUpRangeSlider?.setSliderType(RangeSlider.SliderType.ALTITUDE_UP)?.setFormat { progress ->
            tripsViewModel.formatAltitude(progress)
        }?.onSliderValueChanged {
            tripsViewModel.setCurrentFilter()
        }?.setup()
    }

    private fun setupResetButton() {
        // Sliders are reset before the saved prefs are cleared, and labels are refreshed from the
        // view model's current selections before the host is told the filter changed.
        binding?.resetFilter?.setOnSingleClickListener {
            resetRangeSlider()
            prefs.resetTripSliderFilter()
            prefs.resetSportFilter()
            prefs.resetTripsDeviceFilter()
            updateDeviceNames(tripsViewModel.selectedDeviceTypes)
            updateShortSportNames(tripsViewModel.selectedSportTypes)
            tripsFilterFragmentListener?.onTripsFilterChanged()
        }
    }

    /**
     * Ranges are applied before the prefs are restored, so a slider hidden for lack of data is
     * already GONE and restoreSlider skips it.
     */
    private fun updateUI(tripsFilterUiModel: TripsFilterUiModel) {
        updateDistanceFilter(tripsFilterUiModel.maxDistance)
        updateDurationFilter(tripsFilterUiModel.maxDuration)
        updateAltitudeUpFilter(tripsFilterUiModel.maxAltitudeUp)
        restoreSliderDataFromPrefs()
    }

    private fun updateDistanceFilter(maxDistance: Float?) {
        val distanceRangeSlider = binding?.distanceRangeSlider ?: return
        updateRangeSlider(distanceRangeSlider, maxDistance)
    }

    private fun updateDurationFilter(maxDuration: Float?) {
        val durationRangeSlider = binding?.durationRangeSlider ?: return
        updateRangeSlider(durationRangeSlider, maxDuration)
    }

    private fun updateAltitudeUpFilter(maxAltitudeUp: Float?) {
        val altitudeUpRangeSlider = binding?.altitudeUpRangeSlider ?: return
        updateRangeSlider(altitudeUpRangeSlider, maxAltitudeUp)
    }

    /**
     * Example: maxValue 42.5f gives a range of 0 to 42.5 with the view model's step for that
     * slider type. A null or 0f value hides the slider, and nothing in this class makes it visible
     * again.
     */
    private fun updateRangeSlider(rangeSlider: RangeSlider, maxValue: Float?) {
        if (maxValue != null && maxValue > 0) {
            rangeSlider.setSliderRange(0f, maxValue)
                .setStepValue(tripsViewModel.getSliderStepValue(rangeSlider.rangeSliderType))
                .update()
        } else {
            // No data for this range: hide the slider completely
            rangeSlider.isVisible = false
        }
    }

    /**
     * An empty selection means no sport restriction and shows the "all sports" text. Otherwise the
     * short names are joined, so two sports read as "A, B".
     */
    private fun updateShortSportNames(selectedSports: List<SportType>) {
        if (selectedSports.isEmpty()) {
            binding?.sportFilter?.filterTitleValue?.text = resources.getString(R.string.trips_filter_all_sports)
        } else {
            binding?.sportFilter?.filterTitleValue?.text = selectedSports.joinToString(", ") { it.shortName(resources) }
        }
    }

    /**
     * Same rule as the sport label, but it uses each device's deviceName.
     */
    private fun updateDeviceNames(selectedDevices: List<SigmaDeviceType>) {
        if (selectedDevices.isEmpty()) {
            binding?.deviceFilter?.filterTitleValue?.text = resources.getString(R.string.trips_filter_all_devices)
        } else {
            binding?.deviceFilter?.filterTitleValue?.text = selectedDevices.joinToString(", ") { it.deviceName }
        }
    }

    private fun restoreSliderDataFromPrefs() {
        restoreSlider(binding?.distanceRangeSlider, prefs.tripDistanceFilter)
        restoreSlider(binding?.durationRangeSlider, prefs.tripDurationFilter)
        restoreSlider(binding?.altitudeUpRangeSlider, prefs.tripAltitudeUpFilter)
    }

    /**
     * A saved (from, to) pair is applied only to a slider that is shown and only when to is
     * greater than from. For example, (10f, 10f) or (20f, 5f) is ignored and the slider keeps the
     * values set by update().
     */
    private fun restoreSlider(slider: RangeSlider?, data: Pair<Float, Float>) {
        if (slider != null && slider.visibility != View.GONE && data.second > data.first) {
            slider.update(data)
        }
    }

    /**
     * Clears the slider positions on screen only; the reset handler clears the stored prefs
     * separately.
     */
    private fun resetRangeSlider() {
        binding?.distanceRangeSlider?.resetValues()
        binding?.durationRangeSlider?.resetValues()
        binding?.altitudeUpRangeSlider?.resetValues()
    }

    private fun setupObserver() {
        // The observers are bound to viewLifecycleOwner, so they stop at onDestroyView and are
        // registered afresh each time the view is recreated.
        tripsViewModel.selectedSportTypesLiveData.observe(viewLifecycleOwner) { updateShortSportNames(it) }
        tripsViewModel.selectedDeviceTypesLiveData.observe(viewLifecycleOwner) { updateDeviceNames(it) }
        tripsViewModel.tripsFilterUiModelLiveData.observe(viewLifecycleOwner) { updateUI(it) }
    }
}
