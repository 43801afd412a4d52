/*
 * Runs the live-training screen on top of BaseMapboxLiveTrainingFragment, which owns the map, the
 * view model and the current uiModel. The fragment hands the base class its map view, status
 * layout and guidance layout, then wires the list of live values, the map buttons, the toolbar and
 * the back handling. Dragging or rotating the map switches the camera to FREE and freezes list
 * scrolling. While scrolling is frozen, updateBindingUI skips adapter updates, and the list
 * catches up when scrolling is enabled again. A preference listener, registered in onCreate and
 * onViewCreated and removed in onDestroyView, moves the chart marker between the time axis and the
 * distance axis when the base-value setting changes.
 */
package com.mirizo.link2.ui.live.training

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.github.mikephil.charting.highlight.Highlight
import com.google.android.material.appbar.AppBarLayout
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentLiveTrainingBinding
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.hasRoutingInfos
import com.mirizo.link2.ui.base.BaseMapboxLiveTrainingFragment
import com.mirizo.link2.ui.custom.CustomMapView
import com.mirizo.link2.ui.custom.CustomRecylerViewItemDecoration
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setNavigationOnSingleClickListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.LiveSelectSportprofileFragment
import com.mirizo.link2.ui.tripoverview.CustomLinearLayoutManager
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.MapNavigationFab
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.PermissionUtils

class LiveTrainingFragment : BaseMapboxLiveTrainingFragment() {

  /**
   * Set in onCreateView and cleared in onDestroyView. Every access uses a safe call, so callbacks
   * that arrive without a view do nothing.
   */
  private var binding: FragmentLiveTrainingBinding? = null
  private var listener: IFragmentListener? = null
  private var mapMenuFab: MapNavigationFab? = null
  private lateinit var sharedPrefs: SharedPreferences
  /**
   * Kept in a field because SharedPreferences holds change listeners weakly. A listener held only
   * as a lambda could be collected and stop firing.
   */
  private lateinit var chartBaseValueListener: SharedPreferences.OnSharedPreferenceChangeListener
  private var toolbar: Toolbar? = null

  /**
   * Created in onViewCreated. It is read by the scroll-enabled callback, by updateBindingUI and by
   * updateChartBaseValue.
   */
  private lateinit var adapter: LiveTrainingAdapter



  companion object {

    fun newInstance() = LiveTrainingFragment()

    /**
     * Also used as the ChartsCache key for the main chart. TAGROUTE is the second cache key, and
     * clearCharts clears both.
     */
    const val TAG = "LiveTrainingFragment"
    const val TAGROUTE = "LiveTrainingFragmentRoute"
  }

  /**
   * Freezes list scrolling while a pan gesture is on the map and re-enables it at the end.
   * Re-enabling runs scrollEnabledCallback, which pushes the latest uiModel to the adapter.
   */
  override val onMoveListener: OnMoveListener = object : OnMoveListener {

    override fun onMoveBegin(detector: MoveGestureDetector) {
      Log.d(TAG, "onMoveBegin")
      binding?.recyclerView?.let { recyclerView ->
        if (recyclerView.layoutManager is CustomLinearLayoutManager) {
          (recyclerView.layoutManager as CustomLinearLayoutManager).disableScrolling()
        }
      }
    }

    override fun onMove(detector: MoveGestureDetector): Boolean {
      with (detector) {
        // Only a pan held longer than 100 ms leaves the current camera mode. For example, an 80 ms
        // touch keeps following, while a 150 ms drag clears prevCameraPosition and switches to
        // FREE.
        if (gestureDuration > 100L) {
          MapUtils.prevCameraPosition = null
          viewModel.updateCameraState(CameraStateMode.FREE)
        }
      }
      // Returning false leaves the pan itself to the map's own gesture handling.
      return false
    }

    override fun onMoveEnd(detector: MoveGestureDetector) {
      Log.d(TAG, "onMoveEnd")
      binding?.recyclerView?.let {  recyclerView ->
        if (recyclerView.layoutManager is CustomLinearLayoutManager) {
          (recyclerView.layoutManager as CustomLinearLayoutManager).enableScrolling()
        }
      }
    }
  }


