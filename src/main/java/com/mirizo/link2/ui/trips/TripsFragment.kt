/*
 * Shows the user's trips as a searchable, filterable list. The list supports pull-to-refresh,
 * swipe-to-delete and a per-trip bottom-sheet menu for deleting, saving as a track, exporting or
 * sharing. Data comes from an activity-scoped TripsViewModel. The observers in addObserver push
 * each new UI model into TripsAdapter and rebuild the count and filter labels, while the search
 * field and filter preferences feed changes back into the view model. onViewCreated wires the
 * refresh and scroll gating, then calls setupUi, addObserver and updateFilter in that order, so
 * the adapter exists before any LiveData emission reaches it. The binding is nulled in
 * onDestroyView, so view access goes through the nullable binding.
 */
package com.mirizo.link2.ui.trips

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.TripManager
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.shortName
import com.mirizo.link2.databinding.FragmentTripsBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.CustomRecylerViewItemDecoration
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.RecyclerViewFastScroller
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.mapmatching.MapMatchingActivity
import com.mirizo.link2.ui.settings.devices.SwipeToDeleteCallback
import com.mirizo.link2.ui.sharetrip.SharingActivity
import com.mirizo.link2.ui.tripoverview.TripOverviewActivity
import com.mirizo.link2.ui.trips.filter.TripsFilterFragment
import com.mirizo.link2.ui.trips.listItems.TripItem
import com.mirizo.link2.ui.trips.listItems.TripItemWithMap
import com.mirizo.link2.ui.trips.viewHolder.TripsHeaderViewHolder

class TripsFragment : BaseFragment(), RecyclerViewFastScroller.HandleStateListener {

    companion object {
        const val TAG = "TripsFragment"

        fun newInstance(): TripsFragment {
            return TripsFragment()
        }
    }

    /**
     * Obtained from the hosting activity in onCreate, so any fragment of the same activity that
     * asks ViewModelProvider(requireActivity()) for TripsViewModel shares this instance.
     */
    private lateinit var tripsViewModel: TripsViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that can run after the view
     * is gone, such as the delayed refresh stop, must go through binding? and tolerate null.
     */
    internal var binding: FragmentTripsBinding? = null
    /**
     * Assigned in setupAdapter. The observers, the swipe callback and the delete dialog all read
     * it, so they rely on setupUi having built it first.
     */
    internal lateinit var adapter: TripsAdapter
    /**
     * True only while the app bar is scrolled to exactly its full scroll range. Together with the
     * first-visible-item check, it decides whether pull-to-refresh is enabled.
     */
    private var appBarLayoutCollapsed = false
    private lateinit var listener: IFragmentListener
    /**
     * Consumed by the first onScrolled call, which forces refresh on once instead of computing the
     * gate.
     */
    private var firstStart: Boolean = true
    /**
     * Kept as a field so the export callback and onDestroyView can both dismiss the same dialog.
     */
    private var loadingIndicatorDialog: LoadingIndicatorDialog? = null

    override fun getTitleResId(): Int? = R.string.title_trips

