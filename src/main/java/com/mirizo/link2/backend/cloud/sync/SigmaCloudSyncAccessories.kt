/*
 * Syncs accessory records between the local DataRepository and the cloud through a singleton built
 * on SigmaCloudSyncBase. It uses the inherited syncGUID, lastUpload, scope and requestHeader.
 * getFilteredSyncRequest lists locally changed accessories as JSON. download, upload and delete
 * each handle one action, first asking stopSync and reporting through the callback whether syncing
 * should stop. Downloads read compressed XML, parse it into an Accessory and insert or update it.
 * Uploads render XML, zip it and post it as a multipart form. The accessory serial number serves
 * as the cloud GUID throughout.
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
import com.mirizo.link2.backend.cloud.SigmaCloudDataListHeader
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataList
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataListHeader
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.mapper.AccessoryMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.squareup.moshi.JsonAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

object SigmaCloudSyncAccessories : SigmaCloudSyncBase() {

    const val TAG = "SigmaCloudSyncAccessories"
    /**
     * The prefix and suffix name the temporary file that holds the generated XML before it is
     * zipped for upload.
     */
    const val XML_FILE_PREFIX = "accessory"
    const val XML_FILE_SUFFIX = ".saf"

    override fun getSyncRequest(context: Context,
                                adapter: JsonAdapter<SigmaCloudDataListHeader>) : JSONObject? {
        Log.d(TAG, "not implemented")
        return null
    }

    /**
     * Returns null when no sync GUID is set or the repository returns no list. Otherwise each
     * accessory becomes one SigmaCloudData entry keyed by serial number, carrying its modification
     * date and deleted flag, wrapped with the accessories type and lastUpload.
     */
    override fun getFilteredSyncRequest(context: Context,
                                        adapter: JsonAdapter<SigmaCloudFilteredDataListHeader>) : JSONObject? {
        var jsonRequest : JSONObject? = null

        if (syncGUID != null) {
            // load accessories changed since the last upload
            val accessories = DataRepository.getInstance(context)
                .loadAccessoriesCloudSync(lastUpload)

            // generate request
            jsonRequest = accessories?.let {
                val syncDataResponseHeader = SigmaCloudFilteredDataList(
                    SyncDataType.ACCESSORIES.type,
                    lastUpload,
                    it.map {
                        SigmaCloudData(it.serialNumber,
                            it.modificationDate,
                            it.isDeleted)
                    },
                    null,
                    SyncDataType.ACCESSORIES.dataType)

                toJSON(adapter,
                    syncDataResponseHeader
                )
            }
        }

        return jsonRequest
    }

    override fun download(context: Context,
                          action: DownloadAction,
                          callback: (stopSync: Boolean) -> Unit) {

        // A stop request ends the method at once with callback(true); a null download URL is
        // skipped below with callback(false).
        if(stopSync(context)) {
            callback(true)
            return
        }

        val downloadURL = action.downloadURL
        if(downloadURL != null) {
            var stopSync = false

            try {
                Log.d(TAG, "downlaod: ${downloadURL}")
                // load xml
                val xmlString = ZipUtil.readCompressedBytesFromUrl(action.downloadURL)

                // parse accessory
                val accessory = AccessoryMapper.fromXML(xmlString)

                // update accessory
                if (accessory != null) {
                    // The cloud's modification date overrides any date parsed from the XML.
                    accessory.modificationDate = action.cloudModificationDate

                    // keep the locally stored MAC address of an existing accessory
                    val accessoryExisting = DataRepository.getInstance(context)
                        .loadAccessorySync(accessory.serialNumber)

                    // The lookup uses the serial number. An existing row is updated synchronously,
                    // keeping its stored MAC address in place of whatever the parsed record holds.
                    if(accessoryExisting != null) {
                        accessory.lastMacAddress = accessoryExisting.lastMacAddress
                        DataRepository.getInstance(context).updateAccessory(accessory)
                    } else {
                        // The insert runs in a coroutine on the inherited scope with the IO
                        // dispatcher, so this method does not wait for it before invoking the
                        // callback.
                        scope.launch {
                            withContext(Dispatchers.IO)
                            {
                                DataRepository.getInstance(context).insertAccessorySync(accessory)
                            }
                        }
                    }
                }
                else {
                    // XML that does not parse into an accessory marks this GUID as ignored for the
                    // accessories data type in Prefs.
                    Prefs(context).setCloudSyncIgnored(action.GUID, SyncDataType.ACCESSORIES.dataType)
                }
            }
            catch (ex : Exception) {
                // Exceptions and Errors are only logged and recorded in Crashlytics, and the
                // callback below still runs.
                Log.e(TAG, "exception: ${ex.message}")
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
            catch (err : Error) {
                Log.e(TAG, "error: ${err.message}")
                FirebaseCrashlytics.getInstance().recordException(err)
            }

            callback(stopSync)
        } else {
            callback(false)
        }
    }

    /**
     * Apart from the early stop, every path reports false. A missing URL, record, XML, file or zip
     * falls through to the final callback, as does any exception caught by the outer handler.
     */
    override fun upload(context: Context,
                        inputData : Data,
                        action: UploadAction,
                        callback: (stopSync: Boolean) -> Unit) {

        if(stopSync(context)) {
            callback(true)
            return
        }

        val uploadURL = action.uploadURL
        if(uploadURL != null) {
            try {
                Log.d(TAG, "upload: ${uploadURL}")

                // load
                val accessory = DataRepository.getInstance(context).loadAccessorySync(action.GUID)

                // upload accessory
                if (accessory != null) {
                    // generate accessory xml
                    val xmlString = AccessoryMapper.generateXML(accessory)

                    // The modification date is set to now and saved before the file is built, and
                    // uploadRequest sends that same value.
                    if (xmlString != null) {
                        // update modification date
                        accessory.modificationDate = System.currentTimeMillis()
                        DataRepository.getInstance(context).updateAccessory(accessory)

                        // write string data to file
                        val xmlDocument = FileUtil.writeStringToFile(xmlString, XML_FILE_PREFIX, XML_FILE_SUFFIX)

                        if (xmlDocument != null) {

                            // create zip file
                            val fileToUpload = ZipUtil.generateZIPFile(xmlDocument)
                            if (fileToUpload != null) {
                                // Send failures are recorded with the network, Wi-Fi and mobile
                                // state as Crashlytics keys. The finally block deletes both
                                // temporary files whether or not the send succeeded.
                                try {
                                    // send data to cloud
                                    val response =
                                        uploadRequest(inputData, uploadURL, fileToUpload, accessory).finish()

                                    Log.d(TAG, "cloud response: $response")

                                } catch (ex: Exception) {
                                    Log.e(TAG, "error: ${ex.message}")
                                    FirebaseCrashlytics.getInstance()
                                        .setCustomKey("network", NetworkInfo.isConnected)
                                    FirebaseCrashlytics.getInstance()
                                        .setCustomKey("wifi", NetworkInfo.isWiFiConnected)
                                    FirebaseCrashlytics.getInstance()
                                        .setCustomKey("mobile", NetworkInfo.isMobileConnected)
                                    FirebaseCrashlytics.getInstance().recordException(ex)
                                } finally {
                                    xmlDocument?.delete()
                                    fileToUpload?.delete()
                                }

                                // Returning here keeps the trailing callback from firing a second
                                // time.
                                callback(false)
                                return
                            }
                        }
                    }
                }
            }
            catch(ex : Exception) {
                Log.e(TAG, "error: ${ex.message}")
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }

        callback(false)
    }

    /**
     * Builds the multipart request but does not send it; the caller calls finish(). The serial
     * number goes out as GUID and the Long modification date as decimal text (1234 becomes
     * "1234"). The zip is attached under the part name file.
     */
    private fun uploadRequest(inputData : Data,
                              uploadURL : String,
                              fileToUpload : File,
                              accessory: Accessory
    ) : MultipartUploader {

        val multipartUploader = MultipartUploader(uploadURL, requestHeader)

        // The token comes from the worker input Data, whose getString returns null when the key is
        // absent.
        multipartUploader.addFormFieldText("access_token", inputData.getString("access_token"))
        multipartUploader.addFormFieldText("GUID", accessory.serialNumber)
        multipartUploader.addFormFieldText("modificationDate", accessory.modificationDate.toString())
        multipartUploader.addFormFieldText("dataType", SyncDataType.ACCESSORIES.dataType)
        multipartUploader.addFilePart("file", fileToUpload)

        return multipartUploader
    }

    /**
     * Performs a soft delete: the row stays with isDeleted set and a fresh modification date, and
     * that flag is what getFilteredSyncRequest sends for each entry. A GUID with no local
     * accessory changes nothing; either way the callback gets false.
     */
    override fun delete(context: Context,
                        action: DeleteAction,
                        callback: (stopSync : Boolean) -> Unit) {

        if(stopSync(context)) {
            callback(true)
            return
        }

        val accessory = DataRepository.getInstance(context).loadAccessorySync(action.GUID)

        if (accessory != null) {
            accessory.isDeleted = true
            accessory.modificationDate = System.currentTimeMillis()

            DataRepository.getInstance(context).updateAccessory(accessory)
        }

        callback(false)
    }
}
