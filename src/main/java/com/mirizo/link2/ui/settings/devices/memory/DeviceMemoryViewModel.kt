/*
 * Lists the activity files stored on the primary BLE device, marks which ones already exist as
 * trips, and lets the user download one (to import as a trip or to share) or delete it. Settings,
 * trips and the queried file list feed one MediatorLiveData, and any of them changing rebuilds the
 * list, which is only published once all three have values. Loading and deleting work on a single
 * current item, mark the BLE handler busy, and are finished by listener callbacks that reset the
 * handler listener and busy flag and hide the loading view. Listing the files first waits for any
 * running device sync to complete or fail.
 */
package com.mirizo.link2.ui.settings.devices.memory

import android.app.Application
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mirizo.blelib.fileprotocol.transfer.IProgressReceiveListener
import com.mirizo.blelib.fileprotocol.transfer.ReceiveError
import com.mirizo.blelib.handler.FileServiceHandler
import com.mirizo.blelib.handler.QueriedFile
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.TripManager
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.FitErrorEvent
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.SyncStateChangedEvent
import com.mirizo.link2.backend.tripPropertyType.Feeling
import com.mirizo.link2.backend.tripPropertyType.Weather
import com.mirizo.link2.backend.tripPropertyType.Wind
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.getComputedSmallRotatedImageId
import com.mirizo.link2.db.entity.getSigmaDeviceType
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Implements IProgressReceiveListener so it can register itself with FileServiceHandler for the
 * duration of a download and receive the finished file in onFinishedReceive.
 */
