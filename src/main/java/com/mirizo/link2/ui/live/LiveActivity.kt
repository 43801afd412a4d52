/*
 * Hosts the live screen: it keeps a LiveFragment in the container, sends bottom-navigation picks
 * to the other top-level activities, and reacts to events that ForegroundServiceBleHandler
 * publishes on EventBus. Subscriptions made in onCreate last until onDestroy, while those made in
 * onResume are disposed in onPause, so connection, scan and device-change alerts are handled only
 * while the activity is in front. A network change drives the changelog, opinion poll and firmware
 * checks. The changelog dialog takes priority over the poll alert, and closing it can open the
 * firmware overlay. Memory status callbacks and the Health Connect and Samsung Health reconnect
 * flags are set by callbacks and then acted on in onResume.
 */
package com.mirizo.link2.ui.live

import android.app.AlertDialog
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.handler.MemoryStatusHandler
import com.mirizo.blelib.profiles.MemoryProfile
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.AppReviewManager
import com.mirizo.link2.backend.ChangelogResponse
import com.mirizo.link2.backend.FcmKeyType
import com.mirizo.link2.backend.FirmwareUpdateResponse
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.OpinionPollResponse
import com.mirizo.link2.backend.ShortcutHelper
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.backend.healthConnect.HealthConnectStatus
import com.mirizo.link2.backend.samsungHealth.SamsungHealthManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.ActivityLiveBinding
import com.mirizo.link2.db.entity.getSigmaDeviceType
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.ui.custom.AnimationModel
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.live.opinionpoll.OpinionPollDialog
import com.mirizo.link2.ui.live.training.LiveTrainingActivity
import com.mirizo.link2.ui.main.MainActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.ui.routing.RoutingActivity
import com.mirizo.link2.ui.settings.SettingsActivity
import com.mirizo.link2.ui.settings.devices.DeviceFirmwareOverlayActivity
import com.mirizo.link2.ui.settings.devices.memory.DeviceMemoryActivity
import com.mirizo.link2.ui.settings.news.NewsActivity
import com.mirizo.link2.ui.statistics.StatisticsActivity
import com.mirizo.link2.ui.trips.TripsActivity

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Serves as the bottom navigation listener, the changelog dialog listener and the memory status
 * callback, so callbacks from all three land in this one instance.
 */
