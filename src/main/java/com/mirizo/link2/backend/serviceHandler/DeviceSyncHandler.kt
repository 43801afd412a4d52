package com.mirizo.link2.backend.serviceHandler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garmin.fit.File
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.fileprotocol.transfer.IProgressReceiveListener
import com.mirizo.blelib.fileprotocol.transfer.IProgressTransferListener
import com.mirizo.blelib.fileprotocol.transfer.ReceiveError
import com.mirizo.blelib.handler.FileServiceHandler
import com.mirizo.blelib.handler.QueriedFile
import com.mirizo.blelib.request.RequestType
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.TripManager
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.backend.mapper.SettingsMapper
import com.mirizo.link2.backend.mapper.SportprofileMapper
import com.mirizo.link2.backend.mapper.TotalsMapper
import com.mirizo.link2.backend.mapper.WorkoutMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.db.entity.totalsAvailable
import com.mirizo.link2.utils.getDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Moves data between the primary device's file protocol and the database: one sync runs the
 * options the device offers in the order of SyncOption, one file at a time.
 */
object DeviceSyncHandler : IProgressReceiveListener, IProgressTransferListener {

    /**
     * Inserting a constant shifts later ordinals and breaks exhaustive when expressions.
     */
    enum class SyncOption {
        EVENTS,
        SPORTPROFILES,
        TOTALS,
        TRACKS,
        TRACK_EVENT,
        WORKOUTS,
        SETTINGS,
        ACTIVITIES,
        AGPS,
        BRING_ME_TO,
        LIGHTPROFILES,
        TEMP_TRACK
    }

    private const val TAG = "DeviceSyncHandler"
    private const val TIMEOUT = 30_000L
    const val ACTIVITIES_DIRECTORY = "Activities"
    private const val TOTALS_DIRECTORY = "Totals"
    private const val SPORTPROFILES_DIRECTORY = "Sportprofiles"
    private const val TRACKS_DIRECTORY = "Tracks"
    private const val WORKOUTS_DIRECTORY = "Workouts"
    private const val SETTINGS_DIRECTORY = "Settings"

    // FIT epoch (1989-12-31 UTC) in milliseconds
    private const val FIT_EPOCH_MILLIS = 631065600000L

    /** date_time_guid_seconds_type.fit, date and time split on dashes. */
    val fileNameRegExp = Regex("^\\d{4}-\\d{1,2}-\\d{1,2}_\\d{1,2}-\\d{1,2}-\\d{1,2}_[^_]+_\\d+_\\d+\\.fit$")

    private var applicationContextHandler: IApplicationContextHandler? = null
    private val context: Context
        get() = applicationContextHandler!!.getAppContext()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val scope = CoroutineScope(Dispatchers.IO)

    var syncRunning = false
        private set
    var currentSyncState: DeviceSyncState? = null
        private set
    private var currentSyncOption: SyncOption? = null
    fun getCurrentSyncOption(): SyncOption? = currentSyncOption

    /** A track or workout the user wants on the device: sent first in its step. */
    var prioUploadTrackGuid: String? = null
    private var prioUploadWorkoutGuid: String? = null
    fun setPrioUploadWorkoutGuid(guid: String?) {
        prioUploadWorkoutGuid = guid
    }

    private val pendingOptions = ArrayDeque<SyncOption>()
    private var device: Device? = null
    private var macAddress: String? = null
    private var onFileReceived: ((java.io.File?) -> Unit)? = null
    private var onFileSent: ((Boolean) -> Unit)? = null
    private var itemCount = 0
    private var currItem = 0
    private val timeoutRunnable = Runnable { onError(SyncError.MAJOR, "timeout in ${currentSyncOption?.name}") }

    fun setApplicationContextHandler(handler: IApplicationContextHandler) {
        applicationContextHandler = handler
    }

    fun onDestroy() {
        stopSync()
    }

    fun decodeFilename(fileName: String): FileHeader? {
        if (!fileNameRegExp.matches(fileName)) return null
        val nameElements = fileName.removeSuffix(".fit").split("_")
        if (nameElements.size != 5) return null
        val dateSplit = nameElements[0].split("-")
        val timeSplit = nameElements[1].split("-")
        val fileDate = getDate(
            dateSplit[0].toInt(), dateSplit[1].toInt() - 1, dateSplit[2].toInt(),
            timeSplit[0].toInt(), timeSplit[1].toInt(), timeSplit[2].toInt()
        ).timeInMillis
        val fileType = File.getByValue(nameElements[4].toShort()) ?: return null
        val timestamp = nameElements[3].toLong() * 1000 + FIT_EPOCH_MILLIS
        return FileHeader(fileType, fileName, nameElements[2], timestamp, fileDate)
    }

