package com.mirizo.android.auth.oauth2

import android.content.Context
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.ISharingStatusListener
import com.mirizo.android.auth.RequestHeader
import com.mirizo.android.auth.SharingError
import com.mirizo.android.auth.http.MultipartUploader
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection

/**
 * Login to Strava and upload of activities. The client id and secret are the ones Strava issues
 * to the app; they are not part of the code.
 */
class StravaOAuth(context: Context) : CommonOAuth(context) {

    companion object {
        private const val TAG = "StravaOAuth"
        private const val API = "https://www.strava.com/api/v3"
    }

    init {
        className = "StravaOAuth"
        authorizeUrl = "https://www.strava.com/oauth/mobile/authorize"
        tokenUrl = "https://www.strava.com/oauth/token"
        uploadUrl = "$API/uploads"
        redirectUri = "${context.packageName}:/oauth2redirect"
        clientId = context.packageName
        scope = "read,activity:write"
        requestHeader = RequestHeader.CLIENT_SECRET_POST
    }

    /**
     * Strava answers a new upload with 201 Created.
     */
    override fun isCompleteHTTPStatus(status: Int): Boolean? =
        status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED

    /**
     * The login answer carries the athlete, whose id and username are kept.
     */
    override fun onAccessTokenReceived(resp: TokenResponse?, excep: AuthorizationException?) {
        resp?.additionalParameters?.get(ATHLETE)?.let {
            val athlete = JSONObject(it)
            id = athlete.optInt(ID, 0)
            username = athlete.optString(USERNAME, "")
        }
        super.onAccessTokenReceived(resp, excep)
    }

    /**
     * Uploads a FIT file as an activity named name; the listener gets the upload id. A file Strava
     * already has is reported as STRAVA_DUPLICATE, a login without write permission as
     * STRAVA_MISSING_PERMISSION.
     */
    fun shareToStrava(listener: ISharingStatusListener, file: File, name: String) {
        upload(TAG, listener, {
            MultipartUploader(hostUrl(uploadUrl), bearerHeaders()).apply {
                setOAuth(this@StravaOAuth)
                addFormFieldText("data_type", "fit")
                addFormFieldText("name", name)
                addFilePart("file", file)
            }.finish()
        }) { response ->
            val error = response.optString("error", "")
            val errors = response.optJSONArray("errors")?.toString() ?: ""
            when {
                response.has("id") && response.isNull("error") -> listener.onSharingComplete(response.getLong("id"))
                error.contains("duplicate", ignoreCase = true) -> listener.onSharingError(error, SharingError.STRAVA_DUPLICATE)
                errors.contains("activity:write") -> listener.onSharingError(errors, SharingError.STRAVA_MISSING_PERMISSION)
                else -> listener.onSharingError(error.ifEmpty { response.toString() }, SharingError.UNKNOWN)
            }
        }
    }
}
