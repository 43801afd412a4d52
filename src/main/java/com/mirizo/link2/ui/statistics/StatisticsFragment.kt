/*
 * Runs the statistics screen. A tab bar picks the time mode (week, month, year or all), a filter
 * bar shows the chosen sports and the current date range, and a RecyclerView lists statistics
 * rows. Every filter action (tab, arrow, picker dialog or sport filter) changes state in the view
 * model, and the fragment then redraws the filter bar itself; the list is redrawn only when
 * statisticsUiModel emits. The view model is scoped to the host activity, so the time mode and
 * range outlive this fragment's view. Taps on personal-best rows look up the matching trip and
 * open it in TripOverviewActivity.
 */
package com.mirizo.link2.ui.statistics

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.tabs.TabLayout
import com.mirizo.core.type.DateFormat
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.shortName
import com.mirizo.link2.databinding.FragmentStatisticsBinding
import com.mirizo.link2.databinding.ItemStatisticsHeaderChartBinding
import com.mirizo.link2.databinding.ItemStatisticsPersonalBestsLabelBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DividerItemDecoration
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.statistics.filter.MonthPickerDialog
import com.mirizo.link2.ui.statistics.filter.WeekPickerDialog
import com.mirizo.link2.ui.statistics.filter.YearPickerDialog
import com.mirizo.link2.ui.tripoverview.CustomLinearLayoutManager
import com.mirizo.link2.ui.tripoverview.TripOverviewActivity
import com.mirizo.link2.ui.trips.filter.SportFilterFragment
import com.mirizo.link2.ui.utils.TimeMode
import com.mirizo.link2.utils.extensions.convertDpToPixel

import java.util.Calendar

/**
 * Implements PersonalBestsClickListener so the adapter, which receives this fragment, can send
 * personal-best taps back here.
 */
class StatisticsFragment : BaseFragment(), StatisticsViewHolder.PersonalBestsClickListener{

    override fun getTitleResId(): Int? = R.string.title_statistics

