/*
 * Runs an OAuth authorization-code login through AppAuth for a subclass that fills in the
 * endpoint, client and scope fields. The resulting AuthState and per-account settings are kept in
 * one SharedPreferences file, keyed by className. checkLogin or doAuthCall builds the service
 * configuration once, restores the stored AuthState and creates the AuthorizationService.
 * checkUserLogin then refreshes the token, reports success or starts the browser flow; the browser
 * result comes back through updateAuthStateWithAuthResponse or oAuthCancelled. Every outcome ends
 * in notifyCheckLogin, which fires the one-shot completion callback, and in the loggedOut setter,
 * which drives loggedOutLiveData.
 */
package com.mirizo.android.auth

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.webkit.WebView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MediatorLiveData

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.URLRequestHeader
import com.mirizo.android.auth.oauth2.KomootOAuth
import com.mirizo.android.auth.oauth2.SigmaCloudOAuth
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.android.auth.oauth2.TrainingPeaksOAuth

import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.ClientSecretPost
import net.openid.appauth.GrantTypeValues
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.CustomTabBrowserMatcher
import net.openid.appauth.connectivity.DefaultConnectionBuilder

import org.json.JSONObject

/**
 * Subclasses must set className and the URL fields before the first checkLogin or doAuthCall.
 * Every preference key is className plus a suffix, and a null className concatenates as the text
 * "null". The configuration is built only once, so later changes to the URL fields are not picked
 * up.
 */
open class CommonOAuth(val context: Context) {
    companion object {
        private const val PREFERENCES = "OAuthPreferences"
        private const val AUTH_STATE_JSON = "stateJson"

        private const val MOBILE_DATA = "mobile_data"
        private const val AUTO_SYNC_ENABLED_TIMESTAMP = "auto_sync_enabled_timestamp" // -1 means not set yet, 0 means disabled, otherwise timestamp when auto sync was enabled
        private const val LAST_UPLOAD_TIMESTAMP = "last_upload_timestamp"

        const val ATHLETE = "athlete"
        const val USERNAME = "username"
        const val ID = "id"

        const val TAG = "CommonOAuth"

        /**
         * Maps a host's URL to the one the app calls; the app hands in its server setting
         * (backend/ServerSettings.kt). Unset, every URL stays as written.
         */
        @JvmStatic var hostUrl: (String) -> String = { it }
    }

    internal var listener: OAuthListener? = null
    /**
     * Read by checkUserLogin: when true, a missing or unauthorized token starts the browser flow
     * instead of reporting logged out. It keeps the value from the last checkLogin call, which
     * also governs the retry after a failed refresh.
     */
    internal var showLoginIfRequired = false
    protected var redirectIntent: PendingIntent? = null
    protected var cancelIntent: PendingIntent? = null
    /**
     * One-shot: notifyCheckLogin clears it after the first invoke, so later outcomes never call it
     * again.
     */
    private var checkLoginCompletion: ((Boolean) -> Unit)? = null

    private lateinit var serviceConfiguration: AuthorizationServiceConfiguration
    protected lateinit var authService: AuthorizationService
    /**
     * The setter persists every assignment, so assigning a fresh AuthState also overwrites the
     * stored JSON.
     */
    private var authState: AuthState? = null
        set(value) {
            field = value
            sharedPreferences.edit()
                .putString(className + AUTH_STATE_JSON, value?.jsonSerializeString()).apply()
        }

    protected var className: String? = null
    /**
     * One file shared by all subclasses; only the className prefix keeps their keys apart.
     */
    internal val sharedPreferences = context.getSharedPreferences(PREFERENCES, MODE_PRIVATE)

    lateinit var webView: WebView

    protected var authorizeUrl = ""
    protected var clientId = ""
    protected var clientSecret = ""
    protected var logoutUrl = ""
    protected var redirectUri = ""
    protected var scope = ""
    protected var state = ""
    protected var tokenUrl = ""
    protected var uploadUrl=""
    protected var userAgent = ""
    protected var registerUrl: String? = null
    var language: String = ""
    /**
     * Selects how clientSecret is sent on both token requests: as a Basic header or in the POST
     * body (the default).
     */
    protected var requestHeader: RequestHeader = RequestHeader.CLIENT_SECRET_POST
    var sharingNoGPSAllowed = true

