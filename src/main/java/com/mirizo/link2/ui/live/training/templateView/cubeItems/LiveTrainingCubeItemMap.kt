/*
 * A live-training grid cell that holds a map view with follow, focus, lock and layer buttons and a
 * navigation menu. Button taps and map clicks are passed on to nullable callbacks that the owner
 * assigns, so the cell itself only changes UI state. Callers run initMap to attach the map
 * listener and starting center, then add or remove gesture listeners and switch the lock. The
 * optional move, rotate, shove and scale listeners are read from their fields when
 * addGestureListener and removeGestureListener run, so they must be assigned before adding.
 * destroy passes teardown to the map view.
 */
package com.mirizo.link2.ui.live.training.templateView.cubeItems

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.maps.plugin.gestures.OnShoveListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemLiveTripTemplateItemMapBinding
import com.mirizo.link2.databinding.MenuNavigationBinding
import com.mirizo.link2.ui.base.BaseMapboxLiveTrainingFragment
import com.mirizo.link2.ui.custom.CustomMapView
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.LiveTrainingUIModel
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.BoxSizes
import com.mirizo.link2.ui.utils.MapNavigationFab
import com.mirizo.link2.ui.utils.MapUtils

class LiveTrainingCubeItemMap @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LiveTrainingCubeItem(context, attrs, defStyleAttr) {

    private val binding = ItemLiveTripTemplateItemMapBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * updateMapLockStatus takes its own argument and does not read or write this field.
     */
    var isMapLocked: Boolean = true
    var mapInitialized = false
    var routeDrawn = false

    val mapView = binding.mapView
    val mapboxMap = binding.mapView.getMapboxMap()
    val followButton = binding.followButton
    val mapMenu = binding.mapMenu
    val compass = binding.compassButton

    /**
     * Only in these box sizes do the navigation menu and layers button stay visible; any other
     * size hides them.
     */
    private var bigBox =
        listOf(BoxSizes.COL100_ROW100, BoxSizes.COL100_ROW80, BoxSizes.COL100_ROW66,
            BoxSizes.COL100_ROW60, BoxSizes.COL100_ROW50)

    var boxSize: BoxSizes = BoxSizes.COL100_ROW100
        set(value) {
            field = value
            // The setter only hides. Switching later to a size in this list does not show the menu
            // or layers button again.
            if (!isBigEnough()) {
                binding.mapMenu.root.visibility = GONE
                binding.mapLayersButton.visibility = GONE
            }
        }

    fun isBigEnough(): Boolean { return bigBox.contains(boxSize) }

    var onBringMeToButtonClicked: (() -> Unit)? = null
    var onMyTracksButtonClicked: (() -> Unit)? = null

    var followButtonClickListener : (() -> Unit)? = null
    var focusButtonClickListener : (() -> Unit)? = null
    var lockButtonClickListener : (() -> Unit)? = null
    var layerButtonClickListener : (() -> Unit)? = null

    // MAP FAB
    private val mapMenuFab = MapNavigationFab(
        context,
        binding.mapMenu,
        binding.scrim,
        { onMyTracksButtonClicked?.invoke() }, { onBringMeToButtonClicked?.invoke() }
    )

    /**
     * The menu button starts in its shrunk state before the user opens it.
     */
    init {
        binding.mapMenu.mapFab.shrink()
    }

    fun closeMapMenu() {
        mapMenuFab.collapseMenu()
    }

    // SETUP GESTURE LISTENER
    var onMapClickListener: (() -> Unit)? = null
    var onMoveListener: OnMoveListener? = null
    var onRotateListener: OnRotateListener? = null
    var onShoveListener: OnShoveListener? = null
    var onScaleListener: OnScaleListener? = null

    /**
     * Saves the current camera state to the shared MapUtils.prevCameraPosition before the owner's
     * callback runs, so the callback can read it. Returning true marks the click as consumed for
     * the Mapbox gesture plugin.
     */
    private val mapClickListener = OnMapClickListener {
        MapUtils.prevCameraPosition = this.mapboxMap.cameraState
        onMapClickListener?.invoke()
        return@OnMapClickListener true
    }

