/*
 * Copies the athlete's starred Strava segments onto the primary BLE device as FIT files. The
 * athlete request runs first and gates the rest on its summit flag. If that passes, the starred
 * list is fetched and the device's Segments directory is deleted. After that, each live segment is
 * fetched, converted and sent one at a time, and each transfer callback starts the next. The
 * segment queue, the counters, tempFile and a single main-looper timeout are shared across these
 * steps. Progress, completion, licensing and error events go out through EventBus; a major error
 * ends the whole run, while a minor error skips only the current segment.
 */
package com.mirizo.link2.backend.portal.strava

import android.content.Context
import com.mirizo.link2.backend.serverUrl
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garmin.fit.DateTime
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.blelib.fileprotocol.transfer.IProgressTransferListener
import com.mirizo.blelib.handler.FileServiceHandler
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.mapper.StravaSegmentMapper
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.utils.extensions.readResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Once registered with FileServiceHandler, this class receives upload progress and completion
 * callbacks for the file it is currently sending.
 */
class StravaSegmentsManager(val context: Context): IProgressTransferListener {
    companion object {
        const val TAG = "StravaSegmentsManager"
        const val segmentsDirectory = "Segments"
    }

    private val moshi: Moshi = Moshi.Builder().build()

    /**
     * Work queue consumed from the front by loadNextLiveSegment; it is replaced wholesale when the
     * starred list arrives.
     */
    private var segments: MutableList<StravaSummarySegment> = mutableListOf()
    /**
     * The renamed FIT file currently being sent; it is deleted after the transfer finishes or when
     * the run stops.
     */
    private var tempFile: File? = null
    /**
     * Holds at most one pending timeout on mainHandler; if it fires, the run ends as a major
     * error.
     */
    private var timeoutRunnable: Runnable? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Timeout in milliseconds; every progress callback restarts it.
     */
    private val timeout: Long = 5000
    private var total = 0
    private var uploaded = 0
    private var skipped = 0
    /**
     * Number of segments finished either way, used as the completed share in progress percentages.
     */
    private val processed: Int
        get() = uploaded + skipped
    /**
     * Network calls run on IO; events other than transfer progress are switched to Main before
     * posting.
     */
    private val scope = CoroutineScope(Dispatchers.IO)


    private val stravaAthleteResponseAdapter = moshi.adapter(StravaAthlete::class.java)
    private val stravaStarredSegmentsResponseAdapter = moshi.adapter<List<StravaSummarySegment>>(
        Types.newParameterizedType(List::class.java, StravaSummarySegment::class.java))
    private val stravaLiveSegmentsResponseAdapter = moshi.adapter(StravaLiveSegment::class.java)

    /**
     * Read from the application on each access, so the application context must be a
     * Link2Application.
     */
    private val stravaOAuth: StravaOAuth
        get() = (context.applicationContext as Link2Application).stravaOAuth

    fun loadSegments(){
        loadAthlete()
    }

    private fun loadAthlete(){
        scope.launch {
            try {
                val token = stravaOAuth.accessToken
                val url = URL(serverUrl(context, "https://www.strava.com/api/v3/athlete"))
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Cache-Control", "no-cache")
                connection.setRequestProperty("Authorization", "Bearer $token")

                val response = connection.readResponse()
                processAthleteResponse(response)
            }
            catch (e: Exception){
                onMajorError(e)
            }
        }
    }

    private fun processAthleteResponse(response: String?) {
        // A null response ends the chain here without posting any event.
        response ?: return

        try {
            val responseObj = stravaAthleteResponseAdapter.fromJson(response)
            responseObj?.let {
                // Both false and a missing flag count as not licensed.
                if (it.summit == true){
                    loadStarredSegments()
                } else {
                    scope.launch {
                        withContext(Dispatchers.Main) {
                            EventBus.post(SegmentsNotLicensed())
                        }
                    }
                }
            } ?: run {
                // Caught just below and reported as a major error.
                throw Exception("JSON Error")
            }
        }
        catch (e: Exception){
            onMajorError(e)
        }
    }

