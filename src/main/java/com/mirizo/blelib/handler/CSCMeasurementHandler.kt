package com.mirizo.blelib.handler

import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import com.mirizo.blelib.parser.CSCMeasurementParser
import com.mirizo.blelib.profiles.CSCMeasurementProfile.FeatureFlags
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Specific handler for CSC measurement data.
 */
object CSCMeasurementHandler {

    /** Interface for sensor data. */
    interface CSCMeasurementCallback {

        /** There is crank cadence data.
         * @param gatt Device the crank cadence was received from
         * @param crankCadence Current crank cadence in rotations per minute
         */
        fun onCrankDataChanged(gatt: BluetoothGatt, crankCadence: Short)

        /** There is wheel data.
         * @param gatt Device the wheel data was received from
         * @param wheelRevolutionsPerMinute Current wheel revolutions per minute
         * @param cumulativeWheelRevolutions Wheel revolutions since activation of the device
         */
        fun onWheelDataChanged(gatt: BluetoothGatt, wheelRevolutionsPerMinute: Int, cumulativeWheelRevolutions: Int)

        /** There are feature flags. */
        fun onFeatureFlagsReceived(gatt: BluetoothGatt, featureFlags: FeatureFlags)
    }

    /**
     * These hold the previous packet's values of one device. They are null until its first packet.
     */
    private class Baselines {
        var lastCrankEventTime: Int? = null
        var lastCrankRevolutions: Short? = null

        var lastWheelEventTime: Int? = null
        var lastWheelRevolutions: Int? = null
    }

    /** The baselines per device address, as the packets of several sensors arrive in turn. */
    private val baselines = HashMap<String, Baselines>()

    private val mainHandler = Handler(Looper.getMainLooper())
    private val cscMeasurementCallbacks = CopyOnWriteArrayList<CSCMeasurementCallback>()

    /** Adds [cscMeasurementCallback] to list of callbacks.*/
    fun addCSCMeasurementCallback(cscMeasurementCallback: CSCMeasurementCallback) {
        if(cscMeasurementCallbacks.contains(cscMeasurementCallback).not()) {
            cscMeasurementCallbacks.add(cscMeasurementCallback)
        }
    }

    /** Removes [cscMeasurementCallback] from list of callbacks. */
    fun removeCSCMeasurementCallback(cscMeasurementCallback: CSCMeasurementCallback) {
        cscMeasurementCallbacks.remove(cscMeasurementCallback)
    }

    /** Notifies [cscMeasurementCallbacks] to send data. */
    fun onCSCMeasurementReceived(gatt: BluetoothGatt, data: ByteArray) {
        // This return comes before the baselines are updated, so packets arriving with no
        // listeners never move them.
        if(cscMeasurementCallbacks.isEmpty()) return

        val cadence = CSCMeasurementParser.parseMeasurement(data)
        val last = baselines.getOrPut(gatt.device.address) { Baselines() }

        // A null or zero previous count means there is no usable baseline, so that packet only
        // seeds state.
        if (last.lastCrankRevolutions != null && last.lastCrankRevolutions != 0.toShort()) {
            if (cadence.cumulativeCrankRevolutions != null && last.lastCrankEventTime != null && cadence.lastCrankEventTime != null) {
                val timeDiff =
                    if (cadence.lastCrankEventTime!! < last.lastCrankEventTime!!) {
                        // Event times count in 1/1024 s and wrap at 16 bits. For example, last
                        // 65000 and now 500 gives 500 + 65535 - 65000 = 1035.
                        cadence.lastCrankEventTime!! + 65535 - last.lastCrankEventTime!!
                    }
                    else {
                        cadence.lastCrankEventTime!! - last.lastCrankEventTime!!
                    }
                val time = timeDiff / 1024F

                // For example, 10 to 12 revolutions over 1024 ticks gives time 1 s and cadence 2 *
                // 60 / 1 = 120 rpm.
                val crankCadence = (cadence.cumulativeCrankRevolutions!! - last.lastCrankRevolutions!!) * 60F / time
                // Zero or negative rates are not reported, and neither is NaN from 0/0.
                if (crankCadence > 0) {
                    mainHandler.post {
                        for (callback in cscMeasurementCallbacks) {
                            // The rate is truncated to whole rpm before it is narrowed to Short.
                            callback.onCrankDataChanged(gatt, crankCadence.toInt().toShort())
                        }
                    }
                }
            }
        }

        if (last.lastWheelRevolutions != null && last.lastWheelRevolutions != 0) {
            if (cadence.cumulativeWheelRevolutions != null && last.lastWheelEventTime != null && cadence.lastWheelEventTime != null) {
                val timeDiff =
                    if (cadence.lastWheelEventTime!! < last.lastWheelEventTime!!) {
                        cadence.lastWheelEventTime!! + 65535 - last.lastWheelEventTime!!
                    }
                    else {
                        cadence.lastWheelEventTime!! - last.lastWheelEventTime!!
                    }
                val time = timeDiff / 1024F

                // This uses the same formula as the crank rate. The callback also gets the raw
                // cumulative count.
                val wheelRpm = (cadence.cumulativeWheelRevolutions!! - last.lastWheelRevolutions!!) * 60F / time
                if (wheelRpm > 0) {
                    mainHandler.post {
                        for (callback in cscMeasurementCallbacks) {
                            callback.onWheelDataChanged(gatt, wheelRpm.toInt(), cadence.cumulativeWheelRevolutions!!)
                        }
                    }
                }
            }
        }

        // Baselines are replaced on every packet, even when a field is null. A packet without
        // crank data clears the crank baseline, and the next packet only seeds it.
        last.lastCrankEventTime = cadence.lastCrankEventTime
        last.lastCrankRevolutions = cadence.cumulativeCrankRevolutions

        last.lastWheelEventTime = cadence.lastWheelEventTime
        last.lastWheelRevolutions = cadence.cumulativeWheelRevolutions
    }

    /** Notifies [cscMeasurementCallbacks] to send feature flags. */
    fun onFeatureFlagsReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(cscMeasurementCallbacks.isEmpty()) return

        // A null parse result is dropped without notifying anyone.
        val flags = CSCMeasurementParser.parseFeature(data)
        if (flags != null) {
            mainHandler.post {
                for (callback in cscMeasurementCallbacks) {
                    callback.onFeatureFlagsReceived(gatt, flags)
                }
            }
        }
    }
}
