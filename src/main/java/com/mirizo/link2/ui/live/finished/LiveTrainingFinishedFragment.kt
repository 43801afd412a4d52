/*
 * Shows the summary of a live training that has just finished: a map with the trip path and start
 * and end markers above a list fed by a shared view model. onCreateView inflates the layout, hides
 * the map and app bar, and opens a loading dialog. onViewCreated gets the activity-scoped view
 * model, starts loadTrip and observes its UI model. The first emission builds the map once and
 * dismisses the dialog, and every emission redraws the trip and refreshes the list. The details
 * button and the share menu item both look up the stored trip by the last training event's uuid.
 * Both are enabled only while device sync is complete.
 */
package com.mirizo.link2.ui.live.finished

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mirizo.link2.R
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.SyncStateChangedEvent
import com.mirizo.link2.databinding.FragmentLiveTrainingFinishedBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.CustomRecylerViewItemDecoration
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.setNavigationOnSingleClickListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.tripoverview.CustomLinearLayoutManager
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveTrainingFinishedFragment : BaseMapboxFragment() {

    /**
     * TAG is also the key that onDestroyView passes to ChartsCache.clear, so charts cached for
     * this screen are dropped with its view.
     */
    companion object {
        const val TAG = "LiveTrainingFinishedFragment"

        fun newInstance(): LiveTrainingFinishedFragment {
            return LiveTrainingFinishedFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which sets it back to null; callbacks
     * that can run later reach it through ?. or let.
     */
    private var binding: FragmentLiveTrainingFinishedBinding? = null
    private var toolbar: Toolbar? = null
    private lateinit var listener: LiveTrainingFinishedFragmentListener
    private lateinit var viewModel: LiveTrainingFinishedViewModel
    private lateinit var adapter: LiveTrainingFinishedAdapter
    /**
     * Created in onViewCreated and disposed in onDestroyView, so sync events stop updating the
     * menu once the view is gone.
     */
    private var deviceSyncStateDisposable: Disposable? = null

    /**
     * The host context must implement this interface; onAttach casts to it and throws at attach
     * time if it does not.
     */
    interface LiveTrainingFinishedFragmentListener {
        fun finishLiveTraining()
        fun showTripDetailsFragment(tripId: Long, sportId: Short)
        fun showFinishedTripShareDialog(tripId: Long)
    }

    override fun getTitleResId(): Int? {
        return null
    }

    /**
     * Registers the trip line layer and three marker kinds on the style; showTrip later fills
     * TRIP, PRIM_START and PRIM_END. Nothing is registered if the fragment has no context.
     */
    override fun setupMapComponents(style: Style) {
        context?.let {
            MapUtils.initLineStringComponents(it, style, MapPath.TRIP)
            MapUtils.initMarkerComponents(it, style, MapMarker.PRIM_END)
            MapUtils.initMarkerComponents(it, style, MapMarker.PRIM_START)
            MapUtils.initMarkerComponents(it, style, MapMarker.CHART_REFERENCE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.listener = context as LiveTrainingFinishedFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TripOverviewFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The options menu starts disabled and is enabled only once the device sync state is
        // SYNC_COMPLETE, checked in onViewCreated and on every sync event.
        optionsMenuEnabled = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLiveTrainingFinishedBinding.inflate(inflater, container, false)
        mapView = binding!!.mapView
        appBarLayout = binding!!.appBarLayout
        // The map and app bar start hidden and the loading dialog stays up until onMapInitialized
        // first runs.
        mapView.visibility = View.GONE
        appBarLayout!!.visibility = View.GONE

        // The layers button can be absent from the binding; the style manager is created only when
        // the button exists.
        binding!!.mapLayersButton?.let {
            context?.let {
                mapLayersButton = binding?.mapLayersButton as CardView
                mapLayersButton.visibility = View.GONE
                mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)
            }
        }

        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        loadingIndicatorDialog?.show()

        return binding?.root
    }

    /**
     * Cleanup runs before super.onDestroyView, and binding is cleared only afterwards.
     */
    override fun onDestroyView() {
        ChartsCache.clear(TAG)
        viewModel.tripOverviewUIModel.removeObservers(viewLifecycleOwner)
        deviceSyncStateDisposable?.dispose()

        // Show the navigation bar again
        (context as? IFragmentListener)?.setNavigationBarVisibility(View.VISIBLE)

        super.onDestroyView()
        toolbar = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = binding?.toolbar?.root

        super.onViewCreated(view, savedInstanceState)

        // Back press ends the live training through the host instead of popping this fragment; the
        // callback is tied to the view lifecycle, so it goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    listener.finishLiveTraining()
                }
            })

        // Scoped to the activity, so the same instance, and the trip it loaded, is shared with the
        // adapter and outlives recreated views.
        viewModel = ViewModelProvider(requireActivity(), LiveTrainingFinishedViewModelFactory(requireActivity().application))[LiveTrainingFinishedViewModel::class.java]
        viewModel.loadTrip()

        adapter = LiveTrainingFinishedAdapter(requireContext(), viewModel)

        // Each UI model emission first sets up or refreshes the map, then hands the new data to
        // the adapter.
        viewModel.tripOverviewUIModel.observe(viewLifecycleOwner,
            Observer { uiModel ->
                initMap(uiModel)
                adapter.notifyDataSetChanged()
                adapter.swapData(uiModel)
        })

        setupMenu()

        // A one-shot listener that sizes the collapsing header once the list has been laid out;
        // see globalLayoutListener.
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        binding?.recyclerView?.layoutManager = CustomLinearLayoutManager(context)
        binding?.recyclerView?.addItemDecoration(CustomRecylerViewItemDecoration(requireContext()))
        binding?.recyclerView?.adapter = adapter

        // Covers the case where sync already finished before this view existed; otherwise the menu
        // waits for a SyncStateChangedEvent.
        if (DeviceSyncHandler.currentSyncState == DeviceSyncState.SYNC_COMPLETE) {
            setOptionsMenuEnabled(true)
        }

        // Each sync event re-reads DeviceSyncHandler.currentSyncState instead of using the event's
        // contents. The adapter is then redrawn so list items that depend on sync state follow
        // along.
        deviceSyncStateDisposable = EventBus.publisher.filter { it is SyncStateChangedEvent }.map { it as SyncStateChangedEvent }.subscribe {
            setOptionsMenuEnabled(DeviceSyncHandler.currentSyncState == DeviceSyncState.SYNC_COMPLETE)
            adapter.notifyDataSetChanged()
        }

        // The toolbar icon and title are customised only when a sport profile GUID is known.
        ForegroundServiceBleHandler.sportprofileGUID?.let {
            validateToolbar(it)
        }

        binding?.detailsButtonBar?.navigationBarButton?.text = context?.getString(R.string.live_training_show_details_button)
        binding?.detailsButtonBar?.navigationBarButton?.setOnSingleClickListener {
            // When there is no last training event, the lookup key is the text "null", because
            // toString on a null value gives that string. A missing trip shows an alert instead of
            // opening the details screen.
            viewModel.getNewTrip(LiveTripManager.lastTrainingEvent?.uuid.toString()) { trip ->
                if (trip != null) {
                    listener.showTripDetailsFragment(trip.id, trip.sportId)
                } else {
                    showAlertShowDetailsNotPossible()
                }
            }
        }

        // Passes the app bar's vertical offset to offsetMapboxLogo each time the bar collapses or
        // expands.
        binding?.appBarLayout?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            offsetMapboxLogo(verticalOffset)
        }
    }

    /**
     * When enabling, checks that a trip exists for the last training event's uuid. A missing trip
     * is only recorded to Crashlytics, and the superclass call still runs.
     */
    override fun setOptionsMenuEnabled(enabled: Boolean) {
        if (enabled) {
            val uuidString = LiveTripManager.lastTrainingEvent?.uuid.toString()
            FirebaseCrashlytics.getInstance().log("FinishedTrip: $uuidString")
            viewModel.getNewTrip(uuidString) { trip ->
                if (trip == null) {
                    FirebaseCrashlytics.getInstance().recordException(Exception("Error trip finished: uuid missing"))
                }
            }
        }

        super.setOptionsMenuEnabled(enabled)
    }

    private fun initMap(uiModel: LiveTrainingFinishedUIModel) {
        // The map is set up on the first emission only. It is centred on the trip start when both
        // start coordinates exist, and on null otherwise. The layers button is visible only when
        // the model has location values.
        if (!mapInitialized) {
            val mapLayersVisibility = if (uiModel.hasMapLocationValues) View.VISIBLE else View.GONE

            val startLocation = if (uiModel.trip.longitudeStart != null && uiModel.trip.latitudeStart != null) {
                Point.fromLngLat(uiModel.trip.longitudeStart!!, uiModel.trip.latitudeStart!!)
            } else {
                null
            }

            setupMap(startLocation, mapLayersVisibility) {
                onMapInitialized(uiModel)
            }
        } else {
            onMapInitialized(uiModel)
        }
    }

    /**
     * Reached from the setupMap callback the first time and directly afterwards; the loading
     * dialog is dismissed exactly once.
     */
    private fun onMapInitialized(uiModel: LiveTrainingFinishedUIModel) {
        if (!mapInitialized) {
            mapInitialized = true
            loadingIndicatorDialog?.dismiss()
        }

        // With the map view not visible, no path or markers are drawn.
        if (mapView.visibility != View.VISIBLE) {
            return
        }

        showTrip(uiModel)
    }

    /**
     * An empty point list leaves the map untouched. For points A, B, C the line runs A to B to C,
     * the start marker goes on A and the end marker on C.
     */
    private fun showTrip(uiModel: LiveTrainingFinishedUIModel) {
        if (uiModel.mapPoints.isEmpty()) {
            return
        }

        MapUtils.updateLineStringComponent(mapboxMap, LineString.fromLngLats(uiModel.mapPoints), MapPath.TRIP, Visibility.VISIBLE)

        val startPoint = Point.fromLngLat(uiModel.mapPoints.first().longitude(), uiModel.mapPoints.first().latitude())
        MapUtils.updateMarker(mapboxMap, startPoint, MapMarker.PRIM_START, Visibility.VISIBLE)

        val endPoint = Point.fromLngLat(uiModel.mapPoints.last().longitude(), uiModel.mapPoints.last().latitude())
        MapUtils.updateMarker(mapboxMap, endPoint, MapMarker.PRIM_END, Visibility.VISIBLE)

        // A zero delay defers the camera fit to a later turn of the main loop. isAdded guards
        // against the fragment leaving in between. The camera computed for all points passes
        // through MapUtils.validateMaxZoom before it is applied.
        mainHandler.postDelayed({
            if (!isAdded) {
                return@postDelayed
            }

            val cameraOptions = MapUtils.validateMaxZoom(
                MapUtils.getCameraForCoordinates(requireContext(), mapboxMap, uiModel.mapPoints))

            setCameraOptions(cameraOptions)
        }, 0)
    }

    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (context == null) {
                return
            }

            // Fills the space below a short list by giving the collapsing header that gap as its
            // minimum height, capped at the header's current height. Example: recycler height
            // 1000, last child at y 600 with height 200 gives 800, a gap of 200. A header of 300
            // gets a minimum of 200. A full or overflowing list changes nothing.
            binding?.let {
                if (it.recyclerView.childCount == 0) {
                    return
                }

                val height = it.recyclerView.measuredHeight

                val lastChild = it.recyclerView.getChildAt(it.recyclerView.childCount - 1)
                val currentHeight = lastChild.y.toInt() + lastChild.height

                if (height > currentHeight) {
                    it.collapsingLayout.minimumHeight = minOf(height - currentHeight, it.collapsingLayout.height)
                }
            }

            // Reached only when binding is null or the list has children. The early returns for a
            // missing context or an empty list keep the listener registered, so it retries on the
            // next layout pass.
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    private fun validateToolbar(sportprofileGUID: String) {
        val appContext = requireContext().applicationContext
        // Loads the sport profile off the main thread, then switches to Main to change the
        // toolbar. The title prefers the profile name and falls back to the sport type's string.
        // If the profile or sport type is not found, the toolbar is left as it is.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                DataRepository.getInstance(appContext).loadSportprofileSync(sportprofileGUID)?.let { sportprofile ->
                    SportType.resolveById(sportprofile.sportId)?.let { sportType ->
                        withContext(Dispatchers.Main) {
                            // The fragment may have been removed while the profile was loading;
                            // requireContext and resources would fail once it is no longer added.
                            if (!isAdded) {
                                return@withContext
                            }

                            val icon = ContextCompat.getDrawable(
                                requireContext(), R.drawable.ic_close)
                            val title = sportprofile.name ?: resources.getString(sportType.stringId)

                            toolbar?.navigationIcon = icon
                            toolbar?.setNavigationOnSingleClickListener {
                                listener.finishLiveTraining()
                            }
                            toolbar?.title = title
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by the details button and the share item whenever no trip is found for the last
     * training event.
     */
    internal fun showAlertShowDetailsNotPossible() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.live_training_show_details_not_possible)
            .setPositiveButton(R.string.all_ok, null).create().show()
    }

    private fun setupMenu() {
        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.live_training_finished_menu, menu)
            }

            // The details button mirrors optionsMenuEnabled each time the menu is prepared, and is
            // dimmed to half opacity while disabled.
            override fun onPrepareMenu(menu: Menu) {
                // Details button follows the options menu state
                binding?.let {
                    val detailsButton = it.detailsButtonBar?.navigationBarButton
                    detailsButton?.isEnabled = optionsMenuEnabled
                    detailsButton?.isClickable = optionsMenuEnabled
                    detailsButton?.alpha = if (optionsMenuEnabled) 1f else 0.5f
                }

                super.onPrepareMenu(menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    // Returning false leaves up navigation to other handlers.
                    android.R.id.home -> {
                        return false
                    }
                }

                // The base class throttles repeated clicks; a rejected click is reported as not
                // handled.
                if (!optionsItemSingleClickAllowed()) {
                    //Not ready to process click.
                    return false
                }

                when (menuItem.itemId) {
                    R.id.share -> {
                        // The share dialog needs the stored trip's id, so share uses the same uuid
                        // lookup as the details button.
                        viewModel.getNewTrip(LiveTripManager.lastTrainingEvent?.uuid.toString()) { trip ->
                            if (trip != null) {
                                listener.showFinishedTripShareDialog(trip.id)
                            } else {
                                showAlertShowDetailsNotPossible()
                            }
                        }
                        return true
                    }
                }

                return false
            }
        }, viewLifecycleOwner)
    }
}
