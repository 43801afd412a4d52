/*
 * Shows the list of stored routes and tracks, with a search box, a source filter, a sort order,
 * swipe-to-refresh that starts device and portal syncs, per-item actions picked from a bottom
 * sheet, and a tooltip shown once per device. onCreate gets a view model scoped to the activity,
 * and onViewCreated wires the refresh and scroll listeners before setupUi builds the adapter, its
 * click subscriptions and the LiveData observers. The binding lives only between onCreateView and
 * onDestroyView, so most view access goes through binding?. etTripSearch is assigned in setupUi
 * and read later by onResume and the refresh listener. The handler and tooltipRunnable are shared
 * by showTooltip and onStop.
 */
package com.mirizo.link2.ui.routes

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat.Type.displayCutout
import androidx.core.view.WindowInsetsCompat.Type.systemBars
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.RouteManager
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentRoutesBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.hasRoutingInfos
import com.mirizo.link2.db.entity.hasUserPoints
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.CustomRecylerViewItemDecoration
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.mapmatching.MapMatchingActivity
import com.mirizo.link2.ui.reversetrack.ReverseTrackActivity
import com.mirizo.link2.ui.routes.filter.RoutesFilterFragment
import com.mirizo.link2.ui.routes.filter.RoutesSortFragment
import com.mirizo.link2.ui.routes.filter.RoutesSortType
import com.mirizo.link2.ui.routes.listItems.RouteItem
import com.mirizo.link2.ui.routes.listItems.RouteItemWithMap
import com.mirizo.link2.ui.routing.RoutingActivity
import com.mirizo.link2.ui.routing.RoutingViewModel
import com.mirizo.link2.ui.settings.devices.SwipeToDeleteCallback
import com.mirizo.link2.ui.sharetrack.TrackSharingActivity
import com.mirizo.link2.ui.trips.BottomSheetFragment
import com.mirizo.link2.ui.utils.convertDpToPixel
import kotlin.math.abs

class RoutesFragment() : BaseFragment() {

    /**
     * Built in setupUi, so it is only initialized once onViewCreated has run; swipe handling and
     * the delete dialog read items and positions from it.
     */
    lateinit var adapter: RoutesAdapter

    private lateinit var etTripSearch: TextInputEditText
    private lateinit var layoutTripsSearch: TextInputLayout
    /**
     * Shared by the app bar offset listener, which writes it, and the recycler scroll listener,
     * which reads it; both use it to decide whether swipe-to-refresh may be enabled.
     */
    private var routesAppBarLayoutCollapsed: Boolean = false

    /**
     * Nulled in onDestroyView, so any callback that outlives the view finds null and does nothing.
     */
    private var binding : FragmentRoutesBinding? = null
    private lateinit var routesViewModel: RoutesViewModel
    private lateinit var listener: IFragmentListener
    private var loadingIndicatorDialog: LoadingIndicatorDialog? = null

    /**
     * Disposes only the row click subscription; set in setupUi and invoked once in onDestroyView.
     */
    private var disposeItemClicks: (() -> Unit)? = null

    /**
     * Kept so onStop can cancel a fade-in that is still pending on the handler.
     */
    private var tooltipRunnable: Runnable? = null
    /**
     * Lets the first onScrolled callback enable swipe-to-refresh unconditionally, then it is
     * cleared for good.
     */
    private var firstStart = true
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Evaluated once on first use; false whenever the context is not a RoutesActivity, so
     * selection-mode insets and the toolbar setup only apply inside that activity.
     */
    private val forSelection by lazy {
        (context as? RoutesActivity)?.forSelection == true
    }