    /** The options a sync runs on the device, in the order of SyncOption. */
    internal fun syncOptions(device: Device): List<SyncOption> = SyncOption.values().filter {
        when (it) {
            SyncOption.EVENTS, SyncOption.SETTINGS, SyncOption.ACTIVITIES -> true
            SyncOption.SPORTPROFILES -> device.sportprofilesAvailable
            SyncOption.TOTALS -> device.totalsAvailable
            SyncOption.TRACKS, SyncOption.TRACK_EVENT, SyncOption.BRING_ME_TO, SyncOption.TEMP_TRACK -> device.tracksAvailable
            SyncOption.WORKOUTS -> device.workoutsAvailable
            SyncOption.AGPS -> device.gpsAssistanceSpecificationAvailable
            SyncOption.LIGHTPROFILES -> false
        }
    }

    fun startSync() {
        val device = ForegroundServiceBleHandler.connectedPrimaryDevice
        val mac = ForegroundServiceBleHandler.macAddressOfPrimaryDevice
        if (syncRunning || device == null || mac == null || device.isVirtualBC ||
            ForegroundServiceBleHandler.isBusy || ForegroundServiceBleHandler.isFwUpdateRunning()) {
            return
        }
        this.device = device
        macAddress = mac
        syncRunning = true
        ForegroundServiceBleHandler.setIsBusy(true)
        FileServiceHandler.addProgressReceiveListener(this)
        FileServiceHandler.addProgressTransferListener(this)
        pendingOptions.clear()
        pendingOptions.addAll(syncOptions(device))
        setState(DeviceSyncState.SYNC_STARTED)
        runNextOption()
    }

    private fun stopSync() {
        mainHandler.removeCallbacks(timeoutRunnable)
        FileServiceHandler.removeProgressReceiveListener(this)
        FileServiceHandler.removeProgressTransferListener(this)
        FileServiceHandler.resetListener()
        pendingOptions.clear()
        onFileReceived = null
        onFileSent = null
        currentSyncOption = null
        if (syncRunning) ForegroundServiceBleHandler.setIsBusy(false)
        syncRunning = false
    }

    private fun setState(state: DeviceSyncState) {
        currentSyncState = state
        EventBus.post(SyncStateChangedEvent(state))
    }

    private fun runNextOption() {
        val option = pendingOptions.removeFirstOrNull()
        if (option == null) {
            Prefs(context).lastDeviceSync = System.currentTimeMillis()
            stopSync()
            setState(DeviceSyncState.SYNC_COMPLETE)
            return
        }
        currentSyncOption = option
        itemCount = 0
        currItem = 0
        EventBus.post(SyncProgressEvent(0, 0, 0))
        val done: (Boolean) -> Unit = { changed ->
            mainHandler.post {
                if (changed) EventBus.post(SyncDataChangedEvent(option))
                EventBus.post(SyncCompleteEvent(option))
                if (syncRunning) runNextOption()
            }
        }
        when (option) {
            SyncOption.EVENTS -> {
                listOf(RequestType.SPORTPROFILE_EVENT, RequestType.TRAINING_EVENT, RequestType.TRACK_EVENT).forEach {
                    ForegroundServiceBleHandler.read(macAddress!!, it)
                }
                done(false)
            }
            SyncOption.ACTIVITIES -> syncActivities(done)
            SyncOption.TOTALS -> syncTotals(done)
            SyncOption.SPORTPROFILES -> syncSportprofiles(done)
            SyncOption.TRACKS -> syncTracks(done)
            SyncOption.WORKOUTS -> syncWorkouts(done)
            SyncOption.SETTINGS -> syncSettings(done)
            SyncOption.TRACK_EVENT -> {
                prioUploadTrackGuid?.let { ForegroundServiceBleHandler.setTrackAsSelected(it) }
                prioUploadTrackGuid = null
                done(false)
            }
            SyncOption.AGPS, SyncOption.BRING_ME_TO, SyncOption.LIGHTPROFILES, SyncOption.TEMP_TRACK -> done(false)
        }
    }

