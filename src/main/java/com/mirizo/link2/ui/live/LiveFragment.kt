/*
 * Drives the live screen, which pairs a map with a scrolling panel for the primary device, the VBC
 * entry, connected accessories and per-device widgets. The Android lifecycle sets the order:
 * onAttach builds the listener, permission helper and accessories adapter; onViewCreated wires the
 * views, event-bus subscriptions, preference listener and battery callback; onDestroyView releases
 * them. updateDevice decides which of the three device layouts is visible from
 * ForegroundServiceBleHandler's static state, and it reveals the root view that onViewCreated hid.
 * Database lookups run on Dispatchers.IO and switch back to Main before touching views. Every view
 * write goes through the nullable binding, so late results after the view is destroyed write to
 * nothing.
 */
package com.mirizo.link2.ui.live

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.maps.Style
import com.mirizo.blelib.handler.BatteryLevelHandler
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.BatteryStatus
import com.mirizo.link2.backend.FirebaseCloudMessaging
import com.mirizo.link2.backend.FirmwareUpdateResponse
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.VirtualBCManager
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.deviceSmallFrontalImageId
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.backend.portal.strava.StravaSegmentsManager
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentLiveBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.computedSmallRotatedImageId
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.db.entity.shortSerial
import com.mirizo.link2.db.entity.sigmaAccessoryType
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.CustomMapView
import com.mirizo.link2.ui.custom.DividerItemDecoration
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.ChangeDeviceActivity
import com.mirizo.link2.ui.settings.devices.DeviceFirmwareActivity
import com.mirizo.link2.ui.settings.devices.DeviceMenuActivity
import com.mirizo.link2.ui.settings.devices.PairDeviceActivity
import com.mirizo.link2.ui.settings.devices.sportprofiles.DeviceSportProfilesActivity
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.DeviceSportProfileDetailActivity
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutsActivity
import com.mirizo.link2.ui.settings.sensors.AccessoryMenuActivity
import com.mirizo.link2.ui.utils.MapNavigationFab
import com.mirizo.link2.ui.utils.PermissionUtils
import com.mirizo.link2.utils.extensions.convertDpToPixel

import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Host fragment for the live screen; it is its own battery callback, accessory click listener and
 * widget click listener, so the adapters and BatteryLevelHandler call back into it.
 */
class LiveFragment : BaseMapboxFragment(), BatteryLevelHandler.BatteryLevelCallback, LiveAccessoriesAdapter.OnClickListener, LiveWidgetsAdapter.OnItemClickListener {

    /**
     * Non-null only between onCreateView and the end of onDestroyView, which is why every view
     * access uses safe calls.
     */
    internal var binding: FragmentLiveBinding? = null
    /**
     * Built in setupUI; updateLiveWidgets replaces its data, so it must exist before updateDevice
     * runs.
     */
    private lateinit var adapterDevice: LiveWidgetsAdapter
    private lateinit var accessoriesAdapter: LiveAccessoriesAdapter
    /**
     * The host activity, cast in onAttach; showSelectSportprofileFragment relies on it to add
     * fragments.
     */
    private lateinit var listener: IFragmentListener
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and
     * because the same instance must be passed to unregister in onDestroyView.
     */
    private lateinit var prefsListener: SharedPreferences.OnSharedPreferenceChangeListener
    /**
     * Backs both the widgets adapter and onItemClick, so clicks are resolved against the same list
     * that is shown.
     */
    private var listItemsDevice: MutableList<LiveWidgetItem> = arrayListOf()
    private lateinit var viewModel: LiveViewModel

    override fun getTitleResId(): Int? = R.string.title_live

