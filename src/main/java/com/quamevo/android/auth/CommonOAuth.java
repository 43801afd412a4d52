/*
 * Runs an OAuth login session in an Android app. Tokens, expiry, username and sync settings are
 * kept in one private SharedPreferences file, and the logged-out flag and settings are published
 * as LiveData. checkLogin accepts a stored token or refreshes it through RefreshTokenTask once it
 * has expired; with no token it can open the authorize URL in a WebView, optionally inside a
 * dialog. The WebView client watches each page start for the redirect carrying a code, exchanges
 * that code through AccessTokenTask, and sends register, home, recovery and support links to the
 * external browser. The token callbacks store the new credentials and update the logged-out flag,
 * and listeners hear about cancellation and a missing browser activity.
 */
package com.quamevo.android.auth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.quamevo.android.auth.http.RequestMethod;
import com.quamevo.android.auth.http.URLRequestHeader;
import com.quamevo.android.auth.webViewer.DialogFragmentController;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Subclasses are expected to fill the protected URL and client fields and className before the
 * first login check, since the grant built from them is cached.
 */
public class CommonOAuth implements DialogFragmentController.DialogFragmentCancelledListener {

    private static final String AUTO_SYNC_ENABLED_TIMESTAMP = "auto_sync_enabled_timestamp";
    private static final String LAST_UPLOAD_TIMESTAMP = "last_upload_timestamp";
    private static final String MOBILE_DATA = "mobile_data";
    private static final String PREFERENCES = "OAuthPreferences";
    private static final String EXPIRES_IN = "expires_in";
    private static final String USERNAME = "username";
    private static final String TOKEN = "token";
    private static final String REFRESH_TOKEN = "refresh_token";

    public Boolean sharingNoGPSAllowed = true;

    protected String ACCOUNT_RECOVER;
    private AuthorizationCodeGrant authorizationCodeGrant;
    protected String AUTHORIZE_URL = "";
    protected String CLIENT_ID = "";
    protected String CLIENT_SECRET = "";
    protected String DASHBOARD_URL = "";
    protected String HOME_URL = "";
    protected String LOGOUT_COMPLETE_URL = "";
    protected String LOGOUT_URL = "";
    protected String LANGUAGE = "";
    private List<OAuthListener> listeners = new ArrayList<>();

    private DialogFragmentController dialogFragmentController;

    /**
     * Has no value until the constructor sets it to true, so getLoggedOut never returns null
     * afterwards.
     */
    private MediatorLiveData<Boolean> loggedOutLiveData = new MediatorLiveData<>();
    /**
     * This and the next two LiveData only get a value from their setters; they do not load the
     * stored preference at start.
     */
    private MediatorLiveData<Boolean> autoSyncEnabled = new MediatorLiveData<>();
    private MediatorLiveData<Boolean> mobileDataEnabled = new MediatorLiveData<>();
    private MediatorLiveData<Long> lastUploadTimestamp = new MediatorLiveData<>();

    private Context baseContexForWebView;

    private FragmentManager fragmentManager;
    private Context context;
    private SharedPreferences sharedPreferences;

    protected String REDIRECT_URI = "";
    protected String REGISTER_URL;
    protected String SCOPE = "";
    protected String STATE = "";
    protected String TOKEN_URL = "";
    protected String UPLOAD_URL = "";
    protected String SUPPORT_URL = "";
    /**
     * Remembered from the last checkLogin call. It decides both whether a login with no token
     * opens the web page and whether that page is shown in a dialog.
     */
    private Boolean showWebViewOnCheckLogin = false;
    protected URLRequestHeader urlRequestHeader;
    /**
     * Prefixes every preference key, so several subclasses can share the one preferences file
     * without overwriting each other.
     */
    protected String className;
    protected RequestMethod requestMethod = RequestMethod.POST;
    protected String USER_AGENT = "";

    public CommonOAuth (Context context) {
        // Loading the preferences and marking the session logged out happen before any subclass
        // code runs. The stored token is only checked later, by checkLogin.
        sharedPreferences = context.getSharedPreferences(
                CommonOAuth.PREFERENCES,
                Context.MODE_PRIVATE);
        this.context = context;
        setLoggedOut(true);
    }

    /**
     * The grant is built once, from the field values at the time of the first call. Later changes
     * to CLIENT_ID, SCOPE and the like are not seen; only setLANGUAGE clears the cache.
     */
    protected AuthorizationCodeGrant getAuthorizationCodeGrant() {
        if (this.authorizationCodeGrant == null) {
            this.authorizationCodeGrant = new AuthorizationCodeGrant(CLIENT_ID, CLIENT_SECRET, REDIRECT_URI, SCOPE, STATE, LANGUAGE, requestMethod);
        }
        return this.authorizationCodeGrant;
    }