    /**
     * The host activity must implement IFragmentListener, which setupFilter uses to open the
     * filter screen. A failed cast is rethrown as ClassCastException naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement FragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowBackNavigation(false)
        tripsViewModel = ViewModelProvider(requireActivity()).get(TripsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTripsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before calling super, so the value is already in place when
        // BaseFragment.onViewCreated runs.
        consumeBottomInset = false
        super.onViewCreated(view, savedInstanceState)
        
        binding?.apply {
            // Setup pull-to-refresh with timeout protection
            tripRefreshLayout.setOnRefreshListener {
                // Stop the refresh animation after a fixed timeout
                Handler(Looper.getMainLooper()).postDelayed({
                    // Reads binding again instead of capturing it, so if the view was destroyed
                    // within the 3000 ms the runnable finds null and does nothing. The spinner is
                    // hidden after the timeout whether or not the sync has finished.
                    binding?.tripRefreshLayout?.let {
                        it.isRefreshing = false
                    }
                }, 3000) // 3 seconds timeout
                
                // Start refresh operation
                startSyncFromRefresh()
            }
            
            // verticalOffset runs from 0 (expanded) down to minus the total scroll range. For
            // example, with a range of 200 an offset of -200 gives seekPosition 0, which marks the
            // bar collapsed and disables refresh.
            tripsFilterBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val seekPosition: Int =
                    Math.abs(verticalOffset) - tripsFilterBarLayout.getTotalScrollRange()
                
                appBarLayoutCollapsed = seekPosition == 0
                tripRefreshLayout.isEnabled =
                    !appBarLayoutCollapsed && (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0
            })

            // Repeats the same gate on list scrolls: refresh stays enabled only while item 0 is
            // fully visible and the bar is not collapsed.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (firstStart) {
                        tripRefreshLayout.isEnabled = true // override first release momentum trip refresh state
                        firstStart = false
                    } else {
                        tripRefreshLayout.isEnabled = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0
                                && !appBarLayoutCollapsed
                    }
                }
            })
        }
        
        // The adapter must be created in setupUi before addObserver can deliver models to it.
        // updateFilter then fills the labels from the current preferences.
        setupUi()
        addObserver()
        updateFilter()
    }

    override fun onResume() {
        super.onResume()

        // Restores the last search after returning to the screen. An empty or null string restores
        // nothing and leaves the field as it is.
        val searchString = prefs.tripsFilterSearchString
        if (!searchString.isNullOrEmpty()) {
            // setText also fires the watcher from setupSearchFilter, which writes the same string
            // back to prefs and activates the search as well.
            binding?.itemTripsFilter?.itemSearchBar?.etSearch?.setText(searchString)
            tripsViewModel.activateSearchTrips(searchString)
        }
    }

    override fun onDestroyView() {
        // Dismissed before the view goes away, so a running export does not leave its dialog
        // attached to a dead window.
        loadingIndicatorDialog?.dismiss()
        super.onDestroyView()
        // Detaching the adapter before dropping the binding releases the RecyclerView's reference
        // to it.
        binding?.recyclerView?.adapter = null
        binding = null
    }

    /**
     * Starts sync from pull-to-refresh.
     * If the primary device is connected, starts a device sync.
     * Otherwise, if logged in to the cloud, resets the last upload time.
     */
    private fun startSyncFromRefresh() {
        Log.d(TAG, "[REFRESH] - startSyncFromRefresh called")
        // If appContext is not a Link2Application, a refresh does nothing beyond the spinner
        // timeout.
        val application = Link2Application.appContext as? Link2Application
        if (application != null) {
            if (ForegroundServiceBleHandler.isPrimaryDeviceConnected()) {
                DeviceSyncHandler.startSync()
            } else {
                val sigmaCloudOAuth = application.sigmaCloudOAuth
                if (!sigmaCloudOAuth.loggedOut) {
                    sigmaCloudOAuth.lastUpload = 0
                }
            }
        }
    }

    private fun setupUi() {
        // Nothing is built once the fragment state has been saved. Otherwise the adapter is
        // created before setupRecyclerView attaches it and before the swipe callback reads from
        // it.
        if (isStateSaved()) return
        initEmptyState()
        setupAdapter()
        setupFilter()
        setupRecyclerView()
        setupSwipeToDeleteCallback()
        binding?.fastscroller?.setHandleStateListener(this)
    }

