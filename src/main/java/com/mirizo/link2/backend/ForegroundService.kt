/*
 * Runs the app as a sticky foreground service that keeps one custom notification showing the
 * primary device's connection state and last sync, and the cloud sync state, with buttons that
 * send intents back to onStartCommand. onCreate loads the settings, makes sure the application
 * object is initialized and takes its cloud manager and OAuth objects, then startService builds
 * the notification, calls startForeground, subscribes to the cloud LiveData and EventBus streams
 * and registers a time receiver. Event handlers write into the collapsed and expanded view models
 * and then call refreshNotification, which rebuilds both RemoteViews from the models on the main
 * thread and reposts the notification under NOTIFICATION_ID. While a non-virtual primary device is
 * connected, incoming-call state is forwarded to it through NotificationHandler. onDestroy removes
 * the observers, disposes the subscriptions and broadcasts a close request.
 */
package com.mirizo.link2.backend

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.ContactsContract
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.oauth2.SigmaCloudOAuth
import com.mirizo.blelib.handler.NotificationHandler
import com.mirizo.blelib.profiles.NotificationProfile
import com.mirizo.core.type.ClockFormat
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.cloud.CloudSyncState
import com.mirizo.link2.backend.cloud.SigmaCloudConstants
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.cloud.SyncProgressField
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.backend.serviceHandler.SyncProgressEvent
import com.mirizo.link2.backend.serviceHandler.SyncStateChangedEvent
import com.mirizo.link2.backend.serviceHandler.stringId
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.computedSmallRotatedImageId
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.ui.SplashActivity
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.custom.CollapsedNotificationViewModel
import com.mirizo.link2.ui.custom.ExpandedNotificationViewModel
import com.mirizo.link2.ui.utils.PermissionUtils

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.experimental.or

/**
 * Bound clients reach the instance through MyBinder, while started clients drive it with the
 * ACTION_* intent actions. The running flag lives in the companion, so it is shared by every
 * instance in the process.
 */
class ForegroundService : Service() {

    companion object {

        const val TAG = "ForegroundService"
        /**
         * The same id is used for startForeground and for every later notify, so
         * refreshNotification replaces the foreground notification instead of adding a second one.
         */
        const val NOTIFICATION_ID = 1

        /**
         * Set to true only after startService has built the notification and registered its
         * listeners. It keeps startService from running its setup twice and makes
         * refreshNotification skip posting while false; stopService and onDestroy clear it.
         */
        public var isRunning = false

        /**
         * Compares the calling thread with the main looper's thread; refreshNotification uses it
         * to decide whether to repost itself through mainHandler.
         */
        fun isRunningOnMainThread() = Thread.currentThread() == Looper.getMainLooper().thread

        /**
         * Actions handled in onStartCommand; the expanded notification's buttons send the device
         * sync, cloud sync and stop actions back to this service through PendingIntent.getService.
         */
        const val ACTION_START_DEVICE_SYNC = "start_device_sync"
        const val ACTION_START_CLOUD_SYNC = "start_cloud_sync"
        const val ACTION_CONNECT_DEVICE = "connect_device"
        const val ACTION_DISCONNECT_DEVICE = "disconnect_device"
        const val ACTION_START_SERVICE = "start_service"
        const val ACTION_STOP_SERVICE = "stop_service"

    }


    /**
     * Returned from every onBind, so all bound clients receive the same binder and through it this
     * same service object.
     */
    private val localBinder = MyBinder()
    /**
     * Set by a bound client; stopService calls it first so the client can unbind before the
     * service stops itself.
     */
    var unbindServiceCallback: IUnbindService? = null

    /**
     * Hands the enclosing service object to clients in the same process.
     */
    inner class MyBinder : Binder() {
        val service: ForegroundService
            get() = this@ForegroundService
    }


    /**
     * lateinit, assigned in onCreate only when the application is a Link2Application;
     * registerSyncListener, the cloud observer and onDestroy all read it, so it has to be assigned
     * before startService runs.
     */
    private lateinit var cloudManager: SigmaCloudManager
    /**
     * Each EventBus subscription keeps its Disposable so onDestroy can end it;
     * notificationDisposable is replaced every time registerNotificationListener runs.
     */
    private var primaryDeviceDisposable: Disposable? = null
    private var deviceConnectionDisposable: Disposable? = null
    private var deviceSyncProgressDisposable: Disposable? = null
    private var notificationDisposable: Disposable? = null
    /**
     * Kept after buildNotification so refreshNotification can attach freshly built RemoteViews and
     * rebuild the same notification; while it is null, refreshNotification posts nothing.
     */
    private var notificationsBuilder: NotificationCompat.Builder? = null
    private var deviceSyncStateDisposable: Disposable? = null
    /**
     * Held only on releases before Android S while the call-state listener is registered, so
     * unregisterNotificationListener can call listen with LISTEN_NONE on the same manager.
     */
    private var telephony: TelephonyManager? = null
    private lateinit var cloudOAuth: SigmaCloudOAuth


