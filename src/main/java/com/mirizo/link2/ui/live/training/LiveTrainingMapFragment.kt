/*
 * Shows a full-screen Mapbox map during a live training, building on the base live-training map
 * fragment and handing it this layout's views. onCreateView inflates the layout and gives the map
 * view to the base class. onViewCreated sets the turn-guidance view before calling super, then
 * wires the buttons, the back press and a remote-control callback. A pan longer than 100 ms, or
 * any rotate, drops the saved camera position and switches the camera to FREE mode. The back
 * press, the close button and a single remote click from a virtual device each store the camera
 * state in MapUtils.prevCameraPosition before asking baseListener to close the fragment.
 */
package com.mirizo.link2.ui.live.training

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mirizo.blelib.handler.RemoteControlHandler
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.blelib.profiles.SigmaRemoteControlProfile
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentLiveTrainingMapBinding
import com.mirizo.link2.db.entity.hasRoutingInfos
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.ui.base.BaseMapboxLiveTrainingFragment
import com.mirizo.link2.ui.custom.CustomMapView
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.PermissionUtils

class LiveTrainingMapFragment: BaseMapboxLiveTrainingFragment(), RemoteControlHandler.RemoteControllerCallback {
    private var binding: FragmentLiveTrainingMapBinding? = null

    companion object {
        const val TAG = "LiveTrainingMapFragment"
        fun  newInstance(): LiveTrainingMapFragment {
            return LiveTrainingMapFragment()
        }
    }