  override val onRotateListener: OnRotateListener = object : OnRotateListener {

    override fun onRotateBegin(detector: RotateGestureDetector) {
      Log.d(TAG, "onRotateBegin")
      binding?.recyclerView?.let { recyclerView ->
        if (recyclerView.layoutManager is CustomLinearLayoutManager) {
          (recyclerView.layoutManager as CustomLinearLayoutManager).disableScrolling()
        }
      }
    }

    // Unlike a pan, any rotation switches to FREE at once, with no duration threshold.
    override fun onRotate(detector: RotateGestureDetector) {
      MapUtils.prevCameraPosition = null
      viewModel.updateCameraState(CameraStateMode.FREE)
    }

    override fun onRotateEnd(detector: RotateGestureDetector) {
      Log.d(TAG, "onRotateEnd")
      binding?.recyclerView?.let { recyclerView ->
        if (recyclerView.layoutManager is CustomLinearLayoutManager) {
          (recyclerView.layoutManager as CustomLinearLayoutManager).enableScrolling()
        }
      }
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    Log.d(TAG, "onCreate")
    super.onCreate(savedInstanceState)
    // Requires Link2Application.appContext to be set, because the !! throws otherwise. The
    // preference file and key here must match the ones read in updateChartBaseValue.
    sharedPrefs = (Link2Application.appContext!!).getSharedPreferences("BASE_DISTANCE_PREFS", Context.MODE_PRIVATE)
    chartBaseValueListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
          if (sharedPreferences == sharedPrefs && key == "base_value_distance") {
            updateChartBaseValue()
          }
        }
    sharedPrefs.registerOnSharedPreferenceChangeListener(chartBaseValueListener)
  }

  override fun onAttach(context: Context) {
    Log.d(TAG, "onAttach")
    super.onAttach(context)
    // Stays null when the host activity does not implement IFragmentListener. Hiding the nav bar
    // and opening the profile picker then do nothing.
    listener = context as? IFragmentListener
    permissionUtils = PermissionUtils(context, this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    Log.d(TAG, "onCreateView")
    binding = FragmentLiveTrainingBinding.inflate(inflater, container, false)
    // The cast requires the layout's mapView to be a CustomMapView and throws otherwise.
    mapView = binding?.mapView as CustomMapView
    return binding?.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    Log.d(TAG, "onViewCreated")

    // These three are assigned before super.onViewCreated, so they are already set when the base
    // class's view setup runs.
    toolbar = binding?.toolbar?.root
    liveTrainingStatus = binding?.liveTrainingStatusLayout
    liveTurningGuidance = binding?.turnGuidanceLayout
    super.onViewCreated(view, savedInstanceState)

    binding?.routeInfo?.cancelButton?.setOnClickListener {
      val uiModel = uiModel
      // When user points are left on the route, a dialog offers to skip a point. With no points
      // left, cancel ends navigation directly.
      if (uiModel?.userPoints != null && uiModel.userPoints!!.isNotEmpty()) {
        showSkipPointDialog()
      } else {
        onCancelNavigationClicked()
      }
    }

    // The style manager is built with the base class's mapboxMap before initMap runs.
    mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)
    initMap()

    mapView.setupCustomCompass(binding?.compassButton)
    // Re-applies the custom compass whenever the camera mode changes, so the compass reflects FREE
    // versus follow modes.
    updateCameraPositionCallback =
        { cameraStateMode: CameraStateMode? ->
          mapView.setupCustomCompass(binding?.compassButton, cameraStateMode)
        }

    requireActivity().onBackPressedDispatcher.addCallback(
        viewLifecycleOwner,
        object : OnBackPressedCallback(true) {
          // Always enabled. It pops the back stack only when another fragment is on top in
          // fragmentContainer. With this screen on top, the back press is consumed and nothing
          // happens.
          override fun handleOnBackPressed() {
            if (requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) !is LiveTrainingFragment) {
              requireActivity().supportFragmentManager.popBackStack()
            }
          }
        },
    )

