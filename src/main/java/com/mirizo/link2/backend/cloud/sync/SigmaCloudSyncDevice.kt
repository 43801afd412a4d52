/*
 * Keeps device records in step with the cloud sync service. getSyncRequest lists local devices as
 * serial number, modification date and deletion flag. download merges a zipped device XML into the
 * local database, upload sends a device as a zipped XML multipart request, and delete marks a
 * local device as deleted. download, upload and delete each check stopSync first and pass true to
 * the callback only in that case. Every other path, including failures, ends with callback(false).
 */
package com.mirizo.link2.backend.cloud.sync

import android.content.Context
import android.util.Log

import androidx.work.Data

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.link2.backend.DeviceManager
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.cloud.SigmaCloudData
import com.mirizo.link2.backend.cloud.SigmaCloudDataList
import com.mirizo.link2.backend.cloud.SigmaCloudDataListHeader
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataListHeader
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.devices.getDefaultAppearanceColor
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.backend.mapper.DeviceMapper
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.getSigmaDeviceType
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.squareup.moshi.JsonAdapter

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

object SigmaCloudSyncDevice: SigmaCloudSyncBase() {
    const val TAG = "SigmaCloudSyncDevice"

    /**
     * Marker event with no fields; subscribers react to its type alone when delete removes the
     * primary device.
     */
    class PrimaryDeviceDeletedEvent

    override fun getSyncRequest(
        context: Context,
        adapter: JsonAdapter<SigmaCloudDataListHeader>
    ): JSONObject? {
        // Without a sync GUID no request is built and the caller gets null.
        if (syncGUID == null)
            return null

        // The same lastUpload value passed here is sent back as lastSync, so the listed devices
        // and the reported timestamp match.
        val devices = DataRepository.getInstance(context).loadDevicesSync(lastUpload)
        val items = arrayListOf<SigmaCloudData>()
        for (device in devices) {
            // Only identity, date and deletion flag are sent, so the server can compare versions
            // without the device body.
            items.add(
                SigmaCloudData(
                    device.serialNumber,
                    device.modificationDate,
                    device.isDeleted
                )
            )
        }

        return toJSON(
            adapter,
            SigmaCloudDataList(
                type = SyncDataType.DEVICE.type,
                lastSync = lastUpload,
                list = items
            )
        )
    }

    override fun getFilteredSyncRequest(
        context: Context,
        adapter: JsonAdapter<SigmaCloudFilteredDataListHeader>
    ): JSONObject? {
        // Filtered sync is not offered for devices, so this always returns null.
        Log.d("SigmaCloudSyncAppSettings", "not implemented")
        return null
    }

