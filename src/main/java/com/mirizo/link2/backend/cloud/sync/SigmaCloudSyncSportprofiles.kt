/*
 * Keeps sport profiles and their templates in step between the local database and the cloud, as
 * one data type driven through the hooks of SigmaCloudSyncBase. getSyncRequest lists local
 * profiles as guid, modification date and deleted flag. Download, upload and delete then each
 * handle one action. Download parses a zipped XML profile, reconciles its favourite flag and
 * replaces its templates. Upload serialises a profile with its templates into a zipped XML file
 * and posts it as multipart form data. Each action method first asks stopSync and reports true
 * through its callback if so, otherwise false.
 */
package com.mirizo.link2.backend.cloud.sync

import android.content.Context
import android.util.Log
import androidx.work.Data
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.VirtualBCManager
import com.mirizo.link2.backend.cloud.SigmaCloudData
import com.mirizo.link2.backend.cloud.SigmaCloudDataList
import com.mirizo.link2.backend.cloud.SigmaCloudDataListHeader
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataListHeader
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.mapper.SportprofileMapper
import com.mirizo.link2.backend.mapper.TemplateMapper
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.SportprofileModifiedEvent
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.squareup.moshi.JsonAdapter
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object SigmaCloudSyncSportprofiles: SigmaCloudSyncBase() {
    const val TAG = "SigmaCloudSyncSportprofiles"

    /**
     * Returns null until syncGUID is set. lastUpload is passed to the repository query and also
     * stamped on the list, and an empty result still yields a request with no entries.
     */
    override fun getSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudDataListHeader>): JSONObject? {
        if (syncGUID != null) {
            val sportprofiles: List<Sportprofile> = DataRepository.getInstance(context).loadSportprofilesSync(lastUpload)
            val sportprofileData = ArrayList<SigmaCloudData>()
            for (sportprofile in sportprofiles) {
                sportprofileData.add(SigmaCloudData(sportprofile.guid, sportprofile.modificationDate, sportprofile.isDeleted))
            }
            val sportprofileList = SigmaCloudDataList(SyncDataType.SPORTPROFILES.type, lastUpload, sportprofileData)
            return toJSON(adapter, sportprofileList)
        }
        return null
    }

    override fun getFilteredSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudFilteredDataListHeader>): JSONObject? {
        //not implemented
        Log.d("SigmaCloudSyncAppSettings", "not implemented")
        return null
    }

    /**
     * The callback is given false on every path except the early stop: a missing URL, an
     * unparsable profile, a stored profile and any caught Exception or Error.
     */
    override fun download(context: Context, action: DownloadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true)
            return
        }

        action.downloadURL?.let {
            try {
                Log.d(TAG, "downlaod: $it")
                // The same decompressed bytes are parsed twice, once for the profile and once for
                // its templates, which are tied to the parsed profile object.
                val code = ZipUtil.readCompressedBytesFromUrl(action.downloadURL)
                val sportprofile = SportprofileMapper.fromXML(code)
                if (sportprofile != null) {
                    val templates = TemplateMapper.fromXML(code, sportprofile)
                    // The local copy takes the cloud's modification date rather than keeping the
                    // one inside the XML.
                    sportprofile.modificationDate = action.cloudModificationDate

                    //check integrity if virtualBC
                    if (sportprofile.deviceGUID == "57851c6a-f4d3-41ef-a4a3-afad37579532") {
                        VirtualBCManager.checkIntegritySportprofile(sportprofile)
                    }

                    //store sportprofile and templates
                    val sportprofileFromDB = DataRepository.getInstance(context).loadSportprofileSync(sportprofile.guid)
                    // An existing row is updated in place, so it reuses the stored primary key.
                    // updateSportprofile and the template insert rely on that id.
                    if (sportprofileFromDB != null) {
                        sportprofile.id = sportprofileFromDB.id

                        // Runs before the profile is saved, so a favourite flag that it clears is
                        // written by the updateSportprofile call below.
                        checkForFavorite(context, sportprofile)

                        //update ui
                        EventBus.post(SportprofileModifiedEvent(sportprofile.guid))

                        //update sportprofil
                        DataRepository.getInstance(context).deleteTemplates(sportprofile.id) //the easy solution
                        DataRepository.getInstance(context).updateSportprofile(sportprofile)

                        //update templates
                        updateTemplates(context, templates, sportprofile)

                        callback(false)
                    }else{
                        // A new profile is inserted on the IO dispatcher. The generated id must be
                        // assigned before checkForFavorite and updateTemplates use it.
                        scope.launch {
                            withContext(Dispatchers.IO) {
                                sportprofile.id = DataRepository.getInstance(context).insertSportprofileSync(sportprofile)

                                checkForFavorite(context, sportprofile)

                                //update templates
                                updateTemplates(context, templates, sportprofile)
                            }
                        }
                        callback(false)
                    }
                }else{
                    // A payload the mapper cannot read is recorded as ignored for this guid and
                    // data type.
                    Prefs(context).setCloudSyncIgnored(action.guid, SyncDataType.SPORTPROFILES.dataType)
                    callback(false)
                }
            }catch (e: Exception) {
                Log.e(TAG, "exception: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
                callback(false)
            }catch (e: Error) {
                Log.e(TAG, "error: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
                callback(false)
            }
        } ?: callback(false)
    }

    /**
     * Keeps at most one favoured profile on a device whose maxNumberOfSportprofiles is exactly 1.
     * It does nothing if the profile isn't favoured, the device isn't stored or the limit is null
     * or other than 1. Of two favoured profiles, the one with the newer modification date keeps
     * the flag. The loser is unfavoured, re-stamped with the current time and saved.
     */
    fun checkForFavorite(context: Context, sportprofile: Sportprofile){
        if(sportprofile.isFavored) {
            val dataRepository = DataRepository.getInstance(context)
            val device = dataRepository.loadDevice(sportprofile.deviceGUID)
            if (device != null) {
                if (device.maxNumberOfSportprofiles != null && device.maxNumberOfSportprofiles == 1) {
                    val list =
                        dataRepository.loadSportprofilesSync(sportprofile.deviceGUID)
                    for (it in list) {
                        if (it.isFavored && it.guid != sportprofile.guid) {
                            // Example: incoming date 2000 and other favoured profile 1000, so the
                            // other is unfavoured and the incoming profile becomes the current
                            // sport. With incoming 1000 and other 2000, the incoming profile loses
                            // its flag.
                            if (sportprofile.modificationDate > it.modificationDate) {
                                it.isFavored = false
                                it.modificationDate = System.currentTimeMillis()
                                dataRepository.updateSportprofile(it)

                                ForegroundServiceBleHandler.updateCurrentSport(sportprofile)
                            } else {
                                sportprofile.isFavored = false
                                sportprofile.modificationDate = System.currentTimeMillis()
                                dataRepository.updateSportprofile(sportprofile)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Points every template at the profile's database id before a bulk insert. The id must already
     * be assigned, as both callers ensure.
     */
    fun updateTemplates(context: Context, templates: List<Template>, sportprofile: Sportprofile){
        for (it in templates) {
            it.sportprofileId = sportprofile.id
        }
        DataRepository.getInstance(context).insertTemplates(templates)
        Log.d(TAG, "sportprofile saved completed...")
    }

    /**
     * If the profile is missing, or any of XML generation, file writing or zipping yields null,
     * control falls through to the final callback(false).
     */
    override fun upload(context: Context, inputData: Data, action: UploadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true)
            return
        }

        action.uploadURL?.let {
            try {
                Log.d(TAG, "upload: $it")
                val sportprofile = DataRepository.getInstance(context).loadSportprofileSync(action.guid)
                if (sportprofile != null) {
                    val templates = DataRepository.getInstance(context).loadTemplatesSync(sportprofile.id)
                    Log.d(TAG, "upload sportprofile: ${sportprofile.id}, templates: ${templates.size}")
                    SportprofileMapper.generateXML(sportprofile, templates.toMutableList())?.let { xml ->
                        sportprofile.modificationDate = System.currentTimeMillis()
                        DataRepository.getInstance(context).updateSportprofile(sportprofile)
                        FileUtil.writeStringToFile(xml, "sportprofile", ".ssp")?.let { file ->
                            ZipUtil.generateZIPFile(file)?.let { zipfile ->
                                try {
                                    // finish() sends the request. A network failure is logged with
                                    // the connectivity state as custom keys and does not escape
                                    // this block.
                                    val res = uploadRequest(inputData, it, zipfile, sportprofile).finish()
                                    Log.d(TAG, "cloud response: $res")
                                }catch (e: Exception) {
                                    Log.e(TAG, "error: ${e.message}")
                                    FirebaseCrashlytics.getInstance().setCustomKey("network", NetworkInfo.isConnected)
                                    FirebaseCrashlytics.getInstance().setCustomKey("wifi", NetworkInfo.isWiFiConnected)
                                    FirebaseCrashlytics.getInstance().setCustomKey("mobile", NetworkInfo.isMobileConnected)
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                }finally {
                                    // The temporary .ssp file and its zip are removed whether the
                                    // upload succeeded or failed.
                                    file.delete()
                                    zipfile.delete()
                                }
                                callback(false)
                                // Returns here so the callback is not invoked a second time by the
                                // trailing call below.
                                return
                            }
                        }
                    }
                }
            }catch (e: Exception) {
                Log.e(TAG, "error: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        callback(false)
    }

    @Throws(IOException::class)
    private fun uploadRequest(inputData: Data, url: String, file: File, sportprofile: Sportprofile): MultipartUploader {
        val uploader = MultipartUploader(url, requestHeader)
        uploader.addFormFieldText("access_token", inputData.getString("access_token"))
        uploader.addFormFieldText("GUID", sportprofile.guid)
        uploader.addFormFieldText("deviceGUID", sportprofile.deviceGUID)
        uploader.addFormFieldText("modificationDate", sportprofile.modificationDate.toString())
        uploader.addFormFieldText("dataType", SyncDataType.SPORTPROFILES.dataType)
        uploader.addFilePart("file", file)
        return uploader
    }

    /**
     * A cloud delete becomes a soft delete. The row stays, flagged deleted with a fresh
     * modification date, and a missing profile is simply reported as false.
     */
    override fun delete(context: Context, action: DeleteAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true)
            return
        }

        //mark sportprofile as deleted
        val sportprofile = DataRepository.getInstance(context).loadSportprofileSync(action.guid)
        if (sportprofile != null) {
            sportprofile.isDeleted = true
            sportprofile.modificationDate = System.currentTimeMillis()

            //if sportprofile was already on device unmark it
            if (sportprofile.modificationDateDeviceSync > 0) {
                sportprofile.modificationDateDeviceSync = System.currentTimeMillis()
            }
            DataRepository.getInstance(context).updateSportprofile(sportprofile)

            //check if virtual bc sportprofile
            if (sportprofile.deviceGUID == "57851c6a-f4d3-41ef-a4a3-afad37579532") {
                val prefs = Prefs(context)
                // When the deleted profile is the one stored in virtualBCSportprofileEventGUID,
                // another profile of the same device must take its place.
                if (sportprofile.guid == prefs.virtualBCSportprofileEventGUID) {
                    val sportprofiles =
                        DataRepository.getInstance(context).loadSportprofilesSync("57851c6a-f4d3-41ef-a4a3-afad37579532")
                            .filter{it.isDeleted == false}
                    // Only profiles not flagged deleted are candidates, and the first one returned
                    // is chosen. With none left, the callback gets false and the preference is
                    // left unchanged.
                    val firstSportprofileGUID = sportprofiles.firstOrNull()?.guid ?: return callback(false)
                    val primaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
                    // If the primary connected device passes isVirtualBC, the replacement is
                    // applied as favourite through the BLE handler. Otherwise only the preference
                    // is updated.
                    if (primaryDevice != null && primaryDevice.isVirtualBC) {
                        ForegroundServiceBleHandler.setSportprofileAsFavorite(firstSportprofileGUID)
                    }else{
                        prefs.virtualBCSportprofileEventGUID = firstSportprofileGUID
                    }
                }
            }
        }

        callback(false)
    }
}
