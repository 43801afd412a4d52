package com.mirizo.android.auth.oauth2

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.ISharingStatusListener
import com.mirizo.android.auth.SharingError
import com.mirizo.android.auth.http.URLRequestHeader
import org.json.JSONObject
import kotlin.concurrent.thread

/**
 * Runs one upload (send, which returns the response body) off the main thread and reports to the
 * listener on the main thread (the screens' listeners show the result): the response is read as
 * JSON and passed to onResponse, which reports the result; a failed request is reported as UNKNOWN
 * with its message.
 */
internal fun upload(
    tag: String,
    listener: ISharingStatusListener,
    send: () -> String,
    onResponse: (JSONObject) -> Unit
) {
    val main = Handler(Looper.getMainLooper())
    thread {
        try {
            val response = send()
            Log.d(tag, "upload response: $response")
            val json = JSONObject(response.ifBlank { "{}" })
            main.post { onResponse(json) }
        } catch (e: Exception) {
            Log.e(tag, "upload failed: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
            main.post { listener.onSharingError(e.message ?: tag, SharingError.UNKNOWN) }
        }
    }
}

internal fun CommonOAuth.bearerHeaders(): List<URLRequestHeader> =
    listOf(URLRequestHeader("Authorization", "Bearer $accessToken"))