    /**
     * The host must implement IFragmentListener; any failed cast is rethrown as a
     * ClassCastException naming the context, and the listener is later used to open the filter and
     * sort screens.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement FragmentListener")
        }
    }

    override fun getTitleResId() = R.string.routes_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowBackNavigation(false)
        // Scoped to requireActivity(), so the same RoutesViewModel instance, with its flags such
        // as isMaxNumberOfTracksTested, is shared with other fragments of this activity and
        // survives this fragment's view being rebuilt.
        routesViewModel = ViewModelProvider(
            requireActivity(),
            RoutesViewModelFactory(DataRepository.getInstance(requireContext()), prefs, requireActivity().application)
        ).get(RoutesViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRoutesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Re-evaluates the tooltip with whatever UI model is already cached, since the observer fires
     * only on changes after the view was created.
     */
    override fun onStart() {
        super.onStart()
        routesViewModel.routesUiModel.value?.let { showTooltip(it) }
    }

    /**
     * Hides without animation and removes the pending fade-in, so no runnable touches the layout
     * while the fragment is stopped.
     */
    override fun onStop() {
        hideTooltip(false)
        tooltipRunnable?.let {
            handler.removeCallbacks(it)
            tooltipRunnable = null
        }
        super.onStop()
    }

    /**
     * Restores the saved search text; setText fires the text watcher, which stores the same text
     * again and reactivates the search before the explicit call below repeats it. Relies on
     * setupUi having assigned etTripSearch during onViewCreated.
     */
    override fun onResume() {
        super.onResume()

        val search = prefs.routeSearchString
        if (search.isNotEmpty()) {
            etTripSearch.setText(search)
            routesViewModel.activateSearchRoutes(search)
        }
    }

    /**
     * Detaching the adapter and disposing the click subscription before dropping the binding keeps
     * the old views and adapter from being referenced after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.recyclerView?.adapter = null
        disposeItemClicks?.invoke()
        disposeItemClicks = null
        binding = null
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)

        // In selection mode the list gets bottom padding equal to the system bar and cutout inset,
        // and the add button's bottom margin becomes that inset plus 16 dp. With a 48 px inset on
        // a device where 16 dp is 42 px, that gives a margin of 90 px.
        if (forSelection) {
            binding?.recyclerView?.let { recyclerView ->
                ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { v, windowInsets ->
                    val insets = windowInsets.getInsets(systemBars() or displayCutout())
                    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
                    windowInsets
                }
            }
            binding?.fabAddTrack?.let { fabAddTrack ->
                ViewCompat.setOnApplyWindowInsetsListener(fabAddTrack) { v, windowInsets ->
                    val insets = windowInsets.getInsets(systemBars() or displayCutout())
                    (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        bottomMargin =
                            insets.bottom + requireContext().convertDpToPixel(16) // 16 dp is the base margin for FAB
                    }.let { v.layoutParams = it }
                    windowInsets
                }
            }
        }

        binding?.let { binding ->
            binding.routesRefreshLayout.setOnRefreshListener {
                // The spinner is hidden after a fixed 3000 ms whatever the sync outcome. Clearing
                // the text triggers the watcher, which stores an empty search string and resets
                // the filter before resetSearchFilter runs again.
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.routesRefreshLayout.isRefreshing = false
                }, 3000)
                etTripSearch.text?.clear()
                routesViewModel.resetSearchFilter()
                startSyncFromRefresh()
            }

            // setup app bar one offset changed listener to determine when user drags treat list up we want to disable swipe refresh layout
            // this solves the scrolling vs swipe to refresh conflict
            binding.routesFilterBarLayout.addOnOffsetChangedListener { _, verticalOffset ->

                val totalScrollRange = binding.routesFilterBarLayout.totalScrollRange
                // verticalOffset is zero or negative while collapsing. With a total range of 300,
                // an offset of -300 gives 0, which means collapsed and disables refresh; an offset
                // of -120 gives 180, and refresh is enabled only if item 0 is fully visible.
                val dragAppBarLayout = totalScrollRange - abs(verticalOffset)
                routesAppBarLayoutCollapsed = dragAppBarLayout == 0

                // recycler view scrolled = disable swipe refresh layout
                binding.routesRefreshLayout.isEnabled =
                    !routesAppBarLayoutCollapsed && (binding.recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0
            }
            // setup an scroll listener to enable / disable swipe to refresh layout depending on scroll position
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Refresh is allowed only while the first item is fully visible and the app bar is
                // not collapsed, which keeps a downward drag inside the list from starting a
                // refresh.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // this makes sure on first start swipe is enabled
                    if (firstStart) {
                        binding.routesRefreshLayout.isEnabled = true
                        firstStart = false
                        return
                    }
                    binding.routesRefreshLayout.isEnabled =
                        (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0
                                && !routesAppBarLayoutCollapsed
                }
            })
        }

        setSort()

        setupUi()

        if (forSelection) {
            val toolbar = binding?.toolbar?.root
            toolbar?.setNavigationOnClickListener { requireActivity().finish() }
            val activity = activity as? AppCompatActivity
            activity?.setSupportActionBar(toolbar)
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Returns silently if the application object is not a Link2Application. The device sync and
     * the two portal checks are independent, so a failed login at one portal still lets the other
     * load.
     */
    private fun startSyncFromRefresh() {
        // Get application instance
        val application = Link2Application.appContext as? Link2Application ?: return

        // Start Routes / Tracks download via BLE
        if (ForegroundServiceBleHandler.isPrimaryDeviceConnected()) {
            DeviceSyncHandler.startSync()
        } else {
            // app not connected to device start force local sync if not logged out
            val truLinkOauth = application.sigmaCloudOAuth
            // Setting lastUpload to 0 when logged in resets the stored upload timestamp. Nothing
            // is done while logged out.
            if (!truLinkOauth.loggedOut) {
                truLinkOauth.lastUpload = 0L
            }
        }

        // Start Routes / Tracks download via Portals
        application.komootOAuth.checkLogin { hasError ->
            if (!hasError) {
                // Only runs when checkLogin reports no error; loadTracksIfNeeded decides itself
                // whether a download is due.
                application.komootManager.loadTracksIfNeeded()
            }
        }
        // Start Routes / Tracks download via Portals
        application.stravaOAuth.checkLogin { hasError ->
            if (!hasError) {
                application.stravaManager.loadTracksIfNeeded()
            }
        }
    }

