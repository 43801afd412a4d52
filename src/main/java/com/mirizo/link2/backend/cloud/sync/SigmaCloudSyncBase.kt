/*
 * Provides the base for per-data-type cloud sync handlers and a companion holding state that all
 * of them share: the sync GUID, the last upload timestamp and a coroutine scope on the IO
 * dispatcher. Subclasses build JSON sync requests through toJSON and carry out download, upload
 * and delete actions, reporting back through a callback. The app settings handler produces no
 * request while syncGUID is null, so the shared values must be set before requests are built.
 * stopSync decides whether any of this work should pause.
 */
package com.mirizo.link2.backend.cloud.sync

import android.content.Context
import android.util.Log
import androidx.work.Data
import com.mirizo.android.auth.http.URLRequestHeader
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.cloud.SigmaCloudDataList
import com.mirizo.link2.backend.cloud.SigmaCloudDataListHeader
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataList
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataListHeader
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.squareup.moshi.JsonAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

abstract class SigmaCloudSyncBase {

    companion object {

        val TAG: String = "SigmaCloudSyncBase"

        @JvmField var syncGUID: String? = null
        @JvmField var lastUpload: Long = 0
        @JvmField var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

        fun getSyncGUID(): String? {
            return syncGUID
        }

        fun setSyncGUID(syncGUID: String?) {
            this.syncGUID = syncGUID
        }

        fun getLastUpload(): Long {
            return lastUpload
        }

        fun setLastUpload(lastUpload: Long) {
            this.lastUpload = lastUpload
        }

        fun getScope(): CoroutineScope {
            return scope;
        }

        fun setScope(scope : CoroutineScope) {
            this.scope = scope
        }

        /**
         * The getter is renamed because its default JVM name would clash with the
         * getRequestHeader() function.
         */
        @get:JvmName("requestHeaderList")
        val requestHeader: ArrayList<URLRequestHeader> get() = getRequestHeader()

        fun getRequestHeader(): ArrayList<URLRequestHeader> {
            // A new list is built on every call, so a caller that adds headers does not affect
            // other requests.
            val headers = ArrayList<URLRequestHeader>()
            headers.add(URLRequestHeader("Cache-Control", "no-cache"))
            return headers
        }

        /**
         * The Moshi adapter serializes the wrapped list to a string, which is parsed again into a
         * JSONObject; the full JSON is logged.
         */
        fun toJSON(adapter: JsonAdapter<SigmaCloudDataListHeader>, dataList: SigmaCloudDataList): JSONObject {
            val listHeader = SigmaCloudDataListHeader(dataList)
            val json = adapter.toJson(listHeader)
            Log.d(TAG, "buildRequest: $json")
            return JSONObject(json)
        }

        fun toJSON(adapter: JsonAdapter<SigmaCloudFilteredDataListHeader>, dataList: SigmaCloudFilteredDataList): JSONObject {
            val listHeader = SigmaCloudFilteredDataListHeader(dataList)
            val json = adapter.toJson(listHeader)
            Log.d(TAG, "buildRequest: $json")
            return JSONObject(json)
        }

        /**
         * The extension compiles to the same JVM signature as stopSync(Context), so it needs a
         * distinct name.
         */
        @JvmName("stopSyncOf")
        fun Context.stopSync(): Boolean = stopSync(this)

        fun stopSync(context: Context): Boolean {
            // The cast throws ClassCastException if the application object is not a
            // Link2Application.
            val app = context.applicationContext as Link2Application
            // Sync stops when the app is not initialized or the user is logged out, and otherwise
            // while live training or device sync runs; for example, a logged-in app with device
            // sync running gets true.
            return if (!app.isInitialized() || app.sigmaCloudOAuth.loggedOut) true else LiveTripManager.isLiveTraining || DeviceSyncHandler.syncRunning
        }
    }

    abstract fun getSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudDataListHeader>): JSONObject?

    abstract fun getFilteredSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudFilteredDataListHeader>): JSONObject?

    abstract fun download(context: Context, action: DownloadAction, callback: (Boolean) -> Unit)

    /**
     * In the implementation shown, the callback receives true when stopSync halted the action and
     * false otherwise.
     */
    abstract fun upload(context: Context, inputData: Data, action: UploadAction, callback: (Boolean) -> Unit)

    abstract fun delete(context: Context, action: DeleteAction, callback: (Boolean) -> Unit)

}