    private fun onError(syncError: SyncError, message: String) {
        Log.e(TAG, message)
        FirebaseCrashlytics.getInstance().log("DeviceSync: $message")
        stopSync()
        setState(DeviceSyncState.SYNC_ERROR)
        EventBus.post(SyncErrorEvent(syncError, message))
    }

    private fun refreshTimeout() {
        mainHandler.removeCallbacks(timeoutRunnable)
        mainHandler.postDelayed(timeoutRunnable, TIMEOUT)
    }

    private fun postProgress(progress: Int) {
        EventBus.post(SyncProgressEvent(progress, currItem, itemCount))
    }

    // <editor-fold desc="file protocol">
    private fun queryListOfFiles(directory: String, completion: (List<QueriedFile>) -> Unit) {
        refreshTimeout()
        FileServiceHandler.queryListOfFiles(macAddress!!, directory, object : FileServiceHandler.QueryListOfFilesListener {
            override fun onFileInformationReceived(queriedFile: QueriedFile) {
                refreshTimeout()
            }

            override fun queryFinished(queriedFiles: List<QueriedFile>) {
                mainHandler.removeCallbacks(timeoutRunnable)
                completion(queriedFiles)
            }
        })
    }

    private fun queryFile(path: String, completion: (java.io.File?) -> Unit) {
        refreshTimeout()
        onFileReceived = completion
        FileServiceHandler.queryFile(macAddress!!, path, object : FileServiceHandler.QueryFileListener {
            override fun error(fileExists: Boolean) {
                mainHandler.removeCallbacks(timeoutRunnable)
                onFileReceived = null
                completion(null)
            }

            override fun timedOut() {
                onError(SyncError.MAJOR, "query file timed out: $path")
            }
        })
    }

    private fun sendFile(file: java.io.File, directory: String, completion: (Boolean) -> Unit) {
        refreshTimeout()
        onFileSent = completion
        FileServiceHandler.sendFile(macAddress!!, device?.chunkSize ?: 1, file, "$directory/${file.name}")
    }

    override fun onProgressReceive(progress: Int) {
        refreshTimeout()
        postProgress(progress)
    }

    override fun onFinishedReceive(file: java.io.File) {
        mainHandler.removeCallbacks(timeoutRunnable)
        val completion = onFileReceived ?: return
        onFileReceived = null
        completion(file)
    }

    override fun onError(error: ReceiveError) {
        onError(SyncError.MAJOR, "receive error: $error")
    }

    override fun onProgressTransfer(progress: Int) {
        refreshTimeout()
        postProgress(progress)
    }

    override fun onFinishedTransfer() {
        mainHandler.removeCallbacks(timeoutRunnable)
        val completion = onFileSent ?: return
        onFileSent = null
        completion(true)
    }

    override fun onCrcError() {
        onError(SyncError.MINOR, "crc error in ${currentSyncOption?.name}")
    }
    // </editor-fold>

    /** Downloads the listed files one after another; each file goes to importer. */
    private fun downloadAll(directory: String, files: List<DeviceFile>, importer: suspend (DeviceFile, java.io.File) -> Unit, completion: (Boolean) -> Unit) {
        itemCount = files.size
        val queue = ArrayDeque(files)
        fun next() {
            val deviceFile = queue.removeFirstOrNull() ?: return completion(files.isNotEmpty())
            currItem++
            postProgress(0)
            queryFile("$directory/${deviceFile.fileHeader.name}") { file ->
                if (file == null) {
                    mainHandler.post { next() }
                    return@queryFile
                }
                scope.launch {
                    try {
                        importer(deviceFile, file)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        withContext(Dispatchers.Main) { EventBus.post(FitErrorEvent(deviceFile.fileHeader.name, file)) }
                    }
                    withContext(Dispatchers.Main) { if (syncRunning) next() }
                }
            }
        }
        next()
    }

    /** Uploads the files one after another; after each one sent, onSent runs. */
    private fun uploadAll(directory: String, files: List<Pair<java.io.File, suspend () -> Unit>>, completion: (Boolean) -> Unit) {
        itemCount = files.size
        val queue = ArrayDeque(files)
        fun next() {
            val (file, onSent) = queue.removeFirstOrNull() ?: return completion(false)
            currItem++
            postProgress(0)
            sendFile(file, directory) {
                scope.launch {
                    onSent()
                    file.delete()
                    withContext(Dispatchers.Main) { if (syncRunning) next() }
                }
            }
        }
        next()
    }