    /**
     * Assigned in onCreate only when an activity is present; if it is not, the first access throws
     * because it is lateinit.
     */
    private lateinit var viewModel: StatisticsViewModel
    /**
     * Holds the view binding from onCreateView to onDestroyView; helpers reach it through
     * binding?, so calls made while no view exists do nothing.
     */
    private var binding: FragmentStatisticsBinding? = null
    /**
     * Created on the first statisticsUiModel emission by setupRecyclerView, not in setupUI.
     */
    private lateinit var adapter: StatisticsAdapter
    private lateinit var listener: IFragmentListener
    /**
     * Makes sure the adapter and divider decoration are added only once per view; onDestroyView
     * resets it so a recreated view is set up again.
     */
    private var recyclerViewIsSetUp = false
    /**
     * Shown at the start of setupUI and dismissed when the first statisticsUiModel value arrives.
     */
    private var loadingIndicatorDialog: LoadingIndicatorDialog? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Any failed cast is rethrown as ClassCastException with a readable message. Every
            // click handler below depends on this listener.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement FragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Uses the activity as owner, so other fragments of the same activity get the same
            // StatisticsViewModel instance.
            viewModel = ViewModelProvider(it).get(StatisticsViewModel::class.java)
        }
        setShowBackNavigation(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStatisticsBinding.inflate(inflater, container, false)
        // The non-null assertion cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the super call so the value is already in place when
        // BaseFragment.onViewCreated runs.
        consumeBottomInset = false
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references after the view is destroyed; the flag reset makes the next view
        // build a fresh adapter.
        binding = null
        recyclerViewIsSetUp = false
    }

    /**
     * The order matters: the loading dialog is shown first, the tabs are built, the saved mode is
     * selected before the listener is attached, the observers are registered, and last of all
     * setTimeMode starts a load.
     */
    fun setupUI() {
        binding?.let { binding ->
            loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
            loadingIndicatorDialog!!.show()

            // Tabs are added in the order week, month, year, all, so tab positions double as
            // TimeMode ids, both here and in onTabSelected.
            binding.statisticsTabbar.addTab(binding.statisticsTabbar.newTab().setText(getString(R.string.all_week)))
            binding.statisticsTabbar.addTab(binding.statisticsTabbar.newTab().setText(getString(R.string.all_month)))
            binding.statisticsTabbar.addTab(binding.statisticsTabbar.newTab().setText(getString(R.string.all_year)))
            binding.statisticsTabbar.addTab(binding.statisticsTabbar.newTab().setText(getString(R.string.all_all)))
            // Selecting the saved tab before the listener is attached means restoring the mode
            // does not fire onTabSelected.
            binding.statisticsTabbar.selectTab(binding.statisticsTabbar.getTabAt(viewModel.timeMode.id))

            binding.statisticsTabbar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    Log.d(TAG, "[STATISTICS] - onTabSelected: tab: ${tab?.position}")
                    tab?.let {
                        // The tab position is passed straight through as the time mode id; the ALL
                        // tab hides the date filter and every other tab redraws it.
                        viewModel.setTimeMode(tab.position)
                        when (TimeMode.fromValue(tab.position)) {
                            TimeMode.ALL -> hideTimeFilter()
                            else -> updateTimeFilterUI()
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            // Redraws the sport filter whenever the selected sports change; the value is asserted
            // non-null.
            viewModel.getSelectedSportTypes().observe(viewLifecycleOwner) {sports ->
                updateSportFilterUI(sports!!)
            }

            binding.itemStatisticsFilter.statisticsFilterSports.statisticsFilterSportRelativeLayout.setOnSingleClickListener {
                // Opens the sport filter in statistics mode on the back stack, sliding in from the
                // right, under a fixed tag.
                listener.showFragment(SportFilterFragment.newInstance(SportFilterFragment.Mode.Statistics),
                    modus = FragmentModus.ADD,
                    addToBackStack = true,
                    animationModel = SlideRightToLeftAnimationModel,
                    tag = "SportFilterFragment")
            }


            // The date text depends on the date format in settings, so it is redrawn whenever
            // settings change.
            viewModel.getSettings().observe(viewLifecycleOwner) {
                updateTimeFilterUI()
            }

            binding.itemStatisticsFilter.statisticsFilterTime.textStatisticDateFilterItem.setOnSingleClickListener {
                onTimeFilterClicked()
            }

            // Shifts the range one step forward, then redraws the filter text at once rather than
            // waiting for an observer.
            binding.itemStatisticsFilter.statisticsFilterTime.nextTimeRange.setOnClickListener {
                viewModel.changeTimeRange(1)
                updateTimeFilterUI()
            }

            binding.itemStatisticsFilter.statisticsFilterTime.prevTimeRange.setOnClickListener {
                viewModel.changeTimeRange(-1)
                updateTimeFilterUI()
            }

            // On the first emission the dialog is dismissed and the list is set up; later
            // emissions only swap the data.
            viewModel.statisticsUiModel.observe(viewLifecycleOwner) { uiModel ->
                loadingIndicatorDialog?.dismiss()

                if (!recyclerViewIsSetUp) {
                    setupRecyclerView()
                }
                adapter.swapData(uiModel)

            }
            // Reapplies the current mode so that data loads for the restored selection when the
            // view is first shown.
            viewModel.setTimeMode(viewModel.timeMode.id)
        }
    }

    /**
     * Runs once per view: it builds the adapter with the view model and this fragment as click
     * listener, then adds dividers inset 16dp on each side.
     */
    private fun setupRecyclerView() {
        binding?.let { binding ->
            recyclerViewIsSetUp = true
            adapter = StatisticsAdapter(requireContext(), viewModel, this)
            binding.statisticsRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    requireContext()
                ). apply {
                    marginLeft = context.convertDpToPixel(16)
                    marginRight = context.convertDpToPixel(16)
                    showDividerOnLastElement = false
                    // no divider below the chart header and the personal bests label
                    isItemDecorated = {vh ->
                        if (vh is StatisticsViewHolder && (vh.binding is ItemStatisticsHeaderChartBinding || vh.binding is ItemStatisticsPersonalBestsLabelBinding)) {
                            false
                        }else{
                            true
                        }
                    }
                }
            )


            // The adapter is set before the layout manager. Both are applied only on the first
            // data emission.
            binding.statisticsRecyclerView.setAdapter(adapter)
            binding.statisticsRecyclerView.setLayoutManager(CustomLinearLayoutManager(context))
        }

    }

    /**
     * Each picker starts at the period that holds fromTimestamp. Its year is passed as an index
     * into allYears, and the callback maps the returned index back through allYears before calling
     * the view model. If the current year is missing from allYears, indexOf yields -1. The ALL
     * mode has no picker.
     */
    private fun onTimeFilterClicked() {
        when (viewModel.timeMode) {
            TimeMode.ALL -> {}
            TimeMode.WEEK -> {
                val dialogFragment = WeekPickerDialog().apply {
                    title = this@StatisticsFragment.getString(R.string.statistics_datefilter_picker_select_week)
                    val currentYear = viewModel.fromTimestamp.get(Calendar.YEAR)
                    // WEEK_OF_YEAR follows the Calendar's locale rules for the first day of the
                    // week.
                    currentWeek = viewModel.fromTimestamp.get(Calendar.WEEK_OF_YEAR)
                    this.currentYear = viewModel.allYears.indexOf(currentYear.toString())
                    displayedYears = viewModel.allYears
                    callback = (object : WeekPickerDialog.IWeekPickerChanged {
                        override fun onWeekChanged(week: Int, year: Int) {
                            val yearStr = viewModel.allYears[year]
                            val yearInt = yearStr!!.toInt()
                            viewModel.changeWeek(week, yearInt)
                            updateTimeFilterUI()
                        }
                    })
                }
                listener.showDialogFragment(dialogFragment)
            }
            TimeMode.MONTH -> {
                val dialogFragment = MonthPickerDialog().apply {
                    this.title = this@StatisticsFragment.getString(R.string.statistics_datefilter_picker_select_month)
                    val currentYear = viewModel.fromTimestamp.get(Calendar.YEAR)
                    // Calendar.MONTH is zero-based, so January is 0. The same zero-based value
                    // comes back through onMonthChanged.
                    this.currentMonth = viewModel.fromTimestamp.get(Calendar.MONTH)
                    this.currentYear = viewModel.allYears.indexOf(currentYear.toString())
                    this.displayedYears = viewModel.allYears
                    this.callback = (object : MonthPickerDialog.IMonthPickerChanged {
                        override fun onMonthChanged(month: Int, year: Int) {
                            val yearStr = viewModel.allYears[year]
                            val yearInt = yearStr!!.toInt()
                            viewModel.changeMonth(month, yearInt)
                            updateTimeFilterUI()
                        }
                    })
                }
                listener.showDialogFragment(dialogFragment)
            }
            TimeMode.YEAR -> {
                val dialogFragment = YearPickerDialog().apply {
                    this.title = this@StatisticsFragment.getString(R.string.statistics_datefilter_picker_select_year)
                    val currentYear = viewModel.fromTimestamp.get(Calendar.YEAR)
                    this.currentYear = viewModel.allYears.indexOf(currentYear.toString())
                    this.displayedYears = viewModel.allYears
                    this.callback = (object : YearPickerDialog.IYearPickerChanged {
                        override fun onYearChanged(year: Int) {
                            val yearStr = viewModel.allYears[year]
                            val yearInt = yearStr!!.toInt()
                            viewModel.changeYear(yearInt)
                            updateTimeFilterUI()
                        }
                    })
                }
                listener.showDialogFragment(dialogFragment)
            }
        }
    }

    /**
     * Public entry point that asks the view model to re-read the selected sport types; the
     * observer in setupUI then redraws the label.
     */
    fun updateSportFilter() {
        viewModel.updateSportType()
    }

    /**
     * Picks the label and icon. If the preference check for id -1 passes, the ALL label is shown
     * whatever the list holds. Otherwise one sport shows its own name and icon, and two or more
     * show short names joined by ", " with the multi-sport icon; an empty list gives empty text
     * with that same icon.
     */
    private fun updateSportFilterUI(selectedSports: List<SportType>) {
        if (prefs.isStatisticsSportFilterEnabled((-1).toShort())) {
            binding?.itemStatisticsFilter?.statisticsFilterSports?.textStatisticFilterItem?.text = getString(
                SportType.ALL.stringId
            )
            binding?.itemStatisticsFilter?.statisticsFilterSports?.iconStatisticFilterItem?.setImageResource(SportType.ALL.iconId)
        }
        else if (selectedSports.size == 1) {
            binding?.itemStatisticsFilter?.statisticsFilterSports?.textStatisticFilterItem?.text = getString(selectedSports[0].stringId)
            binding?.itemStatisticsFilter?.statisticsFilterSports?.iconStatisticFilterItem?.setImageResource(selectedSports[0].iconId)
        } else {
            binding?.itemStatisticsFilter?.statisticsFilterSports?.textStatisticFilterItem?.text = selectedSports.joinToString(", ") { it.shortName(
                resources
            ) }
            binding?.itemStatisticsFilter?.statisticsFilterSports?.iconStatisticFilterItem?.setImageResource(R.drawable.ic_multi_sports)
        }
    }

    /**
     * Uses GONE, not INVISIBLE, so the filter row frees its space in the ALL mode.
     */
    fun hideTimeFilter() {
        binding?.itemStatisticsFilter?.statisticsFilterTime?.root?.visibility = View.GONE
    }

    /**
     * Shows the date filter, hides the next arrow when delta is 0, and formats the from/to range
     * for the current mode. It returns early in the ALL mode after hiding the filter.
     */
    private fun updateTimeFilterUI() {

        if(viewModel.timeMode == TimeMode.ALL) {
            hideTimeFilter()
            return
        }

        binding?.itemStatisticsFilter?.statisticsFilterTime?.root?.visibility = View.VISIBLE

        // Falls back to the EU format while settings have not loaded.
        val dateFormat = viewModel.settings?.dateFormat ?: DateFormat.EU
        if(viewModel.delta == 0)
            binding?.itemStatisticsFilter?.statisticsFilterTime?.nextTimeRange?.visibility = View.GONE
        else
            binding?.itemStatisticsFilter?.statisticsFilterTime?.nextTimeRange?.visibility = View.VISIBLE

        binding?.itemStatisticsFilter?.statisticsFilterTime?.textStatisticDateFilterItem?.text =
            getTimerangeAsString(
                requireContext(),
                viewModel.timeMode,
                viewModel.fromTimestamp.getTimeInMillis(),
                viewModel.toTimestamp.getTimeInMillis(),
                dateFormat,
                viewModel.delta
            )
    }

    /**
     * The view model finds the trip with this sport and maximum distance and passes it to the
     * callback; a null result opens nothing.
     */
    override fun onDistanceClicked(sportId: Short, maxDistance: Float) {
        viewModel.loadTripWithMaxDistance(sportId, maxDistance) {
            if (it != null) {
                startActivityWithSlideTransitionToLeft(
                    TripOverviewActivity.newIntent(
                        requireContext(),
                        it.id,
                        it.sportId
                    )
                )
            }
        }
    }

    /**
     * Same flow as onDistanceClicked, but the trip is matched on the largest altitude gain.
     */
    override fun onAltitudeUpClicked(sportId: Short, maxAltiUp: Int) {
        viewModel.loadTripWithMaxAltiUp(sportId, maxAltiUp) {
            if (it != null) {
                startActivityWithSlideTransitionToLeft(
                    TripOverviewActivity.newIntent(
                        requireContext(),
                        it.id,
                        it.sportId
                    )
                )
            }
        }
    }

    /**
     * Same flow, with the trip matched on the longest training time.
     */
    override fun onTrainingTimeClicked(sportId: Short, maxTrainingTime: Int) {
        viewModel.loadTripWithMaxTrainingTime(sportId, maxTrainingTime) {
            if (it != null) {
                startActivityWithSlideTransitionToLeft(
                    TripOverviewActivity.newIntent(
                        requireContext(),
                        it.id,
                        it.sportId
                    )
                )
            }
        }
    }

    /**
     * Same flow, with the trip matched on the fastest speed.
     */
    override fun onSpeedClicked(sportId: Short, fastestSpeed: Float) {
        viewModel.loadTripWithFastestSpeed(sportId, fastestSpeed) {
            if (it != null) {
                startActivityWithSlideTransitionToLeft(
                    TripOverviewActivity.newIntent(
                        requireContext(),
                        it.id,
                        it.sportId
                    )
                )
            }
        }
    }


    companion object {
        /**
         * Log tag used for the tab-selection debug messages.
         */
        const val TAG = "StatisticsFragment"

        /**
         * Takes no arguments; all state comes from the activity-scoped view model.
         */
        fun newInstance(): StatisticsFragment {
            return StatisticsFragment()
        }
    }
}
