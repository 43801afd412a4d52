/*
 * Synchronises totals records with the cloud through the base sync hooks: building a change list,
 * downloading, uploading and deleting. The change list gives each loaded totals record's guid,
 * modification date and deleted flag. A download reads a compressed XML payload, maps it to a
 * Totals and its TotalsEntry rows, and either replaces the stored record with the same device GUID
 * or inserts a new one. An upload turns a stored Totals and its entries into XML, zips it and
 * posts it as a multipart form. Each action checks stopSync first, and its callback gets true only
 * when sync is stopped.
 */
package com.mirizo.link2.backend.cloud.sync

import android.content.Context
import android.util.Log

import androidx.work.Data

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.cloud.SigmaCloudData
import com.mirizo.link2.backend.cloud.SigmaCloudDataList
import com.mirizo.link2.backend.cloud.SigmaCloudDataListHeader
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataListHeader
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.mapper.TotalsEntryMapper
import com.mirizo.link2.backend.mapper.TotalsMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.squareup.moshi.JsonAdapter

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

object SigmaCloudSyncTotals: SigmaCloudSyncBase() {
    const val TAG = "SigmaCloudSyncTotals"

    override fun getSyncRequest(context: Context, jsonAdapter: JsonAdapter<SigmaCloudDataListHeader>) : JSONObject? {
        // With no sync GUID there is nothing to identify the sync, so no request is built and the
        // caller gets null.
        if (syncGUID == null) {
            return null
        }
        // The same lastUpload value used for this query is sent in the request, so the list and
        // its timestamp stay paired.
        val totalEntries = DataRepository.getInstance(context).loadTotalsSync(lastUpload)
        val totals : MutableList<SigmaCloudData> = ArrayList()
        for (totalsEntry in totalEntries) {
            totals.add(SigmaCloudData(totalsEntry.guid, totalsEntry.modificationDate, totalsEntry.isDeleted))
        }
        val request = SigmaCloudDataList(SyncDataType.TOTALS.type, lastUpload, totals)
        return toJSON(jsonAdapter, request)
    }

    override fun getFilteredSyncRequest(context: Context, jsonAdapter: JsonAdapter<SigmaCloudFilteredDataListHeader>) : JSONObject? {
        Log.d("SigmaCloudSyncAppSettings", "not implemented")
        return null
    }