    /**
     * The view models hold the state that event handlers change; the update methods discard these
     * RemoteViews and inflate new ones from the models on each refresh. The collapsed model also
     * supplies the device icon, title and subtitle shown in the expanded view.
     */
    private var expandedView: RemoteViews? = null
    private var expandedViewModel: ExpandedNotificationViewModel? = null
    private var collapsedView: RemoteViews? = null
    private var collapsedViewModel: CollapsedNotificationViewModel? = null

    /**
     * Read once in onCreate from the LiveData's current value, which may be null; in that case the
     * locale default date and time formats below stay in use.
     */
    var settings: Settings? = null
    var dateFormat: DateFormat = SimpleDateFormat.getDateInstance()
    var timeFormat: DateFormat = SimpleDateFormat.getTimeInstance()

    /**
     * Carries refreshNotification onto the main thread when it is called from a subscription
     * running on another thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * The order matters: settings must be loaded before startService, because buildNotification
     * picks the date and time formats from them, and cloudManager and cloudOAuth must be assigned
     * before startService registers observers on them.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "[FS] - ForegroundService init $this")
        // .value only returns what the LiveData holds right now; no observer is attached, so later
        // settings changes do not reach this service.
        settings = DataRepository.getInstance(applicationContext).loadSettings().value
        (applicationContext as? Link2Application)?.let { applicationContext ->
            if (!applicationContext.isInitialized()) {
                applicationContext.initialize()
            }
            cloudManager = applicationContext.sigmaCloudManager
            cloudOAuth = applicationContext.sigmaCloudOAuth
        }
        startService()
    }

    /**
     * Returns the same binder whatever the intent.
     */
    override fun onBind(intent: Intent?): IBinder {
        Log.d(TAG, "[FS] - onBind in ForegroundService - Intent: ${intent?.`package`}")
        return localBinder
    }

