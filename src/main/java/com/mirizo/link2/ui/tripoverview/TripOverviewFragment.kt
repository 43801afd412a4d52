/*
 * Shows one trip from an activity-scoped TripOverviewViewModel. Each emitted model sets the
 * toolbar title, the floating weather block, the map and the adapter's tiles. The map header
 * starts hidden behind a loading dialog. The first model starts map setup, and its callback
 * dismisses the dialog and draws the route. The options menu offers sharing and a bottom sheet
 * with chart base switching, saving as a track, FIT export and deletion. Clicks from the headline,
 * lap and chart view holders come in through the listener methods at the end, and most of them are
 * handed to the host activity.
 */
package com.mirizo.link2.ui.tripoverview

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.TripManager
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.databinding.FragmentTripOverviewBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.CustomRecylerViewItemDecoration
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.mapmatching.MapMatchingActivity
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.tripoverview.listItems.ViewType
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderHeadline
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderLapValues
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderLineChart
import com.mirizo.link2.ui.trips.BottomSheetFragment
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import java.util.Calendar

/**
 * Overview of one trip: the trip on the map in the collapsing header, below it the tiles (headline,
 * values, charts, laps) of TripOverviewAdapter. Editing the sport, feeling, weather and wind, the
 * heatmap, chart details and sharing are left to the hosting activity.
 */
