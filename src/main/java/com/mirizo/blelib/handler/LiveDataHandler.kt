/*
 * Turns FIT-encoded live data messages from a BLE device into LiveData and TurningGuidance objects
 * and passes them to registered callbacks on the main thread. onMesgReceived needs a message
 * definition stored for the same BluetoothGatt by onMesgDefinitionReceived. Until one arrives, it
 * requests the definition and drops the message. With a definition, it clears both result fields
 * and runs handleFitMesg, and the two broadcaster listeners fill those fields. It reads the fields
 * right after that call and posts any non-null result.
 */
package com.mirizo.blelib.handler

import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garmin.fit.CMsgLiveDataMesg
import com.garmin.fit.CMsgLiveDataMesgListener
import com.garmin.fit.CoursePointMesg
import com.garmin.fit.CoursePointMesgListener
import com.garmin.fit.TurnType
import com.garmin.fit.addListener
import com.garmin.fit.name2
import com.garmin.fit.turnType
import com.garmin.fit.roundaboutExitNum
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.LiveData
import com.mirizo.blelib.TurningGuidance
import com.mirizo.blelib.handler.fit.FitConverter
import com.mirizo.blelib.request.MyReadRequest
import com.mirizo.blelib.request.RequestType

object LiveDataHandler : FitHandler() {

    interface LiveDataCallback {
        fun onLiveDataReceived(gatt: BluetoothGatt, liveData: LiveData)
        fun onTurningGuidanceReceived(gatt: BluetoothGatt, turningGuidance: TurningGuidance)
    }

    private const val TAG = "LiveDataHandler"

    private var liveData: LiveData? = null

    private var turningGuidance: TurningGuidance? = null

    /**
     * Each live data message gets a fresh LiveData, so if one payload holds several, the last one
     * wins. Examples: totalTimerTime 12.34 becomes 1234, and altitude 105.5 becomes 105500. Values
     * guarded by let keep the LiveData defaults when absent.
     */
    private val cMsgLiveDataMesgListener = CMsgLiveDataMesgListener { mesg: CMsgLiveDataMesg? ->
        mesg?.let {
            liveData = LiveData()
            it.timestamp?.let {
                liveData?.timeStart = it.date.time
            }
            it.totalTimerTime?.let {
                liveData?.totalTimerTime = (it * 100).toInt()
            }
            liveData?.distance = it.totalDistance
            it.totalAscent?.let {
                liveData?.totalAscent = it * 1000
            }
            it.totalDescent?.let {
                liveData?.totalDescent = it * 1000
            }
            // Latitude and longitude are set only as a pair, so if either is missing, neither is
            // converted.
            if (it.positionLat != null && it.positionLong != null) {
                liveData?.latitude = FitConverter.convertSemicirclesToDegree(it.positionLat)
                liveData?.longitude = FitConverter.convertSemicirclesToDegree(it.positionLong)
            }
            it.altitude?.let {
                liveData?.altitude = (it * 1000).toInt()
            }
            liveData?.heartrate = it.heartRate
            liveData?.cadence = it.cadence
            liveData?.speed = it.speed
            it.power?.let {
                liveData?.power = it.toShort()
            }
            it.temperature?.let {
                liveData?.temperature = it.toFloat()
            }
        }
    }

    /**
     * Each course point message gets a fresh TurningGuidance. A missing turn type becomes
     * TurnType.INVALID, and the other values are copied directly.
     */
    private val coursePointMesgListener = CoursePointMesgListener { mesg: CoursePointMesg? ->
        mesg?.let {
            turningGuidance = TurningGuidance()
            if (it.positionLat != null && it.positionLong != null) {
                turningGuidance?.latitude = FitConverter.convertSemicirclesToDegree(it.positionLat)
                turningGuidance?.longitude = FitConverter.convertSemicirclesToDegree(it.positionLong)
            }
            turningGuidance?.distance = it.distance
            turningGuidance?.street = it.name
            turningGuidance?.street2 = it.name2
            turningGuidance?.direction = it.turnType ?: TurnType.INVALID
            turningGuidance?.exitNumber = it.roundaboutExitNum
        }
    }

    init {
        mesgBroadcaster.addListener(cMsgLiveDataMesgListener)
        mesgBroadcaster.addListener(coursePointMesgListener)
    }

    /**
     * Holds the latest definition bytes per connection. A new one replaces the old, and nothing
     * here removes entries.
     */
    private val mesgDefinitions = HashMap<BluetoothGatt, ByteArray>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The list is read when each posted delivery runs, not when it is posted, so a callback
     * removed in between is not called.
     */
    private var liveDataCallbacks = mutableListOf<LiveDataCallback>()

    /**
     * Stored definitions survive this call. Once requestHandler is null, a message without a
     * definition can no longer trigger the read request.
     */
    fun onDestroy() {
        liveDataCallbacks.clear()
        mtuHandler = null
        requestHandler = null
    }

    fun addLiveDataCallback(liveDataCallback: LiveDataCallback) {
        if (!liveDataCallbacks.contains(liveDataCallback))
            liveDataCallbacks.add(liveDataCallback)
    }

    fun removeLiveDataCallback(liveDataCallback: LiveDataCallback) {
        liveDataCallbacks.remove(liveDataCallback)
    }

    /**
     * Adds both listeners again after the base reset, as init does, so decoding after a failure in
     * onMesgReceived still fills the result fields.
     */
    override fun resetFitDecoder() {
        super.resetFitDecoder()
        mesgBroadcaster.addListener(cMsgLiveDataMesgListener)
        mesgBroadcaster.addListener(coursePointMesgListener)
    }

    fun onMesgDefinitionReceived(gatt: BluetoothGatt, data: ByteArray) {
        mesgDefinitions[gatt] = data
    }

    fun onMesgReceived(gatt: BluetoothGatt, mesg: ByteArray) {
        // create read request for mesg def is necessary
        if (!mesgDefinitions.containsKey(gatt)) {
            // The message itself is not kept. Decoding resumes with later messages once the
            // definition is stored.
            requestHandler?.enqueue(MyReadRequest(RequestType.LIVE_DATA_MESG_DEF, gatt.device.address))
            return
        }
        try {
            // Cleared so guidance goes out only when this message held a course point. liveData is
            // cleared too, so live data goes out only when this message carried some.
            turningGuidance = null
            liveData = null
            handleFitMesg(mesg, mesgDefinitions.getValue(gatt))
        } catch (e: Exception) {
            Log.d(TAG, "liveData crashed: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
            resetFitDecoder()
            return
        }
        Log.d(TAG, "liveData: $liveData")
        // Local copies keep this message's objects for the posted lambdas, even if a later call
        // clears the fields before they run.
        val liveData = liveData
        if (liveData != null && liveDataCallbacks.isNotEmpty()) {
            mainHandler.post {
                liveDataCallbacks.forEach {
                    it.onLiveDataReceived(gatt, liveData)
                }
            }
        }
        val turningGuidance = turningGuidance
        if (turningGuidance != null && liveDataCallbacks.isNotEmpty()) {
            mainHandler.post {
                liveDataCallbacks.forEach {
                    it.onTurningGuidanceReceived(gatt, turningGuidance)
                }
            }
        }
    }
}
