/*
 * Keeps one process-wide live trip in step with training, track and turning events from the
 * connected device, and speaks voice prompts for some of them. Training and sport-profile changes
 * go through initTrip, which loads or resets the stored trip before live data is accepted. Live
 * samples are filtered in onLiveDataReceived, checked against the next routing user point, then
 * saved on an IO coroutine scope. Shared state such as liveTrip, lastTrainingEvent,
 * waitForTripIsLoaded and routingUserPoints is plain mutable fields, so the order of the callbacks
 * decides what each step sees. Database and speech work runs in suspend helpers launched on that
 * scope.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garmin.fit.TurnType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.LiveData
import com.mirizo.blelib.TurningGuidance
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.blelib.profiles.SigmaEventProfile.TrackEventID
import com.mirizo.blelib.profiles.SigmaEventProfile.TrainingEventID
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

object LiveTripManager {
    /**
     * One-shot hook: onTripLoaded runs it once when the trip is ready, then sets it back to null.
     */
    var initTripCompletion: (() -> Unit)? = null
    /**
     * True from the start of loadTrip until a load callback clears it; initTrip skips a second
     * load while it is set, and saveLiveData drops samples meanwhile.
     */
    private var waitForTripIsLoaded = false
    const val TAG = "LiveTripManager"
    const val LIVE_TRIP_GUID = "05cba9a3-fb61-4715-abe0-c88ca4b913f4"
    internal var liveTrip: Trip? = null
    internal var lastTripEntry: TripEntry? = null
    /**
     * Set to 0 on every resetTrip.
     */
    internal var useFilterCounter = 0
    /**
     * Ordered remaining user points; the first entry is always the next one to reach, and reaching
     * or skipping it drops it from the front.
     */
    internal var routingUserPoints: List<RoutePoint> = emptyList()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Throws if the application context has not been set, because of the non-null assertion.
     */
    internal val context: Context
        get() {
            return Link2Application.appContext!!
        }
    internal val localeHelper: LocaleHelper
        get() {
            return Link2Application.localeHelper
        }
    var lastTrackEvent: SigmaEventProfile.TrackEvent? = null
    var lastTurningGuidance: TurningGuidance? = null
    private val handler = Handler(Looper.getMainLooper())

    // prevents the voice output to stop double announcements
    private var blockedSpeak = false
    /**
     * Suppresses turning-guidance speech for 2000 ms; the release is posted to the main looper, so
     * it runs on the main thread even when called from a worker.
     */
    internal fun blockSpeak() {
        blockedSpeak = true
        handler.postDelayed({
            blockedSpeak = false
        }, 2000)
    }

    val liveTripId: Long?
        get() = liveTrip?.id
    /**
     * Counts as live only when the primary device is connected and the last training event is
     * Started, Paused or Stopped; a missing event gives false.
     */
    fun isLiveTraining(): Boolean {
        if (!ForegroundServiceBleHandler.isPrimaryDeviceConnected()) return false
        val trainingEventID = lastTrainingEvent?.trainingEventID
        return trainingEventID in listOf(TrainingEventID.Started, TrainingEventID.Paused, TrainingEventID.Stopped)
    }

    /**
     * The JVM name keeps this property's getter from clashing with the function of the same name,
     * so both can exist.
     */
    @get:JvmName("isLiveTrainingValue")
    val isLiveTraining: Boolean get() = isLiveTraining()

    val liveTrainingStarted: Boolean
        get() {
            return lastTripEntry != null
        }

    @get:JvmName("isTrackNavigationValue")
    val isTrackNavigation: Boolean get() = isTrackNavigation()

    /**
     * Requires a connected primary device and a last track event in one of the listed navigating
     * states; any other state, including Finished and Cancelled, gives false.
     */
    fun isTrackNavigation(): Boolean {
        if (!ForegroundServiceBleHandler.isPrimaryDeviceConnected()) return false
        val trackEventID = lastTrackEvent?.trackEventID ?: return false
        return when (trackEventID) {
            TrackEventID.Loaded, TrackEventID.Reversed, TrackEventID.OffTrack, TrackEventID.BackOnTrack, TrackEventID.WrongDirection, TrackEventID.ReRouting, TrackEventID.TrackUpdated -> {
                lastTrackEvent?.uuid.toString() != "00000000-0000-0000-0000-000000000000"
            }
            else ->
                false
        }
    }

    /**
     * Null unless navigation is active, so callers never get the uuid of a finished or cancelled
     * track.
     */
    val trackGUID: String? get() {
        if (!isTrackNavigation()) return null
        return lastTrackEvent?.uuid.toString()
    }


    /**
     * True while a track is being navigated but no training has been started, paused or stopped
     * yet.
     */
    val waitingForDevice: Boolean get() {
        return isTrackNavigation() && !isLiveTraining()
    }

    fun onTrackEvent(event: SigmaEventProfile.TrackEvent) {
        // Finished twice
        if (lastTrackEvent?.trackEventID == TrackEventID.Finished && event.trackEventID == TrackEventID.Finished) {
            if (lastTrackEvent?.uuid == event.uuid) {
                return
            }
        }
        lastTrackEvent = event
        when (event.trackEventID) {
            // Cancelled clears guidance and user points and returns before the voice step, so a
            // cancel is never spoken.
            TrackEventID.Cancelled -> {
                lastTurningGuidance = null
                routingUserPoints = listOf()
                Prefs(context).clearRoutingReachedUserPoints()
                return
            }
            TrackEventID.Finished -> {
                lastTurningGuidance = null
                routingUserPoints = listOf()
                Prefs(context).clearRoutingReachedUserPoints()
            }
            // A changed track drops the old guidance and reloads its user points, then falls
            // through to the voice step.
            TrackEventID.TrackUpdated -> {
                lastTurningGuidance = null
                reloadUserPoints(event.uuid.toString())
            }
            else -> {
                // Other events only reload user points when navigating with an empty list, and are
                // never spoken.
                if (isTrackNavigation() && routingUserPoints.isEmpty()) reloadUserPoints(event.uuid.toString())
                return
            }
        }
        if (Prefs(context).voiceTurningGuidance) {
            scope.launch { voiceTrackEvent(event) }
        }
    }

    private fun reloadUserPoints(uuid: String) {
        scope.launch { fetchUserPoints(uuid) }
    }

    fun onWaitingForDevice() {
        Log.d(TAG, "onWaitingForDevice")
        // Runs once the trip exists: it clears the loading flag and resets the trip;
        // onTripLoadedCompleted is launched only if a trip is present after the reset.
        val onTripLoad = {
            Log.d(TAG, "onTripLoaded")
            waitForTripIsLoaded = false
            resetTrip {
                liveTrip?.let {
                    scope.launch {
                        onTripLoadedCompleted(it)
                    }
                }
            }
        }
        if (liveTrip == null) {
            loadTrip(onTripLoad)
        } else {
            onTripLoad()
        }
    }

    fun onTrainingStatusChanged(trainingEvent: SigmaEventProfile.TrainingEvent) {
        // Called before lastTrainingEvent is replaced, so the voice check still compares against
        // the previous event.
        voiceOutputTrainingStatus(trainingEvent)
        lastTrainingEvent = trainingEvent
        Log.d(TAG, "trainingstatus changed: ${trainingEvent.trainingEventID.name}")
        initTrip()
    }

    private fun voiceOutputTrainingStatus(trainingEvent: SigmaEventProfile.TrainingEvent) {
        val voiceEvents = listOf(TrainingEventID.Started, TrainingEventID.Paused, TrainingEventID.Stopped)
        if (trainingEvent.trainingEventID in voiceEvents) {
            // Repeats such as Paused followed by Paused are not spoken again.
            if (trainingEvent.trainingEventID == lastTrainingEvent?.trainingEventID) {
                // dont speak same event again
                return
            }
            if (Prefs(context).voiceTrainingStatus) {
                scope.launch { voiceTrainingStatus(trainingEvent) }
            }
        }
    }

    var sportprofile: Sportprofile? = null
    var lastTrainingEvent: SigmaEventProfile.TrainingEvent? = null
    fun onSportprofileChanged(sportprofile: Sportprofile) {
        this.sportprofile = sportprofile
        Log.d(TAG, "sportprofile changed")
        // initTrip runs first, so a trip already in memory is updated below only when the sport id
        // really changes.
        initTrip()
        liveTrip?.let {
            if (it.sportId != sportprofile.sportId) {
                it.sportId = sportprofile.sportId
                it.name = sportprofile.name
                scope.launch { saveSportprofileToTrip(it) }
            }
        }
    }

    /**
     * Needs a training event that is not Initial and a known sport profile; if either is missing,
     * nothing happens until a later event supplies it.
     */
    private fun initTrip() {
        // check precondition
        if (lastTrainingEvent == null) {
            Log.e(TAG, "cancel initTrip, trainingEventID is null")
            return
        }
        if (lastTrainingEvent?.trainingEventID == TrainingEventID.Initial) {
            Log.e(TAG, "cancel initTrip, trainingEventID is Initial")
            return
        }
        if (sportprofile == null) {
            Log.e(TAG, "cancel initTrip, sportprofile is null")
            return
        }

        val prefs = Prefs(context)
        // After a saved or deleted finish, the stored GUID is cleared so the next training,
        // whatever its uuid, goes through resetTrip; a new trip row is inserted only when none is
        // in memory.
        if (lastTrainingEvent?.trainingEventID == TrainingEventID.FinishedSaved || lastTrainingEvent?.trainingEventID == TrainingEventID.FinishedDeleted) {
            // remove guid to trigger resetTrip with next event
            prefs.trainingEventGUID = null
            if (liveTrip == null) {
                val repository: DataRepository = DataRepository.getInstance(context)
                scope.launch { insertNewTrip(repository) }
            }
            return
        }

        if (liveTrip == null) {
            // Several events can arrive before the load ends; this guard keeps the load to one,
            // and those events simply do not call onTripLoaded.
            if (!waitForTripIsLoaded) {
                loadTrip {
                    onTripLoaded()
                }
            } else {
                Log.e(TAG, "waitForTripIsLoaded...")
            }
        } else {
            onTripLoaded()
        }
    }

    private fun onTripLoaded() {
        val onTripLoad = {
            Log.d(TAG, "onTripLoaded")
            waitForTripIsLoaded = false
            if (initTripCompletion != null) {
                initTripCompletion!!()
                initTripCompletion = null
            }
            liveTrip?.let {
                scope.launch {
                    completeTripLoad(it)
                }
            }
        }
        val prefs = Prefs(context)
        // new guid for each training!!
        if (prefs.trainingEventGUID != null) {
            // Same training as before (case-insensitive uuid match): the existing entries are
            // kept, for example after a reconnect during a ride.
            if (prefs.trainingEventGUID.equals(lastTrainingEvent?.uuid.toString(), ignoreCase = true)
            ) {
                // prevent reset order if new trip is initialized
                onTripLoad()
                return
            }
        }

        // The uuid is stored before the reset starts, so an event for the same training arriving
        // during the reset takes the path above and does not reset again.
        prefs.trainingEventGUID = lastTrainingEvent?.uuid.toString()

        Log.d(TAG, "onTripLoaded, new trainingEventGUID, resetTrip")
        resetTrip { onTripLoad() }
    }

    private fun loadTrip(completion: () -> Unit) {
        Log.d(TAG, "load trip")
        // Set before launching, so events handled while the coroutine runs already see the trip as
        // loading.
        waitForTripIsLoaded = true
        val repository: DataRepository = DataRepository.getInstance(context)
        scope.launch { loadTripData(repository, completion) }
    }

    private fun deleteTripEntries(completion: () -> Unit) {
        Log.d(TAG, "delete trip entries")
        val repository: DataRepository = DataRepository.getInstance(context)
        scope.launch { deleteTripEntriesData(repository, completion) }
    }


    /**
     * Entries are deleted first; liveTrip is set to null only afterwards, so the next initTrip
     * loads the trip again.
     */
    fun clearTrip() {
        deleteTripEntries {
            liveTrip = null
        }
    }


    /**
     * Deletes the entries, then puts start values on the trip and writes it; completion runs only
     * when a trip is in memory.
     */
    private fun resetTrip(completion: () -> Unit) {
        deleteTripEntries {
            startTrip()
            useFilterCounter = 0
            liveTrip?.let {
                DataRepository.getInstance(context).updateTrip(it)
                Log.d(TAG, "trip reset")
                completion()
            }
        }
    }

    internal fun startTrip() {
        // Without a sport profile nothing is reset, because name and sport id come from it.
        val sportprofile = sportprofile ?: return
        liveTrip?.startDate = Calendar.getInstance().timeInMillis
        liveTrip?.modificationDate = Calendar.getInstance().timeInMillis
        liveTrip?.isDeleted = false
        liveTrip?.distance = 0F
        liveTrip?.exerciseTime = 0
        liveTrip?.trainingTime = 0
        liveTrip?.altitudeDifferencesDownhill = null
        liveTrip?.altitudeDifferencesUphill = null
        liveTrip?.latitudeStart = null
        liveTrip?.longitudeStart = null
        liveTrip?.name = sportprofile.name
        liveTrip?.sportId = sportprofile.sportId
        Log.d(TAG, "set trip start value")
    }

    fun onLiveDataReceived(context: Context, liveData: LiveData) {
        Log.d(TAG, "onLiveDataReceived")

        // Samples are dropped until a training event has arrived and once the training has
        // finished.
        if (lastTrainingEvent == null) {
            Log.e(TAG, "liveData received; missing trainingEvent")
            return
        }

        if (lastTrainingEvent!!.trainingEventID == TrainingEventID.FinishedSaved || lastTrainingEvent!!.trainingEventID == TrainingEventID.FinishedDeleted) {
            Log.d(TAG, "ignore live data")
            return
        }
        // Checked before saving, so a point reached by this sample is dropped even if the save is
        // rejected later.
        validateRoutingPoints(liveData)
        saveLiveData(context, liveData)
    }

    private fun validateRoutingPoints(liveData: LiveData) {
        // A missing coordinate counts as 0.0, so samples with no position or exactly zero latitude
        // or longitude never mark a point as reached.
        if (liveData.latitude ?: 0.0 == 0.0) return
        if (liveData.longitude ?: 0.0 == 0.0) return
        val point = routingUserPoints.firstOrNull() ?: return

        val location1 = Location("")
        location1.latitude = point.latitude!!
        location1.longitude = point.longitude!!
        val location2 = Location("")
        location2.latitude = liveData.latitude!!
        location2.longitude = liveData.longitude!!
        // Straight-line distance in meters; the point counts as reached when it is below the
        // speed-dependent radius from RoutingUtils.
        val distance = location1.distanceTo(location2)
        Log.d(TAG, "validateRoutingPoints distance to next $distance")
        if (distance < RoutingUtils.getPassedDistanceForUserPoint(liveData.speed)) {
            Log.d(TAG, "validateRoutingPoints point reached")
            skipNextUserPoint(false)
        }
    }

    /**
     * The manual flag is passed on to the send step, which tells a user skip apart from reaching
     * the point, as validateRoutingPoints does with false.
     */
    fun skipNextUserPoint(manual: Boolean) {
        if (routingUserPoints.isEmpty()) return
        val point = routingUserPoints.first()
        point.userPoint = false
        // A new shortened list is assigned and the first point's flag is cleared, so the next call
        // works on the following point.
        routingUserPoints = routingUserPoints.drop(1)
        scope.launch { sendSkippedUserPoint(point, manual) }
    }

    private fun saveLiveData(context: Context, liveData: LiveData) {
        val prefs = Prefs(context)
        if (prefs.trainingEventGUID == null) {
            Log.e(TAG, "liveData received; missing trainingEventGUID")
            return
        }

        // A trip with id 0 has not been stored yet, so entries would have no trip to belong to.
        if (waitForTripIsLoaded == true || liveTrip == null || liveTrip!!.id == 0L) {
            Log.d(TAG, "ignore live data: load trip not complete")
            return
        }

        if (liveData.totalTimerTime == null) {
            Log.e(TAG, "ignore liveData (GPS fix)")
            return
        }
        if (liveData.timeStart == null) {
            Log.e(TAG, "timeStart is invalid")
            return
        }
        // Only latitude is range-checked; a missing latitude counts as 0.0 and passes. Bad values
        // are also recorded to Crashlytics.
        if (liveData.latitude ?: 0.0 > 90.0 || liveData.latitude ?: 0.0 < -90.0) {
            Log.e(TAG, "livedata coordinates invalid: ${liveData.latitude}, ${liveData.longitude}")
            FirebaseCrashlytics.getInstance().recordException(Exception("livedata coordinates invalid: $liveData"))
            return
        }
        scope.launch { saveLiveDataAsync(context, liveData) }
    }

    fun onTurningGuidanceReceived(context: Context, turningGuidance: TurningGuidance) {
        if (blockedSpeak) return
        var shouldSpeak = true
        // Example: the previous guidance for this turn was at 150 m and the new one is at 90 m, so
        // it is spoken; 90 m then 80 m is not spoken again.
        if (lastTurningGuidance != null &&
            lastTurningGuidance!!.latitude == turningGuidance.latitude &&
            lastTurningGuidance!!.longitude == turningGuidance.longitude
        ) {
            // same turn point: speak again only when it gets close
            shouldSpeak = lastTurningGuidance!!.distance > 100 &&
                    turningGuidance.distance <= 100
        }
        if (shouldSpeak) {
            // Invalid turn types are never spoken, and the voice preference is read from the
            // application context, not the passed one.
            if (turningGuidance.direction != TurnType.INVALID && Prefs(this.context).voiceTurningGuidance) {
                scope.launch {
                    speakTurningGuidance(turningGuidance, context)
                }
            }
        }
        // Stored even when nothing is spoken, so the next call compares against the latest
        // distance.
        lastTurningGuidance = turningGuidance
    }
}
