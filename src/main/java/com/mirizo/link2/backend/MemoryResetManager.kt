/*
 * Deletes every activity FIT file from the primary device over BLE, covering both the Activities
 * folder and its synced subfolder. startReset lists the first directory, then the second, and
 * collects each file header with its directory in a shared map. The files are then deleted one at
 * a time, and each delete completion triggers the next. A single main-thread timeout runnable is
 * re-armed before each BLE step and cancelled on each reply; if 5 seconds pass without progress,
 * the listener gets onError. The state lives in this object across calls, and memoryResetListener
 * must be set beforehand to hear the outcome.
 */
package com.mirizo.link2.backend

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garmin.fit.DateTime
import com.garmin.fit.File
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.handler.FileServiceHandler
import com.mirizo.blelib.handler.QueriedFile
import com.mirizo.link2.backend.serviceHandler.DeviceFile
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.FileHeader
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.utils.getDate

object MemoryResetManager {

    private const val TAG = "MemoryResetManager"
    /**
     * Milliseconds allowed between BLE progress events before the reset is reported as failed.
     */
    private const val timeout = 5000L
    private const val activitiesSyncedDirectory = "Activities/Activities_synced"

    private val mainHandler = Handler(Looper.getMainLooper())
    private var timeoutRunnable: Runnable? = null

    /**
     * Pending deletions keyed by header, each valued with the directory the file was found in so
     * the delete path can be built. A header equal to one already present overwrites its
     * directory.
     */
    private val activitiesToDelete = mutableMapOf<FileHeader, String>()

    var memoryResetListener: MemoryResetListener? = null

    /**
     * Clears leftovers from an earlier run. The second listing starts only after the first
     * completes, and deletion starts only after both have completed.
     */
    fun startReset() {
        activitiesToDelete.clear()
        refreshTimeout()
        queryListOfFiles("Activities") { deviceActivities ->
            deviceActivities.forEach {
                activitiesToDelete[it.fileHeader] = "Activities"
            }
            queryListOfFiles(
                    activitiesSyncedDirectory
            ) { syncedActivities ->
                syncedActivities.forEach {
                    activitiesToDelete[it.fileHeader] = activitiesSyncedDirectory
                }
                deleteNext()
            }
        }
    }

    /**
     * Requires a primary device MAC address, because the !! throws if none is set. Each
     * file-information event re-arms the timeout, so a long listing does not expire while data is
     * still arriving.
     */
    private fun queryListOfFiles(directory: String, completion: (List<DeviceFile>) -> Unit) {
        refreshTimeout()
        FileServiceHandler.queryListOfFiles(
                ForegroundServiceBleHandler.macAddressOfPrimaryDevice!!,
                directory,
                object : FileServiceHandler.QueryListOfFilesListener {
                    override fun queryFinished(queriedFiles: List<QueriedFile>) {
                        stopTimeout()
                        val activityDeviceFiles = decodeQueriedFiles(queriedFiles, directory)
                        Log.d(TAG, "activityDeviceFiles: $activityDeviceFiles")
                        completion(activityDeviceFiles)
                    }

                    override fun onFileInformationReceived(queriedFile: QueriedFile) {
                        refreshTimeout()
                    }
                }
        )
    }

    /**
     * If the map is empty after both listings, the reset finishes at once with onFinished.
     */
    private fun deleteNext() {
        refreshTimeout()
        if (activitiesToDelete.isNotEmpty()) {
            deleteNextFile()
        } else {
            stopReset()
        }
    }

    /**
     * Takes the first remaining key in iteration order and removes it before deleting, so each
     * file is attempted at most once per run.
     */
    private fun deleteNextFile() {
        if (activitiesToDelete.isEmpty()) {
            stopReset()
            return
        }
        val deviceActivity = activitiesToDelete.keys.first()
        val directory = activitiesToDelete.remove(deviceActivity)!!
        Log.d(TAG, "deleteNextFile $deviceActivity")
        deleteActivity(deviceActivity, directory)
    }