    /**
     * Starts true, so observers see logged out until a token check succeeds; the loggedOut
     * getter's !! relies on this initial value.
     */
    val loggedOutLiveData: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply { value = true }
    var loggedOut: Boolean
        get() = loggedOutLiveData.value!!
        protected set(value) {
            // The analytics property is the inverse of value, so loggedOut = false writes "true".
            // Subclass types other than the four checked here set no property.
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            when (this) {
                is StravaOAuth -> {
                    firebaseAnalytics.setUserProperty("usesStrava", (!value).toString())
                }
                is KomootOAuth -> {
                    firebaseAnalytics.setUserProperty("usesKomoot", (!value).toString())
                }
                is TrainingPeaksOAuth -> {
                    firebaseAnalytics.setUserProperty("usesTrainingPeaks", (!value).toString())
                }
                is SigmaCloudOAuth -> {
                    firebaseAnalytics.setUserProperty("usesSigmaCloud", (!value).toString())
                }
            }

            // Pushes only on change, so observers aren't re-notified for the same state.
            // LiveData's setValue must run on the main thread, so this setter must too.
            if (loggedOutLiveData.value != value) {
                loggedOutLiveData.value = value
            }
        }

    var autoSync: Boolean
        get() {
        // -1 means nothing is stored yet. The first read stores the current time, so auto sync
        // defaults to on; this read does not update autoSyncEnabled.
        val timestamp = sharedPreferences.getLong( className + AUTO_SYNC_ENABLED_TIMESTAMP, -1L)

        if (timestamp == -1L) {
            sharedPreferences.edit()
                    .putLong(className + AUTO_SYNC_ENABLED_TIMESTAMP, Date().time)
                    .apply()
            return true
            }
            // 0 means disabled; any stored timestamp above 0 means enabled.
            return timestamp > 0
        }
        set(value) {
            sharedPreferences.edit().apply {
                if (value) {
                    putLong(className + AUTO_SYNC_ENABLED_TIMESTAMP, Date().time)
                } else {
                    putLong(className + AUTO_SYNC_ENABLED_TIMESTAMP, 0L)
                }
            }.apply()
            // autoSyncEnabled starts null and only this setter fills it.
            autoSyncEnabled.value = value
        }

    val autoSyncEnabled: MediatorLiveData<Boolean?> = MediatorLiveData()

    val autoSyncEnabledTimestamp: Long
        get() = sharedPreferences.getLong(className + AUTO_SYNC_ENABLED_TIMESTAMP, Date().time)

    var mobileData: Boolean
        get() = sharedPreferences.getBoolean(className + MOBILE_DATA, false)
        set(value) {
            sharedPreferences.edit()
                    .putBoolean(className + MOBILE_DATA, value)
                    .apply()
            mobileDataEnabled.value = value
        }

    val mobileDataEnabled: MediatorLiveData<Boolean?> = MediatorLiveData()

    var lastUpload: Long
        get() = sharedPreferences.getLong(className + LAST_UPLOAD_TIMESTAMP, 0L)
        set(value) {
            sharedPreferences.edit()
                    .putLong(className + LAST_UPLOAD_TIMESTAMP, value)
                    .apply()
            lastUploadTimestamp.value = value
        }

    val lastUploadTimestamp: MediatorLiveData<Long?> = MediatorLiveData<Long?>()

    /**
     * Empty when there is no AuthState or no token. urlRequestHeaderBearer then sends "Bearer "
     * with nothing after it.
     */
    open val accessToken: String get() = authState?.accessToken ?: ""
    open val refreshToken: String get() = authState?.refreshToken ?: ""

    var username: String
        get() = sharedPreferences.getString(className + USERNAME, "") ?: ""
        protected set(value) {
            sharedPreferences.edit()
                    .putString(className + USERNAME, value)
                    .apply()
        }