    override fun download(context: Context, action: DownloadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true); return
        }
        // Reports false when there is no download URL.
        if (action.downloadURL == null) {
            callback(false)
            return
        }
        try {
            Log.d(TAG, "download: " + action.downloadURL)
            // Both mappers read the same downloaded bytes: one builds the parent Totals, the other
            // builds its entries linked to that parent.
            val xmlData = ZipUtil.readCompressedBytesFromUrl(action.downloadURL)
            val localTotals : Totals? = TotalsMapper.fromXML(xmlData)
            if (localTotals != null) {
                val localTotalsEntries : List<TotalsEntry> = TotalsEntryMapper.fromXML(xmlData, localTotals)
                // The cloud's modification date replaces the one in the XML before the record is
                // stored.
                localTotals.modificationDate = action.cloudModificationDate
                // The stored record is matched by device GUID, not by the record GUID.
                val existingTotals = DataRepository.getInstance(context).loadTotalsSync(localTotals.deviceGUID)
                if (existingTotals != null) {
                    localTotals.id = existingTotals.id
                    // Old entries are deleted before the new ones are inserted, so the downloaded
                    // entries replace the stored ones instead of being added to them.
                    DataRepository.getInstance(context).deleteTotalsEntries(localTotals.id)
                    DataRepository.getInstance(context).updateTotals(localTotals)
                    updateEntries(context, localTotalsEntries, localTotals)
                    callback(false)
                } else {
                    // The insert runs in a coroutine on the IO dispatcher. The callback below does
                    // not wait for it, so the row and its entries may be written after the caller
                    // has been told the download finished.
                    scope.launch {
                        withContext(Dispatchers.IO) {
                            val id = DataRepository.getInstance(context).insertTotalsSync(localTotals)
                            localTotals.id = id
                            updateEntries(context, localTotalsEntries, localTotals)
                        }
                    }
                    callback(false)
                }
            } else {
                // A payload that does not map to a Totals is recorded as ignored for this GUID
                // under the totals data type.
                Prefs(context).setCloudSyncIgnored(action.guid, SyncDataType.TOTALS.dataType)
                callback(false)
            }
        } catch (e: Exception) {
            Log.e(TAG, "exception: " + e.message)
            FirebaseCrashlytics.getInstance().recordException(e)
            callback(false)
        } catch (e: Error) {
            Log.e(TAG, "error: " + e.message)
            FirebaseCrashlytics.getInstance().recordException(e)
            callback(false)
        }
    }

    /**
     * Each entry's totalsId is set to the parent's id before the bulk insert. The parent id must
     * already be set, either copied from the existing row or taken from the insert result.
     */
    fun updateEntries(context: Context, localTotalsEntries: List<TotalsEntry>,  localTotals : Totals) {
        for (localTotalsEntry in localTotalsEntries) {
            localTotalsEntry.totalsId = localTotals.id
        }
        DataRepository.getInstance(context).insertTotalsEntries(localTotalsEntries)
        Log.d(TAG, "totals saved completed...")
    }

    override fun upload(context: Context, data: Data, action: UploadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true); return
        }
        if (action.uploadURL == null) {
            callback(false)
            return
        }
        try {
            Log.d(TAG, "upload: " + action.uploadURL)
            val totals = DataRepository.getInstance(context).loadTotalsByGUID(action.guid)
            if (totals != null) {
                val totalsEntries = DataRepository.getInstance(context).loadTotalsEntriesSync(totals.id)
                Log.d(TAG, "upload totals: " + totals.id + ", entries: " + totalsEntries.size)
                val xmlData = TotalsMapper.generateXML(totals, totalsEntries.toMutableList())
                if (xmlData != null) {
                    // The new modification date is saved locally before the upload and is also
                    // sent as the modificationDate form field, so both sides carry the same value.
                    totals.modificationDate = System.currentTimeMillis()
                    DataRepository.getInstance(context).updateTotals(totals)
                    val localFile = FileUtil.writeStringToFile(xmlData, "totals", ".sto")
                    if (localFile != null) {
                        val zipFile = ZipUtil.generateZIPFile(localFile)
                        if (zipFile != null) {
                            try {
                                val request = uploadRequest(data, action.uploadURL, zipFile, totals)
                                val response = request.finish()
                                Log.d(TAG, "cloud response: $response")
                            } catch (e: Exception) {
                                Log.e(TAG, "error: " + e.message)
                                FirebaseCrashlytics.getInstance().setCustomKey("network", NetworkInfo.isConnected())
                                FirebaseCrashlytics.getInstance().setCustomKey("wifi", NetworkInfo.isWiFiConnected())
                                FirebaseCrashlytics.getInstance().setCustomKey("mobile", NetworkInfo.isMobileConnected())
                                FirebaseCrashlytics.getInstance().recordException(e)
                            } finally {
                                localFile.delete()
                                zipFile.delete()
                            }
                            // The early return keeps the final callback below from firing a second
                            // time.
                            callback(false)
                            return
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "error: " + e.message)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // This is reached when the record, the XML, the file or the zip is null, or when an
        // earlier step throws.
        callback(false)
    }

    @Throws(IOException::class)
    private fun uploadRequest(data: Data, serverUrl: String, file: File, totals: Totals) : MultipartUploader {
        // requestHeader comes from the base class and is sent with every upload.
        val request = MultipartUploader(serverUrl, requestHeader)
        // The access token is read from the worker input Data. If it is absent, getString returns
        // null.
        request.addFormFieldText("access_token", data.getString("access_token"))
        request.addFormFieldText("GUID", totals.guid)
        request.addFormFieldText("deviceGUID", totals.deviceGUID)
        val modificationDate = totals.modificationDate.toString()
        request.addFormFieldText("modificationDate", modificationDate)
        request.addFormFieldText("dataType", SyncDataType.TOTALS.dataType)
        request.addFilePart("file", file)
        return request
    }

    override fun delete(context: Context, action: DeleteAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true); return
        }
        // Deletion is soft: the row is kept with isDeleted set and a fresh modification date, so
        // later change lists report it as deleted.
        val totals = DataRepository.getInstance(context).loadTotalsSync(action.guid)
        if (totals != null) {
            totals.isDeleted = true
            totals.modificationDate = System.currentTimeMillis()
            // The device sync date is only moved forward when it was already set. A value of zero
            // or below stays as it is.
            if (totals.modificationDateDeviceSync > 0) {
                totals.modificationDateDeviceSync = System.currentTimeMillis()
            }
            DataRepository.getInstance(context).updateTotals(totals)
        }
        callback(false)
    }
}