    // Register a callback to know when the view is fully rendered
    view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

    // bind mapLayersButton
    binding?.mapLayersButton?.setOnSingleClickListener {
      showMapLayer()
    }

    adapter = LiveTrainingAdapter(requireContext(), viewModel)
    val customLinearLayoutManager = CustomLinearLayoutManager(context)
    binding?.recyclerView?.layoutManager = customLinearLayoutManager
    // Runs when the layout manager's scroll state changes. Only re-enabling refreshes the adapter,
    // which applies uiModel updates skipped during a gesture.
    customLinearLayoutManager.scrollEnabledCallback = { enabled: Boolean ->
      if (enabled) {
        adapter.notifyDataSetChanged()
        uiModel?.let {
          adapter.swapData(it)
        }
      }
    }

    binding?.recyclerView?.layoutManager = customLinearLayoutManager
    binding?.recyclerView?.addItemDecoration(
        CustomRecylerViewItemDecoration(requireContext()),
    )
    binding?.recyclerView?.adapter = adapter
    binding?.mapMenu?.let { mapMenu ->
      mapMenuFab =
          MapNavigationFab(
              requireActivity(),
              mapMenu,
              binding?.scrim,
              onMyTracksButtonClick = { onMyTracksButtonClicked() },
              onBringMeToClick = { onBringMeToButtonClicked() },
          )
    }

