/*
 * Shows a summary of one trip (route map, distance, ride time and recording device) with a grid of
 * share targets, and runs whichever share the user taps. Trip data comes from
 * SharingViewModel.loadTripData, called in onCreate with the trip id from the arguments, and
 * reaches the screen through the sharingUIModel observer, which fills the texts and draws the map.
 * The online targets (Strava, Komoot, TrainingPeaks and the "more" item) go through shareTo, which
 * may first run an OAuth login and then calls viewModel.shareTrip with a status listener built by
 * createListener. The image, Samsung Health and Health Connect targets run locally and track their
 * state in isOfflineSharingRunning instead of sharingIsRunning. While either flag is set, every
 * button is made unclickable and back navigation is refused; stopSharing and stopOfflineSharing
 * clear the flags and restore the buttons, and the host activity is told through
 * SharingListener.onFinished when a share completes.
 */
package com.mirizo.link2.ui.sharetrip

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.garmin.fit.CTypeSigmaProduct
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.attribution.attribution
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.ISharingStatusListener
import com.mirizo.android.auth.SharingError
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.CustomRedirectUriReceiverActivity
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.OAuthCancelledActivity
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.getDeviceSmallFrontalImageId
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.backend.healthConnect.HealthConnectStatus
import com.mirizo.link2.backend.samsungHealth.SamsungHealthManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.sharing.SharingManager
import com.mirizo.link2.databinding.FragmentSharingOverviewBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.CustomMapView
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.connections.OAuth
import com.mirizo.link2.ui.settings.connections.PortalInfoFragment
import com.mirizo.link2.ui.utils.Formatter
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.PermissionUtils

import io.reactivex.rxjava3.disposables.Disposable

import java.io.File
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementing CommonOAuth.OAuthListener lets startLogin in shareTo register this fragment, so
 * that a cancelled login and a missing browser are reported back here.
 */
