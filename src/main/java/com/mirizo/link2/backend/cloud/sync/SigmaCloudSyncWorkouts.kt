/*
 * Keeps workouts in step between the local database and the Sigma cloud. It lists locally changed
 * Sigma workouts for a filtered sync request, stores downloaded workouts with their steps, uploads
 * a workout as a zipped XML file in a multipart form, and soft-deletes workouts locally. Each
 * action method first checks stopSync and reports through a callback: true only when sync is
 * stopped, false otherwise, errors included. Shared state such as syncGUID, lastUpload, scope and
 * requestHeader comes from SigmaCloudSyncBase.
 */
package com.mirizo.link2.backend.cloud.sync

import android.content.Context
import android.util.Log

import androidx.work.Data

import com.garmin.fit.CPortalId
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.WorkoutSourceType
import com.mirizo.link2.backend.cloud.SigmaCloudData
import com.mirizo.link2.backend.cloud.SigmaCloudDataListHeader
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataList
import com.mirizo.link2.backend.cloud.SigmaCloudFilteredDataListHeader
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.mapper.WorkoutMapper
import com.mirizo.link2.backend.mapper.WorkoutStepMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil
import com.squareup.moshi.JsonAdapter

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

object SigmaCloudSyncWorkouts : SigmaCloudSyncBase() {

    const val TAG = "SigmaCloudSyncWorkouts"
    const val XML_FILE_PREFIX = "workout"
    const val XML_FILE_SUFFIX = ".spf"

