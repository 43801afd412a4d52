package com.mirizo.link2.backend

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import com.mirizo.link2.ui.live.LiveActivity
import java.io.Serializable

/** Helper enum for FCM push notification keys. */
enum class FcmKeyType(val key: String) {

    /**
     * FCM key value indicating whether there's news (true) or not (false).
     */
    HAS_NEWS("hasNews"),

    /**
     * Unknown key
     */
    UNKNOWN("");

    companion object {
        const val TAG = "FcmKeyType"

        /**
         * Returns the FcmKeyType for the given [rawKey].
         * If [rawKey] is no known key type FcmKeyType.UNKNOWN will be returned.
         */
        fun fromKey(rawKey: String): FcmKeyType {
            // Any key not matched falls back to UNKNOWN, so callers never get null.
            return FcmKeyType.entries.associateBy(FcmKeyType::key)[rawKey] ?: UNKNOWN
        }

        /**
         * Interprets all known/expected keys in given [intent].
         * Returns a map containing all key type/value pairs in the intents extra data.
         *
         * @param asCorrectTypes when true values will be read as the actual needed (boolean)
         * type instead of strings.
         * @return a map containing key/value pairs of all defined and parsable key value pairs.
         */
        fun interpretAllKeys(intent: Intent, asCorrectTypes: Boolean = false): Map<FcmKeyType, Any> {
            val keyValuePairs = mutableMapOf<FcmKeyType, Any>()

            // An intent without extras yields an empty map.
            val extras = intent.extras ?: return keyValuePairs
            for (key in extras.keySet()) {
                when (val keyType = fromKey(key)) {
                    HAS_NEWS -> {
                        // "true" / "false"
                        val value: Boolean = if (asCorrectTypes) {
                            // Bundle.getBoolean gives false when the key is missing or holds
                            // another type.
                            extras.getBoolean(key)
                        } else {
                            // String form: only "true", in any letter case, gives true. For
                            // example "TRUE" gives true, while "1", "yes" or a missing string give
                            // false.
                            extras.getString(key)?.toBoolean() ?: false
                        }
                        Log.d(TAG, "interpretAllKeys $key = $value")
                        keyValuePairs[keyType] = value
                    }
                    UNKNOWN -> {
                        // discard unknown types
                    }
                }
            }
            return keyValuePairs
        }

        /**
         * Returns a new PendingIntent containing the FCM keys for given [data].
         */
        fun getPendingIntent(context: Context, data: Map<String, String>?): PendingIntent? {
            // Null data means no intent is built and no PendingIntent is returned.
            if (data == null) {
                return null
            }

            // Define the Intent activity to open
            val intent = Intent(context, LiveActivity::class.java).apply {
                data.keys.forEach { key ->
                    when (val keyType = fromKey(key)) {
                        HAS_NEWS -> putExtra(key, FirebaseCloudMessaging.getKeyValuePair(data, key, Boolean::class.java) as Serializable)
                        UNKNOWN -> {
                            // discard unknown types
                        }
                    }
                }
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each call and
            // replaces the extras of an earlier one. Recent Android versions require a mutability
            // flag, here FLAG_IMMUTABLE.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            return pendingIntent
        }
    }
}