    private fun decodeListing(queriedFiles: List<QueriedFile>, directory: String, fileType: File): List<DeviceFile> =
        queriedFiles.filter { !it.isDirectory }.mapNotNull { queried ->
            decodeFilename(queried.name)?.takeIf { it.fileType == fileType }?.let { DeviceFile(it, queried.size, directory) }
        }

    // <editor-fold desc="activities">
    private fun syncActivities(completion: (Boolean) -> Unit) {
        queryListOfFiles(ACTIVITIES_DIRECTORY) { queriedFiles ->
            scope.launch {
                val toDownload = newActivities(queriedFiles)
                withContext(Dispatchers.Main) { downloadAll(ACTIVITIES_DIRECTORY, toDownload, ::importActivity, completion) }
            }
        }
    }

    /** The activities of a device listing that the database does not hold yet. */
    internal fun newActivities(queriedFiles: List<QueriedFile>): List<DeviceFile> {
        val stored = DataRepository.getInstance(context).loadTripsSync().map { it.guid.lowercase() }.toSet()
        return decodeListing(queriedFiles, ACTIVITIES_DIRECTORY, File.ACTIVITY).filter { it.fileHeader.guid.lowercase() !in stored }
    }

    /** Reads a received activity file into a trip of the database. */
    internal suspend fun importActivity(deviceFile: DeviceFile, file: java.io.File) {
        val trip = Trip(
            guid = deviceFile.fileHeader.guid,
            modificationDate = deviceFile.fileHeader.modificationDate,
            sportId = SportType.INV.id,
            startDate = deviceFile.fileHeader.creationDate,
        )
        kotlin.coroutines.suspendCoroutine<Unit> { continuation ->
            TripManager.importTrip(trip, file, context,
                { continuation.resumeWith(Result.success(Unit)) },
                { e -> continuation.resumeWith(Result.failure(e)) })
        }
    }
    // </editor-fold>

    private fun syncTotals(completion: (Boolean) -> Unit) {
        val serial = device?.serialNumber ?: return completion(false)
        queryListOfFiles(TOTALS_DIRECTORY) { queriedFiles ->
            scope.launch {
                val totals = DataRepository.getInstance(context).loadTotalsSync(serial)
                val files = decodeListing(queriedFiles, TOTALS_DIRECTORY, File.TOTALS)
                    .filter { totals == null || it.fileHeader.modificationDate > totals.modificationDateDeviceSync }
                withContext(Dispatchers.Main) {
                    if (totals == null) return@withContext completion(false)
                    downloadAll(TOTALS_DIRECTORY, files, { deviceFile, file ->
                        val repository = DataRepository.getInstance(context)
                        val entries = mutableListOf<TotalsEntry>()
                        TotalsMapper.fromFit(totals, entries, file)
                        totals.modificationDateDeviceSync = deviceFile.fileHeader.modificationDate
                        repository.updateTotals(totals)
                        repository.deleteTotalsEntries(totals.id)
                        entries.forEach { it.totalsId = totals.id }
                        repository.insertTotalsEntries(entries)
                        file.delete()
                    }, completion)
                }
            }
        }
    }

    /** Sport profiles changed on the device come first, then the ones changed in the app go up. */
    private fun syncSportprofiles(completion: (Boolean) -> Unit) {
        val device = device ?: return completion(false)
        queryListOfFiles(SPORTPROFILES_DIRECTORY) { queriedFiles ->
            scope.launch {
                val repository = DataRepository.getInstance(context)
                val local = repository.loadSportprofilesSync(device.serialNumber).associateBy { it.guid.lowercase() }
                val changedOnDevice = decodeListing(queriedFiles, SPORTPROFILES_DIRECTORY, File.SPORT).filter {
                    it.fileHeader.modificationDate > (local[it.fileHeader.guid.lowercase()]?.modificationDateDeviceSync ?: 0L)
                }
                withContext(Dispatchers.Main) {
                    downloadAll(SPORTPROFILES_DIRECTORY, changedOnDevice, ::importSportprofile) { downloaded ->
                        uploadSportprofiles(device) { completion(downloaded) }
                    }
                }
            }
        }
    }