    private fun loadStarredSegments(){
        scope.launch {
            try {
                val token = stravaOAuth.accessToken
                val device = ForegroundServiceBleHandler.primaryDevice
                // The per_page value is the primary device's maxNumberOfSegments, inserted as
                // text.
                val url = URL(serverUrl(context, "https://www.strava.com/api/v3/segments/starred?per_page={perPage}".replace("{perPage}", device?.maxNumberOfSegments.toString())))
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Cache-Control", "no-cache")
                connection.setRequestProperty("Authorization", "Bearer $token")

                val response = connection.readResponse()
                processStarredSegmentsResponse(response)
            }
            catch (e: Exception){
                onMajorError(e)
            }
        }
    }

    /**
     * Resets all run state through stopProcess before posting the error; a null message is posted
     * as an empty string.
     */
    private fun onMajorError(e: Exception){
        Log.e(TAG, e.message.toString())
        FirebaseCrashlytics.getInstance().recordException(e)
        stopProcess()

        scope.launch {
            withContext(Dispatchers.Main) {
                EventBus.post(SegmentsErrorEvent(e.message?: ""))
            }
        }
    }

    /**
     * Counts the current segment as skipped and moves on, so a single bad segment does not end the
     * run.
     */
    private fun onMinorError(e: Exception){
        Log.e(TAG, e.message.toString())
        FirebaseCrashlytics.getInstance().recordException(e)

        skipped++
        updateProcessed()

        loadNextLiveSegment()
    }

    private fun processStarredSegmentsResponse(response: String?) {
        response ?: return

        try {
            val responseObj = stravaStarredSegmentsResponseAdapter.fromJson(response)
            responseObj?.let {
               // A mutable copy is needed because loadNextLiveSegment removes items from it.
               segments = it.toMutableList()
               startLiveSegmentsUploadProcess()
            } ?: run {
                throw Exception("JSON Error")
            }
        }
        catch (e: Exception){
            onMajorError(e)
        }
    }

    private fun startLiveSegmentsUploadProcess() {
        // Total is fixed here so the percentages stay relative to the original count while the
        // queue shrinks.
        total = segments.size

        FileServiceHandler.addProgressTransferListener(this)
        ForegroundServiceBleHandler.setIsBusy(true)

        // Uploading starts only after the directory delete reports back, whatever the value of
        // deleted, so old segments are gone first.
        val listener = object : FileServiceHandler.DeleteFileListener{
            override fun fileDeleted(deleted: Boolean) {
                stopTimeout()
                loadNextLiveSegment()
            }
        }
        // The timeout is armed before the delete; if there is no primary address, no delete is
        // requested and the timeout ends the run after 5 s.
        refreshTimeout()
        ForegroundServiceBleHandler.getMacAddressOfPrimaryDevice()?.let { address ->
            FileServiceHandler.deleteFile(address, segmentsDirectory, listener)
        }
    }

    private fun loadNextLiveSegment(){
        scope.launch {
            if (segments.isNotEmpty()){
                // Removes items in order from the front, so segments are sent in the order the API
                // listed them.
                val segment = segments.removeAt(0)

                val token = stravaOAuth.accessToken
                val url = URL(serverUrl(context, "https://www.strava.com/api/v3/live/segments/{id}".replace("{id}", segment.id.toString() )))
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Cache-Control", "no-cache")
                connection.setRequestProperty("Authorization", "Bearer $token")

                try {
                    val response = connection.readResponse()
                    processLiveSegmentResponse(response, segment)
                }
                catch (e: Exception){
                    onMinorError(e)
                }
            } else {
                // The finished event carries the counts before stopProcess zeroes them.
                withContext(Dispatchers.Main) {
                    EventBus.post(SegmentsFinishedEvent(uploaded, skipped))
                }
                stopProcess()
            }
        }
    }

    private fun updateProcessed(){
        // Integer percentage; for example, 3 processed of 8 gives 300 / 8 = 37.
        val progress = (100 * processed) / total

        scope.launch {
            withContext(Dispatchers.Main) {
                EventBus.post(SegmentsProgressEvent(progress))
            }
        }
    }