    /**
     * Called by the filter screen after it changes sources. The view model updates
     * selectedSourceTypes, whose observer then rewrites the filter label.
     */
    fun updateSourceFilter() {
        // init selected source types in viewModel
        routesViewModel.setCurrentSourceFilter()
    }

    /**
     * Refreshes the sort label from prefs first, then asks the view model to reload with the new
     * order.
     */
    fun updateSort() {
        // set sort text
        setSort()
        routesViewModel.triggerReloadRoutes()
    }

    private fun updateShortSourceNames(selectedSourceTypes: List<RouteSourceType>) {
        // When the flag stored under key -1 is set, the label shows the all-sources text.
        // Otherwise it joins each selected source's short name with ", ", so two sources read like
        // "A, B" and an empty list leaves the label blank.
        val allSources =
            prefs.isRouteFilterEnabled((-1).toShort())
        if(allSources) {
            binding?.itemRoutesFilter?.filterTitleValue?.text = resources.getString(R.string.routes_filter_all_sources)
        } else {
            binding?.itemRoutesFilter?.filterTitleValue?.text = selectedSourceTypes.joinToString(", ") { getString(it.shortStringId()) }
        }
    }

    /**
     * Reads the sort type and direction from prefs. An unknown sort id yields an empty sort
     * string, so the label starts with a space.
     */
    private fun setSort() {
        // init selected source types in viewModel
        val sortType = RoutesSortType.resolveById(prefs.routerSortType)
        val ascending = prefs.isRouteAscending

        val sortString = sortType?.stringId()?.let { getString(it) } ?: ""
        // Picks the first entry whose second element equals the ascending flag and uses its third
        // element as the label resource. This throws if no entry matches that flag.
        val sortAscDescString = RoutesSortFragment.ascDescEntries.first { ascending == it.second }.third
        val ascDesc = getString(sortAscDescString).lowercase()

        binding?.itemRoutesSorter?.root?.findViewById<TextView>(R.id.filterTitleValue)?.text =
            "$sortString $ascDesc"
    }