    private suspend fun importSportprofile(deviceFile: DeviceFile, file: java.io.File) {
        val repository = DataRepository.getInstance(context)
        val header = deviceFile.fileHeader
        val sportprofile = repository.loadSportprofileSync(header.guid) ?: Sportprofile(
            guid = header.guid, deviceGUID = device!!.serialNumber, modificationDate = header.modificationDate,
            sportId = SportType.INV.id, unitId = device!!.deviceId
        )
        val templates = mutableListOf<Template>()
        SportprofileMapper.fromFit(sportprofile, templates, file)
        sportprofile.modificationDate = header.modificationDate
        sportprofile.modificationDateDeviceSync = header.modificationDate
        if (sportprofile.id == 0L) {
            sportprofile.id = repository.insertSportprofileSync(sportprofile)
        } else {
            repository.updateSportprofile(sportprofile)
            repository.deleteTemplates(sportprofile.id)
        }
        templates.forEach { it.sportprofileId = sportprofile.id }
        repository.insertTemplates(templates)
        file.delete()
        withContext(Dispatchers.Main) { EventBus.post(SportprofileModifiedOnDeviceEvent(sportprofile.guid)) }
    }

    private fun uploadSportprofiles(device: Device, completion: (Boolean) -> Unit) {
        scope.launch {
            val repository = DataRepository.getInstance(context)
            val changed = repository.loadSportprofilesSync(device.serialNumber).filter { !it.isDeleted && it.modificationDate > it.modificationDateDeviceSync }
            val files = changed.map { sportprofile ->
                SportprofileMapper.generateFit(sportprofile, repository.loadTemplatesSync(sportprofile.id).toMutableList()) to suspend {
                    sportprofile.modificationDateDeviceSync = sportprofile.modificationDate
                    repository.updateSportprofile(sportprofile)
                }
            }
            withContext(Dispatchers.Main) { uploadAll(SPORTPROFILES_DIRECTORY, files, completion) }
        }
    }

    private fun syncTracks(completion: (Boolean) -> Unit) {
        scope.launch {
            val repository = DataRepository.getInstance(context)
            val routes = repository.loadRoutesDeviceSync().filter { it.modificationDate > it.modificationDateDeviceSync }
                .sortedBy { if (it.guid == prioUploadTrackGuid) 0 else 1 }
            val files = routes.map { route ->
                RouteMapper.generateFit(route, repository.loadRoutePointsSync(route.id), repository.loadRoutePoisSync(route.id),
                    repository.loadRouteJunctionsSync(route.id), device?.maxNumberOfTrackPoints) to suspend {
                    route.modificationDateDeviceSync = route.modificationDate
                    repository.updateRoute(route)
                }
            }
            withContext(Dispatchers.Main) { uploadAll(TRACKS_DIRECTORY, files, completion) }
        }
    }

    private fun syncWorkouts(completion: (Boolean) -> Unit) {
        scope.launch {
            val repository = DataRepository.getInstance(context)
            val workouts = repository.loadWorkoutsDeviceSync().filter { it.modificationDate > it.modificationDateDeviceSync }
                .sortedBy { if (it.guid == prioUploadWorkoutGuid) 0 else 1 }
            prioUploadWorkoutGuid = null
            val files = workouts.map { workout ->
                WorkoutMapper.generateFit(workout, repository.loadWorkoutStepsSync(workout.id)) to suspend {
                    workout.modificationDateDeviceSync = workout.modificationDate
                    repository.updateWorkout(workout)
                }
            }
            withContext(Dispatchers.Main) { uploadAll(WORKOUTS_DIRECTORY, files, completion) }
        }
    }

    private fun syncSettings(completion: (Boolean) -> Unit) {
        val serial = device?.serialNumber ?: return completion(false)
        scope.launch {
            val repository = DataRepository.getInstance(context)
            val deviceSettings = repository.loadDeviceSettingsSync(serial)
            val settings = repository.loadSettingsSync()
            val files = if (settings != null && deviceSettings != null && deviceSettings.modificationDate > deviceSettings.modificationDateDeviceSync) {
                listOf(SettingsMapper.generateFit(settings, deviceSettings) to suspend {
                    deviceSettings.modificationDateDeviceSync = deviceSettings.modificationDate
                    repository.updateDeviceSettings(deviceSettings)
                })
            } else emptyList()
            withContext(Dispatchers.Main) { uploadAll(SETTINGS_DIRECTORY, files, completion) }
        }
    }
}