    /**
     * Manual panning takes the camera out of follow or focus tracking, so the follow button in
     * updateBindingUI can reappear.
     */
    override val onMoveListener: OnMoveListener = object : OnMoveListener {

        override fun onMoveBegin(detector: MoveGestureDetector) {
            Log.d(TAG, "onMoveBegin")
        }

        override fun onMove(detector: MoveGestureDetector): Boolean {
            // A drag of 100 ms or less, as measured by the detector, leaves the camera mode
            // unchanged. Returning false does not consume the gesture, so the map still pans.
            if (detector.getGestureDuration() > 100 ){
                // Clearing the stored position means a manual gesture discards any camera state
                // kept by saveCameraPosition.
                MapUtils.prevCameraPosition = null
                viewModel.updateCameraState(CameraStateMode.FREE)

            }
            return false
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {
            Log.d(TAG, "onMoveEnd")
        }
    }
    override val onRotateListener: OnRotateListener = object : OnRotateListener {
        override fun onRotateBegin(detector: RotateGestureDetector) {
            Log.d(TAG, "onRotateBegin")
        }

        // Unlike onMove, this has no duration check, so even a brief rotate switches to FREE.
        override fun onRotate(detector: RotateGestureDetector) {
            MapUtils.prevCameraPosition = null
            viewModel.updateCameraState(CameraStateMode.FREE)
        }

        override fun onRotateEnd(detector: RotateGestureDetector) {
            Log.d(TAG, "onRotateEnd")
        }
    }



    override fun updateBindingUI() {
        Log.d(TAG, "updateUI")
        // The button shows only when the trip has a start latitude and the camera is not
        // following. For example, a cameraState of FOLLOW_POSITION hides it.
        binding?.followButton?.visibility = if (uiModel?.trip?.latitudeStart != null && uiModel?.cameraState != CameraStateMode.FOLLOW_POSITION) View.VISIBLE else View.GONE

        binding?.turnGuidanceLayout?.let {
            // With no uiModel, no route points or a route without routing infos, guidance is
            // hidden. The exception is a last track event of TrackUpdated, where the return leaves
            // the current visibility untouched.
            if (uiModel==null || uiModel?.mapboxRoutePoints==null || uiModel?.route?.hasRoutingInfos != true) {
                val lastTrackEvent = LiveTripManager.lastTrackEvent
                if (lastTrackEvent?.trackEventID == SigmaEventProfile.TrackEventID.TrackUpdated) {
                    return@let
                }
                it.visibility = View.GONE
            } else {
                // With routing available, the view shows only once a turning guidance has been
                // received.
                it.visibility = if (LiveTripManager.lastTurningGuidance != null) View.VISIBLE else View.GONE
            }
        }

        binding?.routeInfo?.let {
            updateRouteInfo(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created on attach so it exists before checkPermissions runs in onCreateView.
        permissionUtils = PermissionUtils(context,this)
    }

    override fun onResume() {
        super.onResume()
        binding?.root?.keepScreenOn = prefs.keepDisplayOn
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Log.d(TAG, "onCreateView")
        this.binding = FragmentLiveTrainingMapBinding.inflate(inflater, container, false)

        // Assigned here so it is set before checkPermissions, and assigned again in onViewCreated.
        mapView = binding?.mapView as CustomMapView
        checkPermissions()

        return this.binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated")
        // Both are set before super.onViewCreated so they are in place when the base class's view
        // setup runs.
        mapView = binding!!.mapView
        liveTurningGuidance = binding?.turnGuidanceLayout
        super.onViewCreated(view, savedInstanceState)
        binding?.routeInfo?.cancelButton?.setOnClickListener {
            // When user points remain, cancel goes through the skip-point dialog; with null or
            // empty points it cancels navigation directly.
            if (uiModel != null && uiModel?.userPoints!= null && uiModel?.userPoints!!.isNotEmpty()) {
                showSkipPointDialog()
            } else {
                onCancelNavigationClicked()
            }
        }
        // Created after super.onViewCreated and before initMap, using the base class's mapboxMap.
        mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)
        initMap()
        mapView.setupCustomCompass(binding?.compassButton)
        // Re-applies the custom compass with the new mode each time the base class reports a
        // camera-state change.
        this.updateCameraPositionCallback = { cameraStateMode ->
            mapView.setupCustomCompass(binding?.compassButton, cameraStateMode)
        }

        //Save last position
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true)
        {
            // Tied to viewLifecycleOwner, so this handler is removed together with the view.
            override fun handleOnBackPressed() {
                saveCameraPosition()
                baseListener?.closeLiveTrainingMapFragment()
            }
        })

        binding?.mapLayersButton?.setOnSingleClickListener { showMapLayer() }
        binding?.closeButton?.setOnSingleClickListener {
            saveCameraPosition()
            baseListener?.closeLiveTrainingMapFragment()
        }
        binding?.followButton?.setOnSingleClickListener { followButtonClickListener(mapboxMap) }
        binding?.focusButton?.setOnSingleClickListener { focusButtonClickListener() }

        // Registered per view and removed in onDestroyView, so remote events are handled only
        // while the view exists.
        RemoteControlHandler.addRemoteControllerCallback(this)
    }

    fun saveCameraPosition() {
        MapUtils.prevCameraPosition = mapboxMap.cameraState
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RemoteControlHandler.removeRemoteControllerCallback(this)
        // After this, every binding?. access in this class becomes a no-op instead of touching a
        // destroyed view.
        binding = null;
    }

    override fun onControlEventesReceived(
        gatt: BluetoothGatt,
        events: List<SigmaRemoteControlProfile.Event>
    ) {
        val primaryDevice = ForegroundServiceBleHandler.primaryDevice
        // Only a virtual primary device counts, and only for a batch of exactly one event. For
        // example, two events in one notification are ignored.
        if (primaryDevice != null && primaryDevice.isVirtualBC && events.size == 1) {
            val event = events[0]
            if (event.eventId == SigmaRemoteControlProfile.EventId.click) {
                saveCameraPosition()
                baseListener?.closeLiveTrainingMapFragment()
            }
        }
    }

    override fun onInputCapabilitiesReceived(
        gatt: BluetoothGatt,
        inputs: List<SigmaRemoteControlProfile.InputCapability>
    ) {
        //noop
    }

    override fun onServiceVersionReceived(
        gatt: BluetoothGatt,
        serviceVersion: SigmaRemoteControlProfile.ServiceVersion
    ) {
        //noop
    }
}