    /**
     * Must run after the binding exists. It builds the adapter before the observers are
     * registered, because the routesUiModel observer calls adapter.swapData.
     */
    private fun setupUi() {
        initEmptyState()

        // add track button
        binding?.fabAddTrack?.setOnSingleClickListener {
            // 5: import track file, 16: create route
            val listener = object : BottomSheetFragment.BottomSheetFragmentClicked {
                override fun onItemClicked(itemId: Int) {
                    when (itemId) {
                        BottomSheetFragment.ITEM_TRACK_IMPORT -> this@RoutesFragment.showTrackFileExplorer()
                        BottomSheetFragment.ITEM_ADD_TRACK -> this@RoutesFragment.openRoutingActivity()
                    }
                }
            }
            val ids = listOf(BottomSheetFragment.ITEM_TRACK_IMPORT, BottomSheetFragment.ITEM_ADD_TRACK)
            BottomSheetFragment.newInstance(listener, ids).show(requireActivity().supportFragmentManager, "BottomSheetFragment")
        }

        // routes adapter
        adapter = RoutesAdapter(requireContext(), routesViewModel)
        // Hands the adapter's click stream to the view model, so both observe the same row clicks.
        routesViewModel.itemClicks = adapter.itemClicks

        // item list click -> open route
        val itemClicksSubscription = adapter.itemClicks.subscribe { item ->
            (activity as? RoutesActivity)?.openRoute(item.routeId)
        }
        // Only this subscription is kept for disposal; the menu and share subscriptions below end
        // with the adapter.
        disposeItemClicks = { itemClicksSubscription.dispose() }
        // item card menu click
        adapter.itemMenuClicks.subscribe { item ->
            // 1: delete, 4: export, 6: send to device, 13: map matching, 14: reverse, 15: edit route, 17: edit track
            val listener = object : BottomSheetFragment.BottomSheetFragmentClicked {
                override fun onItemClicked(itemId: Int) {
                    when (itemId) {
                        BottomSheetFragment.ITEM_TRACK_EXPORT -> this@RoutesFragment.exportRoute(item)
                        BottomSheetFragment.ITEM_EDIT_ROUTE -> this@RoutesFragment.editRoute(item.routeId)
                        BottomSheetFragment.ITEM_EDIT_TRACK -> this@RoutesFragment.editTrack(item.routeId)
                        BottomSheetFragment.ITEM_REVERSE_TRACK -> this@RoutesFragment.reverseTrack(item.routeId)
                        BottomSheetFragment.ITEM_DELETE -> this@RoutesFragment.deleteRoute(item)
                        BottomSheetFragment.ITEM_TRACK_MAP_MATCHING -> this@RoutesFragment.doMapMatching(item.routeId)
                        BottomSheetFragment.ITEM_TRACK_SEND_TO_DEVICE -> this@RoutesFragment.sendToDevice(item)
                    }
                }
            }
            // Export is always first and delete always last. For a RouteItemWithMap, map matching
            // is added only without routing infos, edit route for routes, otherwise edit track
            // when user points exist, then reverse. A plain RouteItem with no primary device gets
            // only export and delete.
            val ids = mutableListOf<Int>()
            ids.add(BottomSheetFragment.ITEM_TRACK_EXPORT)
            if (item is RouteItemWithMap) {
                if(!item.route.hasRoutingInfos)
                    ids.add(BottomSheetFragment.ITEM_TRACK_MAP_MATCHING)
                if (item.route.isRoute)
                    ids.add(BottomSheetFragment.ITEM_EDIT_ROUTE)
                else if (item.route.hasUserPoints)
                    ids.add(BottomSheetFragment.ITEM_EDIT_TRACK)
                ids.add(BottomSheetFragment.ITEM_REVERSE_TRACK)
            }
            // Send to device appears only when a primary device exists and reports
            // tracksAvailable, whether or not it is connected; sendToDevice checks the connection
            // when tapped.
            ForegroundServiceBleHandler.getPrimaryDevice()?.let {
                if(it.tracksAvailable) {
                    ids.add(BottomSheetFragment.ITEM_TRACK_SEND_TO_DEVICE)
                }
            }
            ids.add(BottomSheetFragment.ITEM_DELETE)
            BottomSheetFragment.newInstance(listener, ids).show(requireActivity().supportFragmentManager, "BottomSheetFragment")
        }
        // share click
        adapter.shareClicks.subscribe { item ->
            this.onShareRoute(item)
        }

        // search
        binding?.itemRoutesSearch?.root?.let { rootView ->
            layoutTripsSearch = rootView.findViewById(R.id.layoutSearch)
            etTripSearch  = rootView.findViewById(R.id.etSearch)
            layoutTripsSearch.hint = getString(R.string.routes_filter_search_hint)
            layoutTripsSearch.setEndIconOnClickListener {
                etTripSearch.text?.clear()
                routesViewModel.resetSearchFilter()
            }
            setupSearchEditText()
        }

        // routes filter
        binding?.itemRoutesFilter?.root?.let { rootView ->
             rootView.findViewById<TextView>(R.id.filterTitle).text =
                 rootView.resources.getString(R.string.routes_filter_source)

            rootView.setOnSingleClickListener {
                listener.showFragment(RoutesFilterFragment.newInstance(), FragmentModus.ADD, tag = "RoutesFilterFragment", animationModel = SlideRightToLeftAnimationModel)
            }
        }

        // routes sorter
        binding?.itemRoutesSorter?.root?.let { rootView ->
            rootView.findViewById<TextView>(R.id.filterTitle).text =
                rootView.resources.getString(R.string.routes_sort_title)

            rootView.setOnSingleClickListener {
                listener.showFragment(RoutesSortFragment.newInstance(), FragmentModus.ADD, tag = "RoutesSortFragment", animationModel = SlideRightToLeftAnimationModel)
            }
        }

        // routes list view
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.addItemDecoration(CustomRecylerViewItemDecoration(requireContext()))
        binding?.recyclerView?.adapter = adapter

        // swipe to delete
        val swipeToDeleteCallback = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                hideTooltip()
                // Non-RouteItem entries and missing items are ignored. Deletable sources go to the
                // confirm dialog with the row position, so a cancel can redraw the swiped row.
                adapter.getItem(viewHolder.adapterPosition)?.let {
                    if(it is RouteItem) {
                        when (RouteSourceType.resolveById(it.portalId)?.canBeDeleted()) {
                            true -> showConfirmDeleteAlert(it, viewHolder.adapterPosition)
                            else -> {
                                Toast.makeText(context, R.string.route_cant_delete_text, Toast.LENGTH_LONG).show()
                                // Rebinding the row brings back the item the swipe had moved off
                                // screen, because nothing is deleted.
                                adapter.notifyItemChanged(viewHolder.adapterPosition)
                            }
                        }
                    }
                }
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        itemTouchHelper.attachToRecyclerView(binding?.recyclerView)

        // observe data
        routesViewModel.routesUiModel.observe(viewLifecycleOwner) { model ->
            synchronized(this) {
                // Scrolls to the top when the model asks for it or when the list was already at
                // the top, so items inserted above stay visible instead of pushing the view down.
                adapter.swapData(model)

                if (model.resetScrollPosition ||
                    (binding?.recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0) {

                    binding?.recyclerView?.scrollToPosition(0)
                }

                showTooltip(model)
            }
        }
        routesViewModel.numFavoredRoutes.observe(viewLifecycleOwner) {
            // The max-tracks alert is checked at most once per view model lifetime; the favourite
            // count label is updated on every emission.
            if (!routesViewModel.isMaxNumberOfTracksTested) {
                RoutesHelper.showMaxNumberOfTracksAlertIfNecessary(
                    requireContext(),
                    it
                )
                routesViewModel.isMaxNumberOfTracksTested = true
            }
            updateFavoriteCountText(it)
        }

        // Only true and false are handled, matching a non-null Boolean LiveData value.
        routesViewModel.routesEmpty.observe(viewLifecycleOwner) {
            binding?.emptyState?.visibility =
                when (it) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
        }

        routesViewModel.selectedSourceTypes.observe(viewLifecycleOwner) { selectedSourceTypes ->
            updateShortSourceNames(selectedSourceTypes)
        }
    }

    /**
     * Sharing needs network; without it only a long toast is shown and no screen opens.
     */
    private fun onShareRoute (routeItem: RouteItem) {
        // start sharing track
        if (NetworkInfo.isConnected()) {  // only when there is network available
            val intent = TrackSharingActivity.newIntent(requireContext(), routeItem.routeId)
            startActivityWithSlideTransitionToLeft(intent)
        } else {
            Toast.makeText(
                context,
                getString(R.string.connections_error_no_network),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun updateFavoriteCountText(numberOfFavoredTracks: Int) {
        // Exactly 1 uses the singular string; any other count, including 0, is formatted into the
        // plural string, so 3 gives that string with 3 filled in.
        binding?.favoriteCountTextView?.text = if (numberOfFavoredTracks == 1)
            getString(R.string.trips_1_marked_as_favorites)
        else
            String.format(getString(R.string.trips_n_marked_as_favorites), numberOfFavoredTracks)
    }

    private fun setupSearchEditText() {
        // Only the Done action is consumed; it hides the keyboard and drops focus, and other
        // actions fall through to the default handling.
        etTripSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                (requireContext().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(view?.windowToken, 0)
                etTripSearch.clearFocus()
                true
            } else false
        }

        etTripSearch.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // A blank text resets the filter right away, before afterTextChanged also runs the
            // search with that blank text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isBlank()) {
                    routesViewModel.resetSearchFilter()
                }
            }

            // Every change is saved to prefs, which is how onResume restores the search, and is
            // then applied to the view model.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                prefs.routeSearchString = text
                routesViewModel.activateSearchRoutes(text)
            }
        })
    }

    /**
     * Does nothing without a binding or when the tooltip is already gone. The animated path fades
     * alpha to 0 and only then sets GONE.
     */
    fun hideTooltip(animated: Boolean = true) {
        val layout = binding?.tooltip?.root ?: return
        if (layout.visibility == View.GONE) return
        if (!animated) {
            layout.visibility = View.GONE
            return
        }
        layout.animate().alpha(0f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                layout.visibility = View.GONE
                // Clearing the listener stops the shared view animator from running this end
                // callback again on later animations of the same layout.
                layout.animate().setListener(null)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showTooltip(uiModel: RoutesUiModel? = null) {
        // A null model counts as an empty list, so no tooltip appears.
        val listSize = uiModel?.listItems?.size ?: 0
        if (listSize > 0) {
            val primaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
            if (primaryDevice != null) {
                // A null maxNumberOfTracks is treated as 1, which fails the check; a device needs
                // tracksAvailable and a maximum of at least 2.
                val tracksAvailable = primaryDevice.tracksAvailable &&
                        (primaryDevice.maxNumberOfTracks ?: 1) > 1

                if (ForegroundServiceBleHandler.isPrimaryDeviceConnected() && tracksAvailable &&
                    !prefs.isRouteTooltipShown(primaryDevice.serialNumber)) {
                    binding?.tooltip?.let { tooltip ->
                        tooltip.root.let { layout ->
                            val tvHint = layout.findViewById<TextView>(R.id.tooltipHint)
                            tvHint.text = context?.getString(R.string.route_set_favored_tooltip)
                            layout.visibility = View.VISIBLE
                            layout.alpha = 0f
                            // Made visible at alpha 0 right away, then faded in over 200 ms after
                            // a 1000 ms delay; onStop removes the runnable if it has not run yet.
                            tooltipRunnable = Runnable {
                                layout.animate()
                                    .alpha(1f)
                                    .setDuration(200)
                            }
                            handler.postDelayed(tooltipRunnable!!, 1000)
                            layout.setOnClickListener {
                                hideTooltip()
                            }
                        }
                    }
                    // Returning false hides the tooltip on any touch while still letting the list
                    // scroll normally.
                    binding?.recyclerView?.setOnTouchListener { _, _ ->
                        hideTooltip()
                        false
                    }
                    // Stored per serial number, so each device shows the tooltip at most once,
                    // even if the user never saw the fade-in complete.
                    prefs.setRouteTooltipShown(primaryDevice.serialNumber)
                }
            }
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts,
     * which registerForActivityResult requires. Only RESULT_OK with non-null data is passed to the
     * host RoutesActivity for import.
     */
    @Suppress("DEPRECATION")
    private val getTrackFileResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // There are no request codes
                result.data?.also { resultData ->
                    val rootActivity = (activity as? RoutesActivity)
                    rootActivity?.importRouteFromIntent(resultData)
                }
            }
        }

    internal fun showTrackFileExplorer() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is accepted; the chosen file's content is checked by the import code.
        intent.type = "*/*"
        val chooser = Intent.createChooser(intent, getString(R.string.routes_import_gpx_file))
        getTrackFileResult.launch(chooser)
    }

    /**
     * Opens the routing screen in planning mode without a route id, so a new route is created.
     */
    internal fun openRoutingActivity() {
        requireActivity()
        val intent = RoutingActivity.newIntent(requireContext(), RoutingViewModel.Mode.PLANNING)
        startActivityWithSlideTransitionToUp(intent)
    }

    private fun initEmptyState() {
        val emptyLayout = binding?.emptyState
        emptyLayout?.findViewById<TextView>(R.id.emptyTitle)?.text = getString(R.string.routes_empty_title)
        emptyLayout?.findViewById<TextView>(R.id.emptyText)?.text = getString(R.string.routes_empty_text)
        emptyLayout?.findViewById<ImageView>(R.id.emptyImage)?.setImageResource(R.drawable.image_empty_list_track)
    }

    /**
     * dialog is declared before assignment so the completion lambda can dismiss it. A loading
     * indicator covers the export and is dismissed in the export callback. The host activity must
     * be a RoutesActivity, or the cast throws.
     */
    internal fun exportRoute(routeItem: RouteItem) {
        var dialog: RouteExportDialog? = null
        dialog = RouteExportDialog(requireContext()) { type ->
            dialog?.dismiss()

            loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
            loadingIndicatorDialog?.show()

            if (type == RouteExportDialog.Type.gpx) {
                // GPX for Type.gpx; every other choice exports as FIT.
                RouteManager.exportRouteAsGpx(routeId = routeItem.routeId, activity = requireActivity() as RoutesActivity) {
                    loadingIndicatorDialog?.dismiss()
                    loadingIndicatorDialog = null
                }
            } else {
                RouteManager.exportRouteAsFit(routeId = routeItem.routeId, activity = requireActivity() as RoutesActivity) {
                    loadingIndicatorDialog?.dismiss()
                    loadingIndicatorDialog = null
                }
            }
        }
        dialog.show()
    }

    /**
     * Map matching, like reversing, requires network; without it only a toast is shown.
     */
    internal fun doMapMatching(routeId: Long) {
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            return
        }
        val intent = MapMatchingActivity.newIntent(requireContext(), routeId)
        startActivityWithSlideTransitionToUp(intent)
    }

    internal fun editRoute(routeId: Long) {
        val intent = RoutingActivity.newIntent(requireContext(), RoutingViewModel.Mode.EDIT_ROUTE, routeId)
        startActivityWithSlideTransitionToUp(intent)
    }

    internal fun editTrack(routeId: Long) {
        val intent = RoutingActivity.newIntent(requireContext(), RoutingViewModel.Mode.EDIT_TRACK, routeId)
        startActivityWithSlideTransitionToUp(intent)
    }

    internal fun reverseTrack(routeId: Long) {
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            return
        }
        val intent = ReverseTrackActivity.newIntent(requireContext(), routeId)
        startActivityWithSlideTransitionToUp(intent)
    }

    /**
     * Requires a connected primary device; otherwise a toast explains and nothing is sent.
     */
    internal fun sendToDevice(routeItem: RouteItem) {
        if (!ForegroundServiceBleHandler.isPrimaryDeviceConnected()) {
            Toast.makeText(requireContext(), R.string.route_send_to_device_toast, Toast.LENGTH_LONG).show()
            return
        }
        routesViewModel.sendToDevice(routeItem.routeId)
    }

    /**
     * Only sources whose canBeDeleted is true reach the confirm dialog; unknown portal ids resolve
     * to null and get the cannot-delete toast.
     */
    internal fun deleteRoute(routeItem: RouteItem) {
        when (RouteSourceType.resolveById(routeItem.portalId)?.canBeDeleted()) {
            true -> this.showConfirmDeleteAlert(routeItem)
            else -> Toast.makeText(context, R.string.route_cant_delete_text, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Delete only sets the deleted flag through the view model, and the observed model then drops
     * the row. adapterPosition is given only for swipes, so cancel and back redraw that row; menu
     * deletes pass null and need no redraw.
     */
    internal fun showConfirmDeleteAlert(item: RouteItem, adapterPosition: Int? = null) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.route_delete_message)
            .setTitle(R.string.route_delete_title)
            .setPositiveButton(R.string.all_delete) { _, _ ->
                routesViewModel.setDeletedFlag(listOf(item), true)
            }
            .setNegativeButton(R.string.all_cancel) { _, _ ->
                adapterPosition?.let { adapter.notifyItemChanged(it) }
            }
            .setOnCancelListener {
                adapterPosition?.let { adapter.notifyItemChanged(it) }
            }
            .create().show()
    }

    /**
     * A two-choice export dialog with FIT preselected; OK reports the choice through completion,
     * and cancelling reports nothing.
     */
    class RouteExportDialog(context: Context, completion: (type: Type) -> Unit): AlertDialog(context) {

        enum class Type { gpx, fit }

        init {

            val v = layoutInflater.inflate(R.layout.alert_dialog_route_export, null)
            setView(v)
            setTitle(R.string.route_export)

            val rbFit = v.findViewById<RadioButton>(R.id.exportFitRadio)
            val rbGpx = v.findViewById<RadioButton>(R.id.exportGpxRadio)
            rbFit.isChecked = true

            // The labels and info texts also select their radio button, enlarging the touch
            // targets.
            v.findViewById<TextView>(R.id.exportFit).setOnClickListener { rbFit.isChecked = true }
            v.findViewById<TextView>(R.id.exportFitInfo).setOnClickListener { rbFit.isChecked = true }
            v.findViewById<TextView>(R.id.exportGpx).setOnClickListener { rbGpx.isChecked = true }
            v.findViewById<TextView>(R.id.exportGpxInfo).setOnClickListener { rbGpx.isChecked = true }

            // The two buttons keep each other opposite. Checking FIT sets GPX to false, whose
            // listener sets FIT to true again; since FIT is already true, no further callback
            // fires.
            rbFit.setOnCheckedChangeListener { _, b -> rbGpx.isChecked = b == false }
            rbGpx.setOnCheckedChangeListener { _, b -> rbFit.isChecked = b == false }

            setButton(BUTTON_POSITIVE, context.getString(R.string.all_ok)) { dialogInterface, i ->
                completion(if (rbFit.isChecked) Type.fit else Type.gpx)
            }
        }
    }

    companion object {
        const val TAG = "RoutesFragment"

        /**
         * Takes no arguments; all state comes from prefs and the activity-scoped view model.
         */
        fun newInstance(): RoutesFragment {
            return RoutesFragment()
        }
    }
}
