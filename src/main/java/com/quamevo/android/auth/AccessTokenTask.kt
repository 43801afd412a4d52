/*
 * Exchanges the stored authorization code for a token response off the main thread and hands the
 * result to the caller's callback. The blocking OAuth2 call runs on the IO dispatcher, then
 * control returns to the main dispatcher for the completion.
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

class AccessTokenTask(val code: String, val oAuth2: OAuth2) {
    fun getAccessToken(completion: (jsonObject: JSONObject)->Unit) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Stays empty when the exchange throws an IOException or JSONException, so the
                // callback then gets an empty object and must detect failure from its contents.
                var jsonObject = JSONObject()

                try {
                    jsonObject = oAuth2.getAccessTokenWithAuthCode(code)
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                } catch (e: JSONException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }

                // Reached after success and after either caught exception, so the completion runs
                // on the main thread in both cases.
                withContext(Dispatchers.Main) {
                    completion(jsonObject)
                }
            }
        }
    }
}
