/*
 * Describes each kind of data that is synced with the cloud and ties it to a type tag, a data type
 * name, an upload path and optional callbacks that build the sync request and download, upload or
 * delete records. Every constant except APP supplies exactly one request builder, either the plain
 * header variant or the filtered header variant. The companion lookups turn tag or name strings
 * back into a constant. Because uploadURL, uplaodAction and deleteAction are vars on enum
 * singletons, any reassignment is seen by every caller in the process.
 */
package com.mirizo.link2.backend.cloud

import android.content.Context
import androidx.work.Data
import com.mirizo.link2.R
import com.mirizo.link2.backend.cloud.sync.DeleteAction
import com.mirizo.link2.backend.cloud.sync.DownloadAction
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncAccessories
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncAppSettings
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncDevice
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncDeviceSettings
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncSportprofiles
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncTotals
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncTracks
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncTrip
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncWorkouts
import com.mirizo.link2.backend.cloud.sync.UploadAction
import com.squareup.moshi.JsonAdapter
import org.json.JSONObject

/**
 * The type tag is not unique, but dataType is unique across all constants. stringId is a string
 * resource for a title and is null only for DEVICE and APP.
 */
enum class SyncDataType(
        val type: String,
        val dataType: String,
        var uploadURL: String,
        val syncRequest: ((Context, JsonAdapter<SigmaCloudDataListHeader>) -> JSONObject?)? = null,
        val filteredSyncRequest: ((Context, JsonAdapter<SigmaCloudFilteredDataListHeader>) -> JSONObject?)? = null,
        val downloadAction: ((Context, DownloadAction, (success: Boolean) -> Unit) -> Unit)? = null,
        var uplaodAction: ((Context, Data, UploadAction, (success: Boolean) -> Unit) -> Unit)? = null,
        var deleteAction: ((Context, DeleteAction, (success: Boolean) -> Unit) -> Unit)? = null,
        val stringId: Int? = null



) {

    /**
     * Passes null for the request builders and for the download and upload actions, and falls back
     * to the defaults for deleteAction and stringId, so every callback on APP is null.
     */
    APP("Link2","CloudDevice","/sync/upload/device", null, null, null, null ),

    APP_SETTINGS("DATA","Setting","/sync/upload/data", SigmaCloudSyncAppSettings::getSyncRequest, null, SigmaCloudSyncAppSettings::download, SigmaCloudSyncAppSettings::upload, SigmaCloudSyncAppSettings::delete, R.string.title_settings),
    /**
     * Uses the same upload path as APP.
     */
    DEVICE("DEVICE","Device","/sync/upload/device", SigmaCloudSyncDevice::getSyncRequest, null,
        SigmaCloudSyncDevice::download,
        SigmaCloudSyncDevice::upload,
     SigmaCloudSyncDevice::delete),

    DEVICE_SETTINGS("DEVICE_SETTING","DeviceSettings","/sync/upload/device_settings", SigmaCloudSyncDeviceSettings::getSyncRequest, null,
        SigmaCloudSyncDeviceSettings::download,
     SigmaCloudSyncDeviceSettings::upload,
     SigmaCloudSyncDeviceSettings::delete, R.string.device_settings_title),

    /**
     * Shares both its type tag and its upload path with DEVICE_SETTINGS, so only dataType tells
     * the two apart.
     */
    SPORTPROFILES("DEVICE_SETTING","Sportprofile","/sync/upload/device_settings", SigmaCloudSyncSportprofiles::getSyncRequest, null,
        SigmaCloudSyncSportprofiles::download,
        SigmaCloudSyncSportprofiles::upload,
        SigmaCloudSyncSportprofiles::delete,
        R.string.device_sportprofiles_title),
    TOTALS("DEVICE_TOTALS","Totals","/sync/upload/device_totals", SigmaCloudSyncTotals::getSyncRequest, null,
            SigmaCloudSyncTotals::download,
            SigmaCloudSyncTotals::upload,
            SigmaCloudSyncTotals::delete, R.string.device_settings_total_values_title),

    /**
     * Leaves syncRequest null and builds its request through the filtered header adapter instead.
     * ACCESSORIES below works the same way.
     */
    WORKOUTS("DATA","Workout","/sync/upload/data", null, SigmaCloudSyncWorkouts::getFilteredSyncRequest,SigmaCloudSyncWorkouts::download, SigmaCloudSyncWorkouts::upload, SigmaCloudSyncWorkouts::delete, R.string.workouts_title),
    ACCESSORIES("DATA","Accessory","/sync/upload/data", null, SigmaCloudSyncAccessories::getFilteredSyncRequest, SigmaCloudSyncAccessories::download, SigmaCloudSyncAccessories::upload, SigmaCloudSyncAccessories::delete, R.string.accessories_title),
    TRACK("TRACK","Route","/sync/upload/track", SigmaCloudSyncTracks::getSyncRequest, null, SigmaCloudSyncTracks::download, SigmaCloudSyncTracks::upload, SigmaCloudSyncTracks::delete, R.string.routes_title),

    TRIP("ACTIVITY","Trip","/sync/upload/activity", SigmaCloudSyncTrip::getSyncRequest, null, SigmaCloudSyncTrip::download, SigmaCloudSyncTrip::upload, SigmaCloudSyncTrip::delete, R.string.title_trips);


    companion object {
        /**
         * Returns the first constant whose dataType matches exactly; since names are unique this
         * is the only match. An unknown name leaves an empty list, and indexing it throws
         * IndexOutOfBoundsException.
         */
        infix fun fromDataType(dataType: String): SyncDataType {
            return values().filter { s -> s.dataType == dataType }[0]
        }
        /**
         * Returns the first match in declaration order, so fromType("DATA") gives APP_SETTINGS and
         * never WORKOUTS or ACCESSORIES. Likewise, "DEVICE_SETTING" gives DEVICE_SETTINGS. An
         * unknown tag throws IndexOutOfBoundsException.
         */
        infix fun fromType(type: String): SyncDataType {
            return values().filter { s -> s.type == type }[0]
        }
    }
}
