/*
 * Forwards heart-rate measurements to registered listeners. Raw bytes from the connection are
 * posted to the main thread and parsed there with HeartRateMeasurementParser. The bpm value then
 * goes to every callback when the contact status allows it.
 */
package com.mirizo.blelib.handler

import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import com.mirizo.blelib.parser.HeartRateMeasurementParser

object HeartRateHandler {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val heartRateCallbacks: MutableList<HeartRateCallback> = ArrayList()

    interface HeartRateCallback {
        fun onHeartRateReceived(gatt: BluetoothGatt, bpm: Int)
    }

    fun addHeartRateCallback(heartRateCallback: HeartRateCallback){
        if(!heartRateCallbacks.contains(heartRateCallback)){
            heartRateCallbacks.add(heartRateCallback)
        }
    }

    fun removeHeartRateCallback(heartRateCallback: HeartRateCallback){
        heartRateCallbacks.remove(heartRateCallback)
    }
    fun onHeartRateDataReceived(gatt: BluetoothGatt, data: ByteArray) {

        if(heartRateCallbacks.isEmpty()) return
        // Parsing happens inside the posted block, so it runs on the main thread and uses the
        // callback list as it is at that time; the check above only avoids posting when nobody
        // listens.
        mainHandler.post {
            val heartRateData = HeartRateMeasurementParser.parse(data)
            val hr = heartRateData.heartRateValue
            // A reading is forwarded unless the sensor reports that it has no contact; a sensor
            // without contact sensing sends its readings too.
            if (heartRateData.sensorContactStatus != HeartRateMeasurementParser.SensorContactStatus.CONTACT_NOT_DETECTED)
                heartRateCallbacks.forEach {
                    it.onHeartRateReceived(gatt, hr)
                }
        }
    }
}
