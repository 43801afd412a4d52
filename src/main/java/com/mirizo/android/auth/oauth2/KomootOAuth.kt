package com.mirizo.android.auth.oauth2

import android.content.Context
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.ISharingStatusListener
import com.mirizo.android.auth.RequestHeader
import com.mirizo.android.auth.SharingError
import com.mirizo.android.auth.http.MultipartUploader
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import java.io.File
import java.net.HttpURLConnection

/**
 * Login to komoot and upload of activities as tours. The client id and secret are the ones komoot
 * issues to the app; they are not part of the code.
 */
class KomootOAuth(context: Context) : CommonOAuth(context) {

    companion object {
        private const val TAG = "KomootOAuth"
        /** The same API as the app's KomootConfig.KOMOOT_API (this library does not see the app). */
        private const val KOMOOT_API = "https://external-api.komoot.de/v007"
    }

    init {
        className = "KomootOAuth"
        authorizeUrl = "https://auth-api.main.komoot.net/oauth/authorize"
        tokenUrl = "https://auth-api.main.komoot.net/oauth/token"
        uploadUrl = "$KOMOOT_API/tours/?data_type=fit"
        redirectUri = "${context.packageName}:/oauth2redirect"
        clientId = context.packageName
        scope = "profile"
        requestHeader = RequestHeader.CLIENT_SECRET_BASIC
    }

    /**
     * komoot answers a new tour with 201 Created.
     */
    override fun isCompleteHTTPStatus(status: Int): Boolean? =
        status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED

    /**
     * The login answer carries the username, which the tour requests need.
     */
    override fun onAccessTokenReceived(resp: TokenResponse?, excep: AuthorizationException?) {
        resp?.additionalParameters?.get(USERNAME)?.let { username = it }
        super.onAccessTokenReceived(resp, excep)
    }

    /**
     * Uploads a FIT file as a tour, the file itself being the request body; the listener gets the
     * tour id.
     */
    fun shareToKomoot(listener: ISharingStatusListener, file: File) {
        upload(TAG, listener, {
            MultipartUploader(hostUrl(uploadUrl), bearerHeaders(), "application/octet-stream").run {
                setOAuth(this@KomootOAuth)
                addFilePart(null, file)
                receiveResponseFromServer()
            }
        }) { response ->
            if (response.has("id")) {
                listener.onSharingComplete(response.getLong("id"))
            } else {
                listener.onSharingError(response.toString(), SharingError.UNKNOWN)
            }
        }
    }
}
