/*
 * Base activity for the app's screens. It handles app startup, binding to the foreground service,
 * event-bus alerts, keyboard dismissal and screen transitions. onCreate initializes the
 * application and service on every screen except the splash screen. On a fresh start only, it also
 * registers the close-app receiver and a primary-device-deleted subscription, both released in
 * onDestroy. onResume binds the service for IBindForegroundService screens and subscribes to sync,
 * FIT and review events; onPause unbinds and disposes them, so the two must stay paired.
 * Transition helpers use overridePendingTransition below API 34 and overrideActivityTransition
 * from API 34.
 */
package com.mirizo.link2.ui.base

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.InstallStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.AppReviewManager
import com.mirizo.link2.backend.AppReviewManagerEvent
import com.mirizo.link2.backend.ForegroundService
import com.mirizo.link2.backend.IBindForegroundService
import com.mirizo.link2.backend.IUnbindService
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncDevice
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.FitErrorEvent
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.SyncError
import com.mirizo.link2.backend.serviceHandler.SyncErrorEvent
import com.mirizo.link2.db.entity.getSigmaDeviceType
import com.mirizo.link2.ui.SplashActivity
import com.mirizo.link2.ui.settings.SettingsActivity
import com.mirizo.link2.ui.settings.devices.DeviceMenuActivity
import com.mirizo.link2.utils.extensions.getSystemInfo
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File

/**
 * Also acts as the ServiceConnection for its own binding and as the IUnbindService callback the
 * foreground service uses to ask for an unbind.
 */
abstract class BaseActivity : AppCompatActivity(), ServiceConnection, IUnbindService {
    companion object {
        const val TAG = "BaseActivity"
        /**
         * Shared by every activity and overwritten by whichever activity connects last; neither
         * unbinding nor onServiceDisconnected sets it back to null.
         */
        var foregroundService: ForegroundService? = null // will be set after bound to foreground service
    }

    /**
     * Backing field for appUpdateManager; stays null until the getter first runs.
     */
    private var myAppUpdateManager: AppUpdateManager? = null
    /**
     * True from bindService in onResume until the next unbindService. Checking it prevents a
     * second unbindService call for the same connection, which Android rejects with an
     * IllegalArgumentException.
     */
    private var activityIsBound = false

    /**
     * Transparent, clickable view laid over the decor view to swallow touches; null while
     * interaction is enabled.
     */
    private var disableUserInteractionOverlay: View? = null
    private var disposablePrimaryDeviceDeleted: Disposable? = null
    private var disposableSyncError: Disposable? = null
    private var disposableFitError: Disposable? = null
    private var disposableReviewManagerPopup: Disposable? = null

