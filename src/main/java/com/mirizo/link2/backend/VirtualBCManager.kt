/*
 * Turns the phone into a bike computer by keeping the training state in Prefs and acting on it as
 * each location arrives. start subscribes to the event bus and the sensors once, then loads
 * settings and the sport profile on an IO coroutine and decides whether to begin, resume or stay
 * idle; the chosen TrainingEvent goes to ForegroundServiceBleHandler. onLocationUpdate adds time,
 * distance and altitude while Started, pauses after a slow spell and resumes on speed, then hands
 * a LiveData to LiveTripManager. The wheel sensor callbacks feed speed and distance, and the
 * sensor timeout runs on the main looper.
 */
package com.mirizo.link2.backend

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.hardware.SensorManager
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.mirizo.blelib.handler.CSCMeasurementHandler
import com.mirizo.blelib.handler.HeartRateHandler
import com.mirizo.blelib.profiles.CSCMeasurementProfile
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.blelib.profiles.SigmaEventProfile.TrainingEventID
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.filter.TripHeaderValuesCalculator
import com.mirizo.link2.backend.sensors.BarometerSensor
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.IApplicationContextHandler
import com.mirizo.link2.backend.tripPropertyType.title
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

/**
 * The phone as the bike computer: records a training from the phone's location, its barometer and
 * the connected sensors into the live trip, pauses and resumes by speed and sends the training
 * events a device would send.
 */
