/*
 * Turns raw event notifications from a BLE connection into parsed event objects and hands them to
 * registered listeners on the main thread. Each on...Received method takes the bytes for one event
 * kind and returns early when there is no listener. Otherwise it asks EventParser for the typed
 * event and, when that yields a value, posts one block to the main looper that calls the matching
 * method on every registered callback. Parsing runs on the caller's thread; only delivery moves to
 * the main thread. The callback list is the only shared state: add and remove write it, and every
 * dispatch reads it.
 */
package com.mirizo.blelib.handler

import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList
import com.mirizo.blelib.parser.EventParser
import com.mirizo.blelib.profiles.SigmaEventProfile

object EventServiceHandler {
    val TAG: String = "EventServiceHandler"
    /**
     * Bound to the main looper, so every listener method runs on the main thread, whichever thread
     * delivered the bytes.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * This is a copy-on-write list, so each iteration walks a snapshot. Each posted block reads it again when it runs, so a
     * callback removed in between is not called.
     */
    private val eventServiceCallbacks: MutableList<EventServiceCallback> = CopyOnWriteArrayList()

    /**
     * Each method receives the same BluetoothGatt the raw bytes arrived with, which lets one
     * listener serving several connections tell them apart.
     */
    interface EventServiceCallback {
        fun onTrackEventReceived(gatt: BluetoothGatt, event: SigmaEventProfile.TrackEvent)

        fun onTrainingEventReceived(gatt: BluetoothGatt, trainingEvent: SigmaEventProfile.TrainingEvent)

        fun onSportprofileEventReceived(gatt: BluetoothGatt, sportprofileEvent: SigmaEventProfile.SportprofileEvent)

        fun onWorkoutEventReceived(gatt: BluetoothGatt, workoutEvent: SigmaEventProfile.WorkoutEvent)

        fun onCrashEventReceived(gatt: BluetoothGatt, crashEvent: SigmaEventProfile.CrashEvent)

        fun onDataChangedEventReceived(gatt: BluetoothGatt, dataChanged: SigmaEventProfile.DataChanged)

        fun onSyncEventReceived(gatt: BluetoothGatt, syncEvent: SigmaEventProfile.SyncEvent)

        fun onConnectEventReceived(gatt: BluetoothGatt, connectEvent: SigmaEventProfile.ConnectEvent)

        fun onLightprofileEventReceived(gatt: BluetoothGatt, lightprofileEvent: SigmaEventProfile.LightprofileEvent)

    }

    /**
     * A callback already in the list (by equals) is not added again, so it is never called twice
     * for one event.
     */
    fun addEventServiceCallback(eventServiceCallback: EventServiceCallback){
        if(!eventServiceCallbacks.contains(eventServiceCallback)){
            eventServiceCallbacks.add(eventServiceCallback)
        }
    }

    /**
     * Removing a callback that was never added leaves the list unchanged.
     */
    fun removeEventServiceCallback(eventServiceCallback: EventServiceCallback){
        eventServiceCallbacks.remove(eventServiceCallback)
    }

    /**
     * Returns without parsing when the array is empty or no callback is registered, and without
     * posting when parseTrackEvent returns null. The training, sport profile, workout and light
     * profile methods below follow the same steps with their own parser and callback.
     */
    fun onTrackEventReceived(gatt: BluetoothGatt, data: ByteArray) {
        Log.d(TAG, "onTrackEventReceived")
        if (data.isEmpty()) {
            return
        }

        // Checked before parsing so no parsing is done when nobody listens.
        if (eventServiceCallbacks.isEmpty()) {
            return
        }

        // A null result from the parser drops the event silently; listeners get no call for it.
        EventParser.parseTrackEvent(data)?.let {event ->
            mainHandler.post {
                // The event object is built once, and the same instance is passed to every
                // callback in list order.
                eventServiceCallbacks.forEach {
                    it.onTrackEventReceived(gatt, event)
                }
            }
        }
    }