    override fun download(context: Context, action: DownloadAction, callback: (stopSync: Boolean) -> Unit) {
        // A true callback tells the caller to halt the whole sync, not just skip this item.
        if (stopSync(context)) {
            callback(true)
            return
        }

        action.downloadURL?.let { downloadURL ->
            try {
                Log.d(TAG, "download: $downloadURL")
                val downloadedBytes = ZipUtil.readCompressedBytesFromUrl(action.downloadURL)

                // A null result means the bytes could not be mapped to a device, which is handled
                // by the run block below.
                val cloudDevice = DeviceMapper.fromXML(downloadedBytes)
                cloudDevice?.let {
                    // The local copy takes the server's timestamp, so it does not look newer than
                    // the cloud after the merge.
                    it.modificationDate = action.cloudModificationDate
                    val currentDevice = DataRepository.getInstance(context).loadDevice(cloudDevice.serialNumber)
                    currentDevice?.let {
                        // The cloud copy replaces the local row but keeps the local pairing state
                        // and clears any local deletion.
                        cloudDevice.isDeleted = false
                        cloudDevice.isPaired = currentDevice.isPaired

                        // If only the local copy has a colour, it is kept and the date is bumped
                        // to now. For example, cloud date 1000 at time 5000 gives 5000, so the
                        // device looks changed locally.
                        if (cloudDevice.appearanceColor == null && currentDevice.appearanceColor != null) {
                            cloudDevice.appearanceColor = currentDevice.appearanceColor
                            cloudDevice.modificationDate = System.currentTimeMillis()
                        }

                        DataRepository.getInstance(context).updateDevice(cloudDevice)
                        Log.d(TAG, "local device updated")
                    } ?: run {
                        // A new device without a colour gets the default for its device type.
                        if (cloudDevice.appearanceColor == null)
                            cloudDevice.appearanceColor = getDefaultAppearanceColor(cloudDevice.getSigmaDeviceType())

                        // The insert runs on scope, so callback(false) below can fire before the
                        // row exists.
                        scope.launch {
                            withContext(Dispatchers.IO) {
                                DataRepository.getInstance(context).insertDeviceSync(cloudDevice)
                                Log.d(TAG, "new device downloaded")
                            }
                        }
                    }
                    callback(false)
                } ?: run {
                    // An unparsable download is recorded in Prefs as ignored for this GUID and the
                    // device data type.
                    Prefs(context).setCloudSyncIgnored(action.GUID, SyncDataType.DEVICE.dataType)
                    callback(false)
                }
            }
            catch (e: Exception) {
                Log.e(TAG, "exception: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
                callback(false)
            }
            catch (e: Error) {
                Log.e(TAG, "error: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
                callback(false)
            }
        } ?: callback(false)
    }

    override fun upload(context: Context, inputData: Data, action: UploadAction, callback: (stopSync: Boolean) -> Unit) {
        // Declared outside the nested blocks so the finally clause can delete both files.
        var tempInputFile: File? = null
        var tempOutputFile: File? = null
        if (stopSync(context)) {
            callback(true)
            return
        }

        action.uploadURL?.let { uploadURL ->
            try {
                Log.d(TAG, "upload: $uploadURL")
                val device = DataRepository.getInstance(context).loadDevice(action.GUID)
                device?.let {
                    val xml = DeviceMapper.generateXML(device)
                    xml?.let {
                        // The new timestamp is saved locally before sending, and uploadRequest
                        // sends it as the modificationDate field.
                        device.modificationDate = System.currentTimeMillis()
                        DataRepository.getInstance(context).updateDevice(device)

                        tempInputFile = FileUtil.writeStringToFile(it, "device", ".sdf")
                        tempInputFile?.let {
                            tempOutputFile = ZipUtil.generateZIPFile(it)
                            // If zipping fails, the unzipped temp file is removed here, because
                            // the finally below is never reached.
                            if (tempOutputFile == null) it.delete()
                            tempOutputFile?.let {
                                try {
                                    val request = uploadRequest(inputData, uploadURL, it, device)
                                    Log.d(TAG, "cloud response: " + request.finish())
                                }
                                catch (e: Exception) {
                                    Log.e(TAG, "error: ${e.message}")
                                    // Connectivity state is attached to the crash report so
                                    // network failures can be told apart from server errors.
                                    FirebaseCrashlytics.getInstance().setCustomKey("network", NetworkInfo.isConnected())
                                    FirebaseCrashlytics.getInstance().setCustomKey("wifi", NetworkInfo.isWiFiConnected())
                                    FirebaseCrashlytics.getInstance().setCustomKey("mobile", NetworkInfo.isMobileConnected())
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                }
                                finally {
                                    // Both temp files are removed whether the request succeeded or
                                    // threw.
                                    tempInputFile?.delete()
                                    tempOutputFile?.delete()
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "error: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // Runs on every path past the stopSync check, so a failed upload never stops the sync.
        callback(false)
    }

    /**
     * The caller must call finish() on the returned uploader to send it. The serial number fills
     * the GUID, deviceGUID and serialNumber fields, and firmwareRevision is sent as
     * softwareRevision.
     */
    private fun uploadRequest(inputData: Data, url: String, file: File, device: Device): MultipartUploader {
        val multipartUploader = MultipartUploader(url, requestHeader)
        multipartUploader.addFormFieldText("access_token", inputData.getString("access_token"))
        multipartUploader.addFormFieldText("GUID", device.serialNumber)
        multipartUploader.addFormFieldText("deviceGUID", device.serialNumber)
        multipartUploader.addFormFieldText("modificationDate", device.modificationDate.toString())
        multipartUploader.addFormFieldText("type", device.getSigmaDeviceType().unitType())
        multipartUploader.addFormFieldText("serialNumber", device.serialNumber)
        multipartUploader.addFormFieldText("softwareRevision", device.firmwareRevision)
        multipartUploader.addFilePart("file", file)
        return multipartUploader
    }

    override fun delete(context: Context, action: DeleteAction, callback: (stopSync: Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true)
            return
        }

        // An unknown GUID is skipped silently. setDeleted reports through its lambda whether the
        // removed device was the primary one.
        DataRepository.getInstance(context).loadDevice(action.GUID)?.let { device ->
            DeviceManager.setDeleted(device, context) {
                // notify listeners when the deleted device was the primary one
                if (it)
                    EventBus.post(PrimaryDeviceDeletedEvent())
            }
        }
        // Called once setDeleted returns, whether or not a device was found.
        callback(false)
    }
}
