/*
 * Deletes activity files from the primary BLE device's storage. It first lists "Activities", then
 * "Activities/Activities_synced", queuing file entries from both, and then deletes them one at a
 * time, with each delete started from the previous one's callback. A single main-thread timeout is
 * re-armed before each request, so five seconds without a response aborts the run with an error.
 * stopReset clears the queue and the busy flag, and notifies the listener only when every file was
 * deleted.
 */
package com.mirizo.link2.ui.settings.devices.memory

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.handler.FileServiceHandler
import com.mirizo.blelib.handler.QueriedFile
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

class MemoryResetter(
    private val memoryResetListener: MemoryResetListener
) {
    var isRunning: Boolean = false

    private var timeoutRunnable: Runnable? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val filesToDelete = mutableListOf<String>()

    companion object {
        private const val TAG = "MemoryResetManager"
        private const val timeout = 5000L
    }

    fun startReset() {
        // Clears any earlier run's queue and timeout so paths are not queued twice; false keeps
        // the listener from hearing onFinished.
        stopReset(false)
        isRunning = true
        ForegroundServiceBleHandler.setIsBusy(true)
        queryListOfFiles("Activities") { activities ->
            activities.forEach { activity ->
                if (!activity.isDirectory) {
                    filesToDelete.add("Activities/${activity.name}")
                }
            }
            // Runs only after the first listing completes; entries here are queued without a
            // directory check.
            queryListOfFiles("Activities/Activities_synced") { syncedActivities ->
                syncedActivities.forEach { syncedActivity ->
                    filesToDelete.add("Activities/Activities_synced/${syncedActivity.name}")
                }
                deleteNextFile()
            }
        }
    }

    private fun queryListOfFiles(directory: String, completion: (List<QueriedFile>) -> Unit) {
        val listener = object : FileServiceHandler.QueryListOfFilesListener {
            override fun onFileInformationReceived(info: QueriedFile) {
                // Each received entry restarts the five-second window, so a long listing only
                // times out if entries stop arriving.
                refreshTimeout()
            }

            override fun queryFinished(fileList: List<QueriedFile>) {
                stopTimeout()
                completion(fileList)
            }
        }

        refreshTimeout()
        // The !! throws if no primary device address is set.
        FileServiceHandler.queryListOfFiles(ForegroundServiceBleHandler.macAddressOfPrimaryDevice!!, directory, listener)
    }

    private fun deleteNextFile() {
        // An empty queue counts as success, including when both listings returned nothing.
        if (filesToDelete.isEmpty()) {
            stopReset(true)
            return
        }
        // Takes from the front, so files are deleted in queue order; with three queued paths, the
        // fourth call finds the list empty and finishes.
        val fileToDelete = filesToDelete.removeAt(0)
        Log.d(TAG, "deleteNextFile $fileToDelete")
        deleteFile(fileToDelete)
    }

    private fun deleteFile(path: String) {
        val listener = object : FileServiceHandler.DeleteFileListener {
            override fun fileDeleted(succeed: Boolean) {
                stopTimeout()
                if (succeed) {
                    Log.d(TAG, "deleted $path")
                    deleteNextFile()
                } else {
                    Log.d(TAG, "deleted failed for $path")
                    // One failed delete ends the whole run, and stopReset drops the remaining
                    // paths.
                    onError("failed to delete")
                }
            }
        }

        refreshTimeout()
        FileServiceHandler.deleteFile(ForegroundServiceBleHandler.macAddressOfPrimaryDevice!!, path, listener)
    }

    fun stopReset(finished: Boolean) {
        Log.d(TAG, "Reset stopped, finished: $finished")
        isRunning = false
        stopTimeout()
        FileServiceHandler.resetListener()
        ForegroundServiceBleHandler.setIsBusy(false)
        filesToDelete.clear()
        if (finished) {
            memoryResetListener.onFinished()
        }
    }

    private fun onError(errorString: String) {
        val errorMsg = "MemoryResetError: $errorString"
        Log.e(TAG, errorMsg)
        FirebaseCrashlytics.getInstance().recordException(Exception(errorMsg))
        memoryResetListener.onError()
        // The listener gets onError first, and never onFinished for this run.
        stopReset(false)
    }

    private fun stopTimeout() {
        timeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
            timeoutRunnable = null
        }
    }

    private fun refreshTimeout() {
        stopTimeout()
        timeoutRunnable = object : Runnable {
            override fun run() {
                // Cleared before onError so that stopReset's stopTimeout does not remove a
                // callback that has already run.
                timeoutRunnable = null
                onError("Timeout")
            }
        }
        mainHandler.postDelayed(timeoutRunnable!!, timeout)
    }
}
