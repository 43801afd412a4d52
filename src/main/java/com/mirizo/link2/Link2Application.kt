/*
 * Holds app-wide state and wires the app's services around the Android application lifecycle.
 * attachBaseContext opens the database and applies the locale, and onCreate publishes the
 * instance, analytics, app version and the sign-in host resolver. initialize(), called separately,
 * registers for connectivity changes, resets saved filters, registers this class with the service
 * handlers, and builds the OAuth clients and managers only if the database opened. The network
 * observer then passes each connectivity change on to those clients, and onDestroy shuts
 * everything down and deregisters in roughly the reverse order.
 */
package com.mirizo.link2

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.lifecycle.Observer
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.oauth2.KomootOAuth
import com.mirizo.android.auth.oauth2.SigmaCloudOAuth
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.android.auth.oauth2.TrainingPeaksOAuth
import com.mirizo.link2.backend.LocaleHelper
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.NewsManager
import com.mirizo.link2.backend.OpinionPollsManager
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.PromotionManager
import com.mirizo.link2.backend.ShortcutHelper
import com.mirizo.link2.backend.SpeechManager
import com.mirizo.link2.backend.VirtualBCManager
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.backend.portal.komoot.KomootManager
import com.mirizo.link2.backend.portal.strava.StravaManager
import com.mirizo.link2.backend.routing.RoutingManager
import com.mirizo.link2.backend.samsungHealth.SamsungHealthManager
import com.mirizo.link2.backend.search.SearchManager
import com.mirizo.link2.backend.serverUrl
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.IApplicationContextHandler
import com.mirizo.link2.backend.sharing.SharingManager
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.utils.extensions.appVersion
import com.mirizo.link2.utils.file.XMLUtil
import java.io.File
import java.io.IOException
import java.util.Locale

class Link2Application : Application(), IApplicationContextHandler {

    /**
     * Stays null when DataRepository.getInstance threw in attachBaseContext, and initialize then
     * builds no managers.
     */
    private var dataRepository: DataRepository? = null
    /**
     * Holds the exception caught while opening the repository; it is written only in
     * attachBaseContext.
     */
    var migrationError: Exception? = null
        private set

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Set true by initialize and false by onDestroy, so isInitialized reports false again after
     * teardown.
     */
    private var created = false

    lateinit var sigmaCloudOAuth: SigmaCloudOAuth
        private set
    lateinit var sigmaCloudManager: SigmaCloudManager
        private set

    lateinit var komootOAuth: KomootOAuth
        private set
    lateinit var komootManager: KomootManager
        private set

    lateinit var stravaOAuth: StravaOAuth
        private set
    lateinit var stravaManager: StravaManager
        private set

    lateinit var trainingPeaksOAuth: TrainingPeaksOAuth
        private set

    lateinit var sharingManager: SharingManager
        private set
    lateinit var promotionManager: PromotionManager
        private set
    lateinit var opinionPollsManager: OpinionPollsManager
        private set
    lateinit var reviewManager: ReviewManager
        private set
    /**
     * Nullable, unlike the other managers, so the network observer reaches it through a safe call.
     */
    var searchManager: SearchManager? = null
        private set
    lateinit var routingManager: RoutingManager
        private set

    lateinit var newsManager: NewsManager
        private set
    lateinit var speechManager: SpeechManager
        private set

    /**
     * Ignores the delivered Boolean and reads NetworkInfo.isConnected() again. It dereferences the
     * four OAuth lateinits, so it is registered only after initialize has created them.
     */
    private val networkStateChangedObserver = Observer<Boolean> {
        Log.d(javaClass.simpleName, "NetworkStateChanged: wifi ${NetworkInfo.isWiFiConnected()}, mobile ${NetworkInfo.isMobileConnected()}")
        val isNetworkConnected = NetworkInfo.isConnected()
        sigmaCloudOAuth.networkState(isNetworkConnected)
        stravaOAuth.networkState(isNetworkConnected)
        komootOAuth.networkState(isNetworkConnected)
        trainingPeaksOAuth.networkState(isNetworkConnected)
        searchManager?.networkState(isNetworkConnected)
    }

