package com.mirizo.android.auth

import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.android.auth.oauth2.upload
import com.mirizo.android.auth.oauth2.SigmaCloudOAuth
import org.json.JSONObject
import java.io.File

/**
 * Shares an activity or track file on the statistics web page of the cloud; no login is needed.
 * appName names the uploading app.
 */
class SigmaSharingTask(private val appName: String) {

    companion object {
        private const val TAG = "SigmaSharingTask"
        const val URL_SHARE = "${SigmaCloudOAuth.URL}/statistics/share"
    }

    /**
     * Uploads the file with its GUID and the user's units (JSON); the listener gets the address
     * of the statistics page.
     */
    fun shareToSigmaStatistics(listener: ISharingStatusListener, file: File, guid: String, units: JSONObject) {
        upload(TAG, listener, {
            MultipartUploader(CommonOAuth.hostUrl(URL_SHARE)).run {
                addFormFieldText("app", appName)
                addFormFieldText("GUID", guid)
                addFormFieldJSON("units", units)
                addFilePart("file", file)
                finish()
            }
        }) { response ->
            val url = response.optString("url", "")
            if (url.isNotEmpty()) {
                listener.onSharingComplete(url)
            } else {
                listener.onSharingError(response.toString(), SharingError.UNKNOWN)
            }
        }
    }
}