    var id: Int
        get() = sharedPreferences.getInt(className + ID, 0)
        set(value) {
            sharedPreferences.edit()
                    .putInt(className + ID, value)
                    .apply()
        }

    protected val urlRequestHeaderBearer: URLRequestHeader
        get() = URLRequestHeader("Authorization", "Bearer $accessToken")

    /**
     * Only 200 counts as complete, so a 201 or 204 gives false unless a subclass overrides this.
     */
    open fun isCompleteHTTPStatus(status: Int): Boolean? {
        return HttpURLConnection.HTTP_OK == status
    }

    /**
     * Losing network only marks the account logged out; tokens stay stored. When network returns,
     * checkLogin runs with its defaults: no popup, no intents and no callback. It can therefore
     * only restore or refresh a stored token, never open the browser. It also drops any pending
     * completion from an earlier call.
     */
    fun networkState(hasNetwork: Boolean) {
        if (hasNetwork && loggedOut) {
            checkLogin()
        }
        if (!hasNetwork && !loggedOut) {
            loggedOut = true
        }
    }

    fun checkLogin(
        showPopUpIfRequired: Boolean = false,
        redirectIntent: PendingIntent? = null,
        cancelIntent: PendingIntent? = null,
        checkLoginCompletion: ((Boolean) -> Unit)? = null
    ) {
        // The first call builds the configuration from the URL fields as they are now.
        if (isAppAuthInitialized().not()) {
            initAppAuthObjects()
        }
        this.showLoginIfRequired = showPopUpIfRequired
        this.redirectIntent = redirectIntent
        this.cancelIntent = cancelIntent
        // Replaces any pending completion; an earlier caller's callback is dropped without being
        // called.
        this.checkLoginCompletion = checkLoginCompletion
        checkUserLogin()
    }

    open fun doLogout() {
        resetOAuthCredentials()
    }

    internal fun resetOAuthCredentials() {
        // Goes through the setter, so the stored JSON becomes an unauthorized state. This needs
        // serviceConfiguration, so it throws UninitializedPropertyAccessException before any
        // checkLogin or doAuthCall.
        authState = AuthState(serviceConfiguration)
        loggedOut = true
        username = ""
        id = 0
    }

    open fun doAuthCall() {
        if (isAppAuthInitialized().not()) {
            initAppAuthObjects()
        }
        startRequest(createAuthorizationRequest())
    }

    private fun initAppAuthObjects() {
        // Order matters: createAuthorizationState needs serviceConfiguration when nothing is
        // stored.
        configureAuthorizationServiceConfiguration()
        createAuthorizationState()
        createAuthService()
    }

    private fun isAppAuthInitialized(): Boolean {
        // authState is not part of this check.
        return ::serviceConfiguration.isInitialized && ::authService.isInitialized
    }

    private fun configureAuthorizationServiceConfiguration() {
        // Only the authorize and token URLs pass through hostUrl; the registration and logout URLs
        // are used as written. A null registerUrl means no registration endpoint.
        serviceConfiguration = AuthorizationServiceConfiguration(
            Uri.parse(hostUrl(authorizeUrl)),
            Uri.parse(hostUrl(tokenUrl)),
            registerUrl?.let { Uri.parse(it) },
            Uri.parse(logoutUrl)
        )
    }

    private fun createAuthorizationState() {
        // An empty default means nothing is stored. Assigning through the setter writes the same
        // JSON back. Malformed stored JSON makes jsonDeserialize throw, and nothing here catches
        // it.
        authState = when (val stateJson = sharedPreferences.getString(className + AUTH_STATE_JSON, "")) {
                    null, "" -> AuthState(serviceConfiguration)
                    else -> AuthState.jsonDeserialize(stateJson)
                }
    }