class DeviceMemoryViewModel(private val application: Application) : AndroidViewModel(application),
    IProgressReceiveListener {

    companion object {
        const val TAG = "DeviceMemoryViewModel"
    }


    private val repository: DataRepository = DataRepository.getInstance(application)
    private val syncedActivityMediator: MediatorLiveData<List<SyncedActivity>> =
        MediatorLiveData()

    val syncedActivityList: LiveData<List<SyncedActivity>> = syncedActivityMediator
    /**
     * Holds the last settings value seen by combineResult and stays null until the settings
     * LiveData has emitted.
     */
    var settings: Settings? = null
        private set
    private var trips: List<Trip>? = null
    /**
     * Cached copy of the last queried list; the delete listener builds the shortened list from it.
     */
    private var queriedFiles: List<QueriedFile>? = null
    /**
     * Has no value until loadQueryListOfFiles finishes, so until then combineResult publishes
     * nothing.
     */
    private val queriedFilesLiveData = MutableLiveData<List<QueriedFile>>()
    /**
     * Set by every load or delete request and read by the callbacks when they fire, so they act on
     * whichever item was set last.
     */
    internal var currentItem: SyncedActivity? = null
    val loadingViewVisibility: MutableLiveData<Int> = MutableLiveData()
    /**
     * Read once when the ViewModel is created and used for the device info getters and for the
     * unit fields of imported trips.
     */
    private var connectedDevice = ForegroundServiceBleHandler.primaryDevice

    private val settingsLiveData = repository.loadSettings()
    private val tripsLiveData = repository.loadTrips(false)
    /**
     * Set by each load request and read in onFinishedReceive to choose between sharing the file
     * and importing it as a trip.
     */
    private var isShareToSigma = false

    private var fileReceiveListener : IFileReceiveListener? = null
    private var deviceSyncDisposable: Disposable? = null

    /**
     * Set only after a download for sharing, and deleted in onCleared.
     */
    var fileToShare: File? = null

    /**
     * Each source calls combineResult with all three LiveData, so whichever one emits, the current
     * values of the other two are used as well.
     */
    init {
        syncedActivityMediator.addSource(settingsLiveData) {
            combineResult(settingsLiveData, tripsLiveData, queriedFilesLiveData)
        }
        syncedActivityMediator.addSource(tripsLiveData) {
            combineResult(settingsLiveData, tripsLiveData, queriedFilesLiveData)
        }
        syncedActivityMediator.addSource(queriedFilesLiveData) {
            combineResult(settingsLiveData, tripsLiveData, queriedFilesLiveData)
        }
    }

    /**
     * Undoes what loadActivityFromDevice set up; called when a download finishes, fails in the
     * query or times out.
     */
    private fun removeListener() {
        // remove for receiving progress
        FileServiceHandler.removeProgressReceiveListener(this)
        // reset listener
        FileServiceHandler.resetListener()
        // reset isBusy
        ForegroundServiceBleHandler.setIsBusy(false)
    }

    override fun onProgressReceive(progress: Int) {
        Log.d(TAG, "onProgressReceive")
    }

    override fun onFinishedReceive(file: File) {
        setLoadingViewVisibility(View.GONE)
        removeListener()
        if(isShareToSigma){
           Log.d(TAG, "onFinishedReceive shareToSigma")

            // The copy in the cache dir keeps the received file's name and overwrites an earlier
            // copy of that name. The received file is then removed, so only fileToShare remains,
            // and onCleared deletes it. Received into java.io.tmpdir, which the system sets to the
            // cache dir, the file already is that copy.
            val nameWithoutExtension = file.nameWithoutExtension
            val extension = file.extension
            val cacheFileName =  nameWithoutExtension + "." + extension
            val cacheFile = File(application.cacheDir, cacheFileName)
            fileToShare = cacheFile

            if (file != cacheFile) {
                file.copyTo(cacheFile,true)
                file.delete()
            }
            fileReceiveListener?.onFileReceived()
        } else {
            Log.d(TAG, "onFinishedReceive loadActivity")

            // The GUID taken from the file header is what combineResult later matches against
            // trips to mark the file as transferred; sport, wind, weather and feeling get fixed
            // default values.
            val trip = Trip(
                guid = currentItem!!.fileHeader.guid,
                unitGUID = connectedDevice?.serialNumber,
                unitId = connectedDevice?.deviceId,
                modificationDate = System.currentTimeMillis(),
                modificationDateDeviceSync = currentItem!!.fileHeader.modificationDate,
                sportId = SportType.INV.id,
                startDate = currentItem!!.fileHeader.creationDate,
                wind = Wind.BFT_0.id,
                weather = Weather.CLOUDLESS.id,
                feeling = Feeling.EXCELLENT.id,
            )

            // Both callbacks switch to the main dispatcher because they set LiveData values, show
            // toasts or post events that UI code may observe.
            TripManager.importTrip(trip, file, application.applicationContext,
                completion = {
                    CoroutineScope(Dispatchers.Main).launch {
                        changeSyncedActivityTransferred()
                        showToast(R.string.settings_device_memory_sync_ok)
                    }
                },
                onError = { _ ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // Passes the device file name and the received file with the error event.
                        EventBus.post(FitErrorEvent(currentItem!!.fileHeader.name, file))
                    }
                }
            )
        }
    }

    /**
     * Only logs the error; no state is changed here.
     */
    override fun onError(error: ReceiveError) {
        Log.d(TAG, "Receive Error")
    }

    /**
     * Decodes each device file name into a header, keeps only activity files, and sorts them
     * newest first. Example: activity files created at 100 and 200 plus one file of another type
     * give the list [200, 100], each flagged as transferred when a matching trip exists.
     */
    private fun combineResult(
        settingsLiveData: LiveData<Settings>,
        tripsLiveData: LiveData<List<Trip>>,
        queriedFilesLiveData: LiveData<List<QueriedFile>>
    ) {
        settings = settingsLiveData.value
        trips = tripsLiveData.value
        queriedFiles = queriedFilesLiveData.value
        if (settings != null && trips != null && queriedFiles != null) {
            val syncedActivityList = queriedFiles!!.map { entry ->
                val fileHeader = DeviceSyncHandler.decodeFilename(entry.name)
                if (fileHeader != null && fileHeader.fileType == com.garmin.fit.File.ACTIVITY) {
                    val isTransferred: Boolean =
                        trips!!.any { trip -> trip.guid == fileHeader.guid && !trip.isDeleted }
                    SyncedActivity(isTransferred, fileHeader)
                } else {
                    null
                }
            }.filterNotNull().sortedByDescending { syncedActivity ->
                syncedActivity.fileHeader.creationDate
            }

            // Runs only when settings, trips and the file list all have values.
            syncedActivityMediator.value = syncedActivityList.toMutableList()
        }
    }


    /**
     * Sets isTransferred on the entries equal to currentItem in place, then assigns the list again
     * so observers are notified of the change.
     */
    internal fun changeSyncedActivityTransferred() {
        val updatedList = syncedActivityMediator.value?.map {
            if (it == currentItem) {
                it.isTransferred = true
            }
            it
        }

        syncedActivityMediator.value = updatedList
    }


    fun setLoadingViewVisibility(visibility: Int) {
        loadingViewVisibility.value = visibility
    }

    internal fun showToast(stringId: Int) {
        Toast.makeText(application, stringId, Toast.LENGTH_LONG).show()
    }

    /**
     * The share flag and current item are set before the sync check, so even a request refused
     * with the toast replaces them. The non-null assertion on the MAC address throws when there is
     * no primary device.
     */
    fun loadActivityFromDevice(forSharing: Boolean, activity: SyncedActivity) {
        isShareToSigma = forSharing
        currentItem = activity
        Log.d(TAG, "load")
        if (!DeviceSyncHandler.syncRunning) {
            setLoadingViewVisibility(View.VISIBLE)
            ForegroundServiceBleHandler.setIsBusy(true)
            FileServiceHandler.addProgressReceiveListener(this)
            // Device files are addressed by the synced activities folder plus the name from the
            // file header.
            val queryPath =
                "Activities/Activities_synced/" + currentItem?.fileHeader?.name
            FileServiceHandler.queryFile(
                ForegroundServiceBleHandler.macAddressOfPrimaryDevice!!,
                queryPath,
                onQueryFileListener
            )
        } else {
            showToast(R.string.settings_device_memory_sync_running)
        }
    }

    /**
     * Unlike loading, registers no progress listener; the result comes only through
     * onDeleteFileListener.
     */
    fun deleteActivityFromDevice(activity: SyncedActivity) {
        currentItem = activity
        Log.d(TAG, "delete")
        if (!DeviceSyncHandler.syncRunning) {
            setLoadingViewVisibility(View.VISIBLE)
            ForegroundServiceBleHandler.setIsBusy(true)
            val queryPath =
                "Activities/Activities_synced/" + currentItem?.fileHeader?.name
            FileServiceHandler.deleteFile(
                ForegroundServiceBleHandler.macAddressOfPrimaryDevice!!,
                queryPath,
                onDeleteFileListener
            )
        } else {
            showToast(R.string.settings_device_memory_sync_running)
        }
    }

    private val onDeleteFileListener: FileServiceHandler.DeleteFileListener =
        object : FileServiceHandler.DeleteFileListener {
            // On success, removes the file by name from the cached list and pushes the result to
            // queriedFilesLiveData, which makes combineResult drop the entry from the shown list.
            // Both outcomes reset the listener, busy flag and loading view.
            override fun fileDeleted(deleted: Boolean) {
                if(deleted){
                    showToast(R.string.file_deleted)
                    val remainingFiles = queriedFiles?.toMutableList() ?: mutableListOf()

                    remainingFiles.removeIf{ it.name == currentItem?.fileHeader?.name}

                    queriedFilesLiveData.value = remainingFiles

                } else {
                    showToast(R.string.file_not_deleted)
                }
                // reset listener
                FileServiceHandler.resetListener()
                // reset isBusy
                ForegroundServiceBleHandler.setIsBusy(false)
                setLoadingViewVisibility(View.GONE)
            }
        }

    private val onQueryFileListener: FileServiceHandler.QueryFileListener =
        object : FileServiceHandler.QueryFileListener {
            // A toast is shown only when the file is missing; other errors are only logged before
            // the cleanup.
            override fun error(fileExists: Boolean) {
                Log.d(TAG, ">>> Error: fileExist: $fileExists")
                if (!fileExists) {
                    showToast(R.string.file_doesnt_exist)
                }
                removeListener()
                setLoadingViewVisibility(View.GONE)
            }

            override fun timedOut() {
                Log.d(TAG, ">>> QueryFile timed out")
                showToast(R.string.query_file_timed_out)
                removeListener()
                setLoadingViewVisibility(View.GONE)
            }
        }

    /**
     * Notified once a file downloaded for sharing has been stored and fileToShare has been set.
     */
    interface IFileReceiveListener {
        fun onFileReceived()
    }

    fun setFileReceiveListener(listener: IFileReceiveListener) {
        fileReceiveListener = listener
    }

    fun removeFileReceiveListener() {
        fileReceiveListener = null
    }


    fun getConnectedDeviceTitle(): String? {
        return connectedDevice?.externalName
    }

    fun getImageIdFromConnectedDevice(): Int? {
        return connectedDevice?.getComputedSmallRotatedImageId()
    }

    /**
     * Produces text such as "<device name>- type: <model>, fw: <firmware>"; any missing value
     * appears as "null".
     */
    fun getConnectedDeviceInfo(): String {
        return StringBuilder().run {
            append(connectedDevice?.getSigmaDeviceType()?.getDeviceName())
            append("- type: " + connectedDevice?.modelNumber + ", ")
            append("fw: " + connectedDevice?.firmwareRevision)
            toString()
        }
    }


    /**
     * The loading view is shown before any wait for a running sync, and hidden again when there is
     * no primary device MAC address to query.
     */
    fun loadQueryListOfFiles() {
        setLoadingViewVisibility(View.VISIBLE)
        checkForDeviceSync {
            ForegroundServiceBleHandler.macAddressOfPrimaryDevice?.also {
                ForegroundServiceBleHandler.setIsBusy(true)

                FileServiceHandler.queryListOfFiles(
                    it,
                    "Activities/Activities_synced",
                    queriedListOfFiles
                )
            } ?: setLoadingViewVisibility(View.GONE)
        }

    }

    /**
     * While a sync runs, subscribes to the event bus and runs completion on the first complete or
     * error state, then disposes the subscription. With no sync running, completion runs at once.
     */
    private fun checkForDeviceSync(completion: () -> Unit) {
        if (DeviceSyncHandler.syncRunning) {
            val disposableEventBus = EventBus.publisher
                .filter { it is SyncStateChangedEvent }
                .map { it as SyncStateChangedEvent }

            // The disposable is kept in a field so onCleared can stop the wait if the ViewModel
            // goes away first.
            deviceSyncDisposable = disposableEventBus.subscribe { syncEvent ->
                if (syncEvent.syncState == DeviceSyncState.SYNC_COMPLETE || syncEvent.syncState == DeviceSyncState.SYNC_ERROR) {
                    deviceSyncDisposable?.dispose()
                    completion()
                }
            }

        } else {
            completion()
        }
    }

    private val queriedListOfFiles: FileServiceHandler.QueryListOfFilesListener =
        object : FileServiceHandler.QueryListOfFilesListener {
            // Single file entries are not used; the whole list arrives in queryFinished.
            override fun onFileInformationReceived(queriedFile: QueriedFile) {
                // for every file
            }

            // Storing the list in queriedFilesLiveData triggers combineResult, which rebuilds the
            // shown list.
            override fun queryFinished(queriedFiles: List<QueriedFile>) {
                FileServiceHandler.resetListener()
                ForegroundServiceBleHandler.setIsBusy(false)
                queriedFilesLiveData.value = queriedFiles

                setLoadingViewVisibility(View.GONE)
            }
        }


    /**
     * Detaches the three sources, removes any shared file copy, and ends a pending wait for the
     * device sync.
     */
    override fun onCleared() {
        syncedActivityMediator.removeSource(settingsLiveData)
        syncedActivityMediator.removeSource(tripsLiveData)
        syncedActivityMediator.removeSource(queriedFilesLiveData)
        super.onCleared()
        fileToShare?.delete()
        deviceSyncDisposable?.dispose()
    }

}