    /**
     * Built while the activity object is constructed; the !! throws if Link2Application.appContext
     * has not been set by then.
     */
    private var prefs = Prefs(Link2Application.appContext !!)
    /**
     * FIT file attached to the last feedback email, kept until the chooser returns so it can be
     * deleted afterwards.
     */
    private var tempFile: File? = null
    /**
     * Created from this activity on first access and reused for the rest of its lifetime.
     */
    protected val appUpdateManager: AppUpdateManager
        get() {
            if (myAppUpdateManager == null) {
                myAppUpdateManager = AppUpdateManagerFactory.create(this)
            }
            return myAppUpdateManager !!
        }

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * is started. The result code is ignored, so the attachment is deleted whether or not a mail
     * was sent.
     */
    private val sendEMailResult = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result ->
        tempFile?.let { fileToDelete ->
            fileToDelete.delete() // fire and forget
            tempFile = null
        }
    }

    /**
     * Unbinds before finishing so the service connection is released before the task is removed.
     */
    private val closeApp = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action.equals("com.mirizo.link2.closeapp")) {
                unbindService()
                finishAndRemoveTask()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is edge-to-edge before any content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // will run on API devices >= 30
            enableEdgeToEdge()
        }

        super.onCreate(savedInstanceState)

        // SplashActivity skips this; every other subclass initializes here in case it was opened
        // directly, e.g. from a notification.
        if(this !is SplashActivity) { // not for splash activity
            initializeAppAndForegroundService()
        }

        // After recreation from saved state, the receiver and the primary-device subscription are
        // not set up for this instance. This is why onDestroy wraps unregisterReceiver in a
        // try/catch.
        if(savedInstanceState!=null) {
            return
        }

        registerLocalBroadcast()

        // Reacts only while DeviceMenuActivity is active. CLEAR_TOP finishes the activities above
        // an existing SettingsActivity in the task instead of stacking a new one on top.
        disposablePrimaryDeviceDeleted = EventBus.getPublisher()
            .filter { it is SigmaCloudSyncDevice.PrimaryDeviceDeletedEvent }
            .map { it as SigmaCloudSyncDevice.PrimaryDeviceDeletedEvent }
            .subscribe({ _ ->
                if (DeviceMenuActivity.isActive) {
                    // navigate back to settings
                    val intent = Intent(this,SettingsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivityWithoutAnimation(intent)
                }
            })
    }

    /**
     * Subclasses call this when fragments change. The toolbar is taken from the BaseFragment in
     * R.id.fragmentContainer, and the action bar is detached when there is no such fragment or it
     * has no R.id.toolbar.
     */
    open fun resumeSupportActionBar() {
        // important for support action bars, that are created / destroyed in the fragments
        // then disconnect action bar from activity
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        val currentFragment = navHostFragment
        if(currentFragment is BaseFragment) {
            // check if action bar exists, only then set new one:
            val toolbar = currentFragment.view?.findViewById<Toolbar>(R.id.toolbar)
            if(toolbar!=null) {
                this.setSupportActionBar(toolbar)
            } else {
                this.setSupportActionBar(null)
            }
        } else {
            this.setSupportActionBar(null)
        }
    }

    override fun onResume() {
        super.onResume()

        // BIND_AUTO_CREATE creates the service if it is not running. The flag is set immediately,
        // not in onServiceConnected.
        if(this is IBindForegroundService) {
            Log.d(TAG,this.localClassName+" bindService")
            val intent = Intent(this, ForegroundService::class.java)
            this.bindService(intent, this, Context.BIND_AUTO_CREATE)
            activityIsBound = true
        }

        // forward sync errors, but only if we are connected
        disposableSyncError = EventBus.getPublisher()
            .filter { it is SyncErrorEvent }
            .map { it as SyncErrorEvent }
            .subscribe { event ->
                if(ForegroundServiceBleHandler.getConnectedPrimaryDevice()!=null) { // only show error messages if something is connected!!
                    // While no primary device is connected, the event is dropped without any
                    // dialog.
                    this.showDeviceSyncErrorAlert(event)
                }
            }

        // These subscriptions are recreated on each resume and disposed on pause. Only resumed
        // activities show dialogs, and repeated resumes do not stack duplicate subscribers.
        disposableFitError = EventBus.getPublisher()
            .filter { it is FitErrorEvent }
            .map { it as FitErrorEvent }
            .subscribe { event ->
                this.showFitErrorAlert(event)
            }

        disposableReviewManagerPopup = EventBus.getPublisher()
            .filter { it is AppReviewManagerEvent }
            .map { it as AppReviewManagerEvent }
            .subscribe {
                // The event's content is not used; only the prefs are passed on.
                AppReviewManager.onEventReceived(prefs)
            }

        // Checks that an update has been downloaded but not installed.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // Runs on every resume while the install status is DOWNLOADED, so the snackbar
                // reappears until the update is completed.
                popupSnackbarForCompleteUpdate()
            }
        }
    }

    /**
     * The three onResume disposables were already disposed in onPause; disposing an Rx Disposable
     * again has no effect.
     */
    override fun onDestroy() {
        unbindService()
        disposablePrimaryDeviceDeleted?.dispose()
        disposableFitError?.dispose()
        disposableSyncError?.dispose()
        disposableReviewManagerPopup?.dispose()
        try {
            // Throws when the receiver was never registered, as happens for an instance restored
            // from saved state.
            unregisterReceiver(closeApp)
        } catch (e:Exception) {
            // receiver is apparently not registered => that can happen ...
        }

        super.onDestroy()
    }

    /**
     * MAJOR errors offer a retry that restarts the sync through DeviceSyncHandler, with Cancel
     * doing nothing. MINOR errors only offer OK.
     */
    private fun showDeviceSyncErrorAlert(syncErrorEvent : SyncErrorEvent) {
        val task = this

        val builder = AlertDialog.Builder(task)
            .setMessage(syncErrorEvent.message)
            .setTitle(getString(R.string.device_sync_error_title))

        when(syncErrorEvent.syncError) {
            SyncError.MAJOR -> {
                builder.setPositiveButton(R.string.all_try_again) { _, _ ->
                    DeviceSyncHandler.startSync()
                }
                builder.setNegativeButton(R.string.all_cancel, null)
            }
            SyncError.MINOR -> builder.setPositiveButton(R.string.all_ok, null)
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Asks whether to email the undecodable FIT file. Yes attaches it through a FileProvider URI
     * and deletes it once the chooser returns; No deletes it at once.
     */
    private fun showFitErrorAlert(fitErrorEvent : FitErrorEvent) {
        val task = this

        val builder = AlertDialog.Builder(task)
            .setMessage(String.format(getString(R.string.device_sync_fit_decoding_error), fitErrorEvent.fileName))
            .setTitle(getString(R.string.device_sync_error_title))
            .setPositiveButton(R.string.all_yes) { _, _ ->

                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "message/rfc822"
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.help_and_feedback_feedback_email_address)))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_and_feedback_feedback_email_subject))

                // The authority must match a FileProvider declared in the manifest, and the file
                // must lie in one of its configured paths, or getUriForFile throws an
                // IllegalArgumentException.
                val uri: Uri = FileProvider.getUriForFile(
                    task,
                    "com.mirizo.link2.fileprovider",
                    fitErrorEvent.file )
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri)

                // add additional information
                val device = ForegroundServiceBleHandler.getPrimaryDevice()
                // EXTRA_TEXT is added only when a primary device is known. The body is the fixed
                // marker, then the system info and a newline, then a line like "<name> - type: M1,
                // fw: 2.0" followed by a blank line.
                if (device!=null) {
                    val deviceInfo = getSigmaDeviceType(device).deviceName + " - type: " + device.modelNumber + ", fw: " + device.firmwareRevision + "\n\n"
                    val systemInfo = getSystemInfo(task)+"\n"
                    val info = systemInfo+deviceInfo
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "#SUPPORT-CODE-0910#"+info)
                }

                sendEMailResult.launch(Intent.createChooser(emailIntent, getString(R.string.help_and_feedback_feedback_email_send)))
                // The result callback only arrives after the chooser returns, by which time
                // tempFile holds this file, so the file is deleted then.
                tempFile = fitErrorEvent.file
            }
            .setNegativeButton(R.string.all_no) { _, _ ->
                // remove decoded fit file:
                fitErrorEvent.file.delete() // fire and forget ...
            }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Public so the close-app receiver and the service's unbind callback can call it. It does
     * nothing for activities that do not implement IBindForegroundService.
     */
    fun unbindService() {
        if(this is IBindForegroundService) {
            // foregroundService is shared by all activities through the companion. Unbinding
            // happens whenever this activity has called bindService, even before
            // onServiceConnected has arrived.
            if (activityIsBound) {
                this.unbindService(this)
                activityIsBound = false
            }
        }
    }

    /**
     * Unbinding here keeps the binding limited to the resumed period; onResume binds again.
     */
    override fun onPause() {
        super.onPause()
        unbindService()

        disposableSyncError?.dispose()
        disposableFitError?.dispose()
        disposableReviewManagerPopup?.dispose()
    }

    /**
     * If the binder is not a ForegroundService.MyBinder, the shared field becomes null. Otherwise
     * this activity becomes the service's unbind callback, replacing any earlier one.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        Log.d(TAG,this.localClassName+" onServiceConnected")

        val binder = service as? ForegroundService.MyBinder
        foregroundService = binder?.service
        foregroundService?.unbindServiceCallback = this
    }

    /**
     * Only logs; the shared foregroundService keeps its last value.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        Log.d(TAG, this.localClassName+" onServiceDisconnected")
    }

    private fun registerLocalBroadcast() {
        val intentFilter = IntentFilter("com.mirizo.link2.closeapp")
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering the close-app action to this
        // receiver.
        ContextCompat.registerReceiver(this, closeApp, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    // IUnbindService
    override fun unbindServiceFromForegroundService() {
        // Invoked by the foreground service through unbindServiceCallback when it needs this
        // activity to release its binding.
        this.unbindService()
    }

    /**
     * Runs before onCreate, so every resource lookup in the activity already uses the locale
     * chosen by localeHelper.
     */
    override fun attachBaseContext(newBase: Context) {
        // important: set correct locale settings independent of system settings
        super.attachBaseContext(Link2Application.localeHelper.setLocale(newBase, false))
    }

    /**
     * Returning true consumes the ACTION_DOWN. With a focused EditText, a tap on a button outside
     * it only hides the keyboard, and the button receives no click.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hide keyboard if text field is clicked outside
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = this.currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Adding the overlay as the last child of the root view puts it on top of all content; passing
     * true removes it again.
     */
    protected fun setUserInteractionEnabled(enabled: Boolean) {
        val rootView = window.decorView.rootView as? ViewGroup
        rootView?.let {
            if (enabled) {
                disableUserInteractionOverlay?.let {
                    rootView.removeView(it)
                    disableUserInteractionOverlay = null
                }
            } else {
                disableUserInteractionOverlay = View(this).apply {
                    isClickable = true
                    isFocusable = true
                    rootView.addView(this)
                }
            }
        }
    }

    /**
     * Guarded by isInitialized, so only the first activity to get here initializes the
     * application. The service is started only if it is not already running.
     */
    fun initializeAppAndForegroundService() {
        if (!(this.application as Link2Application).isInitialized()) {
            // we need to initialize the App and start the ForegroundService if it is not running:
            //    do the app init here, so it is also done if (for whatever reason) we
            //    did not start from the "SplashActivity"
            //    (important if we start this activity e.g. from a notification) ...
            Log.d(TAG,"Initialize Application")
            FirebaseCrashlytics.getInstance().log("BaseActivity: initialize application")
            (this.application as Link2Application).initialize()
            if(!ForegroundService.isRunning) {
                Log.d(TAG,this.localClassName+" startForegroundService")

                FirebaseCrashlytics.getInstance().log("BaseActivity: startForegroundService")
                val serviceIntent = Intent(this, ForegroundService::class.java)
                serviceIntent.action = "start_service"

                // Started through the application context; a service started this way must call
                // startForeground shortly after starting.
                ContextCompat.startForegroundService(applicationContext, serviceIntent)

            }
        }

    }

    @Deprecated ("startActivityWithoutAnimation is deprecated, use openActivityWithoutAnimation instead")
    /**
     * Below API 34, overridePendingTransition(0, 0) right after startActivity removes the open
     * animation. On API 34 and above it just starts the activity.
     */
    fun startActivityWithoutAnimation(intent:Intent) {
        this.startActivity(intent)
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // will run on API devices < 34
            this.overridePendingTransition(0, 0)
        }
    }

    /**
     * On API 34 and above, sets both open and close transitions of this activity to no animation,
     * with a transparent background; below 34 it does nothing.
     */
    fun openActivityWithoutAnimation() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // will run on API devices >= 34
            this.overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                0,
                0,
                getColor(R.color.transparent) )
            this.overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                0,
                0,
                getColor(R.color.transparent) )
        }
    }

    @Deprecated ("startActivityWithSlideTransitionToUp is deprecated, use openActivityWithSlideTransitionToUp instead")
    /**
     * Below API 34, the new screen slides up while the old one stays and fades out.
     */
    fun startActivityWithSlideTransitionToUp(intent:Intent) {
        this.startActivity(intent)
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // will run on API devices < 34
            this.overridePendingTransition(R.anim.slide_up, R.anim.stay_fade_out)
        }
    }

    /**
     * On open, the screen slides up over the staying one; on close, it slides down to reveal the
     * one beneath.
     */
    fun openActivityWithSlideTransitionToUp() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // will run on API devices >= 34
            this.overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.slide_up,
                R.anim.stay_fade_out,
                getColor(R.color.transparent) )
            this.overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                R.anim.stay,
                R.anim.slide_down,
                getColor(R.color.transparent) )
        }
    }

    /**
     * Below API 34, the new screen slides in from the right while the old one partly slides left.
     */
    fun startActivityWithSlideTransitionToLeft(intent:Intent) {
        this.startActivity(intent)
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // will run on API devices < 34
            this.overridePendingTransition(R.anim.slide_from_right_complete, R.anim.slide_to_left_uncomplete)
        }
    }

    /**
     * The close transition mirrors the open one: the previous screen slides back from the left
     * while this one slides out to the right.
     */
    fun openActivityWithSlideTransitionToLeft() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // will run on API devices >= 34
            this.overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.slide_from_right_complete,
                R.anim.slide_to_left_uncomplete,
                getColor(R.color.transparent) )
            this.overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                R.anim.slide_from_left_uncomplete,
                R.anim.slide_to_right_complete,
                getColor(R.color.transparent) )
        }
    }

    /**
     * Calls super.finish directly, bypassing the overridden finish, so no slide animation is
     * applied below API 34.
     */
    open fun finishWithoutAnimation() {
        super.finish()
    }

    @Deprecated ("finishActivityWithSlideTransitionToRight is deprecated, use openActivityWithSlideTransitionToLeft instead")
    private fun finishActivityWithSlideTransitionToRight() {
        super.finish()
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // will run on API devices < 34
            this.overridePendingTransition(R.anim.slide_from_left_uncomplete, R.anim.slide_to_right_complete)
        }
    }

    @Deprecated ("finishActivityWithSlideTransitionToDown is deprecated, use openActivityWithSlideTransitionToUp instead")
    /**
     * Below API 34, the finishing screen slides down while the one beneath stays.
     */
    open fun finishActivityWithSlideTransitionToDown() {
        super.finish()
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // will run on API devices < 34
            this.overridePendingTransition(R.anim.stay, R.anim.slide_down)
        }
    }

    /**
     * Below API 34, every plain finish slides to the right. From API 34, animations come from
     * overrideActivityTransition, if one was set.
     */
    override fun finish() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // will run on API devices < 34
            finishActivityWithSlideTransitionToRight()
        } else {
            super.finish()
        }
    }

    /**
     * Toggles the R.id.switchValue switch inside the clicked row; rows without one are left
     * unchanged.
     */
    fun changeSwitchOnItemClicked(v:View) {
        // can be used to set the clickable property of the item itself to true, if further actions on the item are required
        // e.g. navigation, and if we do want to react on the click as well

        val switch = v.findViewById<SwitchCompat>(R.id.switchValue)
        if(switch!=null) {
            switch.isChecked = !switch.isChecked
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar until it is dismissed or its action is used.
     * completeUpdate restarts the app to install the downloaded update.
     */
    protected fun popupSnackbarForCompleteUpdate() {
        val snackbar = Snackbar.make(
            this.window.decorView.findViewById(android.R.id.content),
            getString(R.string.app_update_downloaded),
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(getString(R.string.app_update_restart)) { appUpdateManager.completeUpdate() }
        snackbar.show()
    }
}