    private fun createAuthService() {
        val appAuthConfigBuilder = AppAuthConfiguration.Builder()

        // Prefer a browser with Custom Tabs support.
        appAuthConfigBuilder.setBrowserMatcher(CustomTabBrowserMatcher(true))
        // AppAuth's own connections take https only; a server setting may name a plain http one.
        appAuthConfigBuilder.setConnectionBuilder { uri ->
            if (uri.scheme == "http") URL(uri.toString()).openConnection() as HttpURLConnection
            else DefaultConnectionBuilder.INSTANCE.openConnection(uri)
        }

        authService = AuthorizationService(context, appAuthConfigBuilder.build())
    }

    //OAuth
    protected fun createAuthorizationRequest(): AuthorizationRequest {
        // Requests an authorization code returned to redirectUri.
        val builder = AuthorizationRequest.Builder(
            serviceConfiguration,
            clientId,
            ResponseTypeValues.CODE,
            Uri.parse(redirectUri)
        )

        builder.setScope(scope)

        // An empty state leaves the builder's own default state in place.
        if (state.isNotEmpty()) builder.setState(state)
        if (language.isNotEmpty()) builder.setUiLocales(language)

        return builder.build()
    }

    private fun startRequest(request: AuthorizationRequest) {
        try {
            // Without a redirect intent the request is silently not started, and no completion
            // fires. The cancel intent is optional.
            val redirect = redirectIntent
            if (redirect != null) {
                val cancel = cancelIntent
                if (cancel != null) {
                    authService.performAuthorizationRequest(request, redirect, cancel)
                } else {
                    authService.performAuthorizationRequest(request, redirect)
                }
            }
        } catch (e: ActivityNotFoundException) {
            // Thrown when no activity, such as a browser, can handle the request.
            listener?.onActivityNotFoundException()
        }
    }

    private fun updateAuthState(isAuthorization: Boolean, response: Any?, ex: AuthorizationException?) {
        if (isAuthorization) {
            // The safe cast turns a response of the other type into null.
            authState?.update(response as? AuthorizationResponse, ex)
        } else {
            authState?.update(response as? TokenResponse, ex)
        }

        // update mutates the object in place without passing through the setter, so it is saved
        // explicitly here.
        sharedPreferences.edit()
                .putString(className + AUTH_STATE_JSON, authState?.jsonSerializeString())
                .apply()
    }

    open fun updateAuthStateWithAuthResponse(response: AuthorizationResponse, ex: AuthorizationException?) {
        updateAuthState(true, response, ex)
        requestAccessToken(response)
    }

    private fun requestAccessToken(response: AuthorizationResponse) {
        try {
                // Any exception while building or sending the request is reported as a failed
                // token result, with both arguments null.
                val postRequest = response.createTokenExchangeRequest()
                val auth = when (requestHeader) {
                    RequestHeader.CLIENT_SECRET_BASIC -> ClientSecretBasic(clientSecret)
                    RequestHeader.CLIENT_SECRET_POST -> ClientSecretPost(clientSecret)
                }
                // The result arrives later through onAccessTokenReceived.
                authService.performTokenRequest(postRequest, auth, this::onAccessTokenReceived)
        } catch (e: Exception) {
            onAccessTokenReceived(null, null)
        }
    }

    private fun requestFreshAccessToken() {
        try {
                // Uses the stored refresh token and the same scope as the login.
                val reqFreshToken = TokenRequest.Builder(serviceConfiguration, clientId)
                        .setGrantType(GrantTypeValues.REFRESH_TOKEN)
                        .setScope(scope)
                        .setRefreshToken(refreshToken)
                        .setAdditionalParameters(emptyMap())
                        .build()


                val auth = when (requestHeader) {
                    RequestHeader.CLIENT_SECRET_BASIC -> ClientSecretBasic(clientSecret)
                    RequestHeader.CLIENT_SECRET_POST -> ClientSecretPost(clientSecret)
                }
                authService.performTokenRequest(reqFreshToken, auth, this::onRefreshAccessTokenReceived)
        } catch (e: Exception) {
            onRefreshAccessTokenReceived(null, null)
        }
    }

