/*
 * Stores a user's IDs on several external services as one JSON object. Each property reads and
 * writes a single key of that object. fromJson restores an instance from stored text, and toString
 * turns it back into JSON text. Equality and hashing both work on that serialised text.
 */
package com.mirizo.link2.db.entity

import android.util.Log
import org.json.JSONObject

class SharingInformation {
    companion object {
        const val TAG = "SharingInformation"

        /**
         * Malformed JSON or non-object text is caught and logged at debug level, and the empty
         * object from construction is kept, so callers always get an instance instead of an
         * exception.
         */
        fun fromJson(jsonString: String): SharingInformation {
            val sharingInfo = SharingInformation()
            try {
                sharingInfo.jsonObject = JSONObject(jsonString)
            } catch (e: Exception) {
                Log.d(TAG, "invalid sharingInfo json")
            }
            return sharingInfo
        }
    }

    private var jsonObject = JSONObject()

    override fun toString(): String {
        return jsonObject.toString()
    }

    /**
     * Instances compare by their serialised JSON text, and hashCode below hashes the same text, so
     * equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other.toString() == toString()
    }

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    /**
     * Here and in the other ID properties, optString returns an empty string for a missing key,
     * not null. Putting null removes the key, so a cleared ID reads back as empty.
     */
    var stravaId: String?
        get() = jsonObject.optString("stravaId")
        set(value) {
            jsonObject.put("stravaId", value)
        }

    var komootId: String?
        get() = jsonObject.optString("komootId")
        set(value) {
            jsonObject.put("komootId", value)
        }

    var trainingPeaksId: String?
        get() = jsonObject.optString("trainingPeaksId")
        set(value) {
            jsonObject.put("trainingPeaksId", value)
        }

    var sigmaStatisticsId: String?
        get() = jsonObject.optString("sigmaStatisticsId")
        set(value) {
            jsonObject.put("sigmaStatisticsId", value)
        }

    var healthConnectId: String?
        get() = jsonObject.optString("healthConnectId")
        set(value) {
            jsonObject.put("healthConnectId", value)
        }

    var samsungHealthId: String?
        get() = jsonObject.optString("samsungHealthId")
        set(value) {
            jsonObject.put("samsungHealthId", value)
        }
}