    public void setLANGUAGE(String language) {
        LANGUAGE = language;
        this.authorizationCodeGrant = null;
    }

    public LiveData<Boolean> getLoggedOutLiveData() {
        return this.loggedOutLiveData;
    }

    public Boolean getLoggedOut() {
        return this.loggedOutLiveData.getValue();
    }

    /**
     * Sets a value only when it is not the same Boolean as the current one, so observers are not
     * notified again for a repeated state. LiveData.setValue must be called on the main thread.
     */
    protected void setLoggedOut(Boolean aBoolean) {
        if (this.loggedOutLiveData.getValue() != aBoolean) {
            this.loggedOutLiveData.setValue(aBoolean);
        }
    }

    /**
     * Reconnecting while logged out retries a background check with no web view. Disconnecting
     * only marks the session logged out; the stored tokens are kept.
     */
    public void networkState(Boolean connected){
        if ( connected && this.getLoggedOut()) {
            checkLogin();
        }

        if (!connected && !this.getLoggedOut()) {
            setLoggedOut(true);
        }
    }

    public LiveData<Boolean> getAutoSyncEndabled() {
        return this.autoSyncEnabled;
    }

    /**
     * Auto sync is stored as the time it was switched on. Any positive value means enabled and 0
     * means disabled, which is also the default when nothing is stored.
     */
    public Boolean getAutoSync() {
        return sharedPreferences.getLong(this.className + CommonOAuth.AUTO_SYNC_ENABLED_TIMESTAMP, 0) > 0;
    }