    // Moves the Mapbox logo by the app bar offset so it follows the collapsing header.
    binding?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> offsetMapboxLogo(verticalOffset) })

    binding?.followButton?.setOnSingleClickListener {
      followButtonClickListener(mapboxMap)
    }

    binding?.focusButton?.setOnSingleClickListener {
      focusButtonClickListener()
    }

    // Disable drag behavior on toolbar
    val params = binding?.appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams
    params.behavior = AppBarLayout.Behavior().apply {
      setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
          return false // Disable toolbar dragging
        }
      })
    }

    // observe sports profile
    viewModel.getSportprofile().observe(viewLifecycleOwner) {
      // Assumes the LiveData never emits null. The !! throws if it does.
      validateToolbar(it!!)
    }

    // Registered again here because onDestroyView unregisters it, while onCreate does not rerun
    // when only the view is recreated.
    sharedPrefs.registerOnSharedPreferenceChangeListener(chartBaseValueListener)
    initToolbarClickListener()
    // Hides the host's bottom navigation while this screen is shown.
    listener?.setNavigationBarVisibility(View.GONE)
    checkPermissions()
  }

  /**
   * Runs once per view after the first layout. It gives the collapsing header a minimum height
   * equal to the empty space below the last list item. The early returns skip the removal, so the
   * listener stays registered until the context exists and the list has children.
   */
  private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      if (context == null) return
      // Set the min height of the CollapsingToolbarLayout from the rendered RecyclerView items
      binding?.let { binding ->
        if (binding.recyclerView.childCount == 0) return
        val recyclerViewHeight = binding.recyclerView.measuredHeight

        // Retrieve the bottom of the last child of the recyclerView
        val lastChildView = binding.recyclerView.getChildAt(binding.recyclerView.childCount - 1)
        // Uses the child's y, which includes translation, plus its height to get the bottom edge
        // in RecyclerView coordinates.
        val lastChildViewBottom = (lastChildView.y + lastChildView.height).toInt()

        if (recyclerViewHeight > lastChildViewBottom) {
          // Example: with a list 800 px high and a last bottom at 600, the gap is 200. If the
          // header is only 150 px high, the minimum height becomes 150.
          binding.collapsingLayout.minimumHeight =
              kotlin.math.min(recyclerViewHeight - lastChildViewBottom, binding.collapsingLayout.height)
        }
      }

      // Very important to remove the global layout listener to avoid multiple calls
      // to this method.
      view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }
  }

  /**
   * Added on each adapter swap in updateBindingUI. It waits until the laid-out child count equals
   * the number of listItems, so the measurement covers every bound item. It then removes itself.
   */
  private val recyclerViewLayoutListener =
      object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          // this layout observer is added at updateBindingUI only
          if (context == null) return
          binding?.let { nnBinding ->
            val uiModel = this@LiveTrainingFragment.uiModel
            if (uiModel != null && nnBinding.recyclerView.childCount == uiModel.listItems?.size) {
              val recyclerViewHeight = nnBinding.recyclerView.measuredHeight

              // Retrieve the bottom of the last child of the recyclerView
              val lastChildView = nnBinding.recyclerView.getChildAt(nnBinding.recyclerView.childCount - 1)
              val lastChildViewBottom = (lastChildView.y + lastChildView.height).toInt()

              if (recyclerViewHeight > lastChildViewBottom) {
                nnBinding.collapsingLayout.minimumHeight =
                    kotlin.math.min(recyclerViewHeight - lastChildViewBottom, nnBinding.collapsingLayout.height)
              } else {
                // When the items reach or pass the bottom, the minimum height is reset to 0 so an
                // earlier gap does not stay applied.
                nnBinding.collapsingLayout.minimumHeight = 0
              }
              // Remove the onGlobalLayout listener to avoid multiple calls
              nnBinding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
          }
        }
      }

  override fun onResume() {
    super.onResume()
    // Re-read on each resume, so a setting changed elsewhere applies on return.
    binding?.root?.keepScreenOn = prefs.keepDisplayOn
  }

  override fun updateBindingUI() {
    Log.d(TAG, "updateUI")
    binding?.turnGuidanceLayout?.let { liveTurningGuidance ->
      if (uiModel?.mapboxRoutePoints != null && uiModel?.route != null && uiModel?.route!!.hasRoutingInfos) {
        liveTurningGuidance.visibility = if (LiveTripManager.lastTurningGuidance != null) View.VISIBLE else View.GONE
      } else {
        if (LiveTripManager.lastTrackEvent?.trackEventID != SigmaEventProfile.TrackEventID.TrackUpdated)
          liveTurningGuidance.visibility = View.GONE
      }
    }
    binding?.routeInfo?.let { updateRouteInfo(it) }
    // The menu shows with a uiModel that has no route points, but its visibility is left as is
    // during TrackUpdated. It is hidden when navigating or when there is no model.
    binding?.mapMenu?.let { mapMenu ->
      if (uiModel != null) {
        if (uiModel?.mapboxRoutePoints == null) {
          if (LiveTripManager.lastTrackEvent?.trackEventID != SigmaEventProfile.TrackEventID.TrackUpdated)
            mapMenu.root.visibility = View.VISIBLE
        } else {
          mapMenu.root.visibility = View.GONE
        }
      } else {
        mapMenu.root.visibility = View.GONE
      }
    }

    // Shown only when the trip has a start position and the camera is not already following it.
    binding?.followButton?.visibility =
      if (uiModel?.trip?.latitudeStart != null && uiModel?.cameraState != CameraStateMode.FOLLOW_POSITION) View.VISIBLE else View.GONE

    // swap data only if recyclerView is scrollEnabled, we indicate it by using CustomLinearLayoutManager
    val recyclerViewLayoutManager = binding?.recyclerView?.layoutManager as? CustomLinearLayoutManager
    if (uiModel != null && recyclerViewLayoutManager != null && recyclerViewLayoutManager.scrollable) {
      Log.d(TAG, "adapter swapData")
      // The layout listener is added before the swap so that the layout following the new data
      // re-measures the header gap.
      binding?.recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(recyclerViewLayoutListener)
      adapter.notifyDataSetChanged()
      adapter.swapData(uiModel!!)
    }
  }

  /**
   * Detaches the adapter, removes the preference listener and drops chart caches while the binding
   * still exists. The binding is nulled only after super.onDestroyView.
   */
  override fun onDestroyView() {
    Log.d(TAG, "onDestroyView")
    binding?.recyclerView?.adapter = null
    sharedPrefs.unregisterOnSharedPreferenceChangeListener(chartBaseValueListener)
    clearCharts()
    mapMenuFab = null
    super.onDestroyView()
    binding = null
    toolbar = null
  }

  private fun clearCharts() {
    Log.d(TAG, "clearCharts")
    ChartsCache.clear(TAG)
    ChartsCache.clear(TAGROUTE)
  }

  /**
   * Called from the preference listener. It switches the chart x-axis and moves the current marker
   * to the matching point on the new axis.
   */
  private fun updateChartBaseValue() {
    Log.d(TAG, "updateChartBaseValue")

    val isBaseDistance = sharedPrefs.getBoolean("base_value_distance", true)

    // Updates the x values of the current live model in place. Nothing happens when the LiveData
    // is empty.
    viewModel.getLiveTripUIModel().value?.updateXValues(isBaseDistance)

    val currentMarkerPosition = ChartsCache.get(TAG)?.currentMarkerPosition
    var newHighlight: Highlight? = null
    if (currentMarkerPosition != null) {
      val tripEntries = viewModel.tripEntries
      if (tripEntries != null) {
        // The marker x is still in the old axis units. The loop takes the first entry whose
        // old-axis value reaches it and uses that entry's value on the new axis. Example: a marker
        // at x=120 with times 11000 and 12500 (110 and 125 after dividing by 100) matches the
        // second entry, and the highlight moves to its distanceAbsolute.
        for (entry in tripEntries) {
          if (isBaseDistance) {
            // trainingTimeAbsolute divided by 100 is the time-axis x value. A missing value counts
            // as 0, so an entry without time matches only a marker at x≤0.
            if ((entry.trainingTimeAbsolute?.toFloat()?.div(100) ?: 0f) >= currentMarkerPosition.x) {
              Log.d(TAG, "distance Marker found")
              newHighlight = Highlight(entry.distanceAbsolute ?: 0f, currentMarkerPosition.y, 0)
              break
            }
          } else {
            if ((entry.distanceAbsolute ?: 0f) >= currentMarkerPosition.x) {
              Log.d(TAG, "trainingTime Marker found")
              newHighlight = Highlight(entry.trainingTimeAbsolute?.toFloat()?.div(100) ?: 0f, currentMarkerPosition.y, 0)
              break
            }
          }
        }
      }
    }
    // The caches are cleared before the new highlight is stored. The highlight is written through
    // ChartsCache.get(TAG) and lands only if that returns an entry.
    clearCharts()
    newHighlight?.let {
      ChartsCache.get(TAG)?.currentMarkerPosition = it
    }

    adapter.notifyDataSetChanged()
  }

  /**
   * Returns early without an activity and does nothing for an unknown sportId. Otherwise it sets
   * the tinted sport icon and title, falling back to the sport type's name when the profile has
   * none.
   */
  private fun validateToolbar(sportProfile: Sportprofile) {
    Log.d(TAG, "validateToolbar")
    if (activity == null) return

    SportType.resolveById(sportProfile.sportId)?.let { sportType ->
      if (isAdded) {
        val icon = ContextCompat.getDrawable(requireContext(), sportType.iconId)
        val color = ContextCompat.getColor(requireContext(), sportType.color)
        var name = sportProfile.name

        if (name == null) name = resources.getString(sportType.stringId)
        toolbar?.navigationIcon = icon
        // Assumes the sport icon resource resolves. The !! throws if getDrawable returns null.
        DrawableCompat.setTint(icon!!, color)
        toolbar?.title = name
      }
    }
  }

  /**
   * Both the title area and the navigation icon open the sport-profile picker.
   */
  fun initToolbarClickListener() {
    toolbar?.setOnSingleClickListener {
      showSelectSportprofileFragment()
    }
    toolbar?.setNavigationOnSingleClickListener {
      showSelectSportprofileFragment()
    }
  }

  /**
   * Requires a primary BLE device, because the !! throws without one. The picker is added above
   * this fragment and receives that device's serial number.
   */
  private fun showSelectSportprofileFragment() {
    listener?.showFragment(
        LiveSelectSportprofileFragment.newInstance(ForegroundServiceBleHandler.getPrimaryDevice()!!.serialNumber),
        FragmentModus.ADD,
        false,
        "LiveSelectSportprofileFragment",
        SlideRightToLeftAnimationModel,
    )
  }
}
