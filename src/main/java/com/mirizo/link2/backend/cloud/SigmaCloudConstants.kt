/*
 * Holds the server base address, upload endpoint paths, JSON and request key names, and a one-day
 * offset in milliseconds for cloud sync.
 */
package com.mirizo.link2.backend.cloud

class SigmaCloudConstants {
    companion object {
        const val URL = "https://www.telemetry-hub.example"
        const val URL_ACTION_SYNC = "/sync"
        const val URL_ACTION_UPLOAD_DEVICE = "/sync/upload/device"
        const val URL_ACTION_UPLOAD_TRIP = "/sync/upload/activity"
        /**
         * Several upload paths repeat: workout, app settings and accessory all map to
         * /sync/upload/data, and device settings and sport profiles share
         * /sync/upload/device_settings.
         */
        const val URL_ACTION_UPLOAD_WORKOUT = "/sync/upload/data"
        const val URL_ACTION_UPLOAD_TRACK= "/sync/upload/track"
        const val URL_ACTION_UPLOAD_TOTALS= "/sync/upload/device_totals"
        const val URL_ACTION_UPLOAD_APP_SETTINGS= "/sync/upload/data"
        const val URL_ACTION_UPLOAD_DEVICE_SETTINGS = "/sync/upload/device_settings"
        const val URL_ACTION_UPLOAD_SPORTPROFILES = "/sync/upload/device_settings"
        const val URL_ACTION_UPLOAD_ACCESSORY = "/sync/upload/data"


        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_DATA_TYPE = "dataType"
        const val KEY_SYNC_TYPE = "type"
        const val KEY_DEVICE_GUID = "deviceGUID"
        const val KEY_FILE_FIELD = "file"
        const val KEY_GUID = "GUID"
        const val KEY_SYNC_PROGRESS = "progress"
        const val KEY_LAST_UPLOAD_TIMESTAMP = "lastUpload"

        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an Int.
         */
        const val SYNC_DATE_CORRECTION = 24 * 60 * 60 * 1000
    }
}