    /**
     * Returning the default result means onRebind is not requested when clients bind again.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "[FS] - onUnbind in ForegroundService - Intent: ${intent?.`package`}")
        return super.onUnbind(intent)
    }

    /**
     * An intent without an action or with an unknown action does nothing beyond returning
     * START_STICKY, which asks the system to recreate the service after it is killed; a recreated
     * instance runs onCreate and therefore startService again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // Setting the stored last upload time to 0 starts the cloud sync: SigmaCloudManager's
            // observer of lastUploadTimestamp syncs on 0, and the completed sync stores the time
            // again.
            ACTION_START_CLOUD_SYNC -> cloudOAuth.lastUpload = 0
            // Starts a device sync; its progress and result reach the notification through the
            // EventBus subscriptions made in registerSyncListener.
            ACTION_START_DEVICE_SYNC -> DeviceSyncHandler.startSync()
            // Connect and disconnect are delegated to the BLE handler; the notification changes
            // later, when the connection-status event arrives.
            ACTION_CONNECT_DEVICE -> ForegroundServiceBleHandler.startManualPrimaryScan()
            ACTION_DISCONNECT_DEVICE -> ForegroundServiceBleHandler.disconnectPrimary()
            ACTION_START_SERVICE -> {
                startService()
                Log.d(TAG, "[FS] - ForegroundService started - ForegroundService: $this")
            }
            ACTION_STOP_SERVICE -> {
                stopService()
                Log.d(TAG, "[FS] - ForegroundService stopped - ForegroundService: $this")
            }
        }


        return Service.START_STICKY
    }

    /**
     * Removing the app's task stops the service and takes its notification away, instead of
     * leaving it running without the UI.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopService()
    }

    /**
     * Does nothing while isRunning is true. If startForeground fails inside buildNotification,
     * nothing is registered and isRunning stays false, so a later ACTION_START_SERVICE attempts
     * the whole setup again.
     */
    fun startService() {
        Log.d(TAG, "startService()")
        if (isRunning) {
            return
        }
        if (buildNotification()) {
            registerSyncListener()
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_TIME_TICK)
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
            // Minute ticks and clock or time zone changes go to SystemTimeReceiver; since it is
            // only registered once startForeground has succeeded, onDestroy unregisters it inside
            // a try.
            applicationContext.registerReceiver(systemTimeListener, intentFilter)
            isRunning = true
        }
    }

    /**
     * The bound client is asked to unbind and the static reference in BaseActivity is cleared
     * before stopSelf, because a started service that still has bound clients is not destroyed by
     * stopSelf. isRunning is cleared here as well as in onDestroy.
     */
    fun stopService() {
        Log.d(TAG, "stopService()")
        unbindServiceCallback?.unbindServiceFromForegroundService()
        BaseActivity.foregroundService = null
        // STOP_FOREGROUND_REMOVE also removes the ongoing notification.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        isRunning = false
    }

    /**
     * Returns true only if startForeground accepted the notification; any exception from it is
     * printed and reported to Crashlytics instead of crashing the service. The view models are
     * filled before the builder is created, so the first notification already shows the device and
     * cloud text.
     */
    private fun buildNotification(): Boolean {
        settings?.let { settings ->
            dateFormat = com.mirizo.core.type.DateFormat.getDateFormat(settings.dateFormat)
            timeFormat = ClockFormat.getTimeFormat(settings.clockMode)
        }

        initExpandedView()
        initCollapsedView()

        // updateDeviceView ends with refreshNotification, which recreates both RemoteViews from
        // the models but returns before posting, because isRunning is still false here. The views
        // attached to the builder below are therefore the refreshed ones.
        updateDeviceView();
        setLastSyncText()
        setLastSyncCloudText()

        // Done before startForeground, since from Android O on a notification has to be posted to
        // an existing channel.
        NotificationsBuilder.buildNotificationChannel(this)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(this, "primary_channel")
        val launchAppIntent = Intent(this, SplashActivity::class.java)
        launchAppIntent.setAction(Intent.ACTION_MAIN)
        launchAppIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        launchAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android S on, a PendingIntent must state its mutability, so the launch intent gets
        // FLAG_MUTABLE there and no flags on older versions.
        val flagMutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0

        // Silent so that the frequent refreshes during a sync make no sound or vibration; tapping
        // the notification opens SplashActivity as a launcher entry.
        notificationsBuilder = notificationBuilder.setSmallIcon(R.drawable.ic_service_small)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, 0, launchAppIntent, flagMutable))
            .setCustomContentView(collapsedView)
            .setCustomBigContentView(expandedView)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setSilent(true)

        // The !! holds because the builder was assigned just above.
        val notification = notificationsBuilder!!.build()

        var success = false
        try {
            startForeground(NOTIFICATION_ID, notification)
            success = true

        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(Exception("Exception in startForeground(): ${e.message}"))
        }

        return success
    }


    /**
     * Creates the model and the RemoteViews only when they are missing; updateCollapsedView nulls
     * the view first, so each refresh starts from a fresh RemoteViews while the model survives.
     */
    private fun initCollapsedView() {
        if (collapsedViewModel == null) {
            initCollapsedViewModel()
        }
        if (collapsedView == null) {
            collapsedView = RemoteViews(packageName, R.layout.view_collapsed_notification)
        }
    }
    private fun initCollapsedViewModel() {
        collapsedViewModel = CollapsedNotificationViewModel()
    }
    /**
     * Copies model state into a newly inflated collapsed layout. A missing model falls back to
     * hiding the icon, and a null title or subtitle is passed on to setTextViewText as is.
     */
    private fun updateCollapsedView() {
        collapsedView = null
        initCollapsedView()

        collapsedView?.let { it.setViewVisibility(R.id.service_device_icon, (collapsedViewModel?.deviceIconVisibility ?: View.GONE)) }

        collapsedView?.setViewVisibility(R.id.service_device_title, View.VISIBLE)
        collapsedView?.setViewVisibility(R.id.service_device_subtitle, View.VISIBLE)

        // The icon resource is set only when the model has one; otherwise the layout's own default
        // stays.
        collapsedViewModel?.deviceIcon?.let { collapsedView?.setImageViewResource(R.id.service_device_icon, it) }
        collapsedView?.setTextViewText(R.id.service_device_title, collapsedViewModel?.deviceTitle)
        collapsedView?.setTextViewText(R.id.service_device_subtitle, collapsedViewModel?.deviceSubtitle)
    }

    /**
     * Unlike the collapsed view, this also sets the accent colour, the cloud title and the button
     * PendingIntents every time, because updateExpandedView discards the RemoteViews on each
     * refresh and these settings live only in the RemoteViews.
     */
    private fun initExpandedView() {
        if (expandedViewModel == null) {
            initExpandedViewModel()
        }
        if (expandedView == null) {
            expandedView = RemoteViews(packageName, R.layout.view_expanded_notification)
        }

        expandedView?.let { view ->
            //Set ColorAccent from theme
            val values = obtainStyledAttributes(
                android.R.style.Theme_DeviceDefault_Light_Dialog, intArrayOf(
                    android.R.attr.colorAccent
                )
            )
            val color = values.getColor(0, 0)
            values.recycle()
            view.setInt(R.id.service_stop_button, "setTextColor", color)

            view.setInt(R.id.service_device_sync_button, "setTextColor", color)
            view.setInt(R.id.service_cloud_sync_button, "setTextColor", color)

            view.setTextViewText(R.id.service_cloud_title, expandedViewModel?.cloudTitle)

            view.setViewVisibility(R.id.service_device_sync_button, (expandedViewModel?.deviceSyncButtonVisibility ?: View.GONE))

            val syncDeviceIntent = Intent(this@ForegroundService, ForegroundService::class.java)
            syncDeviceIntent.action = ACTION_START_DEVICE_SYNC
            // All three button intents use request code 0 but carry different actions, so the
            // system keeps them as separate PendingIntents; FLAG_UPDATE_CURRENT updates an
            // existing one instead of making another.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            view.setOnClickPendingIntent(R.id.service_device_sync_button, PendingIntent.getService(this@ForegroundService, 0, syncDeviceIntent, flags))

            val syncCloudIntent = Intent(this@ForegroundService, ForegroundService::class.java)
            syncCloudIntent.action = ACTION_START_CLOUD_SYNC
            view.setOnClickPendingIntent(R.id.service_cloud_sync_button, PendingIntent.getService(this@ForegroundService, 0, syncCloudIntent, flags))

            val stopServiceIntent = Intent(this@ForegroundService, ForegroundService::class.java)
            stopServiceIntent.action = ACTION_STOP_SERVICE
            view.setOnClickPendingIntent(R.id.service_stop_button, PendingIntent.getService(this@ForegroundService, 0, stopServiceIntent, flags))
        }
    }
    /**
     * The cloud title is formatted once from the connected-to string and the cloud name; the
     * device sync button starts visible only if a primary device is already connected.
     */
    private fun initExpandedViewModel() {
        expandedViewModel = ExpandedNotificationViewModel().apply {
            cloudTitle = String.format(getString(R.string.foreground_service_connected_to), getString(R.string.connections_group_sigma_cloud))
            deviceSyncButtonVisible = (ForegroundServiceBleHandler.connectedPrimaryDevice != null)
        }
    }
    /**
     * The cloud child views and texts are set only while the cloud layout is visible; while it is
     * hidden they keep what initExpandedView and the layout give them.
     */
    private fun updateExpandedView() {
        expandedView = null
        initExpandedView()

        expandedView?.let { view ->
            view.setViewVisibility(R.id.service_device_icon, (collapsedViewModel?.deviceIconVisibility ?: View.GONE))

            view.setViewVisibility(R.id.service_device_title, View.VISIBLE)
            view.setViewVisibility(R.id.service_device_subtitle, View.VISIBLE)

            view.setViewVisibility(R.id.service_device_sync_progressbar, (expandedViewModel?.deviceSyncProgressBarVisibility ?: View.GONE))
            view.setViewVisibility(R.id.service_device_sync_button, (expandedViewModel?.deviceSyncButtonVisibility ?: View.GONE))
            view.setViewVisibility(R.id.service_cloud_layout, (expandedViewModel?.cloudLayoutVisibility ?: View.GONE))

            if (expandedViewModel?.cloudLayoutVisible == true) {
                view.setViewVisibility(R.id.service_cloud_icon, (expandedViewModel?.cloudIconVisibility ?: View.GONE))
                view.setViewVisibility(R.id.service_cloud_title, (expandedViewModel?.cloudTitleVisibility ?: View.GONE))
                view.setViewVisibility(R.id.service_cloud_subtitle, (expandedViewModel?.cloudSubtitleVisibility ?: View.GONE))
                view.setViewVisibility(R.id.service_cloud_sync_progressbar, (expandedViewModel?.cloudSyncProgressBarVisibility ?: View.GONE))
                view.setViewVisibility(R.id.service_cloud_sync_button, (expandedViewModel?.cloudSyncButtonVisibility ?: View.GONE))

            }

            collapsedViewModel?.deviceIcon?.let { view.setImageViewResource(R.id.service_device_icon, it) }
            view.setTextViewText(R.id.service_device_title, collapsedViewModel?.deviceTitle)
            view.setTextViewText(R.id.service_device_subtitle, collapsedViewModel?.deviceSubtitle)

            if (expandedViewModel?.deviceSyncProgressBarVisible == true) {
                // Progress is a percentage on a 0 to 100 scale; a missing value shows 0.
                view.setProgressBar(R.id.service_device_sync_progressbar, 100, (expandedViewModel?.deviceSyncProgress ?: 0) , false)
            }

            if (expandedViewModel?.cloudLayoutVisible == true) {
                expandedViewModel?.cloudIcon?.let { view.setImageViewResource(R.id.service_cloud_icon, it) }
                view.setTextViewText(R.id.service_cloud_title, expandedViewModel?.cloudTitle)
                view.setTextViewText(R.id.service_cloud_subtitle, expandedViewModel?.cloudSubtitle)

                if (expandedViewModel?.cloudSyncProgressBarVisible == true) {
                    view.setProgressBar(R.id.service_cloud_sync_progressbar, 100, (expandedViewModel?.cloudSyncProgress ?: 0) , false)
                }
            }
        }
    }

    /**
     * Used only before Android S, registered through TelephonyManager.listen. Ringing sends an
     * Added incoming-call notification to the device through NotificationHandler; any other call
     * state sends the matching Removed one. Calls with a null number are ignored, and nothing is
     * sent unless PermissionUtils.isNotificationServiceEnabled reports true.
     */
    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, phoneNum: String?) {

            if(!PermissionUtils.isNotificationServiceEnabled(applicationContext)) return
            phoneNum?.let { phoneNumber ->
                var callerName = this@ForegroundService.getContactName(phoneNumber)

                when(state){
                    TelephonyManager.CALL_STATE_RINGING->{
                        // The removal in the else branch is built with the same flags, category
                        // and trailing arguments as this addition.
                        val notifSource = NotificationProfile.NotificationSource(
                            NotificationProfile.EventID.Added,
                            (NotificationProfile.EventFlag.Important.flag or NotificationProfile.EventFlag.PreExisting.flag).toByte(),
                            NotificationProfile.CategoryID.IncomingCall, 1, 1)

                        // Caller text falls back to the raw number, or to the localized
                        // incoming-call string if the number is empty; so an unknown non-empty
                        // number is sent as the number itself.
                        if(callerName == null){
                            callerName = if (phoneNumber.isEmpty()){
                                applicationContext.getString(R.string.smartnotifications_incoming_call)
                            }
                            else{
                                phoneNumber
                            }
                        }

                        // Only the app package, the caller text and the current time in
                        // milliseconds as a string are filled; the other attributes are null.
                        val attributes = NotificationProfile.NotificationAttributes(applicationContext.packageName, callerName, null, null, null, System.currentTimeMillis().toString(), null, null)
                        NotificationHandler.sendNotification(notifSource, attributes)
                    }
                    else->{
                        val notifSource = NotificationProfile.NotificationSource(
                            NotificationProfile.EventID.Removed,
                            (NotificationProfile.EventFlag.Important.flag or NotificationProfile.EventFlag.PreExisting.flag).toByte(),
                            NotificationProfile.CategoryID.IncomingCall, 1, 1)

                        NotificationHandler.removeNotification(notifSource)
                    }
                }
            }
        }
    }

    /**
     * Same handling as phoneStateListener, in the form handed to MyPhoneStateListener, the
     * receiver registered for ACTION_PHONE_STATE_CHANGED from Android S on.
     */
    private val phoneStateListenerNew: IMyPhoneStateListener = object : IMyPhoneStateListener {
        override fun onCallStateChanged(state: Int, phoneNum: String?) {

            if(!PermissionUtils.isNotificationServiceEnabled(applicationContext)) return
            phoneNum?.let { phoneNumber ->
                var callerName = this@ForegroundService.getContactName(phoneNumber)

                when(state){
                    TelephonyManager.CALL_STATE_RINGING->{
                        val notifSource = NotificationProfile.NotificationSource(
                            NotificationProfile.EventID.Added,
                            (NotificationProfile.EventFlag.Important.flag or NotificationProfile.EventFlag.PreExisting.flag).toByte(),
                            NotificationProfile.CategoryID.IncomingCall, 1, 1)

                        if(callerName == null){
                            callerName = if (phoneNumber.isEmpty()){
                                applicationContext.getString(R.string.smartnotifications_incoming_call)
                            }
                            else{
                                phoneNumber
                            }
                        }

                        val attributes = NotificationProfile.NotificationAttributes(applicationContext.packageName, callerName, null, null, null, System.currentTimeMillis().toString(), null, null)
                        NotificationHandler.sendNotification(notifSource, attributes)
                    }
                    else->{
                        val notifSource = NotificationProfile.NotificationSource(
                            NotificationProfile.EventID.Removed,
                            (NotificationProfile.EventFlag.Important.flag or NotificationProfile.EventFlag.PreExisting.flag).toByte(),
                            NotificationProfile.CategoryID.IncomingCall, 1, 1)

                        NotificationHandler.removeNotification(notifSource)
                    }
                }
            }
        }
    }

    private val phoneStateReceiver = MyPhoneStateListener(phoneStateListenerNew)


    /**
     * Runs on every connection-status event that reports a connected non-virtual device, so it
     * first unregisters to avoid a second subscription or receiver. EventBus notification events
     * are filtered, mapped and passed to NotificationEventHandler. Call-state tracking is added
     * only when READ_PHONE_STATE is granted: a broadcast receiver from Android S on,
     * TelephonyManager.listen before.
     */
    private fun registerNotificationListener() {
        Log.d(TAG, "registerNotificationListener")
        unregisterNotificationListener()

        notificationDisposable = EventBus.publisher
                .filter(NotificationEventPredicate)
                .map(NotificationEventMapper)
                .subscribe(NotificationEventHandler)

        // Phone status listener
        if (PermissionUtils.isReadPhoneStateGranted(applicationContext)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                val intentFilter = IntentFilter()
                intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                applicationContext.registerReceiver(phoneStateReceiver, intentFilter)
            } else {
                telephony = applicationContext.getSystemService(TELEPHONY_SERVICE) as TelephonyManager

                telephony?.let { telephony ->
                    telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                }
            }
        }
    }


    /**
     * Works when nothing is registered: the disposable is null-checked, and the exception
     * unregisterReceiver throws for an unregistered receiver is swallowed. The phone cleanup runs
     * under the same READ_PHONE_STATE and version checks that registerNotificationListener uses.
     */
    private fun unregisterNotificationListener() {
        Log.d(TAG, "unregisterNotificationListener")

        notificationDisposable?.dispose()
        notificationDisposable = null


        // Phone status listener
        if (PermissionUtils.isReadPhoneStateGranted(applicationContext)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                try {
                    applicationContext.unregisterReceiver(phoneStateReceiver)
                } catch (_: Exception){
                }

            } else {
                telephony?.let { telephony ->
                    telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
                }
                telephony = null
            }
        }
    }




    /**
     * Returns null when READ_CONTACTS is not granted, the number is null or empty, the query gives
     * no cursor, or no contact matches; otherwise the display name from the first row of a
     * PhoneLookup query on the URL-encoded number.
     */
    private fun getContactName(phoneNumber: String?): String? {
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return null

        val cr = applicationContext.contentResolver
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.LOOKUP_KEY)
        val selection = arrayOf("phone=?")
        var contactName: String? = null

        phoneNumber?.let {
            if(it.isNotEmpty()){
                val cursor = cr.query(uri, projection, null, selection, null)
                cursor?.let { c ->
                    if (c.moveToFirst()) {
                        contactName = c.getString(0)
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor?.close()
            }
        }

        return contactName
    }

    /**
     * Maps each cloud sync state onto the expanded model. While a cloud sync runs, both sync
     * buttons are hidden so neither sync can be started from the notification; at completion or
     * error the cloud button returns and the device button returns only if a primary device is
     * connected.
     */
    private val syncCloudLiveDataObserver: Observer<CloudSyncState> = Observer { syncState ->
        when (syncState) {
            CloudSyncState.SYNC_STARTED -> {
                expandedViewModel?.cloudSyncButtonVisible = false
                expandedViewModel?.deviceSyncButtonVisible = false
                expandedViewModel?.cloudSyncProgressBarVisible = true
                expandedViewModel?.cloudIconVisible = true
                expandedViewModel?.cloudSubtitle = getString(R.string.connections_sync_started)
            }
            CloudSyncState.SYNC_COMPLETE -> {
                expandedViewModel?.cloudSyncButtonVisible = true
                expandedViewModel?.deviceSyncButtonVisible = ForegroundServiceBleHandler.connectedPrimaryDevice != null
                expandedViewModel?.cloudSyncProgressBarVisible = false
                setLastSyncCloudText()
            }
            CloudSyncState.SYNC_ERROR -> {
                expandedViewModel?.cloudSyncButtonVisible = true
                expandedViewModel?.deviceSyncButtonVisible = ForegroundServiceBleHandler.connectedPrimaryDevice != null
                expandedViewModel?.cloudSyncProgressBarVisible = false
                expandedViewModel?.cloudSubtitle = getString(R.string.connections_sigma_cloud_sync_error)
            }
            CloudSyncState.SYNC_PROGRESS -> {
                // Finds the data type being synced; an unknown type falls out of the when to the
                // general refresh at the end.
                val syncDataType = SyncDataType.values().firstOrNull { it.type == cloudManager.syncType }

                syncDataType?.let { type ->
                    val setSize = arrayOf(
                            cloudManager.syncProgress[SyncProgressField.TO_UPLOAD.ordinal],
                            cloudManager.syncProgress[SyncProgressField.TO_DOWNLOAD.ordinal]
                    ).sum()

                    // With nothing to upload or download, the observer returns without refreshing
                    // the notification.
                    if (setSize == 0) {
                        return@Observer
                    }

                    // UPLOADED is counted one ahead. Example: 2 of 4 uploads and 3 of 6 downloads
                    // done gives setSize 10 and currProgress 2 + 1 + 3 = 6, shown as 6 of 10 and
                    // 60 percent; coerceAtMost keeps it at 10 once everything is done.
                    val currProgress = arrayOf(
                            cloudManager.syncProgress[SyncProgressField.UPLOADED.ordinal] + 1,
                            cloudManager.syncProgress[SyncProgressField.DOWNLOADED.ordinal]
                    ).sum().coerceAtMost(setSize)

                    updateCloudSyncText(type, currProgress, setSize)
                    expandedViewModel?.cloudSyncProgress =  if (setSize == 0) 0 else currProgress * 100 / setSize
                    expandedViewModel?.cloudSyncProgressBarVisible = true

                    refreshNotification()
                    return@Observer
                }
            }
        }

        refreshNotification()
    }

    /**
     * Shows the cloud section only while logged in; LiveData delivers to observers on the main
     * thread, so the refresh runs directly.
     */
    private val cloudLoggedOutObserver = Observer<Boolean> { loggedOut ->
        val cloudLayoutVisible = !loggedOut
        expandedViewModel?.cloudLayoutVisible = cloudLayoutVisible
        refreshNotification()
    }

    /**
     * observeForever has no lifecycle owner, so these observers stay until onDestroy removes them.
     * Each EventBus stream is filtered to one event type, cast, and ends with refreshNotification;
     * the subscriptions run on the publishing thread, which refreshNotification handles by posting
     * to the main thread.
     */
    private fun registerSyncListener() {
        cloudManager.syncStateLiveData.observeForever(syncCloudLiveDataObserver)
        cloudOAuth.loggedOutLiveData.observeForever(cloudLoggedOutObserver)

        primaryDeviceDisposable = EventBus.publisher
                .filter(PrimaryDeviceChangedPredicate)
                .map(PrimaryDeviceChangedCast)
                .subscribe(Consumer { event ->
                    Log.d(TAG, "Primary Device changed")
                    updateDeviceView()
                    setLastSyncText()
                    refreshNotification()
                })


        // Progress events switch the device progress bar on and set its percentage; the subtitle
        // names the current sync option and, when itemCount is non-zero, the item position.
        deviceSyncProgressDisposable = EventBus.publisher
                .filter(SyncProgressPredicate)
                .map(SyncProgressCast)
                .subscribe(Consumer { event ->
                    val syncOption = DeviceSyncHandler.getCurrentSyncOption()
                    updateSyncText(syncOption, event)
                    expandedViewModel?.deviceSyncProgress = event.progress
                    expandedViewModel?.deviceSyncProgressBarVisible = true
                    refreshNotification()
                })

        // The sync button and call forwarding both depend on the device being connected, non-null
        // and not isVirtualBC, so a virtual device never receives phone notifications.
        deviceConnectionDisposable = EventBus.publisher
                .filter(PrimaryDeviceConnectionStatusPredicate)
                .map(PrimaryDeviceConnectionStatusCast)
                .subscribe(Consumer { event ->
                    updateDeviceView()
                    val device = ForegroundServiceBleHandler.getPrimaryDevice()
                    val isConnected = ForegroundServiceBleHandler.isPrimaryDeviceConnected() && device != null && !device.isVirtualBC
                    expandedViewModel?.deviceSyncButtonVisible = isConnected
                    refreshNotification()

                    if (isConnected) {
                        registerNotificationListener();
                    } else {
                        unregisterNotificationListener();
                    }
                })

        // Device sync states mirror the cloud observer: starting hides both sync buttons and shows
        // the progress bar, while completion or error restores the buttons, the device one only
        // when a primary device is connected. Completion shows the last sync time in the subtitle,
        // an error an error text.
        deviceSyncStateDisposable = EventBus.publisher
                .filter(SyncStateChangedPredicate)
                .map(SyncStateChangedCast)
                .subscribe(Consumer { event ->
                    val syncState = event.syncState
                    Log.d(TAG, "sync state changed: ${event}.syncState");
                    when (syncState) {
                        DeviceSyncState.SYNC_STARTED -> {
                            expandedViewModel?.deviceSyncButtonVisible = false
                            expandedViewModel?.cloudSyncButtonVisible = false
                            expandedViewModel?.deviceSyncProgressBarVisible = true
                            collapsedViewModel?.deviceSubtitle = getString(R.string.connections_sync_started)
                        }
                        DeviceSyncState.SYNC_COMPLETE -> {
                            expandedViewModel?.deviceSyncButtonVisible = ForegroundServiceBleHandler.connectedPrimaryDevice != null
                            expandedViewModel?.cloudSyncButtonVisible = true
                            expandedViewModel?.deviceSyncProgressBarVisible = false
                            setLastSyncText()
                        }
                        DeviceSyncState.SYNC_ERROR -> {
                            expandedViewModel?.deviceSyncButtonVisible = ForegroundServiceBleHandler.connectedPrimaryDevice != null
                            expandedViewModel?.cloudSyncButtonVisible = true
                            expandedViewModel?.deviceSyncProgressBarVisible = false
                            collapsedViewModel?.deviceSubtitle =  getString(R.string.connections_sigma_cloud_sync_error)
                        }
                    }

                    refreshNotification()
                })

    }


    /**
     * Registered in startService and unregistered in onDestroy.
     */
    private val systemTimeListener: SystemTimeReceiver = SystemTimeReceiver()


    /**
     * Without a device the icon is hidden and the subtitle blanked; the title falls back to the
     * ride app name, as it does for a virtual device. Otherwise the title reads connected to or
     * not connected to plus the device name, and the subtitle shows the last sync.
     */
    private fun updateDeviceView() {
        val currDevice = ForegroundServiceBleHandler.getPrimaryDevice()
        val isConnected = ForegroundServiceBleHandler.isPrimaryDeviceConnected()

        if (currDevice == null) {
            collapsedViewModel?.deviceSubtitle =  ""
            collapsedViewModel?.deviceIconVisible = false
        } else {
            collapsedViewModel?.deviceIconVisible = true
            collapsedViewModel?.deviceIcon = currDevice.computedSmallRotatedImageId
            setLastSyncText()
        }

        var deviceTitle: String? = null
        if (currDevice == null || currDevice.isVirtualBC) {
            deviceTitle = SigmaDeviceType.RIDE_APP.deviceName
        } else {
            if (isConnected) {
                deviceTitle = String.format(getString(R.string.foreground_service_connected_to), getDeviceNameString(currDevice))
            } else {
                deviceTitle = String.format(getString(R.string.foreground_service_not_connected_to), getDeviceNameString(currDevice))
            }
        }

        collapsedViewModel?.deviceTitle =  deviceTitle

        refreshNotification()
    }

    /**
     * Example: type name Unit and external name My Unit gives My Unit (Unit); when both are equal
     * only the type name is returned.
     */
    private fun getDeviceNameString(currDevice: Device): String {
        var deviceName = currDevice.sigmaDeviceType.deviceName
        if (deviceName != currDevice.externalName) {
            deviceName = currDevice.externalName + " (" + deviceName + ")"
        }
        return deviceName
    }

    /**
     * Virtual devices get an empty subtitle. Otherwise the subtitle is the last device sync time
     * from Prefs, formatted with the settings-based date and time formats, and 0 means no sync has
     * happened yet.
     */
    private fun setLastSyncText() {
        val currDevice = ForegroundServiceBleHandler.getPrimaryDevice()
        if (currDevice != null && currDevice.isVirtualBC) {
            collapsedViewModel?.deviceSubtitle =  ""
        } else {
            val prefs = Prefs(applicationContext)
            val millis = prefs.lastDeviceSync

            if (millis != 0L) {
                val date = Date(millis)
                collapsedViewModel?.deviceSubtitle =
                    getString(R.string.connections_last_sync) + " " + dateFormat.format(date) + " - " + timeFormat.format(date)
            } else {
                collapsedViewModel?.deviceSubtitle = getString(R.string.connections_last_sync) + " " + getString(R.string.connections_no_upload_done)
            }
        }
    }

    /**
     * With itemCount 0 only the option name is shown; otherwise the progress string also gets
     * currItem and itemCount, such as item 3 of 12. A null option formats as an empty name.
     */
    private fun updateSyncText(syncOption: SyncOption?, event: SyncProgressEvent) {
        if (event.itemCount == 0) {
            collapsedViewModel?.deviceSubtitle = String.format(getString(R.string.foreground_service_syncing), if (syncOption != null) getString(syncOption.stringId()) else "")
        } else {
            collapsedViewModel?.deviceSubtitle = String.format(getString(R.string.foreground_service_syncing_progress), if (syncOption != null) getString(syncOption.stringId()) else "", event.currItem, event.itemCount)
        }
    }

    private fun setLastSyncCloudText() {
        // last upload time shifted by one day (in milliseconds)
        val millis = cloudOAuth.lastUpload + SigmaCloudConstants.SYNC_DATE_CORRECTION

        // Tests the raw lastUpload rather than the corrected value, so 0 still means no upload
        // whatever the correction adds.
        if (cloudOAuth.lastUpload != 0L) {
            val date = Date(millis)
            expandedViewModel?.cloudSubtitle = getString(R.string.connections_last_sync) + " " + dateFormat.format(date) + " - " + timeFormat.format(date)
        } else {
            expandedViewModel?.cloudSubtitle = getString(R.string.connections_last_sync) + " " + getString(R.string.connections_no_upload_done)
        }
    }

    /**
     * Types without a string id leave the cloud subtitle unchanged.
     */
    private fun updateCloudSyncText(syncDataType: SyncDataType, currProgress: Int, setSize: Int) {
        val datatypeName = syncDataType.stringId?.let { getString(it) }
        datatypeName?.let {name -> expandedViewModel?.cloudSubtitle = String.format(getString(R.string.foreground_service_syncing_progress, name, currProgress, setSize)) }
    }

    /**
     * Works only on the main thread; calls from other threads are reposted through mainHandler and
     * return at once. The views are rebuilt from the models even when the service is not running,
     * and only the posting is skipped when isRunning is false or no builder exists.
     */
    private fun refreshNotification() {

        if (!isRunningOnMainThread()) {
            mainHandler.post {
                Log.d(TAG, "refreshNotification, switch to main thread")
                refreshNotification()
            }
            return
        }

        updateCollapsedView()
        updateExpandedView()

        val notificationBuilder = notificationsBuilder
        if (!isRunning || notificationBuilder == null) {
            return
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        notificationBuilder.setCustomBigContentView(expandedView)
        notificationBuilder.setCustomContentView(collapsedView)
        val notification = notificationBuilder.build()

        // Notifying with the foreground id replaces the existing notification in place.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Calls the application's and the cloud manager's onDestroy, then removes the observers,
     * disposes the subscriptions and unregisters the receivers so none of them keeps a reference
     * to this instance; a failing unregister of the time receiver is reported to Crashlytics.
     */
    override fun onDestroy() {
        Log.d(TAG, "[FS] - ForegroundService onDestroy - ForegroundService: $this - ForegroundServiceBleHandler: $ForegroundServiceBleHandler")
        (application as Link2Application).onDestroy()
        cloudManager.syncStateLiveData.removeObserver(syncCloudLiveDataObserver)
        cloudOAuth.loggedOutLiveData.removeObserver(cloudLoggedOutObserver)
        cloudManager.onDestroy()
        primaryDeviceDisposable?.dispose()
        deviceConnectionDisposable?.dispose()
        deviceSyncProgressDisposable?.dispose()
        deviceSyncStateDisposable?.dispose()
        unregisterNotificationListener()
        try {
            applicationContext.unregisterReceiver(systemTimeListener)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        collapsedViewModel = null
        expandedViewModel = null

        super.onDestroy()
        // Cleared after super.onDestroy, so a later startService in a new instance runs the full
        // setup again.
        isRunning = false

        // notify the app to close
        val broadcast = Intent("com.mirizo.link2.closeapp")
        this.sendBroadcast(broadcast)
    }

    /**
     * Passes the flag to ForegroundServiceBleHandler first. While an update runs, both sync
     * buttons are hidden and the subtitle shows the firmware update text; afterwards the cloud
     * button returns, the device button only if a primary device is connected, and the subtitle
     * goes back to the last sync time.
     */
    fun setFwUpdateRunning(fwUpdateRunning: Boolean) {
        ForegroundServiceBleHandler.setFwUpdateRunning(fwUpdateRunning)

        if (fwUpdateRunning) {
            expandedViewModel?.cloudSyncButtonVisible = false
            expandedViewModel?.deviceSyncButtonVisible = false
            collapsedViewModel?.deviceSubtitle = getString(R.string.foreground_service_firmware_update)
        } else {
            expandedViewModel?.cloudSyncButtonVisible = true
            expandedViewModel?.deviceSyncButtonVisible = ForegroundServiceBleHandler.connectedPrimaryDevice != null
            setLastSyncText()
        }
        refreshNotification()
    }

}
