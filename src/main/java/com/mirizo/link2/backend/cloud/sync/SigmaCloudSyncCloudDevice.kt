/*
 * Registers this app installation as a cloud device and reads device records back. getRequest
 * builds a DEVICE-type request with an empty list and lastUpload 0. upload creates a fresh device
 * record with a random GUID and the "Link2" type, then sends it as zipped XML in a multipart form.
 * download fetches a compressed XML device record and accepts only the "Link2" type. Unlike the
 * handlers built on SigmaCloudSyncBase, it returns results directly instead of through a callback
 * and performs no stopSync check.
 */
package com.mirizo.link2.backend.cloud.sync

import android.content.Context
import android.util.Log
import androidx.work.Data
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.cloud.SigmaCloudDataList
import com.mirizo.link2.backend.cloud.SigmaCloudDataListHeader
import com.mirizo.link2.backend.cloud.SigmaCloudDevice
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.mapper.SigmaCloudDeviceMapper
import com.mirizo.link2.utils.extensions.appVersion
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.squareup.moshi.JsonAdapter
import org.json.JSONObject
import java.io.File
import java.util.UUID

object SigmaCloudSyncCloudDevice {
    const val TAG = "SigmaCloudSyncCloudDevice"

    //build the sync request for the cloud devices
    fun getRequest(adapter: JsonAdapter<SigmaCloudDataListHeader>): JSONObject {
        // No sync GUID is passed, and lastUpload is 0, so the request does not depend on the
        // shared state in SigmaCloudSyncBase.
        val list = SigmaCloudDataList(SyncDataType.DEVICE.type, 0, ArrayList())
        return SigmaCloudSyncBase.toJSON(adapter, list)
    }

    fun download(downloadURL: String): SigmaCloudDevice? {
        val xml = ZipUtil.readCompressedBytesFromUrl(downloadURL)
        val sigmaCloudDevice = SigmaCloudDeviceMapper.fromXML(xml)
        if (sigmaCloudDevice != null) {
            // A device of any other type gives null, the same result as a record that cannot be
            // parsed.
            if (sigmaCloudDevice.type != "Link2") return null
        }
        return sigmaCloudDevice
    }

    //send data to server
    fun upload(context: Context, inputData: Data, uploadURL: String): SigmaCloudDevice? {
        // Each call generates a new GUID, so every upload describes a distinct device;
        // uploadRequest sends this one value as GUID, deviceGUID and serialNumber.
        val unitGUID = UUID.randomUUID().toString()
        val sigmaCloudDevice = SigmaCloudDevice(unitGUID, System.currentTimeMillis(), "Link2")
        val xml = SigmaCloudDeviceMapper.generateXML(sigmaCloudDevice)
        if (xml != null) {
            val fileNameInput = FileUtil.writeStringToFile(xml, "device", ".sdf")
            if (fileNameInput != null) {
                val fileNameOutput = ZipUtil.generateZIPFile(fileNameInput!!)
                // If zipping fails, only the input file needs deleting, and the method still
                // returns the device record without sending it.
                if (fileNameOutput == null) fileNameInput.delete()
                if (fileNameOutput != null) {
                    try {
                        val request = uploadRequest(context, inputData, uploadURL, fileNameOutput, sigmaCloudDevice)
                        val cloudResponse = request.finish()
                        Log.d(TAG, "cloud response: $cloudResponse")
                    } catch (e: Exception) {
                        Log.e(TAG, "error: " + e.message)
                        // The connection state at the time of failure is attached as custom keys
                        // before the exception is recorded.
                        FirebaseCrashlytics.getInstance().setCustomKey("network", NetworkInfo.isConnected())
                        FirebaseCrashlytics.getInstance().setCustomKey("wifi", NetworkInfo.isWiFiConnected())
                        FirebaseCrashlytics.getInstance().setCustomKey("mobile", NetworkInfo.isMobileConnected())
                        FirebaseCrashlytics.getInstance().recordException(e)
                        return null
                    } finally {
                        // The finally block also runs on the return null path, so both temporary
                        // files are removed either way.
                        fileNameInput.delete()
                        fileNameOutput.delete()
                    }
                }
            }
        }
        // The record is also returned when XML generation or file writing produced nothing, in
        // which case nothing was sent.
        return sigmaCloudDevice
    }

    /**
     * Builds the form without sending it; softwareRevision carries the app version read from the
     * context.
     */
    private fun uploadRequest(context: Context, inputData: Data, url: String, file: File, sigmaCloudDevice: SigmaCloudDevice): MultipartUploader {
        val multipart = MultipartUploader(url, SigmaCloudSyncBase.getRequestHeader())
        multipart.addFormFieldText("access_token", inputData.getString("access_token"))
        multipart.addFormFieldText("GUID", sigmaCloudDevice.unitGUID)
        multipart.addFormFieldText("deviceGUID", sigmaCloudDevice.unitGUID)
        multipart.addFormFieldText("modificationDate", sigmaCloudDevice.modificationDate.toString())
        multipart.addFormFieldText("type", sigmaCloudDevice.type)
        multipart.addFormFieldText("serialNumber", sigmaCloudDevice.unitGUID)
        multipart.addFormFieldText("softwareRevision", appVersion(context))
        multipart.addFilePart("file", file)
        return multipart
    }

}