    private fun deleteActivity(deviceActivity: FileHeader, directory: String) {
        val deleteListener = object : FileServiceHandler.DeleteFileListener {
            // A failed delete ends the run with onError; the remaining entries stay in the map
            // until the next startReset clears them.
            override fun fileDeleted(deleted: Boolean) {
                stopTimeout()
                if (deleted) {
                    Log.d(TAG, "deleted $deviceActivity")
                    deleteNext()
                } else {
                    Log.d(TAG, "deleted failed for $deviceActivity")
                    onError("failed to delete")
                }
            }

        }
        // The header name is the full file name including ".fit", so directory "Activities" and
        // name "a.fit" give "Activities/a.fit".
        val path = "$directory/${deviceActivity.name}"
        refreshTimeout()
        FileServiceHandler.deleteFile(ForegroundServiceBleHandler.macAddressOfPrimaryDevice!!, path, deleteListener)
    }

    private fun decodeQueriedFiles(queriedFiles: List<QueriedFile>, directory: String): List<DeviceFile> {
        val activityList = mutableListOf<DeviceFile>()
        queriedFiles.forEach {
            val fileHeader = decodeFilename(it.name)
            // Names that do not parse, or whose type is not ACTIVITY, are skipped, so other files
            // in these folders are left on the device.
            if (fileHeader != null && fileHeader.fileType == File.ACTIVITY) {
                activityList.add(
                        DeviceFile(fileHeader, it.size, directory)
                )
            }
        }
        return activityList
    }

    /**
     * Expects five underscore-separated parts: a dash-separated date, a dash-separated time, a
     * serial number, a seconds count and a numeric FIT file type. The regex is checked against the
     * full name, but splitting uses the name without ".fit". Returns null when the regex or the
     * part count does not match.
     */
    private fun decodeFilename(fileName: String): FileHeader? {
        val fileNameWithoutExtension = fileName.replace(".fit", "")
        if (DeviceSyncHandler.fileNameRegExp.matches(fileName)) {
            val nameElements = fileNameWithoutExtension.split("_")
            if (nameElements.size == 5) {
                val date = nameElements[0]
                val time = nameElements[1]
                val serialnumber = nameElements[2]
                val seconds = nameElements[3].toLong()
                val fileTypeValue = nameElements[4]
                // FIT epoch (1989-12-31 UTC) in milliseconds
                val timestamp = seconds * 1000L + DateTime.OFFSET
                val dateSplit = date.split("-")
                val timeSplit = time.split("-")
                // The month is decremented before the call, so a "05" in the name is passed as 4.
                val fileDate = getDate(
                        dateSplit[0].toInt(),
                        dateSplit[1].toInt() - 1,
                        dateSplit[2].toInt(),
                        timeSplit[0].toInt(),
                        timeSplit[1].toInt(),
                        timeSplit[2].toInt()
                ).timeInMillis
                val fileType = File.getByValue(fileTypeValue.toShort())

                return FileHeader(fileType!!, fileName, serialnumber, timestamp, fileDate)
            }
        }
        return null
    }

    /**
     * Cancels any pending timeout so that a late timer cannot report an error after success.
     */
    private fun stopReset() {
        Log.d(TAG, "Reset finished")
        stopTimeout()
        memoryResetListener?.onFinished()
    }


    private fun onError(reason: String) {
        val message = "MemoryResetError: $reason"
        Log.e(TAG, message)
        FirebaseCrashlytics.getInstance().recordException(Exception(message))
        memoryResetListener?.onError()
    }



    /**
     * Removing the runnable and nulling the field makes repeated calls harmless.
     */
    private fun stopTimeout() {
        timeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
            timeoutRunnable = null
        }
    }

    /**
     * Only one timer exists at a time: the old one is cancelled first, so each refresh extends the
     * deadline rather than stacking timers.
     */
    private fun refreshTimeout() {
        stopTimeout()
        timeoutRunnable = object : Runnable {
            override fun run() {
                // Clears the field before reporting, so a later stopTimeout finds nothing to
                // remove.
                timeoutRunnable = null
                onError("Timeout")
            }
        }
        mainHandler.postDelayed(timeoutRunnable!!, timeout)
    }
}