    //access token while logging in
    open fun onAccessTokenReceived(resp: TokenResponse?, excep: AuthorizationException?) {
        // The completion runs before loggedOut changes, so the callback fires before LiveData
        // observers.
        if (resp != null) {
            //token received
            updateAuthState(false, resp, excep)
            notifyCheckLogin(false)
            loggedOut = false
        } else {
            // excep is null on the catch path, so a placeholder exception is recorded instead.
            FirebaseCrashlytics.getInstance()
                    .recordException(excep ?: Exception("Error " + "onAccessTokenReceived"))
            Log.e(TAG, "Error getting Token: ${excep?.localizedMessage} " +
                    "Detailed Message: ${excep?.cause?.localizedMessage}")
            notifyCheckLogin(true)
            loggedOut = true
        }
    }

    private fun onRefreshAccessTokenReceived(resp: TokenResponse?, excep: AuthorizationException?) {
        if (resp != null) {
            // token received
            updateAuthState(false, resp, excep)
            // The athlete parameter is parsed as JSON and its username field is stored; for
            // example, {"username":"rider1"} gives "rider1". A response without it leaves username
            // unchanged.
            if (resp.additionalParameters.isNotEmpty() && resp.additionalParameters.containsKey(ATHLETE)) {
                val athlete = resp.additionalParameters[ATHLETE] ?: ""
                username = JSONObject(athlete).optString(USERNAME, "")
            }
            notifyCheckLogin(false)
            loggedOut = false
        } else {
            FirebaseCrashlytics.getInstance()
                .recordException(excep ?: Exception("Error " + "onRefreshAccessTokenReceived"))
            Log.e(TAG, "Error onRefreshAccessTokenReceived()")
            // token refresh failed, reset the complete data
            authState = AuthState(serviceConfiguration)
            checkUserLogin()
        }
    }

    // checks the stored token and starts the login if required
    internal fun checkUserLogin() {
        // When the token is valid or a refresh has started, the result is reported elsewhere: in
        // checkAccessToken or in the refresh callback.
        if (checkAccessToken().not()) {
            if (showLoginIfRequired) {
                // Without a redirectIntent from checkLogin, doAuthCall starts nothing and the
                // completion never fires.
                doAuthCall()
            } else {
                notifyCheckLogin(true)
                loggedOut = true
            }
        }
    }

    // returns false if not authorized, refreshes the token if needed
    protected open fun checkAccessToken(): Boolean {
        // True means handled, not necessarily valid: when a refresh is needed it returns true
        // before the refresh finishes.
        if (authState == null || authState!!.isAuthorized.not()) {
            return false
        }
        else {
            when (authState!!.needsTokenRefresh) {
                true -> requestFreshAccessToken()
                false -> {
                    notifyCheckLogin(false)
                    loggedOut = false
                }
            }
            return true
        }
    }

    protected fun notifyCheckLogin(loggedOut: Boolean) {
        // Fires at most once per checkLogin call.
        checkLoginCompletion?.invoke(loggedOut)
        checkLoginCompletion = null
    }

    /**
     * Every code marks the account logged out. The listener is told only for the three listed
     * codes, and a program-cancelled flow is reported as activity not found.
     */
    fun oAuthCancelled(code: Int) {
        notifyCheckLogin(true)
        loggedOut = true

        if (code == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code) {
            listener?.oAuthCancelled()
        } else if (code == AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.code) {
            listener?.oAuthCancelled()
        } else if (code == AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW.code) {
            listener?.onActivityNotFoundException()
        }
    }

    /**
     * Holds one listener; adding another replaces it.
     */
    fun addOAuthListener(listener: OAuthListener) {
        this.listener = listener
    }

    fun removeOAuthListener() {
        listener = null
        // Also drops the pending completion, so it is never called.
        checkLoginCompletion = null
    }

    interface OAuthListener {
        fun oAuthCancelled()
        fun onActivityNotFoundException()
        fun getBaseContexForWebView(): Context
        fun getFragmentManagerForWebView(): FragmentManager
    }
}
