package com.mirizo.link2.backend

import android.util.Log
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Manages Firebase Remote Config values with support for single fetch, full fetch, and real-time updates.
 */
class RemoteConfigManager private constructor() {

    /**
     * Resolves the default instance on every access, so all calls here share that one instance.
     */
    private val remoteConfig: FirebaseRemoteConfig
        get() = Firebase.remoteConfig // Default instance

    init {
        // Set the minimum fetch interval
        val settings = com.google.firebase.remoteconfig.remoteConfigSettings {
            // Fetches within an hour of the last successful one are served from cache without
            // contacting the server.
            minimumFetchIntervalInSeconds = 3600 // 1 hour
        }
        remoteConfig.setConfigSettingsAsync(settings)
    }

    companion object {
        /** Returns the singleton instance of this class. */
        val instance: RemoteConfigManager by lazy { RemoteConfigManager() }
        const val TAG = "RemoteConfigManager"
    }

    /** Extract value from RemoteConfig based on data type. */
    private fun <T> extractValue(key: String, fallback: T): T {
        // Chooses the getter by the fallback's runtime type; a null or unsupported fallback is
        // returned unchanged. Int values are truncated from Long, so 3000000000 becomes
        // -1294967296.
        return when (fallback) {
            is String -> remoteConfig.getString(key) as T
            is Int -> remoteConfig.getLong(key).toInt() as T // Firebase uses Long internally
            is Boolean -> remoteConfig.getBoolean(key) as T
            is Double -> remoteConfig.getDouble(key) as T
            is Long -> remoteConfig.getLong(key) as T
            is List<*> -> parseJsonArray(remoteConfig.getString(key)) as T
            is Map<*, *> -> parseJsonObject(remoteConfig.getString(key)) as T
            else -> fallback
        }
    }

    /** Parses JSON Object from String. */
    private fun parseJsonObject(jsonString: String): Map<String, Any>? {
        // Text that is not a JSON object yields null rather than the fallback.
        return try {
            val jsonObject = JSONObject(jsonString)
            // Values stay raw org.json types, so nested objects and arrays remain JSONObject and
            // JSONArray.
            jsonObject.keys().asSequence().associateWith { jsonObject[it] }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse JSON Object", e)
            null
        }
    }

    /** Parses JSON Array from String. */
    private fun parseJsonArray(jsonString: String): List<Any>? {
        return try {
            val jsonArray = JSONArray(jsonString)
            (0 until jsonArray.length()).map { jsonArray[it] }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse JSON Array", e)
            null
        }
    }

    /**
     * Fetch a remote configuration value based on key and fallback type.
     * @param key The key for the value to fetch.
     * @param fallback The default value for the expected datatype.
     * @param listener Notified when the value is updated or the fetch fails.
     * @param completion Called with the fetched value, or null when the fetch fails.
     */
    fun <T> fetchValue(
        key: String,
        fallback: T,
        listener: RemoteConfigUpdateListener? = null,
        completion: ((T?) -> Unit)? = null
    ) {
        // Registers the fallback as the in-app default so the key resolves to it when the server
        // has no value.
        remoteConfig.setDefaultsAsync(mapOf(key to fallback))

        remoteConfig.fetchAndActivate().addOnCompleteListener { fetchTask ->
            CoroutineScope(Dispatchers.Main).launch{
                if (fetchTask.isSuccessful) {
                    val newValue = extractValue(key, fallback)
                    Log.d(TAG, "RemoteConfig fetch value: $newValue")

                    listener?.onConfigUpdated(newValue) // Callback with fetched value
                    completion?.invoke(newValue)    // Trigger callback with fetched value
                } else {
                    Log.e(TAG, "RemoteConfig fetch error", fetchTask.exception)

                    // The task exception can be null; a generic one keeps the listener argument
                    // non-null.
                    listener?.onConfigFetchFailed(fetchTask.exception ?: Exception("Fetch failed"))
                    completion?.invoke(null)    // Trigger callback with null
                }
            }
        }
    }

    /**
     * Fetch all remote configuration values.
     * @param listener Notified when the values are updated or the fetch fails.
     * @param completion Called with all fetched values, or null when the fetch fails.
     */
    fun fetchAllValues(
        listener: RemoteConfigUpdateListener? = null,
        completion: ((Map<String, Any?>?) -> Unit)? = null
    ) {
        remoteConfig.fetchAndActivate().addOnCompleteListener { fetchTask ->
            CoroutineScope(Dispatchers.Main).launch{
                if (fetchTask.isSuccessful) {
                    val allValues = remoteConfig.all
                    // Every value is flattened to a string, including in-app defaults.
                    val newDataMap = allValues.mapValues { it.value.asString() }

                    Log.d(TAG, "RemoteConfig fetch all values: $newDataMap")

                    listener?.onConfigUpdated(newDataMap) // Callback with all fetched values
                    completion?.invoke(newDataMap)   // Trigger callback with all fetched values
                } else {
                    Log.e(TAG, "RemoteConfig fetch error", fetchTask.exception)

                    listener?.onConfigFetchFailed(fetchTask.exception ?: Exception("Fetch failed"))
                    completion?.invoke(null)   // Trigger callback with null
                }
            }
        }
    }

    /**
     * Sets up a listener for real-time updates and triggers callbacks when values change.
     * @param listener Notified when the config is updated or an update error occurs.
     */
    fun setOnRealTimeUpdateListener(
        listener: RemoteConfigUpdateListener? = null
    ) {
        // Each call adds another listener, and the returned registration is discarded.
        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                Log.d(TAG, "Updated keys: ${configUpdate.updatedKeys}")
                // Passes the changed keys only; the new values are fetched but not active until
                // activate() runs.
                listener?.onConfigUpdated(configUpdate) // Callback with updated config
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                Log.e(TAG, "Config update error with code: ${error.code}", error)
                listener?.onConfigFetchFailed(error) // Callback on failure
            }
        })
    }
}