    public void setAutoSync(Boolean aBoolean) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (aBoolean) {
            // Stores the current epoch milliseconds, which getAutoSyncEnabledTimestamp later
            // returns.
            editor.putLong(this.className + CommonOAuth.AUTO_SYNC_ENABLED_TIMESTAMP, new Date().getTime());
        } else {
            editor.putLong(this.className + CommonOAuth.AUTO_SYNC_ENABLED_TIMESTAMP,
                    0);
        }
        editor.apply();
        this.autoSyncEnabled.setValue(aBoolean);
    }

    public Long getAutoSyncEnabledTimestamp() {
        return sharedPreferences.getLong(this.className + CommonOAuth.AUTO_SYNC_ENABLED_TIMESTAMP, 0);
    }

    public LiveData<Boolean> getMobileDataEndabled() {
        return this.mobileDataEnabled;
    }

    public Boolean getMobileData() {
        return sharedPreferences.getBoolean(this.className + CommonOAuth.MOBILE_DATA, false);
    }

    public void setMobileData(Boolean aBoolean) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(this.className + CommonOAuth.MOBILE_DATA,
                aBoolean);
        editor.apply();
        this.mobileDataEnabled.setValue(aBoolean);
    }

    public LiveData<Long> getLastUploadTimestamp() {
        return this.lastUploadTimestamp;
    }

    public Long getLastUpload() {
        return sharedPreferences.getLong(this.className + CommonOAuth.LAST_UPLOAD_TIMESTAMP,
                0);
    }

    public void setLastUpload(Long aLong) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(this.className + CommonOAuth.LAST_UPLOAD_TIMESTAMP,
                aLong);
        editor.apply();
        this.lastUploadTimestamp.setValue(aLong);
    }

    public String getAccessToken() {
        // An empty string means no token. checkAccessToken and checkUserLogin use this to tell a
        // logged-in user from one who must log in.
        return sharedPreferences.getString(this.className + CommonOAuth.TOKEN, "");
    }

    private void setAccessToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.className + CommonOAuth.TOKEN, token);
        editor.apply();
    }

    protected String getRefreshToken() {
        return sharedPreferences.getString(this.className + CommonOAuth.REFRESH_TOKEN, "");
    }

    private void setUsername(String username) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.className + CommonOAuth.USERNAME, username);
        editor.apply();
    }

    private void setRefreshToken(String refreshToken) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.className + CommonOAuth.REFRESH_TOKEN, refreshToken);
        editor.apply();
    }

    public String getUsername() {
        return sharedPreferences.getString(this.className + CommonOAuth.USERNAME, "");
    }

    /**
     * Rebuilds the expiry time from stored milliseconds. When nothing is stored this is 0, which
     * lies in the past and so sends checkAccessToken down the refresh path.
     */
    protected Calendar getExpiresIn() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sharedPreferences.getLong(this.className + CommonOAuth.EXPIRES_IN, 0));
        return c;
    }

    private void setExpiresIn(Calendar calendar) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(this.className + CommonOAuth.EXPIRES_IN, calendar.getTimeInMillis());
        editor.apply();
    }

    protected URLRequestHeader getUrlRequestHeaderBearer() {
        // Reads the token at call time, so it goes stale after the next refresh.
        return new URLRequestHeader("Authorization", "Bearer " + getAccessToken());
    }

    /**
     * Only status 200 counts as complete; for example, 201 or 204 return false.
     */
    public Boolean isCompleteHTTPStatus(int code) {
        if (HttpURLConnection.HTTP_OK == code) {
            return true;
        }
        return false;
    }

    public void checkLogin() {
        checkLogin(false, null, null);
    }

    /**
     * The arguments are stored in fields for checkUserLogin, doOAuthCall and initWebView, and they
     * persist. A later plain checkLogin() resets them to false and null.
     */
    public void checkLogin(Boolean showWebViewOnCheckLogin, FragmentManager fragmentManager, Context baseContexForWebView) {
        this.showWebViewOnCheckLogin = showWebViewOnCheckLogin;
        this.fragmentManager = fragmentManager;
        this.baseContexForWebView = baseContexForWebView;
        checkUserLogin();
    }

    /**
     * The logout page runs in a throwaway WebView so the server session ends. The view is
     * destroyed through post, once it reaches LOGOUT_COMPLETE_URL, rather than inside its own
     * callback. The local credentials are cleared at once, without waiting for the page.
     */
    public void doLogout() {
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if ( url.equals(LOGOUT_COMPLETE_URL) ){
                    view.post(view::destroy);
                }
            }
        });
        webView.loadUrl(LOGOUT_URL);
        resetOAuthCredentials();
    }

    /**
     * Writes back the same defaults the getters return when nothing is stored: empty strings and
     * an expiry at epoch 0. It also resets the last upload time and the logged-out flag.
     */
    private void resetOAuthCredentials() {
        setAccessToken("");
        setLoggedOut(true);
        setLastUpload(0L);
        setUsername("");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        setExpiresIn(c);
        setRefreshToken("");
    }

    /**
     * checkAccessToken returns false only for an empty token. So the web login here starts when
     * showWebViewOnCheckLogin is set, and a background check with no token leaves the state
     * unchanged.
     */
    private void checkUserLogin() {
        if ( !checkAccessToken() ) {
            if ( !getAccessToken().isEmpty() || showWebViewOnCheckLogin ) {
                setLoggedOut(true);
                doOAuthCall(initWebView());
            }
        }
    }

    /**
     * Returns true whenever a token is stored, even an expired one. In that case the refresh runs
     * asynchronously and onRefreshAccessToken sets the logged-out flag later. For example, an
     * expiry stored an hour ahead marks the session logged in here at once.
     */
    protected Boolean checkAccessToken() {
        if ( getAccessToken().isEmpty() ) {
            return false;
        }

        //check expires token
        if ( getExpiresIn().getTimeInMillis() < Calendar.getInstance().getTimeInMillis() ) {
            OAuth2 auth2 = new OAuth2(TOKEN_URL,
                    getAuthorizationCodeGrant());
            auth2.urlRequestHeader = urlRequestHeader;
            new RefreshTokenTask(getRefreshToken(), auth2)
                    .refreshAccessToken(this::onRefreshAccessToken);
        } else {
            setLoggedOut(false);
        }

        return true;
    }

    /**
     * The dialog is created only when a web view was requested and a FragmentManager was given.
     * Otherwise the page still loads in the WebView, but no dialog shows it.
     */
    private void doOAuthCall(WebView webview){
        if (showWebViewOnCheckLogin
                && fragmentManager != null) {
            dialogFragmentController = new DialogFragmentController(fragmentManager, webview, this);
            dialogFragmentController.showDialog();
        }
        webview.loadUrl(getAuthorizationCodeGrant().getFullAuthUrl(AUTHORIZE_URL));
    }

    /**
     * With notifyListeners true, listeners get oAuthCancelled before the dialog is dismissed.
     * Clearing the controller makes the next doOAuthCall create a fresh one.
     */
    private void hideWebViewer(Boolean notifyListeners) {
        if (notifyListeners) {
            dialogFragmentCancelled();
        }

        if (dialogFragmentController != null) {
            dialogFragmentController.dismissDialog();
        }
        dialogFragmentController = null;
    }

    private WebView initWebView() {
        // Uses the context passed to checkLogin when there is one, and falls back to the
        // construction context otherwise.
        WebView webview = new WebView(baseContexForWebView == null ? this.context : baseContexForWebView);
        WebSettings settings = webview.getSettings();
        settings.setUserAgentString(USER_AGENT);
        settings.setSaveFormData(false);
        // JavaScript is turned on for the login page, and form data is not saved in the WebView.
        settings.setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onWebViewLocationChange(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onWebViewComplete(url);
            }
        });

        return webview;
    }

    private void onWebViewLocationChange( String url) {
        if (url.indexOf(REDIRECT_URI) == 0 && (url.contains("?code=") || url.contains("&code="))) {
            Uri uri = Uri.parse(url);
            String code = uri.getQueryParameter("code");
            if (isExpectedState(uri.getQueryParameter("state"))) {
                OAuth2 auth2 = new OAuth2(TOKEN_URL,
                        getAuthorizationCodeGrant());
                auth2.urlRequestHeader = urlRequestHeader;
                new AccessTokenTask(code, auth2)
                        .getAccessToken(this::onGetAccessToken);
            }
        }

        if (url.indexOf(REGISTER_URL) == 0) {
            openBrowser(REGISTER_URL);
        } else if (url.equals(HOME_URL)) {
            openBrowser(HOME_URL);
        } else if (!ACCOUNT_RECOVER.isEmpty() && url.indexOf(ACCOUNT_RECOVER) == 0) {
            openBrowser(ACCOUNT_RECOVER);
        } else if (!SUPPORT_URL.isEmpty() && url.indexOf(SUPPORT_URL) == 0) {
            // Unlike the cases above, this opens the exact support page that was clicked, not the
            // configured base URL.
            openBrowser(url);
        } else if (url.equals(DASHBOARD_URL)) {
            // Reaching the dashboard is treated as the end of the web flow: the token is checked
            // again, then the viewer closes with a cancel notice to listeners.
            checkUserLogin();
            hideWebViewer(true);
        }
    }

    /**
     * With no configured state, any returned state is accepted, including a missing one. Otherwise
     * an exact match is required, and a missing state fails.
     */
    private boolean isExpectedState(String returnedState) {
        String expectedState = getAuthorizationCodeGrant().getState();
        if (expectedState == null || expectedState.isEmpty()) {
            return true;
        }
        return expectedState.equals(returnedState);
    }

    private void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a Context that may not be an Activity needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            notifyActivityNotFoundException();
        }
        // The web login is closed and the session marked logged out whether or not the browser
        // could be started.
        hideWebViewer( true);
        setLoggedOut(true);
    }

    private void onWebViewComplete(String url) {
        // A finished page whose URL holds access_denied counts as a refused login, unless the URL
        // also names one of the two social providers. A refusal closes the dialog and runs a full
        // logout.
        if (url.contains("access_denied") && !url.contains("facebook") && !url.contains("google")) {
            hideWebViewer(true);
            doLogout();
        }
    }

    /**
     * Returns Unit so it can be passed as the Kotlin callback of AccessTokenTask. The expiry is
     * now plus expires_in seconds: 3600 gives one hour from now, and a missing value gives now, so
     * the next check refreshes.
     */
    private Unit onGetAccessToken(JSONObject response) {
        if (!response.optString("access_token", "").isEmpty()) {
            setAccessToken(response.optString("access_token", ""));
            setRefreshToken(response.optString("refresh_token", ""));
            setUsername(response.optString("username", ""));
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, response.optInt("expires_in", 0));
            setExpiresIn(calendar);
            setLoggedOut(false);
        } else {
            System.out.println("onGetAccessToken error: " + response.toString());
        }
        // The viewer closes without notifying listeners, whether the exchange succeeded or failed.
        hideWebViewer(false);

        return Unit.INSTANCE;
    }

    /**
     * On success, the stored refresh token is replaced by the one in the response, or by an empty
     * string if the response has none.
     */
    private Unit onRefreshAccessToken(JSONObject response) {
        if (!response.optString("access_token", "").isEmpty()) {
            setAccessToken(response.optString("access_token", ""));
            setRefreshToken(response.optString("refresh_token", ""));
            setUsername(response.optString("username", ""));
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, response.optInt("expires_in", 0));
            setExpiresIn(calendar);
            setLoggedOut(false);
        } else {
            System.out.println("onGetAccessToken error: " + response.toString());
            // On failure the token is cleared before checkUserLogin runs. With the token now
            // empty, a new web login starts only if the last checkLogin asked for a web view.
            setLoggedOut(true);
            setAccessToken("");
            checkUserLogin();
        }

        return Unit.INSTANCE;
    }

    public interface OAuthListener {
        void oAuthCancelled();
        void onActivityNotFoundException();
    }

    /**
     * Called when openBrowser finds no activity able to open the URL.
     */
    public void notifyActivityNotFoundException() {
        for (int i = 0; i < listeners.size(); i ++) {
            listeners.get(i).onActivityNotFoundException();
        }
    }

    @Override
    public void dialogFragmentCancelled() {
        for (int i = 0; i < listeners.size(); i ++) {
            listeners.get(i).oAuthCancelled();
        }
    }

    public void addOAuthListener(OAuthListener oAuthListener){
        // Adding the same listener twice has no effect, so each listener is called once per event.
        if ( !this.listeners.contains(oAuthListener) ) {
            this.listeners.add(oAuthListener);
        }
    }

    public void removeOAuthListener(OAuthListener oAuthListener){
        this.listeners.remove(oAuthListener);
    }
}
