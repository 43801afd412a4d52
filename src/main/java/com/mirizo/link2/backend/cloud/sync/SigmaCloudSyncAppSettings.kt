/*
 * Synchronizes the single stored app settings record with the cloud as one data type of the sync
 * framework. getSyncRequest lists the settings as changed only when their guid equals the shared
 * sync GUID and they were modified at or after the last upload time. download parses a compressed
 * XML copy from the server and writes it over the local record, keeping the local row id. upload
 * stamps the settings with the current time, writes them as XML, zips the file and posts it as a
 * multipart form. Each action first checks stopSync and passes true to its callback when sync must
 * pause; otherwise it passes false once it finishes, whether or not the work succeeded.
 */
package com.mirizo.link2.backend.cloud.sync

import android.content.Context
import android.util.Log
import androidx.work.Data
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.cloud.SigmaCloudData
import com.mirizo.link2.backend.cloud.SigmaCloudDataList
import com.mirizo.link2.backend.cloud.SigmaCloudDataListHeader
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataListHeader
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.mapper.SettingsMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.squareup.moshi.JsonAdapter
import org.json.JSONObject
import java.io.File

object SigmaCloudSyncAppSettings : SigmaCloudSyncBase() {
    const val TAG = "SigmaCloudSyncAppSettings"

    override fun getSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudDataListHeader>): JSONObject? {
        // With no sync GUID, or with no settings stored, no request is produced and null is
        // returned.
        if (getSyncGUID() != null) {
            val repository = DataRepository.getInstance(context)
            val settings = repository.loadSettingsSync()
            if (settings != null) {
                val list: MutableList<SigmaCloudData> = ArrayList()
                // The check uses >=, so with lastUpload 1000 a record modified at 1000 is listed
                // and one modified at 999 is not.
                if (settings.guid == getSyncGUID() && settings.modificationDate >= getLastUpload()) {
                    list.add(SigmaCloudData(settings.guid, settings.modificationDate, false))
                }
                // Even an empty list yields a request carrying lastUpload and the sync GUID.
                return toJSON(adapter, SigmaCloudDataList(SyncDataType.APP_SETTINGS.type, getLastUpload(), list, getSyncGUID()))
            }
        }
        return null
    }

    override fun getFilteredSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudFilteredDataListHeader>): JSONObject? {
        // Filtered sync does nothing for this data type and always yields no request.
        Log.d(TAG, "not implemented")
        return null
    }

    override fun download(context: Context, action: DownloadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true)
            return
        }
        val downloadURL = action.downloadURL
        // A missing URL skips the download, and the callback still receives false.
        if (downloadURL != null) {
            try {
                Log.d(TAG, "download: $downloadURL")
                val xml = ZipUtil.readCompressedBytesFromUrl(downloadURL)
                val settings: Settings? = SettingsMapper.fromXML(xml)
                if (settings != null) {
                    // Both dates take the cloud value, so a later getSyncRequest compares the
                    // server's time against lastUpload rather than the moment of download.
                    settings.modificationDate = action.cloudModificationDate
                    settings.modificationDateDeviceSync = action.cloudModificationDate
                    val repository = DataRepository.getInstance(context)
                    val activeSettings = repository.loadSettingsSync()
                    // The parsed settings take the id of the stored row so the update refers to
                    // that row.
                    if (activeSettings != null) {
                        settings.id = activeSettings.id
                    }
                    repository.updateSettings(settings)
                    Log.d(TAG, "app settings downloaded")
                } else {
                    // Settings that cannot be parsed mark this GUID as ignored for the app
                    // settings type in Prefs.
                    val settingsPrefs = Prefs(context)
                    settingsPrefs.setCloudSyncIgnored(action.GUID, SyncDataType.APP_SETTINGS.dataType)
                }
            } catch (e: Exception) {
                Log.e(TAG, "exception: " + e.message)
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Error) {
                Log.e(TAG, "error: " + e.message)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        callback(false)
    }

    override fun upload(context: Context, inputData: Data, action: UploadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true)
            return
        }
        val uploadURL = action.uploadURL
        if (uploadURL != null) {
            try {
                Log.d(TAG, "upload: $uploadURL")
                val repository = DataRepository.getInstance(context)
                val settings = repository.loadSettingsSync()
                if (settings != null) {
                    val xml = SettingsMapper.generateXML(settings, action.deviceGUID)
                    if (xml != null) {
                        // The new timestamp is saved locally and is also sent as the
                        // modificationDate form field, because uploadRequest reads it from the
                        // same object.
                        settings.modificationDate = System.currentTimeMillis()
                        repository.updateSettings(settings)
                        // The XML goes into a temporary .ssf file, which ZipUtil then compresses
                        // into a second file for upload.
                        val fileNameInput = FileUtil.writeStringToFile(xml, "settings", ".ssf")
                        if (fileNameInput != null) {
                            val fileNameOutput = ZipUtil.generateZIPFile(fileNameInput)
                            if (fileNameOutput != null) {
                                try {
                                    val request = uploadRequest(inputData, uploadURL, fileNameOutput, settings, action.deviceGUID)
                                    val cloudResponse = request.finish()
                                    Log.d(TAG, "cloud response: $cloudResponse")
                                } catch (e: Exception) {
                                    // A failed upload is only logged here and is not sent to
                                    // Crashlytics.
                                    Log.d(TAG, "error: " + e.message)
                                } finally {
                                    // The temporary files are deleted once the upload attempt ends.
                                    fileNameOutput.delete()
                                }
                            }
                            // The uncompressed file is deleted whether or not zipping or the
                            // upload succeeded.
                            fileNameInput.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "error: " + e.message)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        callback(false)
    }

    /**
     * Builds the multipart form but does not send it; the caller must call finish(). The access
     * token is read from the WorkManager input Data.
     */
    private fun uploadRequest(inputData: Data, url: String, file: File, settings: Settings, deviceGuid: String): MultipartUploader {
        val multipart = MultipartUploader(url, getRequestHeader())
        multipart.addFormFieldText("access_token", inputData.getString("access_token"))
        multipart.addFormFieldText("GUID", settings.guid)
        multipart.addFormFieldText("deviceGUID", deviceGuid)
        multipart.addFormFieldText("modificationDate", settings.modificationDate.toString())
        multipart.addFormFieldText("dataType", SyncDataType.APP_SETTINGS.dataType)
        multipart.addFilePart("file", file)
        return multipart
    }

    override fun delete(context: Context, action: DeleteAction, callback: (Boolean) -> Unit)  {
        // Delete does no work for this data type and only reports whether sync is stopped.
        if (stopSync(context)) {
            callback(true)
            return
        }
        callback(false)
    }

}
