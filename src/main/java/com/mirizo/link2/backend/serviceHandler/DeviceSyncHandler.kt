package com.mirizo.link2.backend.serviceHandler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.room.withTransaction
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
import com.mirizo.link2.backend.tripPropertyType.Feeling
import com.mirizo.link2.backend.tripPropertyType.Weather
import com.mirizo.link2.backend.tripPropertyType.Wind
import com.mirizo.link2.db.AppDatabase
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.db.entity.totalsAvailable
import com.mirizo.link2.utils.getDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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
    private val database: AppDatabase
        get() = AppDatabase.getInstance(context)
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
        // a change in the app goes to the connected primary device with a sync of its option, a
        // moment after the repository's background writes (the change among them) are stored (the
        // sync's own event for what it took from the device is no change to send; an edit while
        // its option runs is)
        dataChangedDisposable?.dispose()
        dataChangedDisposable = EventBus.subscribe<SyncDataChangedEvent>().subscribe { event ->
            if (!postingOwnChange) scope.launch {
                joinRepositoryWrites()
                mainHandler.postDelayed({ startSync(event.option) }, 500)
            }
        }
    }

    private var postingOwnChange = false

    private var dataChangedDisposable: io.reactivex.rxjava3.disposables.Disposable? = null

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

    /** Runs the options the device offers, or only [option] when given. */
    fun startSync(option: SyncOption? = null) {
        if (syncRunning) {
            // a change while the sync runs: its option runs once more before the sync ends
            val running = this.device
            if (option != null && option !in pendingOptions && running != null && option in syncOptions(running)) pendingOptions.addLast(option)
            return
        }
        val device = ForegroundServiceBleHandler.connectedPrimaryDevice
        val mac = ForegroundServiceBleHandler.macAddressOfPrimaryDevice
        if (device == null || mac == null || device.isVirtualBC ||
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
        pendingOptions.addAll(syncOptions(device).filter { option == null || it == option })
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
                if (changed) {
                    postingOwnChange = true
                    EventBus.post(SyncDataChangedEvent(option))
                    postingOwnChange = false
                }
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
        FileServiceHandler.sendFile(macAddress!!, device?.chunkSize ?: 1, file, directory)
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

    /** Uploads the files one after another, each under the name the device lists it by; after each one sent, onSent runs. */
    private fun uploadAll(directory: String, files: List<Upload>, completion: (Boolean) -> Unit) {
        itemCount = files.size
        val queue = ArrayDeque(files)
        fun next() {
            val upload = queue.removeFirstOrNull() ?: return completion(false)
            currItem++
            postProgress(0)
            scope.launch {
                val sent = wholeSeconds(upload.version)
                // a row's parts written with it (a page with its profile) are stored before its file is made
                joinRepositoryWrites()
                val generated = upload.fit(sent)
                val file = java.io.File(generated.parentFile, deviceFileName(upload.fileType, upload.guid, sent))
                generated.renameTo(file)
                withContext(Dispatchers.Main) {
                    sendFile(file, directory) {
                        scope.launch {
                            // the row's check and its write in onSent are one transaction, so no edit lands between them
                            database.withTransaction { upload.onSent() }
                            file.delete()
                            withContext(Dispatchers.Main) { if (syncRunning) next() }
                        }
                    }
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

    /** Reads a received activity file into a trip of the database, built as the device memory screen's import builds it. */
    internal suspend fun importActivity(deviceFile: DeviceFile, file: java.io.File) {
        val trip = Trip(
            guid = deviceFile.fileHeader.guid,
            unitGUID = device?.serialNumber,
            unitId = device?.deviceId,
            modificationDate = deviceFile.fileHeader.modificationDate,
            modificationDateDeviceSync = deviceFile.fileHeader.modificationDate,
            sportId = SportType.INV.id,
            startDate = deviceFile.fileHeader.creationDate,
            wind = Wind.BFT_0.id,
            weather = Weather.CLOUDLESS.id,
            feeling = Feeling.EXCELLENT.id,
        )
        kotlin.coroutines.suspendCoroutine<Unit> { continuation ->
            TripManager.importTrip(trip, file, context,
                { continuation.resumeWith(Result.success(Unit)) },
                { e -> continuation.resumeWith(Result.failure(e)) })
        }
    }
    // </editor-fold>

    /**
     * The device's totals come down while the app has none or the device holds a newer version;
     * totals changed in the app (a reset, say: its screen moves modificationDateDeviceSync) go up.
     */
    private fun syncTotals(completion: (Boolean) -> Unit) {
        val device = device ?: return completion(false)
        queryListOfFiles(TOTALS_DIRECTORY) { queriedFiles ->
            scope.launch {
                val repository = DataRepository.getInstance(context)
                val totals = repository.loadTotalsSync(device.serialNumber)
                val onDevice = decodeListing(queriedFiles, TOTALS_DIRECTORY, File.TOTALS).maxByOrNull { it.fileHeader.modificationDate }
                val upload = totals?.takeIf { it.modificationDateDeviceSync != 0L }?.let { stored ->
                    Upload(stored.guid, stored.modificationDateDeviceSync, File.TOTALS, stored.modificationDate, {
                        stored.modificationDateDeviceSync = it
                        TotalsMapper.generateFit(stored, repository.loadTotalsEntriesSync(stored.id).toMutableList())
                    }, { if (repository.loadTotalsSync(device.serialNumber)?.modificationDate == stored.modificationDate) database.totalsDao().update(stored) })
                }
                withContext(Dispatchers.Main) {
                    syncSingle(TOTALS_DIRECTORY, onDevice, upload, ::importTotals, completion)
                }
            }
        }
    }

    private suspend fun importTotals(deviceFile: DeviceFile, file: java.io.File) {
        val repository = DataRepository.getInstance(context)
        val header = deviceFile.fileHeader
        val totals = repository.loadTotalsSync(device!!.serialNumber) ?: Totals(
            guid = header.guid, deviceGUID = device!!.serialNumber, modificationDate = header.modificationDate, unitId = device!!.deviceId
        )
        val entries = mutableListOf<TotalsEntry>()
        TotalsMapper.fromFit(totals, entries, file)
        totals.modificationDateDeviceSync = header.modificationDate
        if (totals.id == 0L) {
            totals.id = repository.insertTotalsSync(totals)
        } else {
            repository.updateTotals(totals)
            repository.deleteTotalsEntries(totals.id)
        }
        entries.forEach { it.totalsId = totals.id }
        repository.insertTotalsEntries(entries)
        file.delete()
    }

    /**
     * One file of a kind (totals, settings): the newer side wins. The device's copy comes down
     * when the app has none or an older version; the app's goes up when it is newer.
     */
    private fun syncSingle(directory: String, onDevice: DeviceFile?, upload: Upload?, importer: suspend (DeviceFile, java.io.File) -> Unit,
                           completion: (Boolean) -> Unit) {
        val deviceDate = onDevice?.fileHeader?.modificationDate ?: 0L
        when {
            upload != null && upload.version > deviceDate ->
                deleteAll(directory, listOfNotNull(onDevice)) { uploadAll(directory, listOf(upload), completion) }
            onDevice != null && (upload == null || deviceDate > wholeSeconds(upload.version)) -> downloadAll(directory, listOf(onDevice), importer, completion)
            else -> completion(false)
        }
    }

    /** Sport profiles changed on the device come first, then the ones changed in the app go up. */
    private fun syncSportprofiles(completion: (Boolean) -> Unit) {
        val device = device ?: return completion(false)
        queryListOfFiles(SPORTPROFILES_DIRECTORY) { queriedFiles ->
            scope.launch {
                val repository = DataRepository.getInstance(context)
                val local = repository.loadSportprofilesSync(device.serialNumber).associateBy { it.guid.lowercase() }
                val onDevice = decodeListing(queriedFiles, SPORTPROFILES_DIRECTORY, File.SPORT)
                // a profile deleted in the app is deleted on the device, not taken back; one whose upload
                // was never recorded (an edit came while it went up) counts by its last edit, as it goes up
                val changedOnDevice = onDevice.filter {
                    val row = local[it.fileHeader.guid.lowercase()]
                    val version = row?.run { if (modificationDateDeviceSync != 0L) modificationDateDeviceSync else modificationDate } ?: 0L
                    row?.isDeleted != true && it.fileHeader.modificationDate > wholeSeconds(version)
                }
                withContext(Dispatchers.Main) {
                    downloadAll(SPORTPROFILES_DIRECTORY, changedOnDevice, ::importSportprofile) { downloaded ->
                        uploadSportprofiles(device, onDevice) { completion(downloaded) }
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
        withContext(Dispatchers.Main) {
            EventBus.post(SportprofileModifiedOnDeviceEvent(sportprofile.guid))
            // the device's current profile, read before it was stored here, shows once it is
            if (sportprofile.guid.equals(ForegroundServiceBleHandler.sportprofileGUID, true)) EventBus.post(ForegroundServiceBleHandler.SportprofileChangedEvent())
        }
    }

    private fun uploadSportprofiles(device: Device, onDevice: List<DeviceFile>, completion: (Boolean) -> Unit) {
        scope.launch {
            val repository = DataRepository.getInstance(context)
            val uploads = repository.loadSportprofilesSync(device.serialNumber).filter { !it.isDeleted }.map { sportprofile ->
                Upload(sportprofile.guid, sportprofile.modificationDateDeviceSync, File.SPORT, sportprofile.modificationDate, {
                    sportprofile.modificationDateDeviceSync = it
                    SportprofileMapper.generateFit(sportprofile, repository.loadTemplatesSync(sportprofile.id).toMutableList())
                }, {
                    // an edit made while the file went up keeps its row, whose newer version the next run sends
                    if (repository.loadSportprofilesSync(device.serialNumber).any { it.guid == sportprofile.guid && it.modificationDate == sportprofile.modificationDate })
                        database.sportprofileDao().update(sportprofile)
                })
            }
            withContext(Dispatchers.Main) { syncFolder(SPORTPROFILES_DIRECTORY, onDevice, uploads, completion) }
        }
    }

    /** The device holds the favoured tracks not deleted in the app; the one the user picked goes first. */
    private fun syncTracks(completion: (Boolean) -> Unit) {
        queryListOfFiles(TRACKS_DIRECTORY) { queriedFiles ->
            scope.launch {
                val repository = DataRepository.getInstance(context)
                val routes = repository.loadRoutesDeviceSync().filter { it.isFavored && !it.isDeleted }
                    .sortedBy { if (it.guid == prioUploadTrackGuid) 0 else 1 }
                val uploads = routes.map { route ->
                    Upload(route.guid, route.modificationDateDeviceSync, File.COURSE, route.modificationDate, {
                        route.modificationDateDeviceSync = it
                        RouteMapper.generateFit(route, repository.loadRoutePointsSync(route.id), repository.loadRoutePoisSync(route.id),
                            repository.loadRouteJunctionsSync(route.id), device?.maxNumberOfTrackPoints)
                    }, {
                        // an edit made while the file went up keeps its row, whose newer version the next run sends
                        if (repository.loadRouteSync(route.guid)?.modificationDate == route.modificationDate) database.routeDao().update(route)
                    })
                }
                withContext(Dispatchers.Main) {
                    syncFolder(TRACKS_DIRECTORY, decodeListing(queriedFiles, TRACKS_DIRECTORY, File.COURSE), uploads, completion)
                }
            }
        }
    }

    /** The device holds the workouts favoured for it; the one the user picked goes first. */
    private fun syncWorkouts(completion: (Boolean) -> Unit) {
        val serial = device?.serialNumber ?: return completion(false)
        queryListOfFiles(WORKOUTS_DIRECTORY) { queriedFiles ->
            scope.launch {
                val repository = DataRepository.getInstance(context)
                val favoured = Prefs(context).getFavoredWorkouts(serial)
                val workouts = repository.loadWorkoutsDeviceSync().filter { it.guid in favoured }
                    .sortedBy { if (it.guid == prioUploadWorkoutGuid) 0 else 1 }
                prioUploadWorkoutGuid = null
                val uploads = workouts.map { workout ->
                    Upload(workout.guid, workout.modificationDateDeviceSync, File.WORKOUT, workout.modificationDate, {
                        workout.modificationDateDeviceSync = it
                        WorkoutMapper.generateFit(workout, repository.loadWorkoutStepsSync(workout.id))
                    }, {
                        if (repository.loadWorkoutsDeviceSync().any { it.guid == workout.guid && it.modificationDate == workout.modificationDate })
                            database.workoutDao().update(workout)
                    })
                }
                withContext(Dispatchers.Main) {
                    syncFolder(WORKOUTS_DIRECTORY, decodeListing(queriedFiles, WORKOUTS_DIRECTORY, File.WORKOUT), uploads, completion)
                }
            }
        }
    }

    /**
     * The device's settings come down while the app has none for it or the device's are newer;
     * settings changed in the app (user or device settings) go up. Before the app's settings row is
     * written (first start) the option ends with nothing moved.
     */
    private fun syncSettings(completion: (Boolean) -> Unit) {
        val serial = device?.serialNumber ?: return completion(false)
        queryListOfFiles(SETTINGS_DIRECTORY) { queriedFiles ->
            scope.launch {
                val repository = DataRepository.getInstance(context)
                val deviceSettings = repository.loadDeviceSettingsSync(serial)
                val settings = repository.loadSettingsSync() ?: return@launch withContext(Dispatchers.Main) { completion(false) }
                val onDevice = decodeListing(queriedFiles, SETTINGS_DIRECTORY, File.SETTINGS).maxByOrNull { it.fileHeader.modificationDate }
                val upload = deviceSettings?.let {
                    // the file carries the newer of the two dates
                    val version = maxOf(settings.modificationDateDeviceSync, it.modificationDateDeviceSync)
                    Upload(it.guid, version, File.SETTINGS, version, { sent ->
                        if (settings.modificationDateDeviceSync != 0L) settings.modificationDateDeviceSync = sent
                        it.modificationDateDeviceSync = sent
                        SettingsMapper.generateFit(settings, it)
                    }, {
                        if (repository.loadSettingsSync()?.modificationDate == settings.modificationDate) database.settingsDao().update(settings)
                        if (repository.loadDeviceSettingsSync(serial)?.modificationDate == it.modificationDate) database.deviceSettingsDao().update(it)
                    })
                }
                withContext(Dispatchers.Main) {
                    syncSingle(SETTINGS_DIRECTORY, onDevice, upload, ::importSettings, completion)
                }
            }
        }
    }

    /**
     * The device's settings file fills the device settings (a new row for a new device) and the user's settings; both rows record its date.
     * For a new device the user's settings edited after the file was written (in the setup wizard, say) are newer: they are kept, and
     * the option runs once more to send them with the new row.
     */
    private suspend fun importSettings(deviceFile: DeviceFile, file: java.io.File) {
        val repository = DataRepository.getInstance(context)
        val header = deviceFile.fileHeader
        val stored = repository.loadDeviceSettingsSync(device!!.serialNumber)
        val deviceSettings = stored ?: DeviceSettings(
            guid = header.guid, deviceGUID = device!!.serialNumber, modificationDate = header.modificationDate, unitId = device!!.deviceId
        )
        val settings = repository.loadSettingsSync()?.takeIf { stored != null || it.modificationDate <= header.modificationDate }
        SettingsMapper.fromFit(settings, deviceSettings, file)
        if (settings != null && settings.modificationDateDeviceSync != 0L) settings.modificationDateDeviceSync = header.modificationDate
        deviceSettings.modificationDateDeviceSync = header.modificationDate
        if (stored == null) repository.insertDeviceSettingsSync(deviceSettings) else repository.updateDeviceSettings(deviceSettings)
        if (settings != null) repository.updateSettings(settings) else withContext(Dispatchers.Main) { startSync(SyncOption.SETTINGS) }
        file.delete()
    }

    /**
     * A file the device is to hold: modificationDateDeviceSync is the version it holds (edits move
     * it along once set); a row never sent takes its modification date. The file goes up named by
     * the whole second of the version, which fit stores in the row: an edit later in that second
     * is newer than the device's file, and a row not edited since is equal to it.
     */
    private class Upload(val guid: String, syncDate: Long, val fileType: File, modificationDate: Long,
                         val fit: suspend (Long) -> java.io.File, val onSent: suspend () -> Unit) {
        val version = if (syncDate != 0L) syncDate else modificationDate
    }

    /**
     * Brings a folder of the device in line with the app's rows: files of rows the app no longer
     * keeps there (deleted, no longer favoured) and outdated versions are deleted, then what the
     * device lacks goes up.
     */
    private fun syncFolder(directory: String, onDevice: List<DeviceFile>, uploads: List<Upload>, completion: (Boolean) -> Unit) {
        val wanted = uploads.associateBy { it.guid.lowercase() }
        val toDelete = onDevice.filter { file ->
            wanted[file.fileHeader.guid.lowercase()]?.let { file.fileHeader.modificationDate < it.version } ?: true
        }
        val current = (onDevice - toDelete.toSet()).map { it.fileHeader.guid.lowercase() }.toSet()
        deleteAll(directory, toDelete) { uploadAll(directory, uploads.filter { it.guid.lowercase() !in current }, completion) }
    }

    /** Deletes the files on the device one after another. */
    private fun deleteAll(directory: String, files: List<DeviceFile>, completion: () -> Unit) {
        val queue = ArrayDeque(files)
        fun next() {
            val deviceFile = queue.removeFirstOrNull() ?: return completion()
            refreshTimeout()
            FileServiceHandler.deleteFile(macAddress!!, "$directory/${deviceFile.fileHeader.name}", object : FileServiceHandler.DeleteFileListener {
                override fun fileDeleted(deleted: Boolean) {
                    mainHandler.removeCallbacks(timeoutRunnable)
                    mainHandler.post { if (syncRunning) next() }
                }
            })
        }
        next()
    }

    /** FIT dates and the device's file names keep whole seconds. */
    private fun wholeSeconds(date: Long) = date / 1000 * 1000

    /** Waits until the repository's running background writes are stored. */
    private suspend fun joinRepositoryWrites() = DataRepository.getInstance(context).scope.coroutineContext.job.children.toList().joinAll()

    /** The name the device lists a file under: date_time_guid_seconds_type.fit. */
    internal fun deviceFileName(fileType: File, guid: String, modificationDate: Long): String =
        SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date(modificationDate)) +
            "_${guid}_${(modificationDate - FIT_EPOCH_MILLIS) / 1000}_${fileType.value}.fit"
}