    fun onTrainingEventReceived(gatt: BluetoothGatt, data: ByteArray) {
        Log.d(TAG, "onTrainingEventReceived")
        if (data.isEmpty()) {
            return
        }

        if (eventServiceCallbacks.isEmpty()) {
            return
        }

        EventParser.parseTrainingEvent(data)?.let {event ->
            mainHandler.post {
                eventServiceCallbacks.forEach {
                    it.onTrainingEventReceived(gatt, event)
                }
            }
        }
    }

    fun onSportprofileEventReceived(gatt: BluetoothGatt, data: ByteArray) {
        Log.d(TAG, "onSportprofileEventReceived")
        if (data.isEmpty()) {
            return
        }

        if (eventServiceCallbacks.isEmpty()) {
            return
        }

        EventParser.parseSportprofileEvent(data)?.let {event ->
            mainHandler.post {
                eventServiceCallbacks.forEach {
                    it.onSportprofileEventReceived(gatt, event)
                }
            }
        }
    }

    fun onWorkoutEventReceived(gatt: BluetoothGatt, data: ByteArray) {
        Log.d(TAG, "onWorkoutEventReceived")
        if (data.isEmpty()) {
            return
        }

        if (eventServiceCallbacks.isEmpty()) {
            return
        }

        EventParser.parseWorkoutEvent(data)?.let {event ->
            mainHandler.post {
                eventServiceCallbacks.forEach {
                    it.onWorkoutEventReceived(gatt, event)
                }
            }
        }
    }

    /**
     * Unlike the track, training, sport profile, workout and light profile methods, this one has
     * no empty-data check, so a zero-length array reaches parseCrashEvent and the parser's result
     * alone decides whether anything is posted.
     */
    fun onCrashEventReceived(gatt: BluetoothGatt, data: ByteArray) {
        Log.d(TAG, "onCrashEventReceived")
        if (eventServiceCallbacks.isEmpty()) {
            return
        }

        EventParser.parseCrashEvent(data)?.let { event ->
            mainHandler.post {
                eventServiceCallbacks.forEach {
                    it.onCrashEventReceived(gatt, event)
                }
            }
        }
    }

    /**
     * Same steps as the crash method, with no empty-data check; the sync and connect methods below
     * work the same way.
     */
    fun onDataChangedEventReceived(gatt: BluetoothGatt, data: ByteArray) {
        Log.d(TAG, "onDataChangedEventReceived")
        if (eventServiceCallbacks.isEmpty()) {
            return
        }

        EventParser.parseDataChanged(data)?.let {event ->
            mainHandler.post {
                eventServiceCallbacks.forEach {
                    it.onDataChangedEventReceived(gatt, event)
                }
            }
        }
    }

    fun onSyncEventReceived(gatt: BluetoothGatt, data: ByteArray) {
        Log.d(TAG, "onSyncEventReceived")
        if (eventServiceCallbacks.isEmpty()) {
            return
        }

        EventParser.parseSyncEvent(data)?.let {event ->
            mainHandler.post {
                eventServiceCallbacks.forEach {
                    it.onSyncEventReceived(gatt, event)
                }
            }
        }
    }

    fun onConnectEventReceived(gatt: BluetoothGatt, data: ByteArray) {
        Log.d(TAG, "onConnectEventReceived")
        if (eventServiceCallbacks.isEmpty()) {
            return
        }

        EventParser.parseConnectEvent(data)?.let {event ->
            mainHandler.post {
                eventServiceCallbacks.forEach {
                    it.onConnectEventReceived(gatt, event)
                }
            }
        }
    }

    fun onLightprofileEventReceived(gatt: BluetoothGatt, data: ByteArray) {
        Log.d(TAG, "onLightprofileEventReceived")
        if (data.isEmpty()) {
            return
        }

        if (eventServiceCallbacks.isEmpty()) {
            return
        }

        EventParser.parseLightprofileEvent(data)?.let {event ->
            mainHandler.post {
                eventServiceCallbacks.forEach {
                    it.onLightprofileEventReceived(gatt, event)
                }
            }
        }
    }

}