object VirtualBCManager : LocationManager.LocationCallback, HeartRateHandler.HeartRateCallback,
    CSCMeasurementHandler.CSCMeasurementCallback {

    private const val TAG = "VirtualBCManager"
    private const val PREFS_NAME = "virtual_bc"
    private const val MIN_SPEED = "min_speed"
    private const val RESUME_MIN_SPEED = "resume_min_speed"
    private const val PAUSE_TIMER = "pause_timer"
    private const val ALTITUDE_VIA_GPS = "altitude_via_gps"
    /**
     * These are fallbacks for when the prefs hold no value: 0.6 m/s starts the slow timer, 0.8 m/s
     * resumes, and 2 seconds of slowness pause.
     */
    private const val DEFAULT_MIN_SPEED = 0.6
    private const val DEFAULT_RESUME_MIN_SPEED = 0.8
    private const val DEFAULT_PAUSE_TIMER = 2
    /**
     * Milliseconds without a wheel reading before SpeedSensorTimeoutRunnable runs. Each reading
     * posts it again, so it only runs after a gap this long.
     */
    private const val SPEED_SENSOR_TIMEOUT = 3000L

    private var applicationContextHandler: IApplicationContextHandler? = null
    /**
     * setApplicationContextHandler must have run before anything reads context, or the !! throws a
     * NullPointerException.
     */
    val context: Context
        get() = applicationContextHandler!!.getAppContext()
    /**
     * The load functions and finishTraining launch their work on this IO scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val disposables = CompositeDisposable()
    private var locationManager: LocationManager? = null
    private var barometer: BarometerSensor? = null
    /**
     * Guards start and stop so that subscriptions and sensor callbacks are added once and removed
     * once.
     */
    private var started = false

    /** The guid of the running training; the saved trip takes it. */
    var uuid: UUID = UUID.randomUUID()

    var settings: Settings? = null
    var currentSportprofile: Sportprofile? = null

    // the track the training follows
    var routePoints: List<RoutePoint> = emptyList()
    var routeCoordinates: List<Location> = emptyList()
    var isRoutingRoute = false
    var hasRoutingInfos = false

    // totals of the training: meters, 1/100 s, kcal, millimeters
    var totalDistance: Float? = null
    var totalTime: Int = 0
    var totalCalories: Float = 0.0f
    var totalAscent: Int? = null
    var totalDescent: Int? = null

    // last values of the sensors
    var lastHeartRate: Short? = null
    var lastCadence: Short? = null
    /**
     * Holds at most the last three wheel rpm readings; while it is empty, speed comes from the
     * location.
     */
    var lastWheelRpm: MutableList<Int> = arrayListOf()
    /**
     * Cumulative revolution count at the last recorded step. currentWheelRevolutions is the
     * sensor's newest count, and their difference is the distance not yet added.
     */
    var lastWheelRevolutions: Int? = null
    var currentWheelRevolutions: Int? = null
    var speedSensorTimeoutRunnable: Runnable? = null

    private var lastLocation: Location? = null
    private var lastRecordedLocation: Location? = null
    private var lastAltitude: Int? = null
    private var barometerAltitude: Int? = null
    private var lastTick: Long? = null
    /**
     * Time at which the speed first fell below the minimum; null while fast enough or after any
     * non-Started event.
     */
    private var slowSince: Long? = null

    private fun prefs() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var altitudeViaGPS: Boolean
        get() = prefs().getBoolean(ALTITUDE_VIA_GPS, false)
        set(value) = prefs().edit().putBoolean(ALTITUDE_VIA_GPS, value).apply()

    /** Below this speed (m/s) the training pauses; null while the default applies. */
    fun getVirtualBCMinSpeed(): Double? = if (prefs().contains(MIN_SPEED)) prefs().getFloat(MIN_SPEED, 0f).toDouble() else null
    /**
     * Stored as Float, so 0.6 reads back as about 0.6000000238.
     */
    fun setVirtualBCMinSpeed(speed: Double) = prefs().edit().putFloat(MIN_SPEED, speed.toFloat()).apply()

    /** Seconds below the minimum speed before the training pauses. */
    fun getVirtualBCPauseTimer(): Int? = if (prefs().contains(PAUSE_TIMER)) prefs().getInt(PAUSE_TIMER, 0) else null
    fun setVirtualBCPauseTimer(seconds: Int) = prefs().edit().putInt(PAUSE_TIMER, seconds).apply()

    /** From this speed (m/s) a paused training goes on. */
    fun getVirtualBCResumeMinSpeed(): Double? = if (prefs().contains(RESUME_MIN_SPEED)) prefs().getFloat(RESUME_MIN_SPEED, 0f).toDouble() else null
    fun setVirtualBCResumeMinSpeed(speed: Double) = prefs().edit().putFloat(RESUME_MIN_SPEED, speed.toFloat()).apply()

    /** Accuracy of the last location in meters. */
    fun getGpsAccuracy(): Float? = lastLocation?.takeIf { it.hasAccuracy() }?.accuracy

    fun setApplicationContextHandler(handler: IApplicationContextHandler) {
        applicationContextHandler = handler
    }

    /**
     * Only stops recording; the training state in Prefs is kept, so a later start(false) can
     * resume it.
     */
    fun onDestroy() {
        stop()
    }

    /**
     * Starts the phone as bike computer: a new training when newTraining, else the one the app
     * left running goes on.
     */
    fun start(newTraining: Boolean) {
        // Repeated calls skip the subscriptions and sensor setup but still reload and send a
        // training event.
        if (!started) {
            started = true
            disposables.add(EventBus.publisher.filter(SportprofileChangedPredicate).map(SportprofileChangedCast).subscribe(SportprofileChangedConsumer))
            disposables.add(EventBus.publisher.filter(SyncDataChangedEventFilter).map(SyncDataChangedEventCast).subscribe(SportprofilesSyncConsumer))
            disposables.add(EventBus.publisher.filter(DisconnectAccessoryPredicate).map(DisconnectAccessoryMapper).subscribe(DisconnectAccessoryConsumer))
            HeartRateHandler.addHeartRateCallback(this)
            CSCMeasurementHandler.addCSCMeasurementCallback(this)
            startBarometer()
            initLocationManager()
        }
        val prefs = Prefs(context)
        // Settings load first, then the sport profile; the training decision runs in the innermost
        // completion, after both.
        loadSettings {
            loadCurrentSportprofile(prefs.virtualBCSportprofileEventGUID) {
                currentSportprofile?.let { LiveTripManager.onSportprofileChanged(it) }
                val runningId = prefs.virtualBCTrainingEventID
                // Any of these stored states counts as a training left running, Stopped included.
                val running = runningId in listOf(TrainingEventID.Started, TrainingEventID.Paused, TrainingEventID.Stopped)
                if (newTraining) {
                    // the next training starts once the running one is saved under its own uuid
                    val next = { resetTotals(); uuid = UUID.randomUUID(); sendTrainingEvent(TrainingEventID.Started) }
                    // With a training running, the new uuid and the Started event wait until
                    // finishTraining has saved the old training, so the old trip keeps its uuid.
                    if (running) finishTraining(next) else next()
                } else if (running) {
                    // The stored guid keeps the resumed training under the same uuid;
                    // UUID.fromString throws on a malformed string.
                    prefs.trainingEventGUID?.let { uuid = UUID.fromString(it) }
                    // Loading the trip runs as its own coroutine, so the training event below can
                    // go out before the trip is loaded.
                    scope.launch { loadTripIntoVirtualBCManager(DataRepository.getInstance(context)) }
                    sendTrainingEvent(runningId)
                } else {
                    sendTrainingEvent(TrainingEventID.Initial)
                }
            }
        }
        // The track is restored separately from the training chain and is announced only if
        // loadCurrentTrack reports it was found.
        prefs.virtualBCTrackEventGUID?.let { guid ->
            loadCurrentTrack(guid) { found ->
                if (found) ForegroundServiceBleHandler.onTrackEvent(SigmaEventProfile.TrackEvent(prefs.virtualBCTrackEventID, UUID.fromString(guid)))
            }
        }
    }

    private fun stop() {
        if (!started) return
        // Cleared first so a later start subscribes again. The disposables are cleared, not
        // disposed, so the same container can take new subscriptions.
        started = false
        disposables.clear()
        HeartRateHandler.removeHeartRateCallback(this)
        CSCMeasurementHandler.removeCSCMeasurementCallback(this)
        barometer?.stopListening()
        locationManager?.removeCallback(this)
        locationManager?.stopLocationUpdates()
        // Also cancels a pending speed sensor timeout posted on the main looper.
        stopSpeedSensorTimeout()
    }

    /** Ends the running training: it is stopped, then saved as a trip of its own; then completion runs on the main thread. */
    internal fun finishTraining(completion: () -> Unit = {}) {
        // The Stopped event goes out before saving; completion waits for finishSaveTrip and then
        // runs on Dispatchers.Main.
        sendStoppedTrainingEvent()
        scope.launch {
            finishSaveTrip(DataRepository.getInstance(context))
            withContext(Dispatchers.Main) { completion() }
        }
    }

    private fun resetTotals() {
        // Distance becomes 0, not null, while ascent and descent stay null until recordAltitude
        // sees its first altitude. Clearing lastTick and lastRecordedLocation keeps the gap before
        // this training out of its time and distance.
        totalDistance = 0f
        totalTime = 0
        totalCalories = 0f
        totalAscent = null
        totalDescent = null
        lastRecordedLocation = null
        lastAltitude = null
        lastTick = null
        slowSince = null
    }

    /** Starts the location updates; without the location permission they start on the next call. */
    fun initLocationManager() {
        // The manager is created on the first call and reused after that.
        val manager = locationManager ?: LocationManager(context).also { locationManager = it }
        manager.addCallback(this)
        manager.startLocationUpdates()
    }

    private fun startBarometer() {
        val sensor = barometer ?: BarometerSensor(context).also { barometer = it }
        // Without a barometer, barometerAltitude stays null and currentAltitude uses the GPS
        // altitude.
        if (!sensor.doesSensorExist) return
        sensor.setOnSensorEventChangedListener { event ->
            barometerAltitude = (SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, event.values[0]) * 1000).toInt()
        }
        sensor.startListening()
    }

    fun sendTrainingEvent(trainingEventID: TrainingEventID) {
        // onLocationUpdate reads this stored state on each location, so the new event takes effect
        // with the next location.
        Prefs(context).virtualBCTrainingEventID = trainingEventID
        // Clearing the slow timer keeps a later Started from pausing at once because of slowness
        // timed before it.
        if (trainingEventID != TrainingEventID.Started) slowSince = null
        // On Started, the distance baseline moves to the sensor's latest count, so wheel turns
        // while paused or stopped add no distance.
        if (trainingEventID == TrainingEventID.Started) lastWheelRevolutions = currentWheelRevolutions
        ForegroundServiceBleHandler.onTrainingEvent(SigmaEventProfile.TrainingEvent(trainingEventID, uuid))
    }

    /** The track the user chose is followed, like a device does after a track event. */
    internal fun onTrackEvent(trackEvent: SigmaEventProfile.TrackEvent) {
        val prefs = Prefs(context)
        prefs.virtualBCTrackEventID = trackEvent.trackEventID
        prefs.virtualBCTrackEventGUID = trackEvent.uuid?.toString()
        // A cancelled track, or one without a uuid, clears the route and the stored track guid, so
        // start does not restore it.
        if (trackEvent.trackEventID == SigmaEventProfile.TrackEventID.Cancelled || trackEvent.uuid == null) {
            routePoints = emptyList()
            routeCoordinates = emptyList()
            prefs.virtualBCTrackEventGUID = null
        } else {
            loadCurrentTrack(trackEvent.uuid.toString()) { }
        }
        ForegroundServiceBleHandler.onTrackEvent(trackEvent)
    }

    fun onSportprofileChanged() {
        // The sport profile guid of the BLE handler takes precedence over the one stored for the
        // phone.
        val guid = ForegroundServiceBleHandler.sportprofileGUID ?: Prefs(context).virtualBCSportprofileEventGUID
        loadCurrentSportprofile(guid) {
            currentSportprofile?.let { LiveTripManager.onSportprofileChanged(it) }
        }
    }

    private fun loadSettings(completion: () -> Unit) {
        scope.launch { loadSettingsBody(completion) }
    }

    private fun loadCurrentSportprofile(sportprofileGUID: String, completion: () -> Unit) {
        scope.launch { loadCurrentSporprofileBody(sportprofileGUID, completion) }
    }

    private fun loadCurrentTrack(trackGUID: String, completion: (Boolean) -> Unit) {
        scope.launch { loadCurrentTrackBody(trackGUID, completion) }
    }

    // <editor-fold desc="recording">
    override fun onLocationUpdate(location: Location) {
        lastLocation = location
        // A location time of 0 falls back to the wall clock.
        val now = location.time.takeIf { it > 0 } ?: System.currentTimeMillis()
        val trainingEventID = Prefs(context).virtualBCTrainingEventID
        val speed = currentSpeed(location)
        val previousTick = lastTick
        // lastTick moves on in every state, so after a pause the first Started step counts only
        // from the resume location onward.
        lastTick = now

        if (trainingEventID == TrainingEventID.Started) {
            if (previousTick != null) {
                // Converts milliseconds to hundredths of a second: 1500 ms between locations adds
                // 150.
                totalTime += ((now - previousTick) / 10).toInt()
                val wheelDistance = wheelDistance()
                // The wheel sensor's distance takes precedence. Without it, the GPS distance to
                // the last recorded location is used, and the first step after a reset adds 0.
                val step = wheelDistance ?: lastRecordedLocation?.distanceTo(location) ?: 0f
                totalDistance = (totalDistance ?: 0f) + step
            }
            lastRecordedLocation = location
            recordAltitude(location)
            // Too slow for longer than the pause timer: the training pauses.
            if (speed < (getVirtualBCMinSpeed() ?: DEFAULT_MIN_SPEED)) {
                val since = slowSince ?: now.also { slowSince = it }
                // With the default 2 seconds, slow since 10000 ms and now at 12000 ms gives 2000
                // >= 2000, so the training pauses; sendTrainingEvent then clears slowSince.
                if (now - since >= (getVirtualBCPauseTimer() ?: DEFAULT_PAUSE_TIMER) * 1000L) {
                    sendTrainingEvent(TrainingEventID.Paused)
                }
            } else {
                slowSince = null
            }
        } else if (trainingEventID == TrainingEventID.Paused && speed >= (getVirtualBCResumeMinSpeed() ?: DEFAULT_RESUME_MIN_SPEED)) {
            // Setting the location here makes the first distance step after resuming start at this
            // point, not where the pause began.
            lastRecordedLocation = location
            sendTrainingEvent(TrainingEventID.Started)
        }
        // Runs in every state, so the live trip also gets position and speed while paused.
        updateTrip(location, speed, now)
    }

    /** Speed in m/s: from the speed sensor while it reports, else from the location. */
    private fun currentSpeed(location: Location): Float {
        val wheelSize = currentSportprofile?.wheelSize
        if (lastWheelRpm.isNotEmpty() && wheelSize != null) {
            // Average rpm times wheelSize over 1000 gives meters per minute, and over 60 gives
            // meters per second: 200 rpm with a wheelSize of 2100 gives 7.0 m/s.
            return (lastWheelRpm.average() * wheelSize / 1000.0 / 60.0).toFloat()
        }
        if (location.hasSpeed()) return location.speed
        val previous = lastRecordedLocation ?: return 0f
        // Without a speed from the location, speed is the distance over the seconds between the
        // two fixes. It is 0 with no earlier fix or a non-positive interval.
        val seconds = (location.time - previous.time) / 1000f
        return if (seconds > 0) previous.distanceTo(location) / seconds else 0f
    }

    /** Meters the speed sensor counted since the last location, null without a speed sensor. */
    private fun wheelDistance(): Float? {
        val wheelSize = currentSportprofile?.wheelSize ?: return null
        val current = currentWheelRevolutions ?: return null
        val last = lastWheelRevolutions ?: return null
        // Advancing the baseline makes each revolution count only once.
        lastWheelRevolutions = current
        // A count that went backwards adds 0 rather than a negative distance; going from 100 to
        // 105 revolutions with a wheelSize of 2100 gives 10.5 m.
        return (current - last).coerceAtLeast(0) * wheelSize / 1000f
    }

    private fun recordAltitude(location: Location) {
        val altitude = currentAltitude(location) ?: return
        lastAltitude?.let { last ->
            val difference = altitude - last
            // Rises add to ascent, while falls and flat steps add to descent: 5000, 5300, 5100 mm
            // give an ascent of 300 and a descent of 200.
            if (difference > 0) totalAscent = (totalAscent ?: 0) + difference
            else totalDescent = (totalDescent ?: 0) - difference
        }
        // Once any altitude has been read, both totals are 0 rather than null.
        if (totalAscent == null) totalAscent = 0
        if (totalDescent == null) totalDescent = 0
        lastAltitude = altitude
    }

    /** Altitude in millimeters, from the barometer unless GPS is chosen or there is none. */
    private fun currentAltitude(location: Location?): Int? {
        // The barometer takes precedence unless GPS altitude is chosen. With GPS chosen, a missing
        // GPS altitude gives null even if the barometer has a reading.
        if (!altitudeViaGPS) barometerAltitude?.let { return it }
        return location?.takeIf { it.hasAltitude() }?.let { (it.altitude * 1000).toInt() }
    }

    /** Hands the current values to the live trip, as a device does with its live data. */
    fun updateTrip() {
        // Uses the wall clock instead of the location time as timeStart.
        val location = lastLocation
        updateTrip(location, location?.let { currentSpeed(it) }, System.currentTimeMillis())
    }

    private fun updateTrip(location: Location?, speed: Float?, now: Long) {
        val liveData = com.mirizo.blelib.LiveData(
            altitude = currentAltitude(location),
            cadence = lastCadence,
            distance = totalDistance,
            heartrate = lastHeartRate,
            calories = totalCalories.toInt(),
            latitude = location?.latitude,
            longitude = location?.longitude,
            speed = speed,
            timeStart = now,
            totalTimerTime = totalTime,
            totalAscent = totalAscent,
            totalDescent = totalDescent
        )
        // Live data is passed on only once LiveTripManager has a training event.
        if (LiveTripManager.lastTrainingEvent != null) {
            LiveTripManager.onLiveDataReceived(context, liveData)
        }
    }
    // </editor-fold>

    // <editor-fold desc="sensors">
    override fun onHeartRateReceived(gatt: BluetoothGatt, bpm: Int) {
        lastHeartRate = bpm.toShort()
    }

    override fun onCrankDataChanged(gatt: BluetoothGatt, crankCadence: Short) {
        lastCadence = crankCadence
    }

    override fun onWheelDataChanged(gatt: BluetoothGatt, wheelRevolutionsPerMinute: Int, cumulativeWheelRevolutions: Int) {
        // The first reading only sets the baseline, so a sensor connected mid-training adds no
        // distance for its earlier revolutions.
        if (lastWheelRevolutions == null) lastWheelRevolutions = cumulativeWheelRevolutions
        currentWheelRevolutions = cumulativeWheelRevolutions
        lastWheelRpm.add(wheelRevolutionsPerMinute)
        // The speed follows the last three readings.
        while (lastWheelRpm.size > 3) lastWheelRpm.removeAt(0)
        stopSpeedSensorTimeout()
        // Re-arming after each reading delays the timeout to SPEED_SENSOR_TIMEOUT after the newest
        // reading.
        speedSensorTimeoutRunnable = SpeedSensorTimeoutRunnable
        mainHandler.postDelayed(SpeedSensorTimeoutRunnable, SPEED_SENSOR_TIMEOUT)
    }

    override fun onFeatureFlagsReceived(gatt: BluetoothGatt, featureFlags: CSCMeasurementProfile.FeatureFlags) = Unit

    fun stopSpeedSensorTimeout() {
        speedSensorTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        speedSensorTimeoutRunnable = null
    }
    // </editor-fold>

    // <editor-fold desc="trips and sport profiles">
    suspend fun calculateTripHeaderValues(trip: Trip, tripEntries: List<TripEntry>) {
        // The caller stays suspended until the calculator resumes the continuation through
        // CalculateTripHeaderValuesResume; if it is never resumed, the caller never continues.
        suspendCoroutine<Unit?> { continuation ->
            TripHeaderValuesCalculator().calculate(trip, tripEntries, CalculateTripHeaderValuesResume(continuation))
        }
    }

    /** A sport profile of the phone keeps what the phone can do: GPS on, the app as unit, a name. */
    fun checkIntegritySportprofile(sportprofile: Sportprofile) {
        // Any profile passed in is bound to the phone: device, unit and GPS are overwritten. Only
        // a blank name gets the sport's title, with CYC used for an unknown sport.
        sportprofile.deviceGUID = Device.createVirtualBC().serialNumber
        sportprofile.unitId = SigmaDeviceType.RIDE_APP.fitProductId
        sportprofile.gpsStatus = true
        if (sportprofile.name.isNullOrBlank()) {
            sportprofile.name = (SportType.resolveById(sportprofile.sportId) ?: SportType.CYC).title(context.resources)
        }
    }

    /** One sport profile for each sport the phone records; the first is the favourite. */
    fun createDefaultSportprofiles(context: Context): List<Sportprofile> {
        val serialNumber = Device.createVirtualBC().serialNumber
        // The order decides which profile is favoured and takes the stored sport profile guid that
        // start loads: CYC, the first.
        return listOf(SportType.CYC, SportType.RDB, SportType.MTB, SportType.RUN, SportType.WLK).mapIndexed { index, sportType ->
            Sportprofile(
                guid = if (index == 0) Prefs(context).virtualBCSportprofileEventGUID else UUID.randomUUID().toString(),
                deviceGUID = serialNumber,
                modificationDate = System.currentTimeMillis(),
                sportId = sportType.id,
                unitId = SigmaDeviceType.RIDE_APP.fitProductId,
                name = sportType.title(context.resources),
                isFavored = index == 0,
                gpsStatus = true,
                autoPause = true
            )
        }
    }
    // </editor-fold>
}