class LiveActivity : MainActivity(), NavigationBarView.OnItemSelectedListener,
    ChangelogDialog.ChangelogDialogListener, MemoryStatusHandler.MemoryStatusCallback {

    //<editor-fold desc="Properties">
    private lateinit var binding: ActivityLiveBinding
    private lateinit var viewModel: LiveViewModel
    /**
     * Serial number of the primary device whose memory was last requested. readDeviceMemory
     * compares it with the current serial to decide whether the memory-full alert may be shown
     * again.
     */
    private var lastKnownDeviceSerialNumber = ""
    private var changelogDialog: ChangelogDialog? = null
    private var opinionPollDialog: OpinionPollDialog? = null
    /**
     * Last firmware check result. checkFWUpdate compares it by equality to skip duplicate
     * responses, and onChangelogDialogClosed reads it to pick the device for the firmware overlay.
     */
    var lastFirmwareUpdateResponse: FirmwareUpdateResponse? = null

    private var opinionPollAlertDialog: AlertDialog? = null

    // Device Change Listener
    private var primaryDeviceConnectedDisposable: Disposable? = null
    private var primaryDeviceDisposable: Disposable? = null

    /**
     * These three flags limit each prompt to one showing per activity instance. They are never
     * reset in this class, except that readDeviceMemory resets the memory flag.
     */
    private var changelogsShown = false
    private var opinionPollShown = false
    private var memoryMessageShown = false

    // Scan Event Handler
    private var disposableScanEvent: Disposable? = null
    /**
     * Both flags are reset in every onResume, so the scan-failed and pairing alerts can appear at
     * most once per resume.
     */
    private var pairingMissingShown = false
    private var scanFailedPermanentlyShown = false
    private var disposableConnectionEvent: Disposable? = null

    private var startTrackDisposable: Disposable? = null
    /**
     * Holds the temporary subscriptions that wait for the primary device to connect before a track
     * starts, so onDestroy can cancel any that are still waiting.
     */
    private val waitingStartTrackDisposables = CompositeDisposable()
    private var installStateListener: InstallStateUpdatedListener? = null
    private var accessoryConnectionEventDisposable: Disposable? = null
    /**
     * These two flags are set by the update or error dialogs and read in onResume, which then
     * retries the service connection.
     */
    private var reconnectHealthConnect = false
    private var reconnectSamsungHealth = false
    //</editor-fold>

    //<editor-fold desc="Initialization">
    override fun showFragment(
        fragment: Fragment,
        modus: FragmentModus,
        addToBackStack: Boolean,
        tag: String,
        animationModel: AnimationModel?
    ) {
        // Any fragment other than LiveFragment hides the bottom bar. Nothing in this class makes
        // it visible again.
        if (fragment !is LiveFragment)
            binding.bottom.visibility = View.GONE
        super.showFragment(fragment, modus, addToBackStack, tag, animationModel)
    }
    //</editor-fold>

    //<editor-fold desc="LifeCycle">
    override fun onCreate(savedInstanceState: Bundle?) {
        super<MainActivity>.onCreate(savedInstanceState)
        Log.d("BaseActivity", "${this.localClassName} onCreate")
        binding = ActivityLiveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Starts the Play update check before any subscriptions are set up. Its result arrives
        // later through the task listener.
        checkForAppUpdate()
        // Track handling
        startTrackDisposable = EventBus.publisher
            .filter { event -> event is ForegroundServiceBleHandler.StartTrackEvent }
            .map { event -> event as ForegroundServiceBleHandler.StartTrackEvent }
            .subscribe { event ->
                if (!event.guid.isNullOrEmpty()) {
                    // A track starts at once if the primary device is the virtual BC or is already
                    // connected. Otherwise the start is deferred until a connection status event
                    // arrives.
                    if (ForegroundServiceBleHandler.getPrimaryDevice()
                            ?.isVirtualBC == true || ForegroundServiceBleHandler.isPrimaryDeviceConnected
                    )
                        startTrack(event)
                    else {
                        // Declared before it is assigned so that the subscriber lambda below can
                        // refer to its own subscription.
                        var disposable: Disposable? = null
                        disposable = EventBus
                            .publisher
                            .filter { event -> event is ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent }
                            .map { event -> event as ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent }
                            .subscribe {
                                // Waits until the virtual BC is both primary and connected. Status
                                // events for other devices are ignored, and the wait continues.
                                if (ForegroundServiceBleHandler.isPrimaryDeviceConnected && ForegroundServiceBleHandler.getPrimaryDevice()
                                        ?.isVirtualBC == true
                                ) {
                                    // CompositeDisposable.remove also disposes the subscription,
                                    // so only the first matching status event starts the track.
                                    // Here event is the outer StartTrackEvent, because the filter
                                    // and map parameters are scoped to their own lambdas.
                                    disposable?.let { waitingStartTrackDisposables.remove(it) }
                                    startTrack(event)
                                }
                            }
                        // The wait is registered before setVBCAsPrimaryDevice is called, so status
                        // events caused by that switch can already reach the subscriber.
                        disposable?.let { waitingStartTrackDisposables.add(it) }
                        ForegroundServiceBleHandler.setVBCAsPrimaryDevice()
                    }
                }
            }

        // Only CONNECTED and DISCONNECTED trigger a toast. Any other accessory state is ignored.
        accessoryConnectionEventDisposable = EventBus.publisher
            .filter { event -> event is ForegroundServiceBleHandler.ConnectionEventAccessory }
            .map { event -> event as ForegroundServiceBleHandler.ConnectionEventAccessory }
            .subscribe { connectionEvent ->
                if (connectionEvent.connectionState == ForegroundServiceBleHandler.ConnectionState.CONNECTED) {
                    Toast.makeText(
                        this,
                        R.string.accessory_status_toast_connected,
                        Toast.LENGTH_LONG
                    ).show()
                } else if (connectionEvent.connectionState == ForegroundServiceBleHandler.ConnectionState.DISCONNECTED) {
                    Toast.makeText(
                        this,
                        R.string.accessory_status_toast_disconnected,
                        Toast.LENGTH_LONG
                    ).show()
                    // Refreshes the accessory view only when the live screen is the current
                    // fragment. If another fragment is showing, nothing is refreshed.
                    val fragment =
                        supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                    if (fragment is LiveFragment) fragment.updateAccessoriesView()
                }
            }

        // Registers this activity for memory status callbacks. onDestroy removes it again.
        MemoryStatusHandler.addMemoryStatusCallback(this)
        // Puts a LiveFragment in the container if it holds anything else or nothing at all.
        validateFragment()

        // View
        val navigationView =
            findViewById<BottomNavigationView>(R.id.bottomNavigation)
        navigationView.setOnItemSelectedListener(this)
        // Reselecting the current tab does nothing, so it does not restart the activity.
        navigationView.setOnItemReselectedListener {/* ignore reselection */ }
        // A null tint list makes the menu icons keep their own colors instead of the bar's tint.
        navigationView.itemIconTintList = null
        // The first menu item is the live tab, which stays checked because
        // onNavigationItemSelected returns false.
        navigationView.menu.getItem(0).isChecked = true
        AppReviewManager.showAppReviewPopUp(prefs = prefs, activity = this)
        // The view model is created here, and checkFWUpdate and checkChangelogAndOpinionPoll
        // depend on it. Those run from onResume and from listeners registered there, which is
        // after onCreate.
        viewModel = ViewModelProvider(this).get(LiveViewModel::class.java)
        // Handles the launch intent. Intents that arrive later go through onNewIntent.
        handleIntent(intent)
        checkHealthConnectStatus()
        observeSamsungHealthError()
        checkSamsungHealthStatus()
    }

    private fun checkForAppUpdate() {

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                // A null staleness becomes -1, so the flexible flow never starts without a known
                // age. For example, a staleness of 6 days is skipped and 7 days starts the flow.
                val availableVersionAge = appUpdateInfo.clientVersionStalenessDays() ?: -1
                if (availableVersionAge >= 7 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                    // When the flexible download finishes, the user is asked to complete the
                    // install. No other install status triggers any action here.
                    val listener = InstallStateUpdatedListener { state ->
                        if (state.installStatus() == InstallStatus.DOWNLOADED) {
                            popupSnackbarForCompleteUpdate()
                        }
                    }
                    // Any earlier listener is unregistered first, so a repeated check leaves only
                    // one listener registered. onDestroy unregisters the last one.
                    installStateListener?.let { appUpdateManager.unregisterListener(it) }
                    installStateListener = listener
                    appUpdateManager.registerListener(listener)

                    appUpdateManager.startUpdateFlow(
                        appUpdateInfo,
                        this,
                        AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                    )
                }
            }
        }
    }

    private fun handleIntent(intent: Intent) {
        // Checks the cases in order: a shortcut extra wins over a geo import, and only intents
        // with neither are read as FCM messages.
        when {
            intent.hasExtra("ShortcutItem") -> {
                checkForShortcutIntent(intent)
            }

            intent.hasExtra("GeoImport") -> {
                checkForGeoImportIntent(intent)
            }

            else -> {
                checkFcmMessage(intent)
            }
        }


    }

    private fun checkForShortcutIntent(intent: Intent) {
        // Report shortcut handling
        FirebaseCrashlytics.getInstance().recordException(Exception("handleShortcut"))
        // handleIntent has already checked that the extra exists, so the default of 3 only applies
        // if the extra is not stored as an Int.
        val shortcutIndex = intent.getIntExtra("ShortcutItem", 3)
        val shortcut = ShortcutHelper.Shortcut.getById(shortcutIndex)
        // Only the home and work shortcuts do anything here. If the matching address is not set in
        // prefs, the intent is ignored.
        if (shortcut == ShortcutHelper.Shortcut.NAVIGATE_HOME) {
            prefs.userHomeAddress?.let {
                startActivity(RoutingActivity.newTargetItemIntent(this, it))
            }

        } else if (shortcut == ShortcutHelper.Shortcut.NAVIGATE_WORK) {
            prefs.userWorkAddress?.let {
                startActivity(RoutingActivity.newTargetItemIntent(this, it))
            }

        }
    }

    private fun checkForGeoImportIntent(intent: Intent) {
        // A geo URI is passed to routing as a whole. Otherwise the shared text becomes a search
        // query.
        if (intent.data != null && "geo" == intent.data!!.getScheme()) {
            startActivity(RoutingActivity.newGeoIntent(this, intent.data!!.toString()))
        } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            val searchString = intent.getStringExtra(Intent.EXTRA_TEXT)
            if (searchString != null) {
                startActivity(RoutingActivity.newSearchIntent(this, searchString))
            }else{
                // hasExtra(Intent.EXTRA_TEXT) is true but getStringExtra(Intent.EXTRA_TEXT) is null:
                // record the intent details
                FirebaseCrashlytics.getInstance().log("Intent.EXTRA_TEXT was present but null")
                // Each field that is missing is written as the literal string "null", so the
                // report shows which intent fields were absent.
                FirebaseCrashlytics.getInstance().setCustomKey("intent_data", intent.data?.toString() ?: "null")
                FirebaseCrashlytics.getInstance().setCustomKey("intent_action", intent.action ?: "null")
                FirebaseCrashlytics.getInstance().setCustomKey("intent_type", intent.type ?: "null")
                FirebaseCrashlytics.getInstance().setCustomKey("intent_package", intent.`package` ?: "null")
                // Dock Extra-Keys Metadaten an
                intent.extras?.let { extras ->
                    for (key in extras.keySet()) {
                        // Every extra is stored under its own key "intent_extra_<key>". A null
                        // value is written as "null" by toString.
                        FirebaseCrashlytics.getInstance().setCustomKey("intent_extra_$key", intent.extras?.get(key).toString())
                    }
                }
                // After the custom keys are set, a non-fatal exception is recorded so they are
                // attached to a report.
                FirebaseCrashlytics.getInstance().recordException(NullPointerException("EXTRA_TEXT was null despite hasExtra=true"))
            }
        }
    }

    private fun checkFcmMessage(intent:Intent){
        val fcmBundle = FcmKeyType.interpretAllKeys(intent,true)
        // The result is iterated as key/value pairs. Only HAS_NEWS with the value true triggers an
        // action, and UNKNOWN keys are ignored.
        fcmBundle.forEach {
            when (it.key) {
                FcmKeyType.HAS_NEWS -> {
                    if(it.value == true){
                        navigateToNews()
                    }
                }

                FcmKeyType.UNKNOWN -> {

                }
            }
        }

    }

    private fun navigateToNews() {
        // Do not navigate while LiveTraining Activity is open
        if (LiveTripManager.isLiveTraining()) return
        (applicationContext as Link2Application).newsManager.checkNews()
        // Navigate to SettingsActivity as base, then open the News Activity
        startActivityWithoutAnimation(SettingsActivity.newIntent(this).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        startActivityWithSlideTransitionToLeft(Intent(this, NewsActivity::class.java))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Log.d("BaseActivity", this.localClassName + " onNewIntent")

        // The intent is already a non-null Intent, so this let always runs.
        intent?.let{
            handleIntent(it)
        }
    }

    private fun checkFWUpdate() {
        // The firmware state is cleared when there is no primary device, when it is not connected,
        // or when it cannot take firmware updates. No request is made in those cases.
        if (ForegroundServiceBleHandler.getPrimaryDevice() == null || !ForegroundServiceBleHandler.isPrimaryDeviceConnected || ForegroundServiceBleHandler.getPrimaryDevice()?.capableOfUpdate === SigmaDeviceInformationProfile.FirmwareUpdateCapability.NO_FW_UPDATE) {
            lastFirmwareUpdateResponse = null
        } else if (!NetworkInfo.isConnected()) {
            lastFirmwareUpdateResponse = null
            // This toast appears on every call made while offline with a capable connected device,
            // that is on resume, on device events and on network changes.
            Toast.makeText(this, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
        } else {
            // The request is asynchronous. Errors are ignored, which leaves the previous response
            // in place.
            viewModel.checkUpdate(ForegroundServiceBleHandler.getPrimaryDevice()!!).subscribe(
                { response ->
                    if (lastFirmwareUpdateResponse == response) return@subscribe
                    lastFirmwareUpdateResponse = response
                    updateFirmwareStatus()
                    // When no changelog dialog is open, the overlay is triggered at once.
                    // Otherwise it waits until the changelog is closed, which then calls the same
                    // method.
                    if (!changelogDialogShowing()) onChangelogDialogClosed()
                },
                { /* ignore */ })
        }
        // This runs synchronously, before any async response arrives. It shows the cleared state
        // right away, or the previous response while a new request is pending.
        updateFirmwareStatus()
    }

    /**
     * Update Firmware State View in Live Fragment
     */
    private fun updateFirmwareStatus() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (fragment is LiveFragment) fragment.updateFirmwareStatus()
    }

    private fun checkChangelogAndOpinionPoll() {
        // changelogsShown is set only when a response arrives, so a failed request is retried on
        // the next network change.
        if (!changelogsShown) viewModel.checkChangelogs().subscribe(
            { response -> this.showChangelogDialog(response) },
            { /* ignore */
            })
        // The poll check is posted to the main thread 500 ms later. A failed check leaves
        // opinionPollShown false, so it is retried on the next network change.
        if (!opinionPollShown)    Handler(Looper.getMainLooper()).postDelayed({
            viewModel.checkOpinionPoll().subscribe(
                { response -> this.showOpinionPollAlert(response) },
                { /* ignore */
                })

        }, 500)
    }

    fun showOpinionPollAlert(opinionPollResponse: OpinionPollResponse) {
        // The flag is set before the early returns, so a poll that is skipped here is not asked
        // for again in this activity instance.
        opinionPollShown = true

        // No alert appears for a poll already recorded in prefs, for a poll without questions, or
        // while the changelog dialog is open.
        if (prefs.isOpinionPollShown(opinionPollResponse.id)) return
        if (opinionPollResponse.questionsList.isEmpty()) return
        if (changelogDialogShowing()) return

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.opinion_poll_dialog_title))
        builder.setMessage(getString(R.string.opinion_poll_message))
        builder.setPositiveButton(getString(R.string.opinion_poll_start)) { _, _ -> showOpinionPollDialog(opinionPollResponse) }
        // "Later" closes the alert without recording the poll, so a new activity instance can show
        // it again.
        builder.setNeutralButton(getString(R.string.opinion_poll_later), null)
        // Refusing records the poll id in prefs, which blocks the alert for good through
        // isOpinionPollShown.
        builder.setNegativeButton(getString(R.string.opinion_poll_refuse)) { _, _ ->
            prefs.setOpinionPollShown(
                opinionPollResponse.id
            )
        }
        // Kept so that showChangelogDialog can dismiss the alert if a changelog arrives after it.
        opinionPollAlertDialog = builder.create()
        opinionPollAlertDialog?.show()
    }

    private fun showOpinionPollDialog(opinionPollResponse: OpinionPollResponse) {
        opinionPollDialog = OpinionPollDialog()
        opinionPollDialog?.let {
            it.opinionPollResponse = opinionPollResponse
            this.showDialogFragment(it)
        }
    }

    private fun showChangelogDialog(changelogResponse: ChangelogResponse) {
        changelogsShown = true
        // Drops entries already stored as shown. For example, with ids 1, 2 and 3 where 1 is
        // already stored, the dialog lists 2 and 3. If all are stored, no dialog opens and an open
        // poll alert stays.
        val changelogList = changelogResponse.logList.filter { !prefs.isChangelogShown(it.id) }
        if (changelogList.isNotEmpty()) {
            // The changelog takes priority. An open poll alert is dismissed and the poll is marked as
            // handled for this instance.
            opinionPollAlertDialog?.let {
                it.dismiss()
                opinionPollAlertDialog = null
                opinionPollShown = true
            }
            // The dialog gets this activity as its listener, so closing it calls
            // onChangelogDialogClosed.
            changelogDialog = ChangelogDialog()
            changelogDialog?.let {
                it.logList = changelogList
                it.listener = this
                this.showDialogFragment(it)
            }
        }
    }

    private fun changelogDialogShowing(): Boolean {
        // Counts as showing only while the dialog exists, is visible and is not being removed. A
        // null reference counts as not showing.
        return changelogDialog?.let { it.dialog != null && it.dialog!!.isShowing && !it.isRemoving } ?: false
    }

    override fun onResume() {
        super.onResume()
        // Listens for primary device changes only between onResume and onPause, when it rechecks
        // firmware and refreshes the fragment.
        primaryDeviceDisposable = EventBus.publisher
            .filter { event -> event is ForegroundServiceBleHandler.PrimaryDeviceChangedEvent }
            .map { event -> event as ForegroundServiceBleHandler.PrimaryDeviceChangedEvent }
            .subscribe {
                checkFWUpdate()
                validateFragment()
            }
        primaryDeviceConnectedDisposable = EventBus.publisher
            .filter { event -> event is ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent }
            .map { event -> event as ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent }
            .subscribe {
                checkFWUpdate()
                validateFragment()
                // Passes isNewDevice = true so the memory-full flag is reset on every connection
                // status event, and the alert can show again for the new connection.
                readDeviceMemory(true)
            }
        // Both alert flags are reset here before the listeners are added, so each alert can appear
        // once per resume.
        pairingMissingShown = false
        scanFailedPermanentlyShown = false
        disposableScanEvent = EventBus.publisher
            .filter { event -> event is ForegroundServiceBleHandler.ScanFailedPermanently }
            .map { event -> event as ForegroundServiceBleHandler.ScanFailedPermanently }
            .subscribe {
                // Repeated scan failures within one resume show the dialog only once.
                if (scanFailedPermanentlyShown) return@subscribe
                showScanFailedPermanently()
            }

        disposableConnectionEvent = EventBus.publisher
            .filter { event -> event is ForegroundServiceBleHandler.ConnectionEventPrimary }
            .map { event -> event as ForegroundServiceBleHandler.ConnectionEventPrimary }
            .subscribe {
                // Only the PAIRING_MISSING state is handled. All other connection states are
                // ignored here.
                if (it.connectionState == ForegroundServiceBleHandler.ConnectionState.PAIRING_MISSING) {
                    if (pairingMissingShown) return@subscribe
                    showPairingMissingAlert()
                }
            }

        // Setup Network listener
        NetworkInfo.state().observeForever(networkStateChangedObserver)

        // These checks also run directly, since events published before the subscriptions above
        // were made are not seen.
        checkFWUpdate()
        validateFragment()
        readDeviceMemory()
        // The reconnect flags may have been set by a dialog while the activity was paused. They
        // are acted on here when the user returns.
        reconnectHealthConnect()
        reconnectSamsungHealth()
    }

    /**
     * Validates the current fragment and updates the device if it is a LiveFragment.
     */
    private fun validateFragment() {
        // Replaces the fragment without adding to the back stack, so back does not return to the
        // fragment that was replaced.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (fragment !is LiveFragment) {
            showFragment(LiveFragment.newInstance(), FragmentModus.REPLACE, false, "LiveFragment")
        } else if (!ForegroundServiceBleHandler.isPrimaryDeviceOnlyTemporary) fragment.updateDevice()
    }

    override fun onPause() {
        super.onPause()
        // Disposes the listeners registered in onResume so that dialogs and checks do not fire
        // while the activity is in the background.
        primaryDeviceConnectedDisposable?.dispose()
        primaryDeviceConnectedDisposable = null
        primaryDeviceDisposable?.dispose()
        primaryDeviceDisposable = null
        disposableConnectionEvent?.dispose()
        disposableScanEvent?.dispose()
        // Removes the network observer that onResume added with observeForever, which is not tied
        // to the lifecycle.
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("BaseActivity", "onDestroy")
        primaryDeviceConnectedDisposable?.dispose()
        primaryDeviceDisposable?.dispose()
        disposableConnectionEvent?.dispose()
        disposableScanEvent?.dispose()
        // These subscriptions were made in onCreate. Disposing the composite also cancels any
        // start-track wait that is still pending.
        startTrackDisposable?.dispose()
        waitingStartTrackDisposables.dispose()
        // Unregisters the install listener so that the update manager does not call into a
        // destroyed activity.
        installStateListener?.let { appUpdateManager.unregisterListener(it) }
        installStateListener = null
        accessoryConnectionEventDisposable?.dispose()
        // Matches addMemoryStatusCallback in onCreate, so memory callbacks stop once the activity
        // is destroyed.
        MemoryStatusHandler.removeMemoryStatusCallback(this)
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
    }
    //</editor-fold>

    //<editor-fold desc="Bottom Navigation">
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The live item does nothing, since this activity is already the live screen. The other
        // items bring their activity to the front, reusing an existing instance without animation.
        when (item.itemId) {
            R.id.liveButton -> {
            }
            R.id.tripsButton -> {
                startActivityWithoutAnimation(
                    Intent(
                        this,
                        TripsActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            }
            R.id.statisticsButton -> {
                startActivityWithoutAnimation(
                    Intent(
                        this,
                        StatisticsActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            }
            R.id.routesButton -> {
                startActivityWithoutAnimation(
                    Intent(
                        this,
                        RoutesActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            }
            R.id.settingsButton -> {
                startActivityWithoutAnimation(
                    Intent(
                        this,
                        SettingsActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            }
        }
        // Returning false means the tapped item is not marked as selected, so the live tab stays
        // checked in this activity.
        return false
    }

    private fun startTrack(event: ForegroundServiceBleHandler.StartTrackEvent) {
        // No second training screen is opened while one is running. The route selection below is
        // still applied.
        if (!LiveTripManager.isLiveTraining()) startActivityWithSlideTransitionToUp(
            LiveTrainingActivity.newIntent(
                this, event.guid, event.newRouteSelected
            )
        )
        // The selected route is recorded only when the event marks it as new. Otherwise only the
        // training screen is opened.
        if (event.newRouteSelected) ForegroundServiceBleHandler.setTrackAsSelected(
            event.guid
        )
    }
    //</editor-fold>

    //<editor-fold desc="Networking Listener">
    /**
     * On Network state changed
     */
    private val networkStateChangedObserver = Observer<Boolean> {
        // Changelogs and polls are fetched only while connected. The firmware check runs either
        // way and handles the offline case itself.
        if (NetworkInfo.isConnected()) checkChangelogAndOpinionPoll()
        checkFWUpdate()
    }
    //</editor-fold>

    //<editor-fold desc="Changelog Listener">
    override fun onChangelogDialogClosed() {
        // Clearing the reference makes changelogDialogShowing return false, so later firmware
        // responses can open the overlay directly.
        changelogDialog = null
        val firmwareResponse = lastFirmwareUpdateResponse
        if (firmwareResponse != null) {
            // A null device list ends the method, and an empty list does nothing. Only the first
            // entry's device is offered in the overlay.
            val deviceList = firmwareResponse.deviceList
                ?: return
            if (deviceList.isNotEmpty()) {
                val device = deviceList.first().device
                if (device != null) {
                    FirebaseCrashlytics.getInstance().log("LiveActivity: Show DeviceFirmwareOverlay")
                    startActivityWithSlideTransitionToUp(
                        DeviceFirmwareOverlayActivity.newIntent(this, device)
                    )
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Health Connect">
    private fun checkHealthConnectStatus() {
        // Only users who connected Health Connect are checked. Confirming the update dialog sets
        // the flag that the next onResume acts on.
        if (prefs.isHealthConnectConnected) {
            val healthConnectStatus = HealthConnectManager.healthConnectStatus
            when (healthConnectStatus) {
                HealthConnectStatus.AVAILABLE -> {}
                HealthConnectStatus.UPDATE_REQUIRED -> {
                    HealthConnectManager.showUpdateDialog(this, {
                        reconnectHealthConnect = true
                    }, null)
                }
                HealthConnectStatus.NOT_AVAILABLE -> {}
            }
        }
    }

    private fun reconnectHealthConnect(){
        // The flag is cleared only if the service reports it is initialized after connecting.
        // Otherwise the next onResume tries again.
        if (reconnectHealthConnect) {
            HealthConnectManager.connectService()
            if(HealthConnectManager.isInitialized){
                reconnectHealthConnect = false
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Samsung Health">
    private fun observeSamsungHealthError() {
        // Observed with this activity as lifecycle owner. Every error emission runs the status
        // check again.
        SamsungHealthManager.errorResult.observe(this) {
            checkSamsungHealthStatus()
        }
    }

    private fun checkSamsungHealthStatus() {
        if (prefs.isSamsungHealthConnected) {
            // The error dialog is offered only when the user connected Samsung Health and it is
            // available on this device. Its callback sets the reconnect flag.
            if (SamsungHealthManager.isAvailableForDevice) {
                SamsungHealthManager.handleConnectionError(this, {
                    reconnectSamsungHealth = true
                }, null)
            }
        }
    }

    private fun reconnectSamsungHealth(){
        if (reconnectSamsungHealth) {
            SamsungHealthManager.connectService()
            // As with Health Connect, the flag stays set until a connect attempt leaves the
            // service initialized.
            if(SamsungHealthManager.isInitialized){
                reconnectSamsungHealth = false
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="Scan Handling">
    /**
     * Show Scan failed Permanently Dialog when show flag is set
     */
    private fun showScanFailedPermanently() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.live_not_connected_scan_failed_message))
            .setTitle(getString(R.string.live_not_connected_scan_failed_title))
            .setPositiveButton(R.string.all_ok, null)
            .create()
            .show()
        // Setting the flag blocks further scan-failed dialogs until the next onResume resets it.
        scanFailedPermanentlyShown = true
    }
    //</editor-fold>

    //<editor-fold desc="Connection Event Handler">

    /**
     * Show RE-Pair Dialog when show flag is set
     */
    private fun showPairingMissingAlert() {

        val builder = AlertDialog.Builder(this)

        // The device type name fills the format argument. If there is no primary device, the
        // argument is null.
        val errorMsg = String.format(
            getString(R.string.live_not_connected_pairing_invalid),
            ForegroundServiceBleHandler.getPrimaryDevice()?.let { getSigmaDeviceType(it) }?.deviceName)

        builder.setMessage(errorMsg)
            .setTitle(getString(R.string.live_not_connected_pairing_invalid_title))
            .setPositiveButton(R.string.all_ok, null)
            .create()
            .show()

        // Setting the flag blocks further pairing alerts until the next onResume resets it.
        pairingMissingShown = true
    }

    //</editor-fold>

    /**
     * Handles the memory status. Shows a memory full message once when the memory of the
     * primary device is at least 90 percent used.
     * @param gatt   The BluetoothGatt object.
     * @param memoryStatus The MemoryStatus object containing total, free, and used space information.
     */
    override fun onMemoryStatusReceived(
        gatt: BluetoothGatt,
        memoryStatus: MemoryProfile.MemoryStatus
    ) {
        // Compared by MAC address, so reports from any device other than the current primary
        // device are dropped.
        val connectedDevice = gatt.device

        //check if is the primary device
        if (!connectedDevice.address.equals(ForegroundServiceBleHandler.getMacAddressOfPrimaryDevice())) return

        // For example, 89 percent is ignored and 90 percent shows the alert once.
        if (memoryStatus.percent < 90) return

        // The flag stays set until readDeviceMemory resets it for a new device or a new
        // connection.
        if (memoryMessageShown) return

        showMemoryFullMessage()
    }

    /**
     * Resets the memory message flag for a new device and requests the memory status
     * of the connected primary device
     */
    private fun readDeviceMemory(isNewDevice: Boolean = false) {
        val newPrimaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
        val newSerialNumber = newPrimaryDevice?.serialNumber
        // A new connection or a different serial resets the flag. With no primary device the
        // serial is null, which never equals the stored string, so the flag is reset as well.
        if (isNewDevice || lastKnownDeviceSerialNumber != newSerialNumber) {
            memoryMessageShown = false
        }
        if (!memoryMessageShown) {
            // A read is requested only for a connected device. The serial is stored just before
            // the read, so a later call can detect a change of device.
            if (ForegroundServiceBleHandler.isPrimaryDeviceConnected) {
                val currentPrimaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
                lastKnownDeviceSerialNumber = currentPrimaryDevice?.serialNumber ?: ""
                ForegroundServiceBleHandler.readMemoryStatus()
            }
        }
    }

    /**
     * Shows a memory full message
     */
    private fun showMemoryFullMessage(){

        // The flag is set before the dialog is built, so callbacks that arrive while it is open do
        // not stack more dialogs.
        memoryMessageShown = true

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.live_device_alert_memory_title))
            .setMessage(getString(R.string.live_device_alert_memory_msg))
            .setNegativeButton(getString(R.string.all_cancel), null)
            .setPositiveButton(getString(R.string.live_device_alert_memory_btn_msg)) { _, _->
                navigateToMemoryActivity()
            }
            .create()
            .show()
    }

    private fun navigateToMemoryActivity() {
        startActivityWithSlideTransitionToLeft(
            Intent(this, DeviceMemoryActivity::class.java)
        )
    }

    /**
     * The factory stores the shortcut id under the extra key that handleIntent and
     * checkForShortcutIntent read.
     */
    companion object {
        //<editor-fold desc="Factory">
        fun newIntent(context: Context, shortcutId: Int): Intent {
            val intent = Intent(context, LiveActivity::class.java)
            intent.putExtra("ShortcutItem", shortcutId)
            return intent
        }
        //</editor-fold>
    }
}
