/*
 * Syncs device settings records between the local database and the cloud, as one
 * SigmaCloudSyncBase implementation. getSyncRequest builds a JSON list of each loaded record's
 * guid, modification date and deleted flag. download, upload and delete each act on the single
 * record named by their action. download reads a compressed XML payload and inserts or updates the
 * local row, upload sends a local row as a zipped XML multipart form, and delete only marks the
 * local row deleted. Each action checks stopSync first and calls its callback with true only when
 * sync is stopped, otherwise with false, even after errors.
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
import com.mirizo.link2.backend.mapper.DeviceSettingsMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.squareup.moshi.JsonAdapter

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

object SigmaCloudSyncDeviceSettings: SigmaCloudSyncBase() {

    const val TAG = "SigmaCloudSyncDeviceSettings"

    override fun getSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudDataListHeader>): JSONObject? {
        var cloudSyncModelJSON: JSONObject? = null
        // Without a syncGUID no request is built, and the method returns null.
        if (syncGUID !== null) {

            // get absolute values
            val deviceSettingsListDB = DataRepository.getInstance(context).loadDeviceSettingsSync(lastUpload)
            val deviceSettingsList = ArrayList<SigmaCloudData>()
            for (deviceSettingsDB in deviceSettingsListDB) {
                deviceSettingsList.add(SigmaCloudData(
                    deviceSettingsDB.guid,
                    deviceSettingsDB.modificationDate,
                    deviceSettingsDB.isDeleted
                ))
            }

            // create JSON
            val cloudSyncModel = SigmaCloudDataList(
                type = SyncDataType.DEVICE_SETTINGS.type,
                lastSync = lastUpload,
                list = deviceSettingsList
            )
            cloudSyncModelJSON = toJSON(adapter, cloudSyncModel)
        }
        return cloudSyncModelJSON
    }

    /**
     * Filtered sync has no device settings form, so this logs and always returns null.
     */
    override fun getFilteredSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudFilteredDataListHeader>): JSONObject? {
        Log.d("SigmaCloudSyncAppSettings", "not implemented")
        return null
    }

    override fun download(context: Context, action: DownloadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback.invoke(true)
            return
        }
        action.downloadURL?.let {
            try {
                Log.d(TAG, "download: $it")
                val deviceSettingsData = ZipUtil.readCompressedBytesFromUrl(action.downloadURL)

                // parse and insert/update deviceSettings
                val deviceSettings = DeviceSettingsMapper.fromXML(deviceSettingsData)
                deviceSettings?.let {
                    // The server's modification date replaces whatever the XML held, so the stored
                    // row carries the cloud timestamp.
                    deviceSettings.modificationDate = action.cloudModificationDate
                    val deviceSettingsDB: DeviceSettings? = DataRepository.getInstance(context).loadDeviceSettingsByGUID(deviceSettings.guid)
                    // When a row with this guid exists, it is updated rather than duplicated.
                    deviceSettingsDB?.let {
                        // Keeping the existing id makes the update target that row.
                        deviceSettings.id = deviceSettingsDB.id
                        // The two emergency names and numbers are copied back from the local row,
                        // so the downloaded values for these four fields are never applied.
                        deviceSettings.securityEmergencyName1 = deviceSettingsDB.securityEmergencyName1
                        deviceSettings.securityEmergencyName2 = deviceSettingsDB.securityEmergencyName2
                        deviceSettings.securityEmergencyNumber1 = deviceSettingsDB.securityEmergencyNumber1
                        deviceSettings.securityEmergencyNumber2 = deviceSettingsDB.securityEmergencyNumber2
                        DataRepository.getInstance(context).updateDeviceSettings(deviceSettings)

                        Log.d(TAG, "DeviceSettings mit der guid: ${deviceSettingsDB.guid} sind bereits vorhanden und wurden aktualisiert.")
                        callback.invoke(false)
                    } ?: run {
                        // The insert runs in a coroutine on the IO dispatcher, and the callback
                        // below fires without waiting for it to finish.
                        scope.launch {
                            withContext(Dispatchers.IO) {
                                DataRepository.getInstance(context).insertDeviceSettingsSync(deviceSettings)
                            }
                        }
                        callback.invoke(false)
                    }
                } ?: run {
                    // An unparseable payload is recorded in Prefs as ignored for this guid and
                    // data type.
                    val prefs = Prefs(context)
                    prefs.setCloudSyncIgnored(action.guid, SyncDataType.DEVICE_SETTINGS.dataType)
                    callback.invoke(false)
                }
            } catch (e: Exception) {
                Log.e(TAG, "exception: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
                callback.invoke(false)
            } catch (err: Error) {
                Log.e(TAG, "error: ${err.message}")
                FirebaseCrashlytics.getInstance().recordException(err)
                callback.invoke(false)
            }
        } ?: callback.invoke(false)
    }

    override fun upload(context: Context, inputData: Data, action: UploadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback.invoke(true)
            return
        }
        action.uploadURL?.let { uploadURL ->
            try {
                Log.d(TAG, "executeUploadDeviceSettings: $uploadURL")
                // get data to be uploaded
                val deviceSettings = DataRepository.getInstance(context).loadDeviceSettingsByGUID(action.guid)
                deviceSettings?.let {
                    val deviceSettingsXML = DeviceSettingsMapper.generateXML(deviceSettings)
                    deviceSettingsXML?.let {

                        // The modification date is set to now and saved before the form is built,
                        // so the modificationDate form field carries this new time.
                        deviceSettings.modificationDate = System.currentTimeMillis()
                        DataRepository.getInstance(context).updateDeviceSettings(deviceSettings)

                        // create XML file
                        FileUtil.writeStringToFile(deviceSettingsXML, "settings", ".ssf")?.let { xmlFile ->
                            val file = ZipUtil.generateZIPFile(xmlFile)
                            file?.let {
                                try {
                                    val uploader = uploadRequest(inputData, uploadURL, it, deviceSettings)
                                    val response = uploader.finish()
                                    Log.d(TAG, "cloud response: $response")
                                } catch (e: Exception) {
                                    Log.e(TAG, "error: ${e.message}")
                                    // Connectivity flags are attached as custom keys so the
                                    // recorded upload failure shows the network state at that
                                    // time.
                                    FirebaseCrashlytics.getInstance().setCustomKey("network", NetworkInfo.isConnected)
                                    FirebaseCrashlytics.getInstance().setCustomKey("wifi", NetworkInfo.isWiFiConnected)
                                    FirebaseCrashlytics.getInstance().setCustomKey("mobile", NetworkInfo.isMobileConnected)
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                } finally {
                                    xmlFile.delete()
                                    file.delete()
                                }
                                callback.invoke(false)
                                // Returning here keeps the callback at the end of the method from
                                // running a second time.
                                return
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "error: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        // Reached when there is no upload URL, no row, no XML or no file, or after an outer
        // exception.
        callback.invoke(false)
    }

    /**
     * Builds, but does not send, the multipart request. The caller's finish() performs the upload.
     * The access token comes from the worker's input data, and the modification date is sent as a
     * millisecond string.
     */
    private fun uploadRequest(inputData: Data, uploadUrl: String, file: File, deviceSettings: DeviceSettings): MultipartUploader {
        val uploader = MultipartUploader(uploadUrl, requestHeader)
        uploader.addFormFieldText("access_token", inputData.getString("access_token"))
        uploader.addFormFieldText("GUID", deviceSettings.guid)
        uploader.addFormFieldText("deviceGUID", deviceSettings.deviceGUID)
        uploader.addFormFieldText("modificationDate", deviceSettings.modificationDate.toString())
        uploader.addFormFieldText("dataType", SyncDataType.DEVICE_SETTINGS.dataType)
        uploader.addFilePart("file", file)
        return uploader
    }

    override fun delete(context: Context, action: DeleteAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback.invoke(true)
            return
        }
        val deviceSettings = DataRepository.getInstance(context).loadDeviceSettingsByGUID(action.guid)
        deviceSettings?.let {
            // Deletion is only a flag on the local row, and the row itself stays in the database.
            deviceSettings.isDeleted = true
            deviceSettings.modificationDate = System.currentTimeMillis()
            // The device sync date is refreshed only when it was already set. A value of 0 stays
            // 0, while a value such as 1000 becomes the current time.
            if (deviceSettings.modificationDateDeviceSync > 0) {
                deviceSettings.modificationDateDeviceSync = System.currentTimeMillis()
            }
            DataRepository.getInstance(context).updateDeviceSettings(deviceSettings)
        }
        callback.invoke(false)
    }
}