    private fun setupAdapter() {
        // The adapter exposes click streams for rows, menu buttons and share buttons; each
        // subscription below routes one stream to its action.
        adapter = TripsAdapter(requireContext(), tripsViewModel).apply {
            itemClicks.subscribe { trip ->
                TripOverviewActivity.newIntent(requireContext(), trip.tripId, trip.sportId ?: 0).let {
                    startActivityWithSlideTransitionToLeft(it)
                }
            }
            itemMenuClicks.subscribe { trip ->
                val listener = object : BottomSheetFragment.BottomSheetFragmentClicked {
                    override fun onItemClicked(itemId: Int) {
                        // Maps the sheet's item ids to actions: 1 deletes, 2 saves as track, 12
                        // exports as FIT. Any other id is ignored.
                        when (itemId) {
                            1 -> showConfirmDeleteAlert(trip)
                            2 -> saveAsTrack(trip)
                            12 -> exportAsFit(trip)
                        }
                    }
                }
                // TripItemWithMap rows get ids 2, 12 and 1, and every other trip gets only 12 and
                // 1, so save-as-track is offered only for trips with a map.
                val menuItems = when (trip) {
                    is TripItemWithMap -> listOf(2, 12, 1)
                    else -> listOf(12, 1)
                }
                BottomSheetFragment.newInstance(listener, menuItems)
                    .show(requireActivity().supportFragmentManager, "BottomSheetFragment")
            }
            shareClicks.subscribe { trip ->
                onShareTrip(trip)
            }
        }
    }

    private fun setupFilter() {
        binding?.itemTripsFilter?.apply {
            itemSearchBar.layoutSearch.hint = getString(R.string.trips_filter_search_hint)
            itemSearchBar.etSearch.setupSearchFilter()
            // The raw, unformatted string is shown until refreshFilterAndCountLabel fills in the
            // two counts.
            filterCountLabel.text = getString(R.string.trips_filter_count)
            filterContainer.setOnSingleClickListener {
                // Opens TripsFilterFragment through the host listener, tagged with this fragment's
                // TAG.
                listener.showFragment(TripsFilterFragment.newInstance(),
                    FragmentModus.ADD,
                    true,
                    TripsFragment.TAG,
                    SlideRightToLeftAnimationModel)
            }
        }
    }