    /**
     * Workouts build only the filtered request, so this always returns null.
     */
    override fun getSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudDataListHeader>): JSONObject? {
        Log.d(TAG, "not implemented")
        return null
    }

    /**
     * Returns null when syncGUID is null or the repository returns no list. Otherwise it keeps
     * only workouts whose portalId is SIGMA, each reduced to guid, modificationDate and isDeleted.
     * For example, three loaded workouts with one from another portal give a list of two.
     */
    override fun getFilteredSyncRequest(context: Context, adapter: JsonAdapter<SigmaCloudFilteredDataListHeader>): JSONObject? {
        syncGUID?.let {
            val workouts = DataRepository.getInstance(context).loadWorkoutsCloudSync(lastUpload)
            workouts?.let {
                val sigmaCloudDataList = mutableListOf<SigmaCloudData>()
                workouts.forEach { workout ->
                    if (workout.portalId == CPortalId.SIGMA)
                        sigmaCloudDataList.add(SigmaCloudData(workout.guid, workout.modificationDate, workout.isDeleted))
                }
                return SigmaCloudSyncBase.toJSON(adapter, SigmaCloudFilteredDataList(SyncDataType.WORKOUTS.type, lastUpload, sigmaCloudDataList, null, SyncDataType.WORKOUTS.dataType))
            }
        }
        return null
    }

    override fun download(context: Context, action: DownloadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true)
            return
        }

        // A missing URL ends the download with false before any database work.
        if (action.downloadURL == null) {
            callback.invoke(false)
            return
        }

        action.downloadURL?.let {

            try {
                Log.d(TAG, "downlaod: $it")

                // The same decompressed payload feeds both the workout mapper and the step mapper.
                val xmlContent = ZipUtil.readCompressedBytesFromUrl(action.downloadURL)
                val workout = WorkoutMapper.fromXML(xmlContent)
                if (workout != null) {

                    val workoutSteps = WorkoutStepMapper.fromXML(xmlContent)
                    // The cloud timestamp replaces the parsed one, so the stored copy carries the
                    // cloud's modification date. The Sigma portalId lets later filtered requests
                    // pick the workout up.
                    workout.modificationDate = action.cloudModificationDate
                    workout.portalId = WorkoutSourceType.SIGMA.portalId()

                    // if synced workout already exist, then update
                    val dbWorkout = DataRepository.getInstance(context).loadWorkoutSync(workout.guid)
                    // An existing row keeps its id. Its old steps are deleted before the new ones
                    // are inserted, so steps are not doubled. This branch runs on the calling
                    // thread.
                    if (dbWorkout != null) {
                        workout.id = dbWorkout.id
                        DataRepository.getInstance(context).deleteWorkoutSteps(workout.id)
                        DataRepository.getInstance(context).updateWorkout(workout)
                        updateWorkoutSteps(context, workoutSteps, workout)
                        callback.invoke(false)

                        // otherwise insert workout
                    } else {
                        // save workout/workoutSteps
                        scope.launch {
                            withContext(Dispatchers.IO) {
                                val workoutOnBePlayed = workout
                                // The id returned by the insert is put on the workout, so
                                // updateWorkoutSteps links the steps to the new row.
                                workoutOnBePlayed.id = DataRepository.getInstance(context).insertWorkoutSync(workoutOnBePlayed)
                                updateWorkoutSteps(context, workoutSteps, workoutOnBePlayed)
                            }
                        }
                        callback.invoke(false)
                    }
                } else {
                    // When the payload does not parse into a workout, its GUID is recorded as
                    // ignored under the workouts data type.
                    Prefs(context).apply {
                        setCloudSyncIgnored(action.GUID, SyncDataType.WORKOUTS.dataType)
                    }
                    callback.invoke(false)
                }
            } catch (ex: Exception) {
                Log.e(TAG, "exception: ${ex.message}")
                FirebaseCrashlytics.getInstance().recordException(ex)
                callback.invoke(false)
            } catch (err: Error) {
                Log.e(TAG, "error: ${err.message}")
                FirebaseCrashlytics.getInstance().recordException(err)
                callback.invoke(false)
            }
        }
    }

    /**
     * Every step gets the workout's id before the foreign-key check and the insert, because both
     * of those calls receive the updated step list.
     */
    private fun updateWorkoutSteps(context: Context, workoutSteps: List<WorkoutStep>, workout: Workout) {
        for (workoutStep in workoutSteps) {
            workoutStep.workoutId = workout.id
        }

        // Check if workout exists
        DataRepository.getInstance(context).checkWorkoutConstraintForeignKey(TAG, workout, workoutSteps)

        // insert workoutSteps to database
        DataRepository.getInstance(context).insertWorkoutSteps(workoutSteps)

        Log.d(TAG, "workout saved completed...")
    }

    /**
     * The workout and its steps are loaded, turned into XML, and the workout's modificationDate is
     * set to now and saved before the file is written. This makes the uploaded modificationDate
     * equal the stored one. A null at any step falls through to the single false callback at the
     * end.
     */
    override fun upload(context: Context, inputData: Data, action: UploadAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true)
            return
        }

        action.uploadURL?.let { uploadURL ->
            try {
                Log.d(TAG, "upload: $uploadURL")
                val workout = DataRepository.getInstance(context).loadWorkoutSync(action.GUID)
                workout?.let {
                    // extract workoutSteps
                    val workoutSteps = DataRepository.getInstance(context).loadWorkoutStepsSync(workout.id)
                    Log.d(TAG, "upload workout: ${workout.id}, workoutSteps: ${workoutSteps.size}")
                    // generate XML
                    val xmlContent = WorkoutMapper.generateXML(workout, workoutSteps)
                    xmlContent?.let {
                        workout.modificationDate = System.currentTimeMillis()
                        DataRepository.getInstance(context).updateWorkout(workout)

                        // write xml to temp file
                        val xmlFile = FileUtil.writeStringToFile(xmlContent, XML_FILE_PREFIX, XML_FILE_SUFFIX)
                        xmlFile?.let {
                            // generate zip file
                            val zipFile = ZipUtil.generateZIPFile(xmlFile)
                            zipFile?.let {
                                // The inner try/finally removes the temporary XML and zip files
                                // whether or not the upload throws. Upload failures are reported
                                // with the current network, wifi and mobile state.
                                try {
                                    // upload workout
                                    val response = uploadRequest(inputData, uploadURL, zipFile, workout).finish()
                                    Log.d(TAG, "cloud response: $response")
                                } catch (ex: Exception) {
                                    Log.e(TAG, "error: ${ex.message}")
                                    FirebaseCrashlytics.getInstance().setCustomKey("network", NetworkInfo.isConnected())
                                    FirebaseCrashlytics.getInstance().setCustomKey("wifi", NetworkInfo.isWiFiConnected())
                                    FirebaseCrashlytics.getInstance().setCustomKey("mobile", NetworkInfo.isMobileConnected())
                                    FirebaseCrashlytics.getInstance().recordException(ex)
                                } finally {
                                    //delete xml/zip
                                    xmlFile.delete()
                                    zipFile.delete()
                                }
                                callback.invoke(false)
                                // Returning here keeps the callback from being invoked a second
                                // time at the end of the method.
                                return
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                Log.e(TAG, "error: ${ex.message}")
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
        callback.invoke(false)
    }

    /**
     * Builds the multipart form. It holds the access_token taken from the worker's input data, the
     * workout GUID, modificationDate as a millisecond string, the workouts dataType and the zip as
     * the "file" part. The caller calls finish() on the result.
     */
    private fun uploadRequest(inputData: Data, upLoadURL: String?, uploadFile: File, workout: Workout): MultipartUploader {
        val multipartUploader = MultipartUploader(upLoadURL, requestHeader)
        multipartUploader.addFormFieldText("access_token", inputData.getString("access_token"))
        multipartUploader.addFormFieldText("GUID", workout.guid)
        multipartUploader.addFormFieldText("modificationDate", workout.modificationDate.toString())
        multipartUploader.addFormFieldText("dataType", SyncDataType.WORKOUTS.dataType)
        multipartUploader.addFilePart("file", uploadFile)
        return multipartUploader
    }

    /**
     * A soft delete. Workouts that are missing or not from the Sigma portal are left unchanged.
     * Otherwise the workout is flagged deleted and re-timestamped, so the next filtered request
     * reports it with isDeleted set.
     */
    override fun delete(context: Context, action: DeleteAction, callback: (Boolean) -> Unit) {
        if (stopSync(context)) {
            callback(true)
            return
        }

        val dbWorkout = DataRepository.getInstance(context).loadWorkoutSync(action.GUID)
        dbWorkout?.let {

            if (it.portalId != CPortalId.SIGMA) {
                callback.invoke(false)
                return
            }

            it.isDeleted = true
            it.modificationDate = System.currentTimeMillis()

            // The device sync timestamp is refreshed only when it was set before, so a value of 0
            // stays 0.
            if (it.modificationDateDeviceSync > 0) {
                it.modificationDateDeviceSync = System.currentTimeMillis()
            }

            DataRepository.getInstance(context).updateWorkout(it)
            callback.invoke(false)
            return
        }
        callback.invoke(false)
    }

}
