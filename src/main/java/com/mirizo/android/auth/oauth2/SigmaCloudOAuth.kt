package com.mirizo.android.auth.oauth2

import android.content.Context
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.RequestHeader

/**
 * Login to the cloud the app syncs with. The client id and secret are not part of the code.
 */
class SigmaCloudOAuth(context: Context) : CommonOAuth(context) {

    companion object {
        /** The cloud's address, as the app's SigmaCloudConstants.URL (this library does not see the app). */
        const val URL = "https://www.telemetry-hub.example"
    }

    init {
        className = "SigmaCloudOAuth"
        authorizeUrl = "$URL/oauth/authorize"
        tokenUrl = "$URL/oauth/token"
        redirectUri = "${context.packageName}:/oauth2redirect"
        clientId = context.packageName
        requestHeader = RequestHeader.CLIENT_SECRET_POST
    }

    /**
     * The login pages are shown in this language, e.g. "de".
     */
    fun updateLanguageShort(languageShort: String) {
        language = languageShort
    }
}
