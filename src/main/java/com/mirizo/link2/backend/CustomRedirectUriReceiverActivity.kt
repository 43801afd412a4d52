/*
 * Receives the OAuth redirect after the browser step of an AppAuth authorization and hands the
 * result to the matching provider held by the application. Both onCreate and onNewIntent run the
 * same handler, the latter after replacing the activity's intent. The handler extracts a response
 * and an exception from the intent. With a response it picks a provider from the authorization
 * endpoint and forwards both; without one it only reports a present exception.
 */
package com.mirizo.link2.backend

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.oauth2.SigmaCloudOAuth
import com.mirizo.link2.Link2Application
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.RedirectUriReceiverActivity

class CustomRedirectUriReceiverActivity: RedirectUriReceiverActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without this, intent would still return the first redirect and the new one would be
        // ignored.
        setIntent(intent)
        handleIntent()
    }

    private fun handleIntent() {
        val authResponse = AuthorizationResponse.fromIntent(intent)
        val authException = AuthorizationException.fromIntent(intent)

        if (authResponse != null) {
            // get OAuth provider
            var oAuth: CommonOAuth? = null
            // The provider is picked by substring of the authorization endpoint (its host, or the
            // path that names it behind a server setting), and the first match wins.
            val requestURI = authResponse.request.configuration.authorizationEndpoint.toString()
            val uriStr = if (requestURI != null) requestURI else ""
            // Order matters: an endpoint containing both "strava" and "training" goes to Strava.
            if (uriStr.contains("strava")) {
                oAuth = (application as Link2Application).stravaOAuth
            }
            else if (uriStr.contains("komoot")) {
                oAuth = (application as Link2Application).komootOAuth
            }
            else if (uriStr.contains("training")) {
                oAuth = (application as Link2Application).trainingPeaksOAuth
            }
            else if (uriStr.contains(SigmaCloudOAuth.URL.substringAfter("://"))) {
                oAuth = (application as Link2Application).sigmaCloudOAuth
            }
            else {
                // oAuth stays null here, so the update call below does nothing for an unrecognised
                // endpoint.
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(Exception("Error reading OAuth provider from response"))
                Log.d(TAG, "Error reading OAuth provider from response");
            }
            oAuth?.updateAuthStateWithAuthResponse(authResponse, authException)
        }
        else
        {
            // When the intent carries neither a response nor an exception, nothing happens.
            if (authException != null) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(Exception("Error on getting OAuth response: ${authException.localizedMessage}"))
                Log.e(TAG, "Error on getting OAuth response: ${authException?.localizedMessage}");
            }
        }
    }



    companion object {
        const val TAG = "CustomRedirectUriReceiverActivity"

    }
}