class SharingOverviewFragment : BaseMapboxFragment(), CommonOAuth.OAuthListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every access uses ?. because callbacks
     * such as the network observer can fire while no view exists.
     */
    private var binding: FragmentSharingOverviewBinding? = null
    /**
     * Set in onAttach and cleared only by removeAllListener(true) from onDestroy, so completion
     * callbacks that arrive after a share can still reach the activity.
     */
    private var listener: SharingListener? = null
    private lateinit var viewModel: SharingViewModel
    /**
     * Set by checkInternetConnectionAndSetRunning before an online share and cleared by
     * stopSharing; together with isOfflineSharingRunning it decides whether back navigation is
     * allowed.
     */
    private var sharingIsRunning: Boolean = false
    /**
     * Assigned in shareTo before viewModel.shareTrip runs. The sharing callbacks read it to log it
     * to Crashlytics and to pick the setSharedTo* method, so reading it before any shareTo call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var oAuthId: SharingManager.OAuthId
    private var loginEventDisposable: Disposable? = null
    /**
     * The provider that this fragment is currently registered with as listener; it is set in
     * startLogin and cleared by removeAllListener, or in shareTo when no login is needed.
     */
    private var oAuth: CommonOAuth? = null
    /**
     * Holds the listener handed to the view model for the running share, and is dropped again by
     * removeAllListener.
     */
    private var shareResultListener: ISharingStatusListener? = null
    /**
     * Stays 0 unless the arguments carry ARGUMENT_TRIP_ID; it is used in onCreate to load the trip
     * and afterwards only in log messages.
     */
    private var tripId: Long = 0L
    private var isOfflineSharingRunning: Boolean = false

    /**
     * Registers the TRIP line layer and the start and end marker layers on the loaded style, so
     * that showTrip can later update them; when the fragment has no context, nothing is
     * registered.
     */
    override fun setupMapComponents(style: Style) {
        context?.let { context ->
            MapUtils.initLineStringComponents(context, style, MapPath.TRIP)
            MapUtils.initMarkerComponents(context, style, MapMarker.PRIM_END)
            MapUtils.initMarkerComponents(context, style, MapMarker.PRIM_START)
        }
    }

    /**
     * Must be implemented by the host activity (onAttach enforces this). The url argument is only
     * passed by onSharingComplete(url); every other completion path calls onFinished() with the
     * default null.
     */
    interface SharingListener {
        fun onFinished(url: String? = null)
    }

    /**
     * When the network drops during an online share, the share is stopped and its buttons are
     * re-enabled; on any change the online buttons are dimmed or restored to match connectivity.
     */
    private val networkStateChangedObserver = Observer<Boolean> {
        if (!NetworkInfo.isConnected() && sharingIsRunning)
            stopSharing()
        setButtonsAlphaTo()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement SharingListener fails right here at attach time, not
        // later when a share finishes.
        if (context is SharingListener)
            listener = context
        else
            throw ClassCastException(context.toString() + " must implement SharingListener")

        // Created anew on each attach and destroyed in onDestroyView; shareTo treats a null value
        // as "not verified" on Android 12 and later.
        permissionUtils = PermissionUtils(context, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dataRepository = DataRepository.getInstance(requireContext())
        // Scoped to the activity, so the same SharingViewModel instance outlives this fragment and
        // is shared with anything else in that activity that asks for it.
        viewModel = ViewModelProvider(
            requireActivity(),
            SharingViewModelFactory(dataRepository, requireActivity().application)
        )[SharingViewModel::class.java]

        // observeForever ignores lifecycle, so the observer must be removed explicitly; onDestroy
        // does this, otherwise it would keep this fragment alive.
        NetworkInfo.state().observeForever(networkStateChangedObserver)

        // Without arguments, no trip is loaded and sharingUIModel never emits, so the loading
        // dialog shown in onCreateView stays open.
        arguments?.let { bundle ->
            tripId = bundle.getLong(ARGUMENT_TRIP_ID)
            viewModel.loadTripData(tripId)
        }
    }

    @StringRes override fun getTitleResId(): Int? = R.string.share_activity_title

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentSharingOverviewBinding.inflate(inflater, container, false)
        // mapView is a base-class field and must be set before setupMap runs in initMap; the cast
        // fails if the layout's mapView is not a CustomMapView.
        mapView = binding?.mapView as CustomMapView
        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())

        // Shown until onMapInitialized dismisses it after the first map setup completes.
        loadingIndicatorDialog?.show()
        return binding?.root
    }

    override fun onDestroyView() {
        // Observers are removed and SDK connection callbacks dropped before super, while
        // viewLifecycleOwner is still valid; binding is cleared last so that nothing touches views
        // after this point.
        viewModel.sharingUIModel.removeObservers(viewLifecycleOwner)
        permissionUtils?.destroy()
        SamsungHealthManager.removeConnectionCallback()
        HealthConnectManager.removeConnectionCallback()
        super.onDestroyView()
        binding = null
    }

    /**
     * Detaches from the OAuth provider and forgets the share listener. Only onDestroy passes true,
     * which also drops the activity listener; the sharing callbacks pass false so that onFinished
     * has already been delivered before this runs.
     */
    private fun removeAllListener(leavingFragment: Boolean = false) {
        oAuth?.removeOAuthListener()
        oAuth = null
        if (leavingFragment)
            listener = null
        shareResultListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission refreshes the texts and the map. initMap sets the map up only on the first
        // emission and afterwards just redraws the trip.
        viewModel.sharingUIModel.observe(viewLifecycleOwner) { uiModel ->
            showTripValues(uiModel)
            showDeviceInformation(uiModel)
            initMap(uiModel)
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back navigation is refused with a toast while any share runs. Otherwise, when
                // the container shows a PortalInfoFragment (the Samsung Health or Health Connect
                // info screen), only that screen is popped; any other fragment closes the whole
                // activity.
                if (!sharingIsRunning && !isOfflineSharingRunning) {
                    when (val fragment = this@SharingOverviewFragment.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer)) {
                        is PortalInfoFragment -> (requireActivity() as SharingActivity).popBackStack()
                        else -> (requireActivity() as BaseActivity).finishActivityWithSlideTransitionToDown()
                    }
                } else {
                    Toast.makeText(requireContext(), getString(R.string.sharing_in_progress), Toast.LENGTH_LONG).show()
                }
            }
        })

        setupUi()

        // The subscription is made once the view exists and is disposed in onDestroy.
        loginEventDisposable = EventBus.subscribe<Any>()
            .filter(LoginEventFilter).map(LoginEventCast).subscribe(LoginEventHandler)
    }

    override fun onDestroy() {
        // Pairs with observeForever in onCreate; removeAllListener(true) also detaches from any
        // OAuth provider still holding this fragment.
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
        removeAllListener(true)

        loginEventDisposable?.dispose()

        super.onDestroy()
    }

    private fun initMap(uiModel: SharingUIModel) {
        // mapInitialized is a base-class flag that onMapInitialized sets, so setupMap runs at most
        // once per fragment.
        if (!mapInitialized) {
            // Falls back to 0,0 when the trip has no start coordinates; the camera in showTrip
            // then decides the final view.
            var startPoint = Point.fromLngLat(0.0,0.0)
            if (uiModel.trip.longitudeStart != null && uiModel.trip.latitudeStart != null) {
                startPoint =
                    Point.fromLngLat(uiModel.trip.longitudeStart!!, uiModel.trip.latitudeStart!!)
                // A trip with start coordinates but no track gets its start point as the only map
                // point, so showTrip draws both markers there instead of the world view.
                if (uiModel.mapPoints.isEmpty()) {
                    uiModel.mapPoints.add(startPoint!!)
                }
            }
            // Makes the attribution icon non-clickable and transparent.
            mapView.attribution.clickable = false
            mapView.attribution.iconColor =
                requireContext().getColor(R.color.transparent)
            // onMapInitialized runs in the callback once the map is set up.
            setupMap(startPoint, 0) {
                onMapInitialized(uiModel)
            }
        } else {
            onMapInitialized(uiModel)
        }
    }

    private fun onMapInitialized(uiModel: SharingUIModel) {
        // The first call marks the map as ready and closes the loading dialog; later calls only
        // redraw the trip.
        if (!mapInitialized) {
            mapInitialized = true
            loadingIndicatorDialog?.dismiss()
        }

        showTrip(uiModel)
    }

    @SuppressLint("SetTextI18n")
    private fun setupUi() {
        // The logo stays hidden until showTripValues has chosen the right image for the device.
        binding?.logoImageView?.visibility = View.GONE

        binding?.let {
            binding?.sharingItemStrava?.sharingItemImageView?.setImageResource(R.drawable.ic_strava)
            binding?.sharingItemStrava?.sharingItemTitle?.text = requireContext().getString(R.string.connections_strava)
            // Each online target follows the same order: check the network (a toast and no further
            // action when offline), show this item as busy, then start the share. The other online
            // items below repeat this.
            binding?.sharingItemStrava?.root?.setOnSingleClickListener {
                if (!checkInternetConnectionAndSetRunning()) return@setOnSingleClickListener
                toggleStravaStatus()
                shareTo(SharingManager.OAuthId.STRAVA)
            }
        }

        binding?.let {
            binding?.sharingItemKomoot?.sharingItemImageView?.setImageResource(R.drawable.ic_komoot)
            binding?.sharingItemKomoot?.sharingItemTitle?.text = requireContext().getString(R.string.connections_komoot)
            binding?.sharingItemKomoot?.root?.setOnSingleClickListener {
                if (!checkInternetConnectionAndSetRunning()) return@setOnSingleClickListener
                toggleKomootStatus()
                shareTo(SharingManager.OAuthId.KOMOOT)
            }
        }

        binding?.let {
            binding?.sharingItemTrainingPeaks?.sharingItemImageView?.setImageResource(R.drawable.ic_trainingpeaks)
            binding?.sharingItemTrainingPeaks?.sharingItemTitle?.text = requireContext().getString(R.string.connections_trainingpeaks)
            binding?.sharingItemTrainingPeaks?.root?.setOnSingleClickListener {
                if (!checkInternetConnectionAndSetRunning()) return@setOnSingleClickListener
                toggleTrainingPeaksStatus()
                shareTo(SharingManager.OAuthId.TRAININGPEAKS)
            }
        }

        // The Samsung Health item is shown only where the SDK reports availability; otherwise it
        // is removed from the grid so that it leaves no empty cell.
        if (SamsungHealthManager.isAvailableForDevice) {
            binding?.let {
                binding?.sharingItemSamsungHealth?.root?.visibility = View.VISIBLE
                binding?.sharingItemSamsungHealth?.sharingItemImageView?.setImageResource(R.drawable.ic_samsung_health)
                binding?.sharingItemSamsungHealth?.sharingItemTitle?.text =
                    requireContext().getString(R.string.connections_samsung_health)
                binding?.sharingItemSamsungHealth?.root?.setOnSingleClickListener {
                    connectToSamsungHealth()
                }
            }
        } else {
            binding?.gridLayout?.removeView(binding?.sharingItemSamsungHealth?.root)
        }

        // Any status other than NOT_AVAILABLE (including one that needs an update) shows the item;
        // onUpdateRequired in connectToHealthConnect then handles that case.
        if (HealthConnectManager.healthConnectStatus != HealthConnectStatus.NOT_AVAILABLE) {
            binding?.let {
                binding?.sharingItemHealthConnect?.root?.visibility = View.VISIBLE
                binding?.sharingItemHealthConnect?.sharingItemImageView?.setImageResource(R.drawable.ic_health_connect)
                binding?.sharingItemHealthConnect?.sharingItemTitle?.text =
                    requireContext().getString(R.string.connections_healthconnect)
                binding?.sharingItemHealthConnect?.root?.setOnSingleClickListener {
                    connectToHealthConnect()
                }
            }
        } else {
            binding?.gridLayout?.removeView(binding?.sharingItemHealthConnect?.root)
        }

        binding?.let {
            binding?.sharingItemImage?.sharingItemImageView?.setImageResource(R.drawable.ic_share_img)
            binding?.sharingItemImage?.sharingItemTitle?.text = requireContext().getString(R.string.share_image)
            // The image share works offline, so there is no network check; it sets the offline
            // flag directly.
            binding?.sharingItemImage?.root?.setOnSingleClickListener {
                isOfflineSharingRunning = true
                toggleImageStatus()
                shareImageTo()
            }
        }

        binding?.let {
            binding?.sharingItemMore?.sharingItemImageView?.setImageResource(R.drawable.ic_share_more)
            binding?.sharingItemMore?.sharingItemTitle?.text = requireContext().getString(R.string.share_more)
            binding?.sharingItemMore?.root?.setOnSingleClickListener {
                if (!checkInternetConnectionAndSetRunning())
                    return@setOnSingleClickListener
                toggleMoreStatus()
                // The "more" item shares to SIGMASTATISTICS, which has no OAuth provider in
                // shareTo and so is shared right away; success arrives through
                // onSharingComplete(url).
                shareTo(SharingManager.OAuthId.SIGMASTATISTICS)
            }
        }

        // Sets the initial dimming from the current connectivity, before the network observer
        // fires.
        setButtonsAlphaTo()
    }

    /**
     * Returns false and shows a toast when offline, leaving sharingIsRunning as it was; only on
     * success is the flag set, so callers must return at once on false.
     */
    private fun checkInternetConnectionAndSetRunning(): Boolean {
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            return false
        }
        sharingIsRunning = true
        return true
    }

    /**
     * Picks the OAuth provider for the target, runs a login if needed and then calls
     * viewModel.shareTrip with a fresh status listener. Targets without a provider (for example
     * SIGMASTATISTICS) skip the login block and are shared directly at the end.
     */
    private fun shareTo(oAuthId: SharingManager.OAuthId) {

        val result = createListener()
        shareResultListener = result
        if (result != null) {
            this.oAuthId = oAuthId

            // The three providers live on the Application object; a host whose application is not
            // Link2Application throws a ClassCastException here.
            val oauth: CommonOAuth? = when (oAuthId) {
                SharingManager.OAuthId.KOMOOT ->
                    (activity?.application as Link2Application).komootOAuth

                SharingManager.OAuthId.STRAVA ->
                    (activity?.application as Link2Application).stravaOAuth

                SharingManager.OAuthId.TRAININGPEAKS ->
                    (activity?.application as Link2Application).trainingPeaksOAuth

                else -> null
            }

            if (oauth != null) {
                // On Android 12 and later with a logged-out provider, the login needs a verified
                // app link for the redirect; if it is missing or permissionUtils is null, the
                // share is stopped and nothing is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && oauth.loggedOut) {
                    val permissionUtils = permissionUtils
                    if (permissionUtils == null || permissionUtils.hasAppLinkForOAuthVerified() != true) {
                        stopSharing()
                        return
                    }
                }

                // Called by checkLogin with true when the login failed; only a successful login
                // (false) goes on to share the trip.
                val shareAfterLogin: (Boolean) -> Unit = { error ->
                    if (!error) {
                        viewModel.shareTrip(result, oAuthId)
                    }
                }

                // Registers this fragment as OAuth listener and passes checkLogin one
                // PendingIntent for the redirect and one for the cancelled case. The cancel intent
                // names the provider class in the "oauth" extra.
                val startLogin = fun() {
                    oAuth = oauth
                    oauth.addOAuthListener(this)
                    val returnIntent = Intent(this.context, CustomRedirectUriReceiverActivity::class.java)
                    var intent = Intent(this.context, OAuthCancelledActivity::class.java)
                    intent.putExtra("oauth", oauth.javaClass.name)
                    // Android 12 and later requires an explicit mutability flag on every
                    // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing
                    // matching intent, so the "oauth" extra always names the current provider.
                    val flags =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                    oauth.checkLogin(true, PendingIntent.getActivity(this.context, 0, returnIntent, flags), PendingIntent.getActivity(this.context, 0, intent, flags), shareAfterLogin)
                }

                // On Android 13+ with a logged-out provider, the login waits for the
                // phishing-detection prompt, and a declined prompt starts nothing. If
                // permissionUtils is null there, loginHandled stays false and the trip is shared below
                // without a login.
                var loginHandled = false
                // Only this branch can leave loginHandled false; the else branch covers older
                // Android and providers already logged in.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && oauth.loggedOut) {
                    val permissionUtils = permissionUtils
                    if (permissionUtils != null) {
                        // The callback may run later; a declined prompt goes through stopSharing,
                        // which re-enables the buttons.
                        permissionUtils.askForMotorolaPhishingDetectionDeactivated { success ->
                            if (success) {
                                startLogin()
                            } else {
                                stopSharing()
                            }
                        }
                        loginHandled = true
                    }
                } else {
                    startLogin()
                    loginHandled = true
                }

                if (loginHandled) {
                    return
                }
            }

            // Reached for targets without a provider and for the case described above; clearing
            // oAuth means removeAllListener has no provider to detach from.
            oAuth = null
            viewModel.shareTrip(result, oAuthId)
        }
    }

    private fun connectToSamsungHealth() {
        // On success, the trip is shared right away if the preference and the SDK both report
        // access; otherwise the Samsung Health info screen is opened. After permission is granted,
        // that screen is popped and the trip is shared.
        SamsungHealthManager.setActivity(requireActivity())
            .setConnectionCallback(object : SamsungHealthManager.SamsungHealthConnectionCallback {
                override fun onConnectionSuccess() {
                    if (prefs.isSamsungHealthConnected && SamsungHealthManager.hasPermissions) {
                        shareTripToSamsungHealth()
                    } else {
                        showSamsungHealthInfoFragment()
                    }
                }

                override fun onPermissionGranted() {
                    (requireActivity() as FragmentListenerActivity).supportFragmentManager.popBackStack()
                    shareTripToSamsungHealth()
                }

                // Leaves the error handling to the manager, which is given the activity. The
                // buttons are not changed because no share was started yet.
                override fun onConnectionFailed(error: HealthConnectionErrorResult) {
                    SamsungHealthManager.handleConnectionError(requireActivity())
                }

                override fun onDisconnected() {
                }

                override fun onPermissionDenied() {
                }
            }).connectService()
    }

    private fun shareTripToSamsungHealth() {
        // A null trip does nothing, and no button is toggled. The busy state and the offline flag
        // are set before the write starts.
        viewModel.trip?.let { trip ->
            toggleSamsungHealthStatus()
            isOfflineSharingRunning = true

            SamsungHealthManager.writeToSamsungHealth(
                trip,
                object : SamsungHealthManager.SamsungHealthInsertCallback {
                    // Only SUCCESS closes the screen through onFinished. A duplicate trip and any
                    // other code show a toast and keep the user here; every branch ends with
                    // stopOfflineSharing.
                    override fun onResult(code: SamsungHealthManager.SamsungInsertCode, codeMessage: String?) {
                        when (code) {
                            SamsungHealthManager.SamsungInsertCode.SUCCESS -> {
                                Log.d(TAG, "Insert Success Samsung Health")
                                Toast.makeText(requireContext(), R.string.sharing_complete, Toast.LENGTH_LONG).show()
                                listener?.onFinished()
                            }
                            SamsungHealthManager.SamsungInsertCode.ALREADY_EXISTS -> {
                                Log.d(TAG, "Insert failed Samsung Health maybe trip already exist")
                                Toast.makeText(requireContext(), R.string.sharing_error_samsung_health_duplicate, Toast.LENGTH_LONG).show()
                            }
                            else -> {
                                Log.d(TAG, "Insert Failed Samsung Health")
                                Toast.makeText(requireContext(), R.string.sharing_error, Toast.LENGTH_LONG).show()
                            }
                        }
                        stopOfflineSharing()
                    }
                }
            )
        }
    }

    /**
     * Added on top of this fragment without replacing it, so popBackStack in the permission
     * callbacks returns here; the back handler in onViewCreated pops it as well.
     */
    private fun showSamsungHealthInfoFragment() {
        (requireActivity() as FragmentListenerActivity).showFragment(
            PortalInfoFragment.newInstance(OAuth.SAMSUNG_HEALTH),
            FragmentModus.ADD,
            false,
            "SamsungHealthFragment",
            SlideRightToLeftAnimationModel,
        )
    }

    /**
     * The callbacks mirror connectToSamsungHealth: a missing update or a missing Health Connect
     * app each show their own dialog, and a denied permission leaves the screen unchanged.
     */
    private fun connectToHealthConnect() {
        HealthConnectManager.setConnectionCallback(object : HealthConnectManager.HealthConnectConnectionCallback {
            override fun onConnectionSuccess() {
                // Share right away if permitted, otherwise show the info screen first
                lifecycleScope.launch {
                    // The permission check runs inside a coroutine, so onConnectionSuccess itself
                    // returns at once.
                    if (HealthConnectManager.hasAllPermissions()) {
                        shareTripToHealthConnect()
                    } else {
                        showHealthConnectInfoFragment()
                    }
                }
            }

            override fun onPermissionGranted() {
                // Refresh fragment and retry sharing
                (requireActivity() as FragmentListenerActivity).supportFragmentManager.popBackStack()
                shareTripToHealthConnect()
            }

            override fun onPermissionDenied() {
            }

            override fun onUpdateRequired() {
                HealthConnectManager.showUpdateDialog(requireActivity())
            }

            override fun onNotAvailable() {
                HealthConnectManager.showNotAvailableDialog(requireActivity())
            }
        }).connectService()
    }

    /**
     * Writes the trip on the IO dispatcher, then shows the result on the main thread. A null trip
     * does nothing, as in shareTripToSamsungHealth.
     */
    internal fun shareTripToHealthConnect() {
        viewModel.trip?.let { trip ->
            toggleHealthConnectStatus()
            isOfflineSharingRunning = true
            lifecycleScope.launch(Dispatchers.IO) {
                val inserted = HealthConnectManager.writeTrip(trip)
                withContext(Dispatchers.Main) {
                    if (inserted) healthConnectInsertSuccessResponse() else healthConnectInsertFailureResponse()
                }
                // Called from the IO coroutine; this is allowed because stopOfflineSharing starts
                // its own coroutine on lifecycleScope, which runs on the main thread.
                stopOfflineSharing()
            }
        }
    }

    /**
     * Success closes the screen through onFinished; failure only shows a toast and keeps the user
     * here to try again.
     */
    internal fun healthConnectInsertSuccessResponse() {
        Toast.makeText(requireContext(), R.string.sharing_complete, Toast.LENGTH_LONG).show()
        listener?.onFinished()
    }

    internal fun healthConnectInsertFailureResponse() {
        Toast.makeText(requireContext(), R.string.sharing_error, Toast.LENGTH_LONG).show()
    }

    internal fun showHealthConnectInfoFragment() {
        (requireActivity() as FragmentListenerActivity).showFragment(
            PortalInfoFragment.newInstance(OAuth.GOOGLE_HEALTH_CONNECT),
            FragmentModus.ADD,
            false,
            "HealthConnectFragment",
            SlideRightToLeftAnimationModel,
        )
    }

    /**
     * Like the other toggle methods: every button becomes unclickable, and only the active item is
     * dimmed and shows its spinner.
     */
    private fun toggleHealthConnectStatus() {
        setButtonsClickable(false)
        binding?.sharingItemHealthConnect?.root?.alpha = 0.5f
        binding?.sharingItemHealthConnect?.loadingIndicator?.visibility = View.VISIBLE
    }

    /**
     * Builds a JPEG from the map snapshot with the trip overlay drawn on top, writes it to the
     * cache and opens the system share chooser. Every failure path calls stopOfflineSharing so
     * that the buttons come back.
     */
    private fun shareImageTo() {
        if (binding != null && binding?.cardView2 != null) {

            // The snapshot comes back in a callback; a null bitmap ends the share without a
            // message.
            mapView.snapshot { mapImageBitmap ->
                if (mapImageBitmap != null) {
                    // The overlay view is drawn at its own size at 0,0 onto a canvas the size of
                    // the map snapshot, so it lines up only when both views have the same origin
                    // and size.
                    val overlayImageBitmap = binding?.mapOverlay?.drawToBitmap(Bitmap.Config.ARGB_8888)
                    if (overlayImageBitmap == null) {
                        stopOfflineSharing()
                    } else {
                        // The combined image takes its size and pixel config from the map
                        // snapshot.
                        val combinedBitmap = Bitmap.createBitmap(mapImageBitmap.width, mapImageBitmap.height, mapImageBitmap.config!!)
                        val canvas = Canvas(combinedBitmap)
                        canvas.drawBitmap(mapImageBitmap, Matrix(), null)
                        canvas.drawBitmap(overlayImageBitmap, 0f, 0f, null)
                        overlayImageBitmap.recycle()

                        // Always the same file name in the cache directory, so each share
                        // overwrites the previous image.
                        val sharingImageFile = File(requireContext().cacheDir.absolutePath + File.separator + "sharing.jpg")
                        // The authority must match a FileProvider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        val shareUri = FileProvider.getUriForFile(requireContext().applicationContext, "com.mirizo.link2.fileprovider", sharingImageFile)
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "image/jpeg"
                        var outputStream: OutputStream? = null
                        try {
                            outputStream = requireContext().contentResolver.openOutputStream(shareUri)!!
                            // Quality 85 on the 0 to 100 JPEG scale.
                            combinedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
                            outputStream.flush()
                            outputStream.close()
                        } catch (ex: Exception) {
                            Log.d(TAG, "write image error: " + ex.message)
                            // On any write error the stream is closed quietly, and the share ends
                            // without starting the chooser.
                            runCatching { outputStream?.close() }
                            stopOfflineSharing()
                            return@snapshot
                        }

                        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
                        // Lets the app the user picks read the content URI without any storage
                        // permission.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        // The chooser opens after one second, and only if the fragment is still
                        // added; otherwise the share is just ended. After the chooser starts, the
                        // screen is closed through onFinished.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (!isAdded) {
                                stopOfflineSharing()
                                return@postDelayed
                            }
                            startActivity(Intent.createChooser(shareIntent, requireContext().getString(R.string.share_image)))
                            stopOfflineSharing()
                            listener?.onFinished()
                        }, 1000)
                    }
                } else {
                    stopOfflineSharing()
                }
            }
        }
    }

    /**
     * Clears the online flag and restores the buttons. It only detaches from the provider; the
     * field itself is cleared by removeAllListener.
     */
    private fun stopSharing() {
        sharingIsRunning = false
        enableAllButtons()
        oAuth?.removeOAuthListener()
    }

    internal fun stopOfflineSharing() {
        // Runs on lifecycleScope, so callers on any thread are moved to the main thread, and
        // nothing runs once the lifecycle is destroyed.
        lifecycleScope.launch {
            isOfflineSharingRunning = false
            enableAllButtons()
        }
    }

    /**
     * Called by the provider when the login was cancelled; the share is ended so that the buttons
     * work again.
     */
    override fun oAuthCancelled() {
        stopSharing()
    }

    override fun onActivityNotFoundException() {
        Toast.makeText(requireContext(), R.string.browser_not_found, Toast.LENGTH_LONG).show()
    }

    override fun getBaseContexForWebView(): Context {
        // Uses the application context, which does not hold onto the activity; the !! throws if
        // Link2Application has not set it.
        return Link2Application.appContext!!
    }

    override fun getFragmentManagerForWebView(): FragmentManager {
        return parentFragmentManager
    }

    /**
     * With map points, draws the route, puts the start marker on the first point and the end
     * marker on the last, and fits the camera to all points within a capped zoom. Without points,
     * the camera shows the world view instead.
     */
    private fun showTrip(uiModel: SharingUIModel) {
        if (uiModel.mapPoints.isNotEmpty()) {
            MapUtils.updateLineStringComponent(
                mapboxMap,
                LineString.fromLngLats(uiModel.mapPoints),
                MapPath.TRIP,
                Visibility.VISIBLE
            )

            val startPoint = Point.fromLngLat(
                uiModel.mapPoints.first().longitude(),
                uiModel.mapPoints.first().latitude()
            )
            MapUtils.updateMarker(mapboxMap, startPoint, MapMarker.PRIM_START, Visibility.VISIBLE)

            val endPoint = Point.fromLngLat(
                uiModel.mapPoints.last().longitude(),
                uiModel.mapPoints.last().latitude()
            )
            MapUtils.updateMarker(mapboxMap, endPoint, MapMarker.PRIM_END, Visibility.VISIBLE)

            setCameraOptions(
                MapUtils.validateMaxZoom(
                    MapUtils.getCameraForCoordinates(
                        requireContext(),
                        mapboxMap,
                        uiModel.mapPoints
                    )
                )
            )
        } else {
            setCameraOptions(MapUtils.setWorldZoom(MapUtils.getCameraForCoordinates(requireContext(), mapboxMap, uiModel.mapPoints)))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showTripValues(uiModel: SharingUIModel) {

        // Logo
        val product = SigmaDeviceType.fromFitProductId(uiModel.trip.unitId ?: 0)
        // An unknown product id (a null product) counts as not isVdo and gets the default
        // lettering logo.
        if (product?.isVdo() == true) {
            binding?.logoImageView?.setImageResource(R.drawable.ic_vdo_logo)
        } else {
            binding?.logoImageView?.setImageResource(R.drawable.ic_sigma_logo_lettering)
        }
        binding?.logoImageView?.visibility = View.VISIBLE

        // Distance
        binding?.distanceDescriptionText?.text = context?.getString(R.string.sharing_distance)
        binding?.distanceTextView?.let {
            val distanceString =
                when (viewModel.settings!!.distanceUnit) {
                    LengthUnit.KILOMETER -> {
                        val distance = uiModel.trip.distance?.meters?.kilometers?.amount
                        Formatter.format(distance!!, 2) + " " + UnitMapper.translate(viewModel.settings!!.distanceUnit)
                    }
                    LengthUnit.MILE -> {
                        val distance = uiModel.trip.distance?.meters?.miles?.amount
                        Formatter.format(distance!!, 2) + " " + UnitMapper.translate(viewModel.settings!!.distanceUnit)
                    }
                    else -> ""
                }
            it.text = distanceString
        }

        // Time
        binding?.timeDescriptionText?.text = context?.getString(R.string.sharing_time)
        binding?.timeTextView?.let {
            // trainingTime is divided by 100 before it is formatted as H_MM_SS; for example,
            // 360050 becomes 3600. The unit_h string is appended.
            val time = Formatter.formatRideTime(uiModel.trip.trainingTime!!.div(100).toLong(), RideTimeFormat.H_MM_SS)
            it.text = time + " " + context?.resources?.getString(R.string.unit_h)
        }
    }

    private fun showDeviceInformation(uiModel: SharingUIModel) {
        // A null unitId is treated as 0; when no SigmaDeviceType matches, the device name and
        // image keep their layout defaults.
        val product = SigmaDeviceType.fromFitProductId(uiModel.trip.unitId ?: 0)
        product?.let {
            val deviceName = product.deviceName
            binding?.deviceTextView?.text = deviceName

            val frontalImageResId = getDeviceSmallFrontalImageId(product)
            // The RIDE_APP product id shows a dedicated drawable instead of the device's frontal
            // image.
            if ((uiModel.trip.unitId ?: 0) == CTypeSigmaProduct.RIDE_APP.value) {
                binding?.deviceImageView?.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_share_image_vbc
                    )
                )
            } else {
                binding?.deviceImageView?.setImageResource(frontalImageResId)
            }
        }
    }

    /**
     * Each shareTo call gets a new listener. Every callback ends with stopSharing and then
     * removeAllListener, so the buttons come back and the provider link is dropped no matter how
     * the share ended.
     */
    private fun createListener(): ISharingStatusListener {
        return object : ISharingStatusListener {
            override fun onSharingError(msg: String?, sharingError: SharingError) {
                Log.d(TAG, "[SHARING] - onSharingError: $tripId Message: $msg")
                // When the fragment is detached there is only a log entry, with no user message,
                // but the cleanup below still runs.
                if (getContext() == null) {
                    Log.e(TAG, "context is null")
                } else {
                    val errorMessage = when (sharingError) {
                        SharingError.STRAVA_DUPLICATE -> getString(R.string.sharing_error_strava_duplicate)
                        SharingError.STRAVA_MISSING_PERMISSION -> getString(R.string.sharing_error_strava_missing_permission_message)
                        SharingError.UNKNOWN -> msg
                    }
                    // A missing Strava permission shows a dialog that stays open until the user
                    // closes it. Every other error is recorded in Crashlytics with the target as
                    // key and shown as a toast, the generic error followed by the detail text.
                    if (sharingError == SharingError.STRAVA_MISSING_PERMISSION) {
                        val dialog = AlertDialog.Builder(requireContext())
                            .setMessage(errorMessage)
                            .setTitle(getString(R.string.sharing_error))
                            .setPositiveButton(R.string.all_ok, null)
                            .create()
                        dialog.show()
                    } else {
                        FirebaseCrashlytics.getInstance().setCustomKey("oAuth", oAuthId.toString())
                        FirebaseCrashlytics.getInstance().recordException(Error("onSharingError: $msg"))

                        val message =
                            requireContext().getString(R.string.sharing_error) + "\n" + errorMessage
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                    }
                }

                stopSharing()
                removeAllListener()
            }

            /**
             * This overload reports completion with a URL and always marks the trip as shared to
             * SIGMASTATISTICS; the URL is passed on to the activity.
             */
            override fun onSharingComplete(url: String?) {
                Log.d(TAG, "[SHARING] - onSharingComplete(url): $tripId")
                viewModel.setSharedToSigmaStatistics()

                stopSharing()
                listener?.onFinished(url)
                removeAllListener()
            }

            /**
             * This overload stores the id returned by the provider against the matching target;
             * other targets only get the toast and the finish.
             */
            override fun onSharingComplete(id: Long) {
                Log.d(TAG, "[SHARING] - onSharingComplete(id): $tripId")

                when (oAuthId) {
                    SharingManager.OAuthId.KOMOOT -> viewModel.setSharedToKomoot(id)
                    SharingManager.OAuthId.STRAVA -> viewModel.setSharedToStrava(id)
                    SharingManager.OAuthId.TRAININGPEAKS -> viewModel.setSharedToTrainingPeaks(
                        id
                    )

                    else -> do {} while (false)
                }

                if (getContext() == null) {
                    Log.e(TAG, "context is null")
                } else {
                    val message = requireContext().getString(R.string.sharing_complete)
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }

                stopSharing()
                listener?.onFinished()
                removeAllListener()
            }
        }
    }

    /**
     * Covers all seven items, including ones removed from the grid, because binding still holds
     * those views.
     */
    private fun setButtonsClickable(clickable: Boolean) {
        binding?.sharingItemStrava?.root?.isClickable = clickable
        binding?.sharingItemKomoot?.root?.isClickable = clickable
        binding?.sharingItemTrainingPeaks?.root?.isClickable = clickable
        binding?.sharingItemImage?.root?.isClickable = clickable
        binding?.sharingItemMore?.root?.isClickable = clickable
        binding?.sharingItemHealthConnect?.root?.isClickable = clickable
        binding?.sharingItemSamsungHealth?.root?.isClickable = clickable
    }

    /**
     * Only the four online items follow connectivity (1.0 when connected, 0.5 when not). The
     * image, Health Connect and Samsung Health items are always fully opaque because they work
     * offline.
     */
    private fun setButtonsAlphaTo() {
        val alpha: Float = if (NetworkInfo.isConnected()) 1.0f else 0.5f
        binding?.sharingItemStrava?.root?.alpha = alpha
        binding?.sharingItemKomoot?.root?.alpha = alpha
        binding?.sharingItemTrainingPeaks?.root?.alpha = alpha
        binding?.sharingItemMore?.root?.alpha = alpha

        binding?.sharingItemImage?.root?.alpha = 1.0f
        binding?.sharingItemHealthConnect?.root?.alpha = 1.0f
        binding?.sharingItemSamsungHealth?.root?.alpha = 1.0f
    }

    /**
     * After the fragment is detached this returns early, leaving spinners and clickability as they
     * are. Otherwise it hides every spinner, re-enables clicks and restores the dimming for the
     * current connectivity.
     */
    private fun enableAllButtons() {
        if (getContext() == null) {
            Log.e(TAG, "context is null")
            return
        }
        binding?.sharingItemStrava?.loadingIndicator?.visibility = View.INVISIBLE
        binding?.sharingItemKomoot?.loadingIndicator?.visibility = View.INVISIBLE
        binding?.sharingItemTrainingPeaks?.loadingIndicator?.visibility = View.INVISIBLE
        binding?.sharingItemImage?.loadingIndicator?.visibility = View.INVISIBLE
        binding?.sharingItemMore?.loadingIndicator?.visibility = View.INVISIBLE
        binding?.sharingItemHealthConnect?.loadingIndicator?.visibility = View.INVISIBLE
        binding?.sharingItemSamsungHealth?.loadingIndicator?.visibility = View.INVISIBLE
        setButtonsClickable(true)
        setButtonsAlphaTo()
    }

    /**
     * Each toggle method blocks every button and marks only its own item as busy; enableAllButtons
     * reverses this for all of them at once.
     */
    private fun toggleStravaStatus() {
        setButtonsClickable(false)
        binding?.sharingItemStrava?.root?.alpha = 0.5f
        binding?.sharingItemStrava?.loadingIndicator?.visibility = View.VISIBLE
    }

    private fun toggleKomootStatus() {
        setButtonsClickable(false)
        binding?.sharingItemKomoot?.root?.alpha = 0.5f
        binding?.sharingItemKomoot?.loadingIndicator?.visibility = View.VISIBLE
    }

    private fun toggleTrainingPeaksStatus() {
        setButtonsClickable(false)
        binding?.sharingItemTrainingPeaks?.root?.alpha = 0.5f
        binding?.sharingItemTrainingPeaks?.loadingIndicator?.visibility = View.VISIBLE
    }

    private fun toggleSamsungHealthStatus() {
        setButtonsClickable(false)
        binding?.sharingItemSamsungHealth?.root?.alpha = 0.5f
        binding?.sharingItemSamsungHealth?.loadingIndicator?.visibility = View.VISIBLE
    }

    private fun toggleImageStatus() {
        setButtonsClickable(false)
        binding?.sharingItemImage?.root?.alpha = 0.5f
        binding?.sharingItemImage?.loadingIndicator?.visibility = View.VISIBLE
    }

    private fun toggleMoreStatus() {
        setButtonsClickable(false)
        binding?.sharingItemMore?.root?.alpha = 0.5f
        binding?.sharingItemMore?.loadingIndicator?.visibility = View.VISIBLE
    }

    companion object {
        const val ARGUMENT_TRIP_ID = "tripID"
        const val TAG = "SharingOverviewFragment"

        /**
         * Stores the trip id under ARGUMENT_TRIP_ID, which onCreate reads back to load the trip.
         */
        fun newInstance(tripId: Long): SharingOverviewFragment {
            val args = bundleOf(ARGUMENT_TRIP_ID to tripId)
            return SharingOverviewFragment().apply { arguments = args }
        }
    }
}