    /**
     * Any exception thrown here reaches loadNextLiveSegment's catch and is handled as a minor
     * error.
     */
    @Throws(Exception::class)
    private fun processLiveSegmentResponse(response: String?, summarySegment: StravaSummarySegment){
        response ?: return

        val responseObj = stravaLiveSegmentsResponseAdapter.fromJson(response) ?: throw Exception("JSON Error")
        // A null result fails the not-null assertion, which counts as a minor error.
        val file = StravaSegmentMapper.generateFit(summarySegment, responseObj)!!
        val parent = file.parent!!
        // The file keeps its directory but takes the name built by getFilename.
        tempFile = File("$parent/${getFilename(summarySegment)}")
        file.renameTo(tempFile!!)

        // Armed before sending; progress callbacks restart it and onFinishedTransfer cancels it.
        refreshTimeout()
        ForegroundServiceBleHandler.primaryDevice?.let { device ->
            ForegroundServiceBleHandler.getMacAddressOfPrimaryDevice()?.let { address ->
                FileServiceHandler.sendFile(address, device.chunkSize, tempFile!!, segmentsDirectory)
            }
        }
    }

    private fun getFilename(summarySegment: StravaSummarySegment): String{
        // The segment id is padded or cut to exactly 12 characters
        var id = summarySegment.id.toString()
        // For example, id 12345 becomes AAAAAAA12345.
        if (id.length < 12){
            id = "A".repeat(12 - id.length) + id
        }
        else if (id.length > 12){
            id = id.subSequence(0, 12).toString()
        }
        // The padded id fills the last group of this fixed identifier.
        val deviceSerial = "896C9f29-5873-4A7C-99BB-$id"
        val format = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")
        val timeTaken = DateTime(Date())
        // Milliseconds: whole seconds times 1000 plus the fractional part, so 1000000000 s and
        // 0.25 give 1000000000250.
        val timeStamp = timeTaken.timestamp * 1000 + (timeTaken.fractionalTimestamp * 1000).toInt()

        // The date prefix comes from a second Date() call and uses the device's local time zone;
        // the suffix is the FIT SEGMENT file type value.
        return "${format.format(Date())}_${deviceSerial}_${timeStamp}_${com.garmin.fit.File.SEGMENT.value.toInt()}.fit"
    }

    private fun stopTimeout(){
        timeoutRunnable?.let{
            mainHandler.removeCallbacks(it)
        }
        timeoutRunnable = null
    }

    private fun refreshTimeout() {
        stopTimeout()
        // Only one runnable exists at a time, because stopTimeout removes the previous one first.
        timeoutRunnable = object : Runnable {
            override fun run() {
                // Cleared before the error so that stopProcess does not try to remove a runnable
                // that has already run.
                timeoutRunnable = null
                onMajorError(Exception("File upload timed out"))
            }
        }
        timeoutRunnable?.let{
            mainHandler.postDelayed(it, timeout)
        }
    }

    override fun onProgressTransfer(progress: Int) {
        refreshTimeout()
        // Adds the current file's share to the completed share; with total 4, processed 1 and
        // progress 60, this gives 25 + 15 = 40. Unlike the other events, this one is posted on the
        // calling thread.
        val totalProgress = (100 * processed) / total + (1.0 / total.toDouble() * progress).toInt()
        EventBus.post(SegmentsProgressEvent(totalProgress))
    }

    override fun onFinishedTransfer() {
        stopTimeout()

        // Counted before the progress update so that the finished file shows as complete.
        uploaded++
        updateProcessed()

        tempFile?.let { file ->
            if (file.isFile){
                file.delete()
                tempFile = null
            }
        }

        loadNextLiveSegment()
    }

    /**
     * Does nothing, so a CRC error neither counts nor advances the queue; any armed timeout still
     * runs.
     */
    override fun onCrcError() {

    }

    /**
     * Shared teardown after completion or a major error: it empties the queue, zeroes the
     * counters, cancels the timeout, unregisters the listener, clears the busy flag and deletes
     * the temp file.
     */
    private fun stopProcess(){
        segments.clear()
        total = 0
        skipped = 0
        uploaded = 0

        stopTimeout()

        FileServiceHandler.removeProgressTransferListener(this)
        ForegroundServiceBleHandler.setIsBusy(false)

        tempFile?.let { file ->
            if (file.isFile){
                file.delete()
                tempFile = null
            }
        }
    }

    /**
     * Base type of every event this class posts to EventBus.
     */
    open class StravaSegmentsEvent
    class SegmentsNotLicensed : StravaSegmentsEvent()
    data class SegmentsErrorEvent(val message: String) : StravaSegmentsEvent()
    data class SegmentsProgressEvent(val progress: Int) : StravaSegmentsEvent()
    data class SegmentsFinishedEvent(val uploaded: Int, val skipped: Int) : StravaSegmentsEvent()
}
