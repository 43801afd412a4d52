/*
 * Runs one cloud sync pass as a WorkManager job, driven entirely by the input Data keys "type",
 * "dataType", "deviceGUID", "lastUpload" and "access_token". doWork builds a JSON request through
 * getRequestJSON, posts it as multipart to the sync endpoint and hands the reply to
 * processResponse. For the APP type the reply is searched for an existing cloud device, and a new
 * one is uploaded when none downloads. For every other type the reply is sorted into download,
 * upload and delete actions, which run in that order. Progress counters live in a companion-level
 * array that the on* callbacks bump and publish through setProgressAsync, together with a stopped
 * flag derived from WorkManager's own cancellation.
 */
package com.mirizo.link2.backend.cloud

import android.content.Context
import com.mirizo.link2.backend.serverUrl
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.cloud.sync.DeleteAction
import com.mirizo.link2.backend.cloud.sync.DownloadAction
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncBase
import com.mirizo.link2.backend.cloud.sync.SigmaCloudSyncCloudDevice
import com.mirizo.link2.backend.cloud.sync.UploadAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException
import org.json.JSONObject

/**
 * Background task that syncs one data type with the cloud:
 * requests the sync state, then downloads, uploads and deletes data.
 */

class SigmaCloudWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Last computed stop state, reported as "stopped" in progress and output data; only
     * setIsStopped writes it.
     */
    private var stopped: Boolean = false

    companion object {
        const val TAG = "SigmaCloudWorker"

        /**
         * One Moshi instance and its three adapters sit in the companion, so they are built once
         * per process and shared by every worker.
         */
        private val moshi = Moshi.Builder().build()

        private val cloudRequestAdapter: JsonAdapter<SigmaCloudDataListHeader> =
            moshi.adapter(SigmaCloudDataListHeader::class.java)
        private val cloudFilteredRequestAdapter: JsonAdapter<SigmaCloudFilteredDataListHeader> =
            moshi.adapter(SigmaCloudFilteredDataListHeader::class.java)
        private val cloudResponseAdapter: JsonAdapter<SigmaCloudResponseHeader> =
            moshi.adapter(SigmaCloudResponseHeader::class.java)

        /**
         * Six counters indexed by SyncProgressField ordinal. Because the array is in the
         * companion, all instances of this worker in the process share it. It is reset only at the
         * start of a non-APP processResponse.
         */
        private var progressState =
            intArrayOf(0, 0, 0, 0, 0, 0) // Upload, Uploaded, Download, Downloaded, Delete, Deleted
    }

    /**
     * Builds the sync request body for the input type, or returns the null the chosen builder
     * returns. A missing dataType on any non-APP path throws at the !! and ends in doWork's catch
     * as a failure.
     */
    private fun getRequestJSON(): JSONObject? {
        val type: String? = inputData.getString("type")
        type?.let {
            // Publishes the type before any network work, so observers can tell which sync this
            // worker runs.
            setProgressAsync(workDataOf("type" to type))
        }

        val dataType: String? = inputData.getString("dataType")

        // Device GUID and last upload time (0 when absent) are stored on SigmaCloudSyncBase before
        // any request builder is called.
        SigmaCloudSyncBase.setSyncGUID(inputData.getString("deviceGUID"))
        SigmaCloudSyncBase.setLastUpload(inputData.getLong("lastUpload", 0L))

        val json: JSONObject? =
            when (type) {
                SyncDataType.APP.type -> {
                    // APP requests need no dataType; they ask for the cloud device list with the
                    // plain header adapter.
                    SigmaCloudSyncCloudDevice.getRequest(adapter = cloudRequestAdapter)
                }
                // All "DATA" types come here (ACCESSORIES shares the type, so its branch below is
                // never reached): Workout and Accessory use the filtered request, Setting the plain one.
                SyncDataType.WORKOUTS.type -> {
                    // For example, dataType "Workout" picks filteredSyncRequest with the filtered
                    // header adapter, while "Setting" falls to syncRequest with the plain one;
                    // either property being null throws.
                    if (dataType == "Workout" || dataType == "Accessory") {
                        SyncDataType.fromDataType(dataType!!).filteredSyncRequest!!
                            .invoke(context, cloudFilteredRequestAdapter)
                    } else {
                        SyncDataType.fromDataType(dataType!!).syncRequest!!
                            .invoke(context, cloudRequestAdapter)
                    }
                }
                SyncDataType.ACCESSORIES.type -> {
                    if (dataType == "Accessory") {
                        SyncDataType.fromDataType(dataType!!).filteredSyncRequest!!
                            .invoke(context, cloudFilteredRequestAdapter)
                    } else {
                        SyncDataType.fromDataType(dataType!!).syncRequest!!
                            .invoke(context, cloudRequestAdapter)
                    }
                }
                else -> {
                    // Any other type relies on the plain request builder of its dataType.
                    SyncDataType.fromDataType(dataType!!).syncRequest!!
                        .invoke(context, cloudRequestAdapter)
                }
            }
        return json
    }

    override fun doWork(): Result {
        // Declared outside the try so the catch block can attach the raw reply to the crash
        // report.
        var responseString: String? = null
        return try {
            Log.d(TAG, "doWork")
            val type: String? = inputData.getString("type")
            type?.let {
                setProgressAsync(workDataOf("type" to type))
            }

            val dataType: String? = inputData.getString("dataType")
            // The token travels as a URL query parameter, both here and in every upload URL built
            // later.
            val access_token: String? = inputData.getString("access_token")

            // A null request means there is nothing to send; that case fails below with only the
            // type in the output.
            val requestJSON = getRequestJSON()
            if (requestJSON != null) {
                val url =
                    serverUrl(context, "https://www.fitsync.example/sync?access_token=${access_token}")
                // substringBefore('?') cuts off the query so the access token never appears in the
                // log.
                Log.d(TAG, "${dataType ?: "unknown dataType"}, cloud request url: ${url.substringBefore('?')}")
                val multipartUploader =
                    MultipartUploader(url, "application/json")

                // The whole JSON request is sent as a single post parameter, under the uploader's
                // application/json type.
                multipartUploader.addPostParameter(requestJSON.toString())

                responseString = multipartUploader.finish()
                Log.d(TAG, "cloud response: $responseString")

                // processResponse decides success or failure; an IOException or parse error it
                // throws is caught below like any network error.
                return processResponse(responseString!!)
            }
            Result.failure(
                workDataOf(
                    "type" to type,
                )
            )
        } catch (e: Exception) {
            // Any exception, including a missing dataType, ends as a failure without output data,
            // after the network state and the reply (or "No response") are recorded in
            // Crashlytics.
            Log.e(TAG, "sync request error: ${e.message}")
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("network", NetworkInfo.isConnected)
                setCustomKey("wifi", NetworkInfo.isWiFiConnected)
                setCustomKey("mobile", NetworkInfo.isMobileConnected)
                setCustomKey("ResponseString", responseString ?: "No response")
                recordException(e)
            }
            Result.failure()
        }
    }

    @Throws(IOException::class)
    private fun processResponse(response: String): Result {
        // All inputs are reread from inputData, so this method depends only on the worker's input
        // and the reply string.
        val access_token: String? = inputData.getString("access_token")
        val deviceGUID: String? = inputData.getString("deviceGUID")
        val type: String? = inputData.getString("type")
        val dataType: String? = inputData.getString("dataType")

        // A reply that parses to null gives an empty list below: APP then uploads a new device,
        // and other types queue nothing. Only the first data list of the reply is ever read.
        val result = cloudResponseAdapter.fromJson(response)
        val downloadings = ArrayList<DownloadAction>()
        val uploadings = ArrayList<UploadAction>()
        val deletings = ArrayList<DeleteAction>()

        if (type == SyncDataType.APP.type) {
            val cloudDataList = result?.dataLists?.get(0)?.dataList ?: emptyList()
            var cloudDevice: SigmaCloudDevice? = null
            // Walks DOWNLOAD entries in order, skipping those without a URL, and stops at the
            // first whose download yields a device. For example, with entries [no url, download
            // fails, download works], only the third sets cloudDevice.
            for (data in cloudDataList) {
                if (data.status == SyncResponseStatus.DOWNLOAD.status) {
                    val fileUrl = data.url
                    if (fileUrl == null) {
                        continue
                    }
                    Log.d(TAG, "fileUrl: $fileUrl")
                    cloudDevice = SigmaCloudSyncCloudDevice.download(fileUrl)
                    if (cloudDevice != null) {
                        break
                    }
                }
            }
            if (cloudDevice != null) {
                // Cloud-Device was found
                Log.d(TAG, "link2 device found: ${cloudDevice.unitGUID}")
                // Output carries the GUID of the device found in the cloud, but no dataType.
                return Result.success(
                    workDataOf(
                        "type" to type,
                        "deviceGUID" to cloudDevice.unitGUID,
                        "stopped" to stopped
                    )
                )
            } else {
                // No cloud-device was found, so upload a new cloud-device
                Log.d(
                    TAG,
                    "link2 device not found, create and upload a new link2 device"
                )
                // The new device is posted to the device upload endpoint with the same token; the
                // upload call receives the whole inputData.
                val deviceUrl =
                    serverUrl(context, "https://www.fitsync.example/sync/upload/device?access_token=${access_token}")

                val cloudDeviceGUID =
                    SigmaCloudSyncCloudDevice.upload(
                        context,
                        inputData,
                        deviceUrl
                    )
                // Succeeds only when the upload returned a device, whose GUID goes out as
                // "deviceGUID".
                return if (cloudDeviceGUID != null) {
                    Result.success(
                        workDataOf(
                            "type" to type,
                            "dataType" to dataType,
                            "deviceGUID" to cloudDeviceGUID.unitGUID,
                            "stopped" to stopped
                        )
                    )
                } else {
                    // Failure keeps type and dataType but has no deviceGUID.
                    Result.failure(
                        workDataOf(
                            "type" to type,
                            "dataType" to dataType,
                            "stopped" to stopped
                        )
                    )
                }
            }
        } else {
            // Every branch except APP needs dataType, so a missing one fails here.
            if (dataType == null) return Result.failure()
            try {
                val cloudDataList = result?.dataLists?.get(0)?.dataList ?: emptyList()

                // Reset progress-state
                progressState = intArrayOf(0, 0, 0, 0, 0, 0)

                // 1. Analyze response

                for (data in cloudDataList) {
                    // Statuses other than the three known strings are silently ignored.
                    when (data.status) {
                        SyncResponseStatus.DOWNLOAD.status -> {
                            // Entries that Prefs marks as ignored for this GUID and dataType are
                            // never downloaded.
                            if (!Prefs(context).isCloudSyncIgnored(data.GUID, dataType)) {
                                // For app settings, only the entry whose GUID equals the input
                                // deviceGUID is taken; any other entry, or every entry when
                                // deviceGUID is null, is only logged.
                                if (type == SyncDataType.APP_SETTINGS.type && dataType == "Setting") {
                                    if (data.GUID == deviceGUID) {
                                        // Every queued action bumps its TO_ counter, so before
                                        // step 2 each counter equals the size of its action list.
                                        progressState[SyncProgressField.TO_DOWNLOAD.ordinal]++
                                        downloadings.add(
                                            DownloadAction(
                                                data.url,
                                                data.GUID,
                                                data.modificationDate
                                            )
                                        )
                                    } else {
                                        Log.d(
                                            TAG,
                                            "DOWNLOAD: ignore app settings from other cloud account"
                                        )
                                    }
                                } else {
                                    progressState[SyncProgressField.TO_DOWNLOAD.ordinal]++
                                    downloadings.add(
                                        DownloadAction(
                                            data.url,
                                            data.GUID,
                                            data.modificationDate
                                        )
                                    )
                                }
                            }
                        }
                        SyncResponseStatus.UPLOAD.status -> {
                            // Uploads need a deviceGUID, since each UploadAction carries it;
                            // without one, every UPLOAD entry is only logged.
                            if (deviceGUID != null) {
                                if (type == SyncDataType.APP_SETTINGS.type && dataType == "Setting") {
                                    if (data.GUID == deviceGUID) {
                                        // The upload URL is the server base plus the dataType's
                                        // uploadURL path plus the token query, passed through
                                        // serverUrl like the sync URL.
                                        progressState[SyncProgressField.TO_UPLOAD.ordinal]++
                                        uploadings.add(
                                            UploadAction(
                                                serverUrl(context, "https://www.fitsync.example${
                                                    SyncDataType.fromDataType(
                                                        dataType!!
                                                    ).uploadURL
                                                }?access_token=${access_token}"),
                                                data.GUID,
                                                deviceGUID
                                            )
                                        )
                                    } else Log.d(
                                        TAG,
                                        "UPLOAD: ignore app settings from other cloud account"
                                    )
                                } else {
                                    progressState[SyncProgressField.TO_UPLOAD.ordinal]++
                                    uploadings.add(
                                        UploadAction(
                                            serverUrl(context, "https://www.fitsync.example${
                                                SyncDataType.fromDataType(
                                                    dataType
                                                ).uploadURL
                                            }?access_token=${access_token}"),
                                            data.GUID,
                                            deviceGUID
                                        )
                                    )
                                }
                            } else {
                                Log.d(TAG, "trip kann nicht hochgeladen werden; deviceGUID fehlt")
                            }
                        }
                        // A DELETE is dropped when the same GUID, compared case-insensitively, is
                        // also listed as DOWNLOAD. For example, "ab12" DELETE next to "AB12"
                        // DOWNLOAD keeps only the download.
                        SyncResponseStatus.DELETE.status -> {
                            val syncdata =
                                cloudDataList.find {
                                    it.GUID.equals(
                                        data.GUID,
                                        ignoreCase = true
                                    ) && it.status == SyncResponseStatus.DOWNLOAD.status
                                }
                            if (syncdata == null) {
                                progressState[SyncProgressField.TO_DELETE.ordinal]++
                                deletings.add(DeleteAction(data.GUID))
                            }
                        }
                    }
                }

                // workDataOf takes the IntArray directly here, whereas the final output joins it
                // into a string.
                setProgressAsync(
                    workDataOf(
                        "progress" to progressState,
                        "stopped" to stopped
                    )
                ) // Set max-values of progress

                // 2. Download data
                Log.d(
                    TAG,
                    "[Cloud Sync] - $type ($dataType) To Download: ${downloadings.size}"
                )
                // Each action runs through the dataType's downloadAction, and none run when it is
                // null. Once WorkManager has stopped the worker, the remaining actions skip the
                // work and only report with stopped=true, so the counts stop growing while
                // progress keeps being published.
                for (action in downloadings) {
                    SyncDataType.fromDataType(dataType).downloadAction?.run {
                        if (isStopped) {
                            onDownloaded(true)
                        } else {
                            invoke(context, action, ::onDownloaded)
                        }
                    }
                }

                // 3. Upload data
                Log.d(
                    TAG,
                    "[Cloud Sync] - $type ($dataType) To Upload: ${uploadings.size}"
                )
                for (action in uploadings) {
                    // The upload handler is named uplaodAction and, unlike the other two handlers,
                    // also receives inputData.
                    SyncDataType.fromDataType(dataType).uplaodAction?.run {
                        if (isStopped) {
                            onUploaded(true)
                        } else {
                            invoke(context, inputData, action, ::onUploaded)
                        }
                    }
                }

                // 4. Delete data
                Log.d(
                    TAG,
                    "[Cloud Sync] - $type ($dataType) To Delete: ${deletings.size}"
                )
                for (action in deletings) {
                    // Deletions run last, after all downloads and uploads.
                    SyncDataType.fromDataType(dataType).deleteAction?.run {
                        if (isStopped) {
                            onDeleted(true)
                        } else {
                            invoke(context, action, ::onDeleted)
                        }
                    }
                }

                // Output progress is a comma-separated string. For example, "2,2,3,3,0,0" means
                // two uploads and three downloads, all completed.
                return Result.success(
                    workDataOf(
                        "type" to type,
                        "progress" to progressState.joinToString(","),
                        "stopped" to stopped
                    )
                )
            } catch (e: Exception) {
                // An error in any step is logged and recorded. Control then falls through to the
                // plain success below, which carries no type or progress.
                Log.e(TAG, "sync activity error: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        // Reached only through that catch, since every other path has already returned.
        return Result.success()
    }

    /**
     * Recomputes the flag from the argument and Worker.isStopped, not from its previous value:
     * (null, not stopped) gives false, (false, stopped) gives true, and (true, not stopped) gives
     * true.
     */
    private fun setIsStopped(value: Boolean?) {
        stopped = if (value != null) value || isStopped else isStopped
    }

    /**
     * Callback handed to each download handler. It counts a finished download only while not
     * stopped, then republishes all six cumulative counters with the stop flag and type.
     */
    private fun onDownloaded(stopped: Boolean?) {
        setIsStopped(stopped)
        if (!this.stopped) {
            progressState[SyncProgressField.DOWNLOADED.ordinal]++
        }
        Log.d(
            TAG,
            "onDownloaded, ${progressState.toList()}, stopped: ${this.stopped}"
        )
        setProgressAsync(
            workDataOf(
                "progress" to progressState,
                "stopped" to this.stopped,
                "type" to inputData.getString("type")
            )
        )
    }

    /**
     * Same pattern for uploads, bumping UPLOADED.
     */
    private fun onUploaded(stopped: Boolean?) {
        setIsStopped(stopped)
        if (!this.stopped) {
            progressState[SyncProgressField.UPLOADED.ordinal]++
        }
        Log.d(
            TAG,
            "onUploaded, ${progressState.toList()}, stopped: ${this.stopped}\""
        )
        setProgressAsync(
            workDataOf(
                "progress" to progressState,
                "stopped" to this.stopped,
                "type" to inputData.getString("type")
            )
        )
    }

    /**
     * Same pattern for deletions, bumping DELETED.
     */
    private fun onDeleted(stopped: Boolean?) {
        setIsStopped(stopped)
        if (!this.stopped) {
            progressState[SyncProgressField.DELETED.ordinal]++
        }
        Log.d(
            TAG,
            "onDeleted, ${progressState.toList()}, stopped: ${this.stopped}\""
        )
        setProgressAsync(
            workDataOf(
                "progress" to progressState,
                "stopped" to this.stopped,
                "type" to inputData.getString("type")
            )
        )
    }
}
