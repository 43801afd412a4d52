package com.mirizo.android.auth.oauth2

import android.content.Context
import android.util.Base64
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.ISharingStatusListener
import com.mirizo.android.auth.RequestHeader
import com.mirizo.android.auth.SharingError
import com.mirizo.android.auth.http.MultipartUploader
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection

/**
 * Login to TrainingPeaks and upload of activities. The client id and secret are the ones
 * TrainingPeaks issues to the app; they are not part of the code.
 */
class TrainingPeaksOAuth(context: Context) : CommonOAuth(context) {

    companion object {
        private const val TAG = "TrainingPeaksOAuth"
    }

    init {
        className = "TrainingPeaksOAuth"
        authorizeUrl = "https://oauth.trainingpeaks.com/OAuth/Authorize"
        tokenUrl = "https://oauth.trainingpeaks.com/oauth/token"
        uploadUrl = "https://api.trainingpeaks.com/v3/file"
        redirectUri = "${context.packageName}:/oauth2redirect"
        clientId = context.packageName
        scope = "file:write"
        requestHeader = RequestHeader.CLIENT_SECRET_POST
    }

    override fun isCompleteHTTPStatus(status: Int): Boolean? =
        status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED

    /**
     * Uploads a FIT file, sent base64-encoded in a JSON body; the listener gets the file id, or 0
     * when the answer names none.
     */
    fun shareToTrainingPeaks(listener: ISharingStatusListener, file: File) {
        upload(TAG, listener, {
            val body = JSONObject()
                .put("UploadClient", context.packageName)
                .put("Filename", file.name)
                .put("Data", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
            MultipartUploader(hostUrl(uploadUrl), bearerHeaders(), "application/json").run {
                setOAuth(this@TrainingPeaksOAuth)
                addJSONString(body.toString())
                receiveResponseFromServer()
            }
        }) { response ->
            if (response.has("Message") && !response.has("Id")) {
                listener.onSharingError(response.getString("Message"), SharingError.UNKNOWN)
            } else {
                listener.onSharingComplete(response.optLong("Id", 0L))
            }
        }
    }
}