    /**
     * True only after initialize ran with a repository available and onDestroy has not run since.
     */
    fun isInitialized(): Boolean {
        return (created
                && ::sigmaCloudOAuth.isInitialized
                && ::sigmaCloudManager.isInitialized
                && ::komootOAuth.isInitialized
                && ::komootManager.isInitialized
                && ::stravaOAuth.isInitialized
                && ::trainingPeaksOAuth.isInitialized
                && ::sharingManager.isInitialized
                && ::promotionManager.isInitialized
                && ::newsManager.isInitialized
                && ::opinionPollsManager.isInitialized
                && ::reviewManager.isInitialized
                && ::routingManager.isInitialized
                && ::speechManager.isInitialized
                )
    }

    override fun onCreate() {
        super.onCreate()
        // instance is set once the application is created, with its context attached. Until then,
        // the companion getAppContext returns null.
        instance = this
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val appContext = getAppContext()
        // Read when XMLUtil writes files, so it is set here before any caller can use it.
        XMLUtil.APP_VERSION = appVersion(appContext)
        // the sign-in and portal hosts go through the same server setting as the app's servers
        CommonOAuth.hostUrl = { serverUrl(this, it) }
    }

    /**
     * Must run after onCreate. Filters and connectivity registration happen even without a
     * database. Each call reassigns every manager.
     */
    fun initialize() {
        created = true

        // register for network state changes
        Log.d(javaClass.simpleName, "NetworkStateChanged: registerConnectivityBroadcaster")
        NetworkInfo.registerConnectivityBroadcaster(this)

        // Runs on every initialize, so search strings and filters never carry over from an earlier
        // session.
        resetFilterOnAppStart()
        resetIgnoredGUIDsIfNeeded()

        // register this application as ApplicationContextHandler
        ForegroundServiceBleHandler.setApplicationContextHandler(this)
        DeviceSyncHandler.setApplicationContextHandler(this)
        VirtualBCManager.setApplicationContextHandler(this)

        // managers are only created when the database is available
        if (dataRepository != null) {
            // Receives only the language code, for example "de" from a German default locale, not
            // the country.
            sigmaCloudOAuth = SigmaCloudOAuth(this)
            sigmaCloudOAuth.updateLanguageShort(Locale.getDefault().language)
            komootOAuth = KomootOAuth(this)
            stravaOAuth = StravaOAuth(this)
            trainingPeaksOAuth = TrainingPeaksOAuth(this)
            newsManager = NewsManager(this)

            // Registered after the OAuth clients exist, because the observer calls networkState on
            // each of them.
            NetworkInfo.state().observeForever(networkStateChangedObserver)
            // The !! cannot throw here: the block runs only when dataRepository is non-null, and
            // only attachBaseContext writes it.
            sigmaCloudManager = SigmaCloudManager(this, dataRepository!!)
            komootManager = KomootManager(this)
            stravaManager = StravaManager(this)
            sharingManager = SharingManager(this, dataRepository!!)
            promotionManager = PromotionManager(this, dataRepository!!)
            opinionPollsManager = OpinionPollsManager(this, dataRepository!!)
            reviewManager = ReviewManagerFactory.create(this)
            searchManager = SearchManager(this)
            routingManager = RoutingManager(this)
            speechManager = SpeechManager(this)

            // These managers are objects set up statically with the repository, not fields of this
            // class.
            SamsungHealthManager.initialize(this, dataRepository!!)
            HealthConnectManager.initialize(this, dataRepository!!)
        }
    }

    /**
     * Implements IApplicationContextHandler for the handlers registered in initialize. Unlike the
     * companion version, it cannot return null.
     */
    override fun getAppContext(): Context {
        return applicationContext
    }

    /**
     * Not an Application lifecycle callback, so the app must call it. It reads lateinit managers
     * directly and so needs a prior initialize that built them.
     */
    fun onDestroy() {
        created = false

        Log.d(javaClass.simpleName, "NetworkStateChanged: unregisterConnectivityBroadcaster")

        sharingManager.onDestroy()
        komootManager.onDestroy()
        stravaManager.onDestroy()
        promotionManager.onDestroy()
        newsManager.onDestroy()
        speechManager.shutdown()
        VirtualBCManager.onDestroy()
        ForegroundServiceBleHandler.onDestroy()
        DeviceSyncHandler.onDestroy()
        SamsungHealthManager.onDestroy()
        HealthConnectManager.onDestroy()

        // The observer is removed before the broadcaster is unregistered, so no late change
        // reaches the torn-down OAuth clients.
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
        NetworkInfo.unregisterConnectivityBroadcaster(this)

        // File.delete removes only a file or an empty directory, and its result is ignored.
        val cacheFile = File(cacheDir.toString() + "/routes")
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
    }