    /**
     * Location updates start only while the fragment is attached, because a style can finish
     * loading after detachment.
     */
    override fun setupMapComponents(style: Style) {
        if (context != null) {
            startLocationUpdates()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the back arrow for this screen.
        showBackNavigation = false
    }

    /**
     * Created in onViewCreated and cleared in onDestroyView; the app-bar offset listener reads it
     * to check whether the menu is open.
     */
    private var mapMenuFab: MapNavigationFab?= null

    /**
     * Undoes onViewCreated's subscriptions, listeners and observer so that none outlives the view,
     * and tears down any running Strava load. binding is cleared only after super so base-class
     * teardown can still reach the views.
     */
    override fun onDestroyView() {
        mapMenuFab = null
        sportprofileChangedDisposable?.dispose()
        prefs.sharedPreferences.unregisterOnSharedPreferenceChangeListener(prefsListener)
        BatteryLevelHandler.removeBatteryLevelCallback(this)
        viewModel.accessoriesLiveData.removeObserver(accessoriesObserver)
        batteryLevelsRefreshedDisposable?.dispose()
        stravaSegmentsEventDisposable?.dispose()
        stravaSegmentsEventDisposable = null
        stravaSegmentsLoadDialog?.dismiss()
        stravaSegmentsLoadDialog = null
        stravaSegmentsManager = null
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs before onCreateView, so the permission helper that checkPermissions needs already
     * exists by then.
     */
    override fun onAttach(context: Context)
    {
        super.onAttach(context)

        // this makes sure that the container activity has implemented the callback interface
        try
        {
            // Any exception from these three steps, not only a failed cast, is rethrown as a
            // ClassCastException with this message.
            listener = context as IFragmentListener
            permissionUtils = PermissionUtils(context, this)
            accessoriesAdapter = LiveAccessoriesAdapter(context, this)
        } catch (e: Exception)
        {
            throw ClassCastException(context.toString() + " must implement IFragmentListener")
        }
    }

    /**
     * Inflates the layout, hands the map view to the base class and checks permissions before the
     * view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        binding = FragmentLiveBinding.inflate(inflater, container, false)
        // The cast throws if binding is null, which cannot happen right after inflate.
        mapView = binding?.mapView as CustomMapView
        checkPermissions()
        return binding?.root
    }

    /**
     * The location check runs only when the Bluetooth preconditions pass and only on API 31 and
     * later, where it is optional (absolutelyNecessary = false). If permissionUtils is null, the
     * Bluetooth check is skipped as well.
     */
    override fun checkPermissions()
    {
        // Bluetooth permissions
        if (permissionUtils != null && !permissionUtils!!.checkPreconditionsBluetooth()) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            permissionUtils?.checkPreconditionsLocation(absolutelyNecessary = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // Set before super.onViewCreated runs.
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)
        mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)
        initMap()

        // The whole screen stays hidden until updateDevice, called below, has chosen which layouts
        // to show.
        view.visibility = View.GONE

        setupUI()

        // Scoped to the activity, so the accessory list survives recreation of this fragment.
        viewModel = ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
        viewModel.accessoriesLiveData.observe(viewLifecycleOwner, accessoriesObserver)

        // Monitor battery level
        batteryLevelsRefreshedDisposable = EventBus.subscribe<ForegroundServiceBleHandler.BatteryLevelsRefreshedEvent>()
            .subscribe {
                // Battery values live in the adapter's source, so a full redraw is enough to show
                // refreshed levels.
                accessoriesAdapter.notifyDataSetChanged()
            }

        binding?.mapLayersButton?.setOnSingleClickListener {
            showMapLayer()
        }

        // adds divider to the list
        val itemDecoration = DividerItemDecoration(requireContext())
        // The accessories list gets dividers between rows but none after the last row.
        itemDecoration.showDividerOnLastElement = false
        binding?.recyclerViewAccessories?.addItemDecoration(itemDecoration)
        binding?.recyclerViewAccessories?.adapter = accessoriesAdapter

        // A sport-profile change reported by the BLE handler refreshes the primary device's
        // current-sport row.
        sportprofileChangedDisposable = EventBus.subscribe<ForegroundServiceBleHandler.SportprofileChangedEvent>()
            .subscribe {
                validatePrimarySportprofile()
            }

        prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            when {
                // Only changes to the fragment's own preferences count, and only the VBC
                // sport-profile key triggers a refresh of the VBC row.
                sharedPreferences == this.prefs.sharedPreferences -> {
                    when (key) {
                        "virtual_bc_sportprofile_event_guid" -> validateVBCSportprofile()
                    }
                }
            }
        }
        this.prefs.sharedPreferences.registerOnSharedPreferenceChangeListener(prefsListener)

        // Must run after setupUI and the adapters are in place, because it fills the device
        // layouts and makes the view visible.
        updateDevice()
        updateFirmwareStatus()
        // Matched by removeBatteryLevelCallback in onDestroyView.
        BatteryLevelHandler.addBatteryLevelCallback(this)

        // The FAB gets callbacks for the tracks and bring-me-to actions plus the scrim used while
        // its menu is open.
        binding?.mapMenu?.let { mapMenuBinding ->
            mapMenuFab = MapNavigationFab(requireActivity(), mapMenuBinding, binding?.scrim, { onMyTracksButtonClicked() }, { onBringMeToButtonClicked() })
        }

        // A vertical offset of 0 means the app bar is fully expanded. Any other offset means it
        // has scrolled.
        binding?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            when (verticalOffset) {
                // When the bar is expanded, the FAB is extended unless its menu is open. After any
                // scroll it shrinks, if it is currently extended.
                0 -> mapMenuFab?.let { fab ->
                    if (!fab.isFabMenuOpen) binding?.mapMenu?.mapFab?.extend()
                }
                else -> binding?.mapMenu?.mapFab?.let { fab ->
                    if (fab.isExtended) fab.shrink()
                }
            }
            // Keeps the Mapbox logo in place as the app bar moves, on every offset change.
            offsetMapboxLogo(verticalOffset)
        })

        // Runs last, so the notification permission dialog appears only after the screen has been
        // set up.
        setupFCM()
    }

    /**
     * Wires click handlers for the three device layouts. Handlers on the device layout dereference
     * primaryDevice with !!, which holds because updateDevice shows that layout only when a
     * non-VBC primary device is set.
     */
    private fun setupUI() {
        binding?.layoutDevice?.let { layoutDeviceBinding ->
            layoutDeviceBinding.currentSport.editSport.setOnSingleClickListener {
                FirebaseCrashlytics.getInstance().log("LiveFragment showEditSportprofile primaryDevice")
                // The current-sport row is made visible only by validatePrimarySportprofile after
                // a lookup of this GUID, so the GUID is expected to be set when the row is
                // clicked.
                showEditSportprofile(ForegroundServiceBleHandler.sportprofileGUID!!)
            }
            layoutDeviceBinding.currentSport.root.setOnSingleClickListener {
                showSelectSportprofileFragment(ForegroundServiceBleHandler.primaryDevice!!.serialNumber)
            }
            // The device image and the settings icon open the same device menu.
            layoutDeviceBinding.imageView.setOnSingleClickListener {
                startActivityWithSlideTransitionToLeft(DeviceMenuActivity.newIntent(requireContext(), ForegroundServiceBleHandler.primaryDevice!!.serialNumber))
            }
            layoutDeviceBinding.deviceSettings.setOnSingleClickListener {
                startActivityWithSlideTransitionToLeft(DeviceMenuActivity.newIntent(requireContext(), ForegroundServiceBleHandler.primaryDevice!!.serialNumber))
            }

            layoutDeviceBinding.updateButton.setOnSingleClickListener {
                startActivity(Intent(context, DeviceFirmwareActivity::class.java))
            }

            layoutDeviceBinding.changeDevice.setOnSingleClickListener {
                startActivityWithSlideTransitionToLeft(Intent(context, ChangeDeviceActivity::class.java))
            }

            layoutDeviceBinding.helpIcon.setOnSingleClickListener {
                // Opens the product info page of the primary device's type.
                val uri = ForegroundServiceBleHandler.primaryDevice!!.sigmaDeviceType.productInfosUrl.toUri()
                openURI(Intent(Intent.ACTION_VIEW, uri))
            }

            // adds divider to the list
            adapterDevice = LiveWidgetsAdapter(requireContext(), listItemsDevice, this)
            layoutDeviceBinding.recyclerWidgets.adapter = adapterDevice
            val itemDecoration = DividerItemDecoration(requireContext())
            // The 72dp left margin keeps widget dividers clear of the icon column.
            itemDecoration.marginLeft = itemDecoration.context.convertDpToPixel(72)
            itemDecoration.showDividerOnLastElement = false
            layoutDeviceBinding.recyclerWidgets.addItemDecoration(itemDecoration)
        }

        binding?.layoutNoDevice?.let { layoutNoDeviceBinding ->
            layoutNoDeviceBinding.addDevice.setOnSingleClickListener {
                // The primary device is reset before pairing starts.
                ForegroundServiceBleHandler.resetPrimaryDevice()

                startActivityWithSlideTransitionToLeft(Intent(context, PairDeviceActivity::class.java))
            }
        }

        // Sets up the VBC layout, which updateDevice shows when no real device is primary or the
        // primary device is not connected.
        binding?.layoutVBC?.let { layoutVBCBinding ->
            validateVBCSportprofile()

            layoutVBCBinding.currentSport.editSport.setOnSingleClickListener {
                FirebaseCrashlytics.getInstance().log("LiveFragment showEditSportprofile vbc")
                showEditSportprofile(prefs.virtualBCSportprofileEventGUID)
            }
            layoutVBCBinding.currentSport.root.setOnSingleClickListener {
                // Uses a fixed GUID literal instead of a device serial; the sport-profiles row
                // below passes the same literal.
                showSelectSportprofileFragment("57851c6a-f4d3-41ef-a4a3-afad37579532")
            }

            layoutVBCBinding.helpIcon.setOnSingleClickListener {
                openURI(Intent(Intent.ACTION_VIEW, SigmaDeviceType.RIDE_APP.productInfosUrl.toUri()))
            }

            layoutVBCBinding.imageView.setImageResource(SigmaDeviceType.RIDE_APP.deviceSmallFrontalImageId)
            // If no device is primary, or the primary device is not the VBC, the VBC becomes
            // primary before the VBC manager starts.
            layoutVBCBinding.startTraining.setOnClickListener {
                if (ForegroundServiceBleHandler.primaryDevice == null || !ForegroundServiceBleHandler.primaryDevice!!.isVirtualBC) {
                    ForegroundServiceBleHandler.setVBCAsPrimaryDevice()
                }
                VirtualBCManager.start(true)
            }

            layoutVBCBinding.vbcSportprofiles.imageView.setImageResource(R.drawable.ic_sports_profile)
            layoutVBCBinding.vbcSportprofiles.titleTextView.text = requireContext().getString(R.string.device_sportprofiles_title)

            layoutVBCBinding.vbcSportprofiles.root.setOnSingleClickListener {
                startActivityWithSlideTransitionToLeft(DeviceSportProfilesActivity.newIntent(requireContext(), "57851c6a-f4d3-41ef-a4a3-afad37579532"))
            }
        }
    }

    /**
     * Re-reads both sport profiles so that edits made in other activities show up when the user
     * returns.
     */
    override fun onResume() {
        super.onResume()

        validatePrimarySportprofile()
        validateVBCSportprofile()
    }

    // ── Map Initialization ────────────────────────────────────────────────

    private fun initMap() {
        // setupMap is called only for the first setup; on later view creations the map is already
        // set up, so only the flag step runs.
        if (!mapInitialized) {
            setupMap(null, 0) {
                // onSuccess callback (initial map setup only)
                onMapInitialized()
            }
        } else {
            onMapInitialized()
        }
    }

    /**
     * Idempotent: it only sets the flag once, and later calls leave it unchanged.
     */
    private fun onMapInitialized() {
        if (!mapInitialized) {
            mapInitialized = true
        }
    }

    /**
     * One-shot layout pass. It gives the collapsing layout enough minimum height to fill the
     * viewport when the content is short, so the panel cannot scroll past its content. It returns
     * true so the frame still draws.
     */
    private val onPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Detached fragments skip the calculation, and the listener stays registered until a
            // later pass.
            if (context == null) return true

            // Calculate viewport and content height
            binding?.let { binding ->
                val heightViewPort = binding.coordinatorLayout.height
                val heightContent = binding.scrollView.getChildAt(0).height
                if (heightViewPort > heightContent) {
                    // Example: viewport 1800, content 1200 and collapsing height 500 give min(600,
                    // 500) = 500; with content 1500 the result is 300.
                    binding.collapsingLayout.minimumHeight = kotlin.math.min(heightViewPort - heightContent, binding.collapsingLayout.height)
                } else {
                    binding.collapsingLayout.minimumHeight = 0
                }
            }

            // Removes itself after one pass, so each updateCollapsingLayout call measures only
            // once.
            binding?.scrollView?.viewTreeObserver?.removeOnPreDrawListener(this)
            return true
        }
    }

    /**
     * Called after every change that alters the panel's height. The listener is added after a 500
     * ms delay, so the measurement runs on a layout that has settled.
     */
    private fun updateCollapsingLayout() {
        binding?.scrollView?.let { scrollView ->
            // Enable scrolling depending on scroll view height
            scrollView.postDelayed({
                scrollView.viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
            }, 500)
        }
    }

    /**
     * A missing GUID hides the current-sport row right away on the calling thread. Otherwise the
     * profile is loaded on IO, and the row is shown only when both the profile and its sport type
     * resolve. If either lookup fails, the row keeps its previous state.
     */
    private fun validatePrimarySportprofile() {
        ForegroundServiceBleHandler.sportprofileGUID?.let { sportprofileGUID ->
            CoroutineScope(Dispatchers.IO).launch {
                activity?.let { activity ->
                    val sportprofile = DataRepository.getInstance(activity).loadSportprofileSync(sportprofileGUID)
                    if (sportprofile != null) {
                        val sportType =  SportType.resolveById(sportprofile.sportId)
                        if (sportType != null) {
                            withContext(Dispatchers.Main) {
                                binding?.layoutDevice?.currentSport?.root?.visibility = View.VISIBLE
                                binding?.layoutDevice?.currentSport?.sportTitle?.text = sportprofile.name
                                binding?.layoutDevice?.currentSport?.sportIcon?.setImageResource(sportType.iconId)
                            }
                        }
                    }
                }
            }
        } ?: run {
            binding?.layoutDevice?.currentSport?.root?.visibility = View.GONE
        }
    }

    /**
     * Reads the GUID on the calling thread, then loads the profile on IO. The VBC row is only ever
     * filled in, never hidden, so a failed lookup leaves the old title and icon.
     */
    private fun validateVBCSportprofile() {
        val vbcSportprofileEventGUID = prefs.virtualBCSportprofileEventGUID
        CoroutineScope(Dispatchers.IO).launch {
            activity?.let { activity ->
                val sportprofile = DataRepository.getInstance(activity).loadSportprofileSync(vbcSportprofileEventGUID)
                if (sportprofile != null) {
                    val sportType =  SportType.resolveById(sportprofile.sportId)
                    if (sportType != null) {
                        withContext(Dispatchers.Main) {
                            binding?.layoutVBC?.currentSport?.sportTitle?.text = sportprofile.name
                            binding?.layoutVBC?.currentSport?.sportIcon?.setImageResource(sportType.iconId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the selection fragment on top through the host activity, with a right-to-left slide.
     */
    private fun showSelectSportprofileFragment(deviceGuid: String) {
        listener.showFragment(
            LiveSelectSportprofileFragment.newInstance(deviceGuid),
            FragmentModus.ADD,
            tag = "LiveSelectSportprofileFragment",
            animationModel = SlideRightToLeftAnimationModel)
    }

    /**
     * Starts nothing unless the activity is a BaseActivity. The !! throws when guid is null.
     */
    private fun showEditSportprofile(guid: String?) {
        (activity as? BaseActivity)?.startActivityWithSlideTransitionToLeft(DeviceSportProfileDetailActivity.newIntent(requireContext(), guid!!))
    }

    /**
     * Requires the host to be a LiveActivity. The update button is hidden first and shown again
     * only when the first device entry of the last response carries a device with new firmware.
     */
    fun updateFirmwareStatus() {
        val response: FirmwareUpdateResponse? = (requireActivity() as LiveActivity).lastFirmwareUpdateResponse
        binding?.layoutDevice?.updateButton?.visibility = View.GONE
        response?.let {
            it.deviceList?.firstOrNull()?.let { firmwareUpdateResponse ->
                firmwareUpdateResponse.device?.let { firmwareUpdateUnitResponse ->
                    val version = firmwareUpdateUnitResponse.newFirmware.toInt()
                    // Splits the integer version at 1000; for example 2050 becomes 2 and 50, shown
                    // as "2.50", and 2005 shows as "2.05".
                    val versionHigh = version / 1000
                    val versionLow = version - versionHigh * 1000

                    binding?.layoutDevice?.updateButton?.text = requireContext().getString(R.string.live_firmware_available, String.format("%d.%02d", versionHigh, versionLow))
                    binding?.layoutDevice?.updateButton?.visibility = View.VISIBLE
                }
            }
        }

        // The update button changes the panel height, so the collapsing layout is measured again.
        updateCollapsingLayout()
    }

    /**
     * Shows or hides the three layouts from the BLE handler's state. With no primary device, or
     * the VBC as primary, the no-device and VBC layouts show. With a connected real device, only
     * the device layout shows. With a disconnected real device, the VBC layout and the
     * not-connected device layout both show.
     */
    fun updateDevice() {
        if (ForegroundServiceBleHandler.primaryDevice == null || ForegroundServiceBleHandler.primaryDevice!!.isVirtualBC) {
            binding?.layoutNoDevice?.root?.visibility = View.VISIBLE
        } else {
            binding?.layoutNoDevice?.root?.visibility = View.GONE
        }

        if (ForegroundServiceBleHandler.primaryDevice == null || ForegroundServiceBleHandler.primaryDevice!!.isVirtualBC || !ForegroundServiceBleHandler.isPrimaryDeviceConnected) {
            binding?.layoutVBC?.root?.visibility = View.VISIBLE
        } else {
            binding?.layoutVBC?.root?.visibility = View.GONE
        }

        // Run on every device update, because switching devices can change or clear the
        // sport-profile GUID.
        validatePrimarySportprofile()

        binding?.layoutDevice?.let { layoutDeviceBinding ->
            if (ForegroundServiceBleHandler.primaryDevice != null && !ForegroundServiceBleHandler.primaryDevice!!.isVirtualBC) {
                layoutDeviceBinding.root.visibility = View.VISIBLE
                val device = ForegroundServiceBleHandler.primaryDevice!!
                val deviceType = device.sigmaDeviceType
                layoutDeviceBinding.imageView.setImageResource(device.computedSmallRotatedImageId)
                layoutDeviceBinding.imageView.visibility = View.VISIBLE

                // A connected device shows its serial, firmware, battery and widgets. Otherwise a
                // connecting spinner shows, the change-device option may appear, and widgets and
                // the update button are hidden.
                if (ForegroundServiceBleHandler.isPrimaryDeviceConnected) {
                    layoutDeviceBinding.caption.text = this.context?.getString(R.string.live_device_connected, device.externalName)
                    layoutDeviceBinding.progressConnecting.visibility = View.GONE
                    layoutDeviceBinding.deviceSettings.visibility = View.VISIBLE
                    val serialNumberInfo = this.context?.getString(R.string.live_general_info_serialnumber, device.shortSerial)
                    val firmwareInfo = this.context?.getString(R.string.live_general_info_firmware, device.firmwareRevision)

                    layoutDeviceBinding.generalInfos.text = serialNumberInfo + "\n" + firmwareInfo
                    if (ForegroundServiceBleHandler.batteryLevelAvailableForPrimaryDevice) {
                        // Battery levels are cached by MAC address. A missing entry hides the
                        // battery row and requests a read, and the result comes back through
                        // onBatteryLevelReceived.
                        val value = ForegroundServiceBleHandler.batteryLevels[ForegroundServiceBleHandler.macAddressOfPrimaryDevice!!]
                        if (value != null) updateBatteryStatus(value)
                        else {
                            layoutDeviceBinding.batteryStatus.visibility = View.GONE
                            ForegroundServiceBleHandler.readBatteryLevel()
                        }
                    } else layoutDeviceBinding.batteryStatus.visibility = View.GONE

                    layoutDeviceBinding.changeDevice.visibility = View.GONE
                    layoutDeviceBinding.dividerNotConnected.root.visibility = View.GONE
                    layoutDeviceBinding.widgets.visibility = View.VISIBLE

                    updateLiveWidgets(device)
                } else {
                    layoutDeviceBinding.caption.text = this.context?.getString(R.string.live_not_connected, device.externalName)
                    layoutDeviceBinding.progressConnecting.visibility = View.VISIBLE
                    layoutDeviceBinding.deviceSettings.visibility = View.GONE

                    // update generalInfos
                    layoutDeviceBinding.generalInfos.text = this.context?.getString(R.string.live_not_connected_message, deviceType.deviceName)
                    layoutDeviceBinding.batteryStatus.visibility = View.GONE

                    // Offers switching devices only while disconnected and only if more than one
                    // device is stored.
                    updateChangeDevice()
                    layoutDeviceBinding.dividerNotConnected.root.visibility = View.VISIBLE
                    layoutDeviceBinding.updateButton.visibility = View.GONE
                    layoutDeviceBinding.widgets.visibility = View.GONE
                }

            } else {
                layoutDeviceBinding.root.visibility = View.GONE
            }
        }

        updateCollapsingLayout()

        // The first call reveals the root view that onViewCreated hid; later calls change nothing
        // here.
        view?.let { view ->
            if (view.visibility == View.GONE) view.visibility = View.VISIBLE
        }
    }

    /**
     * Counts stored devices on IO. The change-device button shows for more than one device: two
     * devices show it, one hides it.
     */
    private fun updateChangeDevice() {
        CoroutineScope(Dispatchers.IO).launch {
            activity?.let { activity ->
                DataRepository.getInstance(activity).loadDevicesSync(false).let { result ->
                    val size = result.size
                    withContext(Dispatchers.Main) {
                        if (size > 1) binding?.layoutDevice?.changeDevice?.visibility = View.VISIBLE
                        else binding?.layoutDevice?.changeDevice?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Builds the widget list from the device's feature flags, in the fixed order sport profiles,
     * workouts, Strava segments.
     */
    private fun updateLiveWidgets(device: Device) {
        // A new list instance is assigned to both this field and the adapter, so onItemClick
        // indexes the same list the adapter draws.
        listItemsDevice = arrayListOf()
        if (device.sportprofilesAvailable) listItemsDevice.add(LiveWidgetItem(ITEM_SPORT_PROFILES, requireContext().getString(R.string.device_sportprofiles_title), R.drawable.ic_sports_profile))
        if (device.workoutsAvailable) listItemsDevice.add(LiveWidgetItem(ITEM_WORKOUTS, requireContext().getString(R.string.settings_device_workouts), R.drawable.ic_device_workouts))
        if (device.segmentsAvailable) listItemsDevice.add(LiveWidgetItem(ITEM_STRAVA_SEGMENTS, requireContext().getString(R.string.live_widget_strava_segments), R.drawable.ic_strava_segments))

        adapterDevice.data = listItemsDevice
        adapterDevice.notifyDataSetChanged()

        updateCollapsingLayout()
    }

    /**
     * Clicks are resolved by item id, not by position, because positions shift when a feature is
     * absent; with workouts unavailable, position 1 is the Strava segments widget.
     */
    override fun onItemClick(view: View?, position: Int) {
        when (listItemsDevice[position].id) {
            ITEM_SPORT_PROFILES -> showSportprofiles()
            ITEM_WORKOUTS -> showWorkouts()
            ITEM_STRAVA_SEGMENTS -> {
                loadStravaSegments()
            }
            else -> {}
        }
    }

    private fun showSportprofiles() {
        // Records a non-fatal Crashlytics entry naming the clicked widget, then opens the profiles
        // of the primary device by serial.
        FirebaseCrashlytics.getInstance().recordException(Exception("onWidgetClicked: showSportprofiles"))
        (activity as? BaseActivity)?.startActivityWithSlideTransitionToLeft(DeviceSportProfilesActivity.newIntent(requireContext(), ForegroundServiceBleHandler.primaryDevice!!.serialNumber))
    }

    private fun showWorkouts() {
        // Records a non-fatal entry, then opens workouts with false as the second argument.
        FirebaseCrashlytics.getInstance().recordException(Exception("onWidgetClicked: showWorkouts"))
        (activity as? BaseActivity)?.startActivityWithSlideTransitionToLeft(WorkoutsActivity.newIntent(activity!!, false))
    }

    /**
     * BatteryStatus maps the level to a pair: first is the icon resource and second is the colour
     * resource for the value and unit text.
     */
    private fun updateBatteryStatus(level: Int) {
        binding?.layoutDevice?.let { layoutDeviceBinding ->
            layoutDeviceBinding.batteryStatus.visibility = View.VISIBLE

            val iconAndColor = BatteryStatus.getIconAndColor(level)

            layoutDeviceBinding.batteryStatusIcon.setImageResource(iconAndColor.first)
            layoutDeviceBinding.batteryStatusValue.setTextColor(ContextCompat.getColor(requireContext(), iconAndColor.second))
            layoutDeviceBinding.batteryStatusUnit.setTextColor(ContextCompat.getColor(requireContext(), iconAndColor.second))
            layoutDeviceBinding.batteryStatusValue.text = level.toString()
        }
    }

    /**
     * Callbacks arrive for every device the handler reads, so levels from any GATT other than the
     * primary device's MAC are ignored.
     */
    override fun onBatteryLevelReceived(gatt: BluetoothGatt, level: Int) {
        if (gatt.device.address != ForegroundServiceBleHandler.macAddressOfPrimaryDevice) return
        updateBatteryStatus(level)
    }

    // ── Strava Segments ─────────────────────────────────────────

    private var stravaSegmentsEventDisposable: Disposable? = null
    /**
     * Held while a segment load runs; every path that ends the load clears it along with the
     * dialog and subscription.
     */
    private var stravaSegmentsManager: StravaSegmentsManager? = null
    internal var stravaSegmentsLoadDialog: AlertDialog? = null

    /**
     * Refuses to start while a sync or Bluetooth operation runs, or when offline. Then it checks
     * the login asynchronously and, only when a user is present, shows the progress dialog,
     * subscribes for the result and starts loading.
     */
    private fun loadStravaSegments() {
        FirebaseCrashlytics.getInstance().recordException(Exception("onWidgetClicked: loadStravaSegments"))
        // Block during sync or active Bluetooth operations
        if (DeviceSyncHandler.syncRunning || ForegroundServiceBleHandler.isBusy) {
            // Busy state gets a dismissable dialog, while missing network and missing login get
            // toasts.
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.strava_live_segments_busy_message)
                .setPositiveButton(R.string.all_ok) { dialog, _ -> dialog.dismiss() }
                .create().show()
            return
        }
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            return
        }

        // Check login status before loading
        val checkUser = (requireActivity().application as Link2Application).stravaOAuth
        checkUser.checkLogin { userMissing ->
            if (userMissing) {
                Toast.makeText(context, getString(R.string.strava_live_segments_not_logged_in), Toast.LENGTH_LONG).show()
                return@checkLogin
            }

            // Show progress dialog
            initStravaSegmentsDialog()

            // Listen for result
            stravaSegmentsEventDisposable = EventBus.subscribe<StravaSegmentsManager.StravaSegmentsEvent>()
                .subscribe(StravaSegmentsConsumer(this))

            // Start manager
            stravaSegmentsManager = StravaSegmentsManager(requireContext())
            // The result subscription is created before loading starts, so the result event has a
            // listener from the start.
            stravaSegmentsManager!!.loadSegments()
        }
    }

    /**
     * Ends a segment load: it dismisses the progress dialog, disposes the result subscription,
     * drops the manager, then shows the message in a dialog of its own.
     */
    internal fun showStravaSegmentsStoppedDialog(message: String) {
        stravaSegmentsLoadDialog?.dismiss()
        stravaSegmentsLoadDialog = null
        stravaSegmentsEventDisposable?.dispose()
        stravaSegmentsEventDisposable = null
        stravaSegmentsManager = null

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.strava_live_segments_progress_title))
        builder.setMessage(message)
        builder.setPositiveButton(R.string.all_ok) { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    /**
     * The dialog is not cancelable, so it stays up until showStravaSegmentsStoppedDialog or
     * onDestroyView dismisses it.
     */
    private fun initStravaSegmentsDialog() {
        val inflater: LayoutInflater = layoutInflater
        val mDialogView = inflater.inflate(R.layout.alert_dialog_strava_segments, null)

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.strava_live_segments_progress_title))
        builder.setMessage(getString(R.string.strava_live_segments_progress_message))
        builder.setView(mDialogView)
        builder.setCancelable(false)
        stravaSegmentsLoadDialog = builder.create()
        stravaSegmentsLoadDialog?.show()
    }


    // ── Accessories ──────────────────────────────────────────────────────────

    fun updateAccessoriesView() {
        // Re-applies the view model's current list, or an empty list when it has no value yet, so
        // connection changes can refresh the rows without new data.
        val accessories = viewModel.accessoriesLiveData.value ?: emptyList()
        updateAccessoriesView(accessories)
    }

    private fun updateAccessoriesView(accessories: List<Accessory>) {
        // Only accessories that are paired and currently connected are listed.
        val filteredAccessories = accessories.filter { it.isPaired && ForegroundServiceBleHandler.isAccessoryConnected(it) }
        accessoriesAdapter.accessories = filteredAccessories
        accessoriesAdapter.notifyDataSetChanged()

        // Update CollapsingLayout
        updateCollapsingLayout()
    }

    /**
     * Initialised at construction, before onViewCreated observes with it; it is kept as one
     * instance so onDestroyView can remove the same observer.
     */
    private val accessoriesObserver = Observer<List<Accessory>> { updateAccessoriesView(it) }

    private var batteryLevelsRefreshedDisposable: Disposable? = null
    private var sportprofileChangedDisposable: Disposable? = null

    /**
     * Opens the accessory's menu by serial number.
     */
    override fun onAccessoriesSettingsIconClicked(accessory: Accessory) {
        startActivityWithSlideTransitionToLeft(AccessoryMenuActivity.newIntent(requireContext(), accessory.serialNumber))
    }

    /**
     * Opens the product info page for the accessory's type.
     */
    override fun onAccessoriesHelpClicked(accessory: Accessory) {
        openURI(Intent(Intent.ACTION_VIEW, accessory.sigmaAccessoryType.productInfosUrl.toUri()))
    }

    /**
     * Reads the current messaging token and, on API 33 and later, explains the notification
     * permission if it has not been granted. It uses its own PermissionUtils rather than the
     * field.
     */
    private fun setupFCM() {
        FirebaseCloudMessaging.readCurrentToken()

        // Ask for notification permission on Android 13+
        val permissionUtils = PermissionUtils(requireContext(), this)
        if (!permissionUtils.isNotificationPermissionGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionUtils.showNotificationPermissionExplanationDialog()
        }
    }

    companion object
    {
        const val TAG = "LiveFragment"

        // Widget ids that onItemClick matches; they are set on items in updateLiveWidgets.
        const val ITEM_SPORT_PROFILES = 0
        const val ITEM_WORKOUTS = 1
        const val ITEM_STRAVA_SEGMENTS = 2

        // Takes no arguments; all state comes from the BLE handler, the preferences and the
        // activity-scoped view model.
        fun newInstance() = LiveFragment()
    }
}
