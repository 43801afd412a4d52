/*
 * Synchronizes trips between the local DataRepository and the Sigma cloud as one
 * SigmaCloudSyncBase implementation. getSyncRequest describes local trips as GUID, modification
 * date and deleted flag, while download, upload and delete each act on a single trip named by an
 * action. Downloads parse one compressed payload into a trip with its entries and laps, replace or
 * insert the local trip, then insert the children under that trip's id. Uploads serialize a trip
 * with its entries and laps to XML, zip it and post it as a multipart form. Every action reports
 * through a boolean callback, passing true only when context.stopSync() cuts it short.
 */
package com.mirizo.link2.backend.cloud.sync

import android.content.Context
import android.util.Log
import androidx.work.Data
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.core.type.DataType
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.cloud.SigmaCloudData
import com.mirizo.link2.backend.cloud.SigmaCloudDataList
import com.mirizo.link2.backend.cloud.SigmaCloudDataListHeader
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataListHeader
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.filter.TripValidator
import com.mirizo.link2.backend.mapper.LapMapper
import com.mirizo.link2.backend.mapper.TripEntryMapper
import com.mirizo.link2.backend.mapper.TripMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.squareup.moshi.JsonAdapter
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object SigmaCloudSyncTrip : SigmaCloudSyncBase() {

    const val TAG = "SigmaCloudSyncTrip"

    /**
     * Returns null until syncGUID is set; otherwise it describes the trips loaded for lastUpload,
     * and each entry carries isDeleted so deletions are sent as a flag rather than by leaving the
     * trip out.
     */
    override fun getSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudDataListHeader>): JSONObject? {
        if (syncGUID == null)
            return null
        val trips = DataRepository.getInstance(context).loadTripsSync(lastUpload)
        // the trip with this GUID is never reported to the cloud
        val filteredTrips = trips.filter { it.guid != "05cba9a3-fb61-4715-abe0-c88ca4b913f4" }
        val cloudDataList = filteredTrips.map { SigmaCloudData(it.guid, it.modificationDate, it.isDeleted) }
        // The list is tagged with SyncDataType.TRIP.type and the same lastUpload that was used for
        // the query.
        val cloudDataListHeader = SigmaCloudDataList(SyncDataType.TRIP.type, lastUpload, cloudDataList)
        return toJSON(adapter, cloudDataListHeader)
    }

    /**
     * Trips have no filtered request, so this always returns null.
     */
    override fun getFilteredSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudFilteredDataListHeader>): JSONObject? {
        Log.d("SigmaCloudSyncAppSettings", "not implemented")
        return null
    }

    /**
     * The payload at downloadURL is read once, and the same bytes are handed to the trip, entry
     * and lap mappers. When the trip mapper yields null, the GUID is recorded as ignored for the
     * trip data type in Prefs. A missing URL and any thrown Exception or Error also end in
     * callback(false).
     */
    override fun download(context: Context, action: DownloadAction, callback: (Boolean) -> Unit) {
        if (context.stopSync()) {
            callback(true)
            return
        }
        action.downloadURL?.let {
            try {
                Log.d(TAG, "download: $it")
                val multipartBytes = ZipUtil.readCompressedBytesFromUrl(action.downloadURL)
                val downloadTrip = TripMapper.fromXML(multipartBytes)
                if  (downloadTrip != null) {
                    val entries = TripEntryMapper.fromXML(multipartBytes);
                    val laps = LapMapper.fromXML(multipartBytes);
                    // The cloud's modification date replaces whatever the XML carried. A trip with
                    // at least one entry is stored as DataType.LOG.
                    downloadTrip.modificationDate = action.cloudModificationDate
                    if (entries.isNotEmpty())
                        downloadTrip.dataType = DataType.LOG
                    val trip = DataRepository.getInstance(context).loadTripSync(downloadTrip.guid)
                    // An existing trip keeps its local row id. Its old entries and laps are
                    // deleted before the update, so the downloaded children replace them instead
                    // of being added alongside.
                    if (trip != null) {
                        downloadTrip.id = trip.id
                        DataRepository.getInstance(context).deleteTripEntries(downloadTrip.id)
                        DataRepository.getInstance(context).deleteTripLaps(downloadTrip.id)
                        DataRepository.getInstance(context).updateTrip(downloadTrip)
                        updateEntries(context, entries, downloadTrip)
                        updateLaps(context, laps, downloadTrip)
                        Log.d(TAG, "trip update completed...")
                        callback(false)
                    }
                    else {
                        // A new trip is inserted on Dispatchers.IO inside scope. The returned row
                        // id must be assigned before updateEntries and updateLaps run, because
                        // they copy it into each child's tripId.
                        scope.launch {
                            withContext(Dispatchers.IO) {
                                downloadTrip.id = DataRepository.getInstance(context).insertTripSync(downloadTrip)
                                updateEntries(context, entries, downloadTrip)
                                updateLaps(context, laps, downloadTrip)
                                Log.d(TAG, "trip saved completed...")
                            }
                        }
                        callback(false)
                    }
                }
                else {
                    Prefs(context).setCloudSyncIgnored(action.GUID, SyncDataType.TRIP.dataType)
                    callback(false)
                }
            }
            catch (ex: Exception) {
                Log.e(TAG, "exception: ${ex.message}")
                FirebaseCrashlytics.getInstance().recordException(ex)
                callback(false)
            }
            catch (er: Error) {
                Log.e(TAG, "error: ${er.message}")
                FirebaseCrashlytics.getInstance().recordException(er)
                callback(false)
            }
        } ?: callback(false)
    }

    /**
     * Stamps every entry with trip.id, then has TripValidator check the trip and entries with both
     * flags true. The trip update, the foreign key check with an empty lap list and the entry
     * insert all happen only inside the validator's callback, using the value it passes. If that
     * callback is not invoked, nothing is stored.
     */
    private fun updateEntries(context: Context, entries: List<TripEntry>, trip: Trip) {
        entries.forEach{ it.tripId = trip.id }
        TripValidator().validate(trip, entries, true, true) {
            with(DataRepository.getInstance(context)) {
                this.updateTrip(trip)
                this.checkTripConstraintForeignKey(TAG, trip, entries, ArrayList<Lap>())
                this.insertTripEntries(it)
            }
        }
    }

    /**
     * A null lap list is skipped entirely, while an empty list still goes through the foreign key
     * check and the insert.
     */
    private fun updateLaps(context: Context, laps: List<Lap>?, trip: Trip) {
        laps?.forEach{ it.tripId = trip.id }
        laps?.let { 
            DataRepository.getInstance(context).checkTripConstraintForeignKey(TAG, trip, ArrayList<TripEntry>(), it)
            DataRepository.getInstance(context).insertTripLaps(it)
        }
    }

    /**
     * modificationDate is set to the current time and saved before serializing. This way the local
     * row and the uploaded modificationDate field carry the same timestamp.
     */
    override fun upload(context: Context, inputData: Data, action: UploadAction, callback: (Boolean) -> Unit) {
        if (context.stopSync()) {
            callback(true)
            return
        }
        action.uploadURL?.let { uploadURL ->
            try {
                Log.d(TAG, "upload: $uploadURL")
                val trip = DataRepository.getInstance(context).loadTripSync(action.GUID)
                if (trip != null) {
                    trip.modificationDate = System.currentTimeMillis()
                    DataRepository.getInstance(context).updateTrip(trip)
                    val entries = DataRepository.getInstance(context).loadTripEntriesSync(trip.id)
                    val laps = DataRepository.getInstance(context).loadTripLapsSync(trip.id)
                    Log.d(TAG, "upload trip: ${trip.id}, entries: ${entries.count()}, laps: ${laps.count()}")
                    val settings = DataRepository.getInstance(context).loadSettingsSync()
                    // If settings, the XML, the written file or the zip is null, the method falls
                    // through to the final callback(false) without sending a request.
                    val tripXML = settings?.let { TripMapper.generateXML(trip, entries, laps, it) }
                    tripXML?.let {
                        val xmlFile = FileUtil.writeStringToFile(it, "trip", ".slf")
                        xmlFile?.let {
                            val zipFile = ZipUtil.generateZIPFile(xmlFile)
                            zipFile?.let {
                                // Request failures are caught here so that finally always deletes
                                // the temporary .slf and zip files. The Crashlytics keys record
                                // the connectivity state at the moment of failure.
                                try {
                                    val response = uploadRequest(inputData, uploadURL, zipFile, trip)
                                    Log.d(TAG, "cloud response: ${response.finish()}")
                                } catch (e: Exception) {
                                    Log.e(TAG, "error: ${e.message}")
                                    FirebaseCrashlytics.getInstance().setCustomKey("network", NetworkInfo.isConnected())
                                    FirebaseCrashlytics.getInstance().setCustomKey("wifi", NetworkInfo.isWiFiConnected())
                                    FirebaseCrashlytics.getInstance().setCustomKey("mobile", NetworkInfo.isMobileConnected())
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                } finally {
                                    xmlFile.delete()
                                    zipFile.delete()
                                }
                                // Returning here keeps the callback from being invoked a second
                                // time by the callback(false) at the end of the method.
                                callback(false)
                                return
                            }
                        }
                    }
                }
            }
            catch (ex: Exception) {
                // Failures before the request, such as loading, serializing or writing the file,
                // are logged here and still reach callback(false) below.
                Log.e(TAG, "error: ${ex.message}")
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
        callback(false)
    }

    @Throws(IOException::class)
    private fun uploadRequest(data: Data, url: String, zipFile: File, trip: Trip) : MultipartUploader {
        val requestContent = MultipartUploader(url, requestHeader)
        requestContent.addFormFieldText("access_token", data.getString("access_token"))
        requestContent.addFormFieldText("GUID", trip.guid)
        // deviceGUID is omitted, rather than sent empty, when the trip has no unitGUID.
        trip.unitGUID?.let { requestContent.addFormFieldText("deviceGUID", it) }
        requestContent.addFormFieldText("modificationDate", trip.modificationDate.toString())
        requestContent.addFormFieldText("distance", trip.distance.toString())
        requestContent.addFormFieldText("trainingTime", trip.trainingTime.toString())
        requestContent.addFormFieldText("activityDate", trip.startDate.toString())
        requestContent.addFilePart("file", zipFile)
        return requestContent
    }

    /**
     * Marks the local trip as deleted with a fresh modification date instead of removing the row,
     * so the flag can appear in later sync requests. The GUID excluded from those requests is
     * never marked. A trip that is not found still ends in callback(false).
     */
    override fun delete(context: Context, action: DeleteAction, callback: (Boolean) -> Unit) {
        if (context.stopSync()) {
            callback(true)
            return
        }
        val trip = DataRepository.getInstance(context).loadTripSync(action.GUID)
        trip?.let {
            if (it.guid != "05cba9a3-fb61-4715-abe0-c88ca4b913f4") {
                it.isDeleted = true
                it.modificationDate = System.currentTimeMillis()
                DataRepository.getInstance(context).updateTrip(it)
            }
        }
        callback(false)
    }
}