    init {
        followButton.setOnSingleClickListener { followButtonClickListener?.invoke() }
        binding.focusButton.setOnSingleClickListener { focusButtonClickListener?.invoke() }
        binding.mapLockButton.setOnSingleClickListener {
            // Haptic feedback fires on every lock tap, even when no lockButtonClickListener is
            // set.
            binding.mapLockButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            lockButtonClickListener?.invoke()
        }
        binding.mapLayersButton.setOnSingleClickListener { layerButtonClickListener?.invoke() }
    }

    override fun destroy() {
        binding.mapView.onDestroy()
    }

    override fun updateView(uiModel: LiveTrainingUIModel) {
    }

    /**
     * Setup runs once per view. On a second call mapInitialized is already true, so only
     * onMapInitialized runs, and the new center and listener are ignored.
     */
    fun initMap(center: Point?, listener: CustomMapView.IMapViewListener, onMapInitialized: () -> Unit) {
        Log.d(TAG, "initMap")
        if (!mapInitialized) {
            setupMap(center, listener) {
                mapInitialized = true
                onMapInitialized()
            }
        } else onMapInitialized()
    }

    /**
     * completion is called directly at the end, so mapInitialized is true before initMap returns.
     * The starting zoom is fixed at 17.0.
     */
    private fun setupMap(center: Point?, listener: CustomMapView.IMapViewListener, completion: () -> Unit) {
        mapView.setupCustomCompass(compass)

        mapView.listener = listener
        binding.mapView.setupMap(center, 17.0)
        completion()
    }

    // SETUP & REMOVE GESTURE LISTENER
    fun addGestureListener() {
        // The click listener is always added. Each of the other four is added only if its field is
        // non-null at this moment, so one assigned later is not registered until the next call.
        mapView.gestures.addOnMapClickListener(mapClickListener)

        onMoveListener?.let {
            mapView.gestures.addOnMoveListener(it)
        }
        onRotateListener?.let {
            mapView.gestures.addOnRotateListener(it)
        }
        onShoveListener?.let {
            mapView.gestures.addOnShoveListener(it)
        }
        onScaleListener?.let {
            mapView.gestures.addOnScaleListener(it)
        }
    }

    /**
     * Removal passes the objects that are in the fields now. If a field was replaced after
     * addGestureListener, the listener added earlier stays registered.
     */
    fun removeGestureListener() {
        mapView.gestures.removeOnMapClickListener(mapClickListener)
        onMoveListener?.let {
            mapView.gestures.removeOnMoveListener(it)
        }
        onRotateListener?.let {
            mapView.gestures.removeOnRotateListener(it)
        }
        onShoveListener?.let {
            mapView.gestures.removeOnShoveListener(it)
        }
        onScaleListener?.let {
            mapView.gestures.removeOnScaleListener(it)
        }
    }

    /**
     * With no argument this locks the map: it shows the closed icon and turns off map gestures.
     * Passing false shows the open icon and turns gestures back on.
     */
    fun updateMapLockStatus(isMapLocked: Boolean = true) {
        val lockImage = binding.mapLockImage
        if (isMapLocked) {
            lockImage.setImageResource(R.drawable.ic_map_closed)
            mapView.disableMapGestures()
        } else {
            lockImage.setImageResource(R.drawable.ic_map_open)
            mapView.enableMapGestures()
        }
    }

    fun setupMapComponents(style: Style) {
        val context = context ?: return
        Log.d(TAG, "setupMapComponents")
        // Styling for the given style is delegated to the shared helper on
        // BaseMapboxLiveTrainingFragment.
        BaseMapboxLiveTrainingFragment.setupMapComponetsForLiveTraining(context, style)
    }

    override fun setLabelColor(color: Int) {}

    /**
     * Both location calls go straight to the custom map view, so the owner controls when tracking
     * starts and stops.
     */
    fun startLocationUpdates() {
        binding.mapView.startLocationUpdates()
    }

    fun stopLocationUpdates() {
        binding.mapView.stopLocationUpdates()
    }

    companion object {
        const val TAG = "LiveTrainingCubeItemMap"
    }
}