class TripOverviewFragment : BaseMapboxFragment(),
    TripOverviewViewHolderHeadline.TripOverviewHeadlineListener,
    TripOverviewViewHolderLapValues.TripOverviewLapListener,
    TripOverviewViewHolderLineChart.TripOverviewLineChartListener {

    /**
     * TAG also keys this screen's entries in ChartsCache, which are cleared when the view is
     * destroyed or the chart base changes.
     */
    companion object {
        const val TAG = "TripOverviewFragment"
        private const val ARGUMENT_TRIP_ID = "tripId"
        private const val ARGUMENT_SPORT_ID = "sportId"

        /**
         * Puts the ids into the arguments, which the framework keeps when it recreates the
         * fragment.
         */
        fun newInstance(tripId: Long, sportId: Short): TripOverviewFragment {
            val fragment = TripOverviewFragment()
            val bundle = Bundle()
            bundle.putLong(ARGUMENT_TRIP_ID, tripId)
            bundle.putShort(ARGUMENT_SPORT_ID, sportId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The host activity must implement this; onAttach throws a ClassCastException otherwise.
     */
    interface TripOverviewFragmentListener {
        fun showHeatmap()
        fun showChartDetail(valueMode: ValueMode)
        fun onTripDeleted()
        fun showShareDialog()
        fun showSporttypeFragment()
        fun showWeatherInfos()
    }

    private var binding: FragmentTripOverviewBinding? = null
    private lateinit var listener: TripOverviewFragmentListener
    private lateinit var adapter: TripOverviewAdapter
    /**
     * Obtained from the activity's ViewModelProvider in onCreate, so every screen of the same
     * activity gets the same instance.
     */
    internal lateinit var viewModel: TripOverviewViewModel

    /**
     * No title resource; the toolbar title is set to the trip's name each time a model arrives.
     */
    override fun getTitleResId(): Int? = null

    /**
     * A tap on the map opens the heatmap through the host.
     */
    override var onMapClick: () -> Unit = {
        listener.showHeatmap()
    }

    /**
     * Adds the trip line and the start, end and chart reference markers to the style.
     * onMapInitialized later fills them in. Without a context nothing is added.
     */
    override fun setupMapComponents(style: Style) {
        context?.let { context ->
            MapUtils.initLineStringComponents(context, style, MapPath.TRIP)
            MapUtils.initMarkerComponents(context, style, MapMarker.PRIM_END)
            MapUtils.initMarkerComponents(context, style, MapMarker.PRIM_START)
            MapUtils.initMarkerComponents(context, style, MapMarker.CHART_REFERENCE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast must succeed, or attaching fails with a ClassCastException that names the
        // context.
        listener = try {
            context as TripOverviewFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TripOverviewFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The repository and the application are handed to the factory that builds the view model.
        val dataRepository = DataRepository.getInstance(requireContext())
        // Scoped to the activity: the sport, feeling, weather and wind screens edit the same trip.
        viewModel = ViewModelProvider(requireActivity(), TripOverviewViewModelFactory(dataRepository, requireActivity().application))[TripOverviewViewModel::class.java]
        // Without arguments no load is started here.
        arguments?.let {
            viewModel.loadTripData(it.getLong(ARGUMENT_TRIP_ID))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTripOverviewBinding.inflate(inflater, container, false)
        // the map header takes a third of the screen height
        val layoutParams = binding!!.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        // Integer division: on a screen 2400 pixels high the header gets 800 pixels.
        layoutParams.height = resources.displayMetrics.heightPixels / 3
        binding!!.appBarLayout.layoutParams = layoutParams

        // These fields belong to the base class; onMapInitialized later reads mapView's visibility
        // to decide whether to draw.
        mapView = binding!!.mapView
        mapLayersButton = binding!!.mapLayersButton
        appBarLayout = binding!!.appBarLayout

        // hidden until the trip data is available
        mapView.visibility = View.GONE
        appBarLayout!!.visibility = View.GONE

        // Created before the view is returned, once mapboxMap can be read.
        mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)

        // Dismissed in onMapInitialized on its first call, or in onDestroyView if the view goes
        // away first.
        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        loadingIndicatorDialog?.show()

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is passed three times, as the headline, lap and chart listener.
        adapter = TripOverviewAdapter(requireContext(), viewModel, this, this, this)
        binding?.let {
            it.recyclerView.layoutManager = CustomLinearLayoutManager(context)
            it.recyclerView.addItemDecoration(CustomRecylerViewItemDecoration(requireContext()))
            it.recyclerView.adapter = adapter
            // verticalOffset is 0 with the header fully expanded and grows negative as it
            // collapses; the logo is moved to match.
            it.appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
                offsetMapboxLogo(verticalOffset)
            }
            it.mapLayersButton.setOnSingleClickListener { showMapLayer() }
            // trips of unknown devices can't be edited, as in the headline
            it.weatherInfosFAL.setOnSingleClickListener {
                // If fromFitProductId finds no device type for the unit id, the not-updateable
                // toast is shown instead. The id falls back to 0 while no trip is loaded.
                if (SigmaDeviceType.fromFitProductId(viewModel.trip?.unitId ?: 0) != null) listener.showWeatherInfos() else onTripNotUpdateable()
            }
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.tripOverviewUIModel.observe(viewLifecycleOwner) { uiModel ->
            // reacts to changes in the database, e.g. the trip was deleted elsewhere
            if (uiModel.trip.isDeleted) {
                listener.onTripDeleted()
                // Returns before any view is touched, so nothing is drawn for a deleted trip.
                return@observe
            }
            binding?.toolbar?.root?.title = uiModel.name
            updateWeatherInfos(uiModel)
            // Runs on every emission: the first one sets up the map, and later ones only redraw
            // the route.
            initMap(uiModel)
            adapter.swapData(uiModel)
            // The items' ids don't change with the trip, so the diff binds no row again: the
            // headline, which shows the trip's sport, name, date and score, is bound here, in place
            // (a payload keeps the change animation from fading in a second headline).
            val headline = uiModel.listItems.indexOf(TripOverviewItem(uiModel.trip.id, ViewType.HEADLINE))
            // indexOf depends on TripOverviewItem's equals. It is -1 when the list holds no
            // headline for this trip, and then nothing is re-bound.
            if (headline >= 0) adapter.notifyItemChanged(headline, uiModel)
        }

        // The menu is tied to the view lifecycle, so it is added again each time the view is
        // created.
        setupMenu()
    }

    override fun onDestroyView() {
        // Drops the charts cached under this screen's tag together with the view.
        ChartsCache.clear(TAG)
        viewModel.tripOverviewUIModel.removeObservers(viewLifecycleOwner)
        // Also dismissed here for the case where map setup never called back.
        loadingIndicatorDialog?.dismiss()
        super.onDestroyView()
        // Cleared after super; the null-safe binding calls after this point do nothing.
        binding = null
    }

    /**
     * Over the map the weather block floats only when the headline tile does not show it.
     */
    private fun updateWeatherInfos(uiModel: TripOverviewUIModel) {
        val trip = uiModel.trip
        // Any one of feeling, weather, manual temperature or wind counts as weather data.
        val hasWeather = trip.feeling != null || trip.weather != null || trip.manualTemperature != null || trip.wind != null
        // Needs both location values and weather data. A trip with only a manual temperature and
        // no location values keeps the block hidden.
        binding?.weatherInfosFAL?.visibility = if (uiModel.hasMapLocationValues && hasWeather) View.VISIBLE else View.GONE
        if (hasWeather) {
            // Settings are handed over only when the view model has them; the trip is always set
            // when weather data exists.
            viewModel.settings?.let { binding?.weatherInfos?.settings = it }
            binding?.weatherInfos?.trip = trip
        }
    }

    private fun initMap(uiModel: TripOverviewUIModel) {
        if (!mapInitialized) {
            // The map and the layers button show only for trips with location values; setupMap
            // receives the same visibility.
            val mapVisibility = if (uiModel.hasMapLocationValues) View.VISIBLE else View.GONE
            binding?.mapLayersButton?.visibility = mapVisibility
            // Centred on the first route point, or on null when there are no points.
            setupMap(center = uiModel.mapPoints.firstOrNull(), visibility = mapVisibility) {
                onMapInitialized(uiModel)
            }
        } else {
            onMapInitialized(uiModel)
        }
    }

    private fun onMapInitialized(uiModel: TripOverviewUIModel) {
        // Only the first call marks the map as ready and removes the loading dialog.
        if (!mapInitialized) {
            mapInitialized = true
            loadingIndicatorDialog?.dismiss()
        }
        // Skips drawing when the map is hidden or there are no points; first() and last() below
        // need a non-empty list.
        if (mapView.visibility != View.VISIBLE || uiModel.mapPoints.isEmpty()) {
            return
        }
        // The route runs through all points, with the start marker on the first point and the end
        // marker on the last.
        MapUtils.updateLineStringComponent(mapboxMap, LineString.fromLngLats(uiModel.mapPoints), MapPath.TRIP, Visibility.VISIBLE)
        MapUtils.updateMarker(mapboxMap, uiModel.mapPoints.first(), MapMarker.PRIM_START, Visibility.VISIBLE)
        MapUtils.updateMarker(mapboxMap, uiModel.mapPoints.last(), MapMarker.PRIM_END, Visibility.VISIBLE)
        // The camera is fitted to all points, then limited by validateMaxZoom.
        setCameraOptions(MapUtils.validateMaxZoom(MapUtils.getCameraForCoordinates(requireContext(), mapboxMap, uiModel.mapPoints)))
    }

    private fun setupMenu() {
        // Added on the activity with RESUMED and viewLifecycleOwner. The items show only while
        // this view is resumed and go away when it is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.trip_overview_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.share) {
                    // Sharing needs a network; without one a toast is shown, and the tap still
                    // counts as handled.
                    if (NetworkInfo.isConnected()) {
                        listener.showShareDialog()
                    } else {
                        Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
                    }
                    return true
                }
                // Other items return false so the activity and other providers can handle them.
                if (menuItem.itemId != R.id.furtherOptions) return false
                // With no model yet, the tap is consumed and no sheet opens.
                val uiModel = viewModel.tripOverviewUIModel.value ?: return true
                // The click listener captures this model, so saving and export use the id of the
                // trip shown when the sheet opened.
                val bottomSheetClickListener = object : BottomSheetFragment.BottomSheetFragmentClicked {
                    override fun onItemClicked(itemId: Int) {
                        when (itemId) {
                            BottomSheetFragment.ITEM_DELETE -> showConfirmDeleteAlert()
                            BottomSheetFragment.ITEM_TRIP_SAVE_AS_TRACK -> saveAsTrack(uiModel.trip.id)
                            BottomSheetFragment.ITEM_TRIP_OVERVIEW_BASIS_CHANGE -> switchChartBaseValue()
                            BottomSheetFragment.ITEM_TRIP_EXPORT_FIT -> exportAsFit(uiModel.trip.id)
                        }
                    }
                }
                // "save as track" only for trips with a map, as in the trips list
                val menuItems = if (uiModel.hasMapLocationValues) {
                    // Same order in both lists; only the save-as-track entry is dropped when the
                    // trip has no location values.
                    listOf(BottomSheetFragment.ITEM_TRIP_OVERVIEW_BASIS_CHANGE, BottomSheetFragment.ITEM_TRIP_SAVE_AS_TRACK, BottomSheetFragment.ITEM_TRIP_EXPORT_FIT, BottomSheetFragment.ITEM_DELETE)
                } else {
                    listOf(BottomSheetFragment.ITEM_TRIP_OVERVIEW_BASIS_CHANGE, BottomSheetFragment.ITEM_TRIP_EXPORT_FIT, BottomSheetFragment.ITEM_DELETE)
                }
                // Shown on the activity's fragment manager rather than this fragment's child
                // manager.
                BottomSheetFragment.newInstance(bottomSheetClickListener, menuItems)
                    .show(requireActivity().supportFragmentManager, "BottomSheetFragment")
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Switches the x axis of the charts between distance and time. The choice is kept in the
     * shared "base_value_distance" flag that the heatmap, lap and chart detail screens follow.
     */
    private fun switchChartBaseValue() {
        val sharedPrefs = requireContext().getSharedPreferences("BASE_DISTANCE_PREFS", Context.MODE_PRIVATE)
        // A missing flag reads as true, so the first switch stores false and the next stores true
        // again.
        val baseDistance = !sharedPrefs.getBoolean("base_value_distance", true)
        sharedPrefs.edit().putBoolean("base_value_distance", baseDistance).apply()
        // Without a model only the preference changes; the tiles pick it up later.
        viewModel.tripOverviewUIModel.value?.let { uiModel ->
            uiModel.updateXValues(baseDistance)
            ChartsCache.clear(TAG)
            adapter.notifyDataSetChanged()
        }
    }

    private fun showConfirmDeleteAlert() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.trips_delete_message)
            .setTitle(R.string.trips_delete_title)
            .setPositiveButton(R.string.all_delete) { _, _ ->
                viewModel.deleteTrip()
                // The host is told right away, without waiting for the model to report the deleted
                // trip.
                listener.onTripDeleted()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .create()
            .show()
    }

    private fun saveAsTrack(tripId: Long) {
        // Saving as a route needs a network; without one only a toast is shown.
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.trips_save_no_internet_toast), Toast.LENGTH_LONG).show()
            return
        }
        // The callback receives the new route's id and opens map matching for it.
        TripManager.saveTripAsRoute(tripId, requireContext()) { mapRouteId ->
            startActivityWithSlideTransitionToUp(MapMatchingActivity.newIntent(requireContext(), mapRouteId))
        }
    }

    private fun exportAsFit(tripId: Long) {
        // A new loading dialog covers the export; the callback dismisses it and clears the field.
        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        loadingIndicatorDialog?.show()
        TripManager.exportTripAsFit(tripId, requireActivity()) {
            loadingIndicatorDialog?.dismiss()
            loadingIndicatorDialog = null
        }
    }

    // TripOverviewHeadlineListener
    override fun onTripNameClicked() {
        // The dialog layout is inflated without a parent, since the AlertDialog supplies one.
        val layout: View = layoutInflater.inflate(R.layout.alert_dialog_edit_text, null)
        val editText = layout.findViewById<EditText>(R.id.editText)
        // Prefilled with the current name, or empty while no trip is loaded.
        editText.setText(viewModel.trip?.name ?: "")
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.trip_name)
            .setView(layout)
            .setPositiveButton(R.string.all_ok) { _, _ ->
                viewModel.onTripNameChanged(editText.text.toString())
            }
            .setNegativeButton(R.string.all_cancel, null)
            .create()
            .show()
    }

    override fun onSportIconClicked() {
        listener.showSporttypeFragment()
    }

    override fun showWeatherInfos() {
        listener.showWeatherInfos()
    }

    /**
     * A date and then a time picker; the chosen start is saved with the trip.
     */
    override fun showDateTimePicker() {
        // Does nothing while the trip is not loaded.
        val trip = viewModel.trip ?: return
        // Both pickers start from the trip's current start date and time.
        val calendar = Calendar.getInstance().apply { timeInMillis = trip.startDate }
        DatePickerDialog(requireContext(), { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
            // The time picker opens only after a date is chosen, so cancelling the date leaves the
            // trip as it is.
            TimePickerDialog(requireContext(), { _, hourOfDay, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                // Seconds and milliseconds keep their old values: a start of 10:15:42 set to 08:30
                // becomes 08:30:42.
                calendar.set(Calendar.MINUTE, minute)
                // Written straight onto the trip object; the view model is then told to handle the
                // change.
                trip.startDate = calendar.timeInMillis
                viewModel.onTripDateTimeChanged()
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(requireContext())).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    override fun showScoreInfos() {
        // Inflated without a parent and used as the whole dialog content.
        val scoreDescription = layoutInflater.inflate(R.layout.score_description, null)
        val alertDialog = AlertDialog.Builder(requireContext())
            .setView(scoreDescription)
            .create()
        // The layout's own close button dismisses the dialog.
        scoreDescription.findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    override fun onTripNotUpdateable() {
        Toast.makeText(requireContext(), R.string.trip_not_updateable, Toast.LENGTH_LONG).show()
    }

    // TripOverviewLapListener: the laps are listed and opened on the heatmap
    override fun onLapsClicked() {
        listener.showHeatmap()
    }

    // TripOverviewLineChartListener
    override fun showChartDetail(valueMode: ValueMode) {
        listener.showChartDetail(valueMode)
    }
}
