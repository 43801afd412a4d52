/*
 * Trades a refresh token for a new token response through OAuth2.refreshAccessToken on the IO
 * dispatcher. It then delivers the JSONObject to the completion on the main dispatcher, mirroring
 * the authorization-code flow.
 */
package com.quamevo.android.auth

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class RefreshTokenTask(val refreshToken: String, val oAuth2: OAuth2) {

    fun refreshAccessToken(completion: (jsonObject: JSONObject)->Unit) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Empty by default; network or parse failures are recorded to Crashlytics and
                // leave it empty, so the callback receives no keys.
                var jsonObject = JSONObject()

                try {
                    jsonObject = oAuth2.refreshAccessToken(refreshToken)
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                } catch (e: JSONException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }

                // Runs the completion on the main thread whether the refresh succeeded or hit one
                // of the caught failures.
                withContext(Dispatchers.Main) {
                    completion(jsonObject)
                }
            }
        }
    }
}