    /**
     * Support for locale switch.
     */

    override fun attachBaseContext(base: Context) {
        // Runs before onCreate, so the repository opens against the raw base context. The
        // exception is kept instead of rethrown, so the app still starts, and
        // dataRepositoryInitialized reports the failure.
        try {
            dataRepository = DataRepository.getInstance(base)
        } catch (ex: Exception) {
            migrationError = ex
        }

        localeHelper = LocaleHelper(this)
        // The context returned by the helper, with its locale applied, becomes the base context of
        // the application.
        super.attachBaseContext(localeHelper.setLocale(base, true))
        Log.d(this::class.java.simpleName, "attachBaseContext")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the chosen locale after a configuration change. speechManager is checked first
        // because it exists only once initialize has built the managers.
        localeHelper.setLocale(this, true)
        ShortcutHelper.addShortcuts(this)
        if(::speechManager.isInitialized) {
            speechManager.setLanguage(Locale.getDefault())
        }
        // Posted after the locale and shortcuts are updated, so subscribers see the new
        // configuration.
        EventBus.post(ConfigChangedEvent())
        Log.d(this::class.java.simpleName, "onConfigurationChanged")
    }

    private fun resetFilterOnAppStart() {
        val prefs = Prefs(this)
        prefs.resetSportFilter()
        prefs.resetTripsDeviceFilter()
        prefs.resetTripSliderFilter()
        // An empty string clears the trips search text, and routeSearchString below works the same
        // way.
        prefs.tripsFilterSearchString = ""
        prefs.resetRouteSourceFilter()
        prefs.resetStatisticsSportFilter()
        prefs.routeSearchString = ""
    }

    /**
     * If the stored version is "1.2" and the running one is "1.3", the stored value becomes "1.3"
     * and the ignored GUIDs are cleared. With equal versions nothing changes.
     */
    private fun resetIgnoredGUIDsIfNeeded() {
        val currentAppVersion = appVersion(this)
        val prefs = Prefs(this)
        if (prefs.appVersion != currentAppVersion) {
            prefs.appVersion = currentAppVersion
            prefs.resetCloudSyncIgnoredGUIDs()
        }
    }

    val dataRepositoryInitialized: Boolean
        get() = dataRepository != null

    companion object {
        /**
         * Assigned in onCreate; until then getAppContext returns null.
         */
        private var instance: Link2Application? = null

        /**
         * Shared lateinit set in attachBaseContext; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var localeHelper: LocaleHelper

        var mapMatchingGpsAccuracy: Int? = null
        var reroutingHeadingPenalty: Int? = null

        fun getAppContext() : Context? {
            return instance?.applicationContext
        }

        /**
         * Without the JvmName, the property getter would compile to getAppContext(), the same JVM
         * signature as the function above.
         */
        @get:JvmName("appContext")
        val appContext: Context? get() = getAppContext()

    }

    /**
     * Creates externalFiles/logs one level at a time and names the file from the current millis,
     * for example logcat_1700000000000.txt. It clears the logcat buffer and then starts logcat
     * writing to the file. exec returns without waiting, and only IOException is caught.
     */
    private fun writeLogCatToFile() {
        try {
            val externalFilesDir = getExternalFilesDir(null)
            if (externalFilesDir != null) {
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdir()
                }
                
                val logDir = File(externalFilesDir.absolutePath + "/logs")
                if (!logDir.exists()) {
                    logDir.mkdir()
                }
                
                val timestamp = System.currentTimeMillis()
                val logFile = File(logDir, "logcat_$timestamp.txt")
                
                // Clear previous logcat buffer
                Runtime.getRuntime().exec("logcat -c")
                
                // Start logcat and write to file
                Runtime.getRuntime().exec("logcat -f ${logFile}")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Carries no data; subscribers read the current configuration themselves.
     */
    class ConfigChangedEvent
}