    private fun TextInputEditText.setupSearchFilter() {
        setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this@TripsFragment.view?.windowToken, 0)
                this.clearFocus()
                true
            } else false
        }

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Every edit, including one that empties the field, persists the full text and re-runs
            // the search.
            override fun afterTextChanged(s: Editable?) {
                s.toString().let {
                    prefs.tripsFilterSearchString = it
                    tripsViewModel.activateSearchTrips(it)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // onTextChanged runs before afterTextChanged, so blank text first resets the
                // search and then still passes the blank string to activateSearchTrips.
                if (s.toString().isBlank()) {
                    tripsViewModel.resetSearchTrips()
                }
            }
        })
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(CustomRecylerViewItemDecoration(requireContext()))
            adapter = this@TripsFragment.adapter
            // The month-header decoration receives a predicate that treats a position as a header
            // when the adapter reports VIEW_TYPE_HEADER for it.
            addItemDecoration(TripsMonthHeaderItemDecoration(this) { position ->
                this@TripsFragment.adapter.getItemViewType(position) == TripsAdapter.ViewType.VIEW_TYPE_HEADER.value
            })
        }
    }

    private fun setupSwipeToDeleteCallback() {
        val swipeToDeleteCallback: SwipeToDeleteCallback = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Only TripItem entries open the confirmation. The row stays swiped until the
                // dialog's cancel path calls notifyDataSetChanged to redraw it.
                val tripItem = adapter.getItem(viewHolder.adapterPosition)
                if (tripItem is TripItem) {
                    binding?.root?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    showConfirmDeleteAlert(tripItem)
                }
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Returning 0 for header rows disables both drag and swipe on them.
                return when (viewHolder) {
                    is TripsHeaderViewHolder -> 0
                    else -> super.getMovementFlags(recyclerView, viewHolder)
                }
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        itemTouchHelper.attachToRecyclerView(binding?.recyclerView)
    }

    private fun onShareTrip(trip: TripItem) {
        // A missing unitId is looked up as 0. Sharing opens only when the product id maps to a
        // known device type that is link2Compatibel; otherwise an info dialog is shown.
        val deviceType = SigmaDeviceType.fromFitProductId(trip.unitId ?: 0)
        if (deviceType != null && deviceType.link2Compatibel) {
            startActivityWithSlideTransitionToUp(SharingActivity.newIntent(requireContext(), trip.tripId))
        } else {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.trip_not_sharable)
                .setPositiveButton(R.string.all_ok, null)
                .create()
                .show()
        }
    }

    private fun initEmptyState() {
        // Fills the shared empty-state layout with trip texts; its visibility is controlled by the
        // tripsEmpty observer.
        binding?.emptyState?.apply {
            val title = findViewById<TextView>(R.id.emptyTitle)
            val text = findViewById<TextView>(R.id.emptyText)
            val image = findViewById<ImageView>(R.id.emptyImage)
            title.text = getString(R.string.trips_empty_title)
            text.text = getString(R.string.trips_empty_text)
            image.setImageResource(R.drawable.image_empty_list_trip)
        }
    }

    internal fun saveAsTrack(trip: TripItem) {
        // Without a connection, a toast is shown and nothing is saved. On success the callback
        // receives the new route id and opens map matching for it.
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.trips_save_no_internet_toast), Toast.LENGTH_LONG).show()
            return
        }
        TripManager.saveTripAsRoute(trip.tripId, requireContext()) { mapRouteId ->
            startActivityWithSlideTransitionToUp(MapMatchingActivity.newIntent(requireContext(), mapRouteId))
        }
    }

    internal fun exportAsFit(trip: TripItem) {
        // The loading dialog is shown before the export starts and is dismissed and cleared in the
        // export's completion callback.
        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        loadingIndicatorDialog?.show()
        TripManager.exportTripAsFit(trip.tripId, this.requireActivity()) {
            loadingIndicatorDialog?.dismiss()
            loadingIndicatorDialog = null
        }
    }

    internal fun showConfirmDeleteAlert(trip: TripItem) {
        // Confirming only sets the deleted flag through the view model; the list then changes
        // through the observed LiveData. Cancelling, by button or by back, redraws all rows so a
        // swiped row returns to place.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.trips_delete_message)
            .setTitle(R.string.trips_delete_title)
            .setPositiveButton(R.string.all_delete) { dialogInterface, i ->
                tripsViewModel.setDeletedFlag(listOf(trip), true)
            }
            .setNegativeButton(R.string.all_cancel) { dialogInterface, i ->
                adapter.notifyDataSetChanged()
            }
            .setOnCancelListener {
                adapter.notifyDataSetChanged()
            }
            .create()
            .show()
    }

    private fun addObserver() {
        // All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again on the next onViewCreated.
        tripsViewModel.getTripsUiModelLiveData().observe(viewLifecycleOwner,
            { model ->
                refreshFilterAndCountLabel()
                // The labels are refreshed from the view model before the new model is swapped
                // into the adapter.
                adapter.swapData(model)
                // When the model asks for it, the list jumps back to the first row.
                if (model.resetScrollPosition) {
                    binding?.recyclerView?.scrollToPosition(0)
                }
            })

        tripsViewModel.tripsEmpty.observe(viewLifecycleOwner,
            { isEmpty ->
                binding?.emptyState?.apply {
                    // Both false and a null value hide the empty state.
                    visibility = when (isEmpty) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                }
            })

        // The sport, device, max-count and filter-model observers ignore their values and only
        // rebuild the labels.
        tripsViewModel.selectedSportTypesLiveData.observe(viewLifecycleOwner,
            { sports ->
                refreshFilterAndCountLabel()
            })

        tripsViewModel.selectedDeviceTypesLiveData.observe(viewLifecycleOwner,
            { units ->
                refreshFilterAndCountLabel()
            })

        tripsViewModel.maxTripsCountLiveData.observe(viewLifecycleOwner,
            { maxTrips ->
                refreshFilterAndCountLabel()
            })

        tripsViewModel.tripsFilterUiModelLiveData.observe(viewLifecycleOwner,
            {
                refreshFilterAndCountLabel()
            })
    }

    fun updateFilter() {
        // Public, so it can be called again after the filter preferences change. It applies the
        // stored filter in the view model, then redraws the labels.
        tripsViewModel.setCurrentFilter()
        refreshFilterAndCountLabel()
    }

    private fun refreshFilterAndCountLabel() {
        // Both counts fall back to 0 before any UI model exists, so the label then shows 0 of 0.
        val shownTrips = tripsViewModel.tripsUiModelLiveData.value?.shownTripsCount ?: 0
        val maxTrips = tripsViewModel.tripsUiModelLiveData.value?.maxTripsCount ?: 0
        updateTripCountLabel(shownTrips, maxTrips)
        updateFilterLabel()
    }

    private fun updateTripCountLabel(tripsCount: Int, allTripsCount: Int) {
        binding?.itemTripsFilter?.filterCountLabel?.let { countLabel ->
            countLabel.text = String.format(getString(R.string.trips_filter_count), tripsCount.toString(), allTripsCount.toString())
        }
    }

    private fun updateFilterLabel() {
        val filter = getFilterLabelKey()
        binding?.itemTripsFilter?.filterStatusLabel?.let { labelView ->
            labelView.visibility = if (filter.isNullOrEmpty()) View.GONE else View.VISIBLE
            labelView.text = filter ?: ""
        }
    }

    /**
     * Builds a comma-separated summary: the distance, duration and climb ranges first, then device
     * names, then sport short names. For example, a filtered distance pair (a, b) adds ">A <B",
     * where A and B are formatDistance outputs.
     */
    private fun getFilterLabelKey(): String? {
        var filter = StringBuilder()

        // A separator is added only between entries, never before the first one.
        fun appendLabel(label: String) {
            if (filter.isNotEmpty()) filter.append(", ")
            filter.append(label)
        }

        fun appendFilteredValue(value: Pair<Float, Float>, formatter: (Float) -> String, minSign: String = ">", maxSign: String = "<") {
            // Adds nothing unless isFiltered() is true for the pair. The first value is prefixed
            // with minSign and the second with maxSign.
            if (value.isFiltered()) {
                if (filter.isNotEmpty()) filter.append(", ")
                filter.append("$minSign${formatter(value.first)} ")
                filter.append("$maxSign${formatter(value.second)}")
            }
        }

        appendFilteredValue(prefs.tripDistanceFilter, { tripsViewModel.formatDistance(it) })
        appendFilteredValue(prefs.tripDurationFilter, { tripsViewModel.formatDuration(it, requireContext()) })
        appendFilteredValue(prefs.tripAltitudeUpFilter, { tripsViewModel.formatAltitude(it) })

        // Device names are listed only when isTripsDeviceFilterEnabled(-1) returns false. Sport
        // names follow the same rule with isSportFilterEnabled(-1).
        if (!prefs.isTripsDeviceFilterEnabled(-1)) {
            tripsViewModel.selectedDeviceTypesLiveData.value?.forEach { deviceType ->
                appendLabel(deviceType.deviceName)
            }
        }

        if (!prefs.isSportFilterEnabled(-1)) {
            tripsViewModel.selectedSportTypesLiveData.value?.forEach { sport ->
                appendLabel(sport.shortName(resources))
            }
        }

        // Strips any trailing spaces or commas. An empty result becomes null, which
        // updateFilterLabel treats as no filter.
        return filter.toString().trimEnd(' ', ',').ifEmpty { null }
    }

    /**
     * Fast-scroller handle callbacks: grabbing and releasing the handle each give a long-press
     * haptic pulse.
     */
    override fun onEngaged() {
        super.onEngaged()
        requireView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    }

    override fun onReleased() {
        super.onReleased()
        requireView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    }
}
