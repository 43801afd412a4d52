/*
 * Runs a Bluetooth firmware update through the Nordic DFU library and exposes its state to the UI
 * as LiveData. Firmware lookup and download are forwarded to FirmwareManager, and
 * uploadFirmwareZip starts DfuService unless one is already running. A progress listener,
 * registered in init and unregistered in onCleared, turns library callbacks into status text, a
 * 0–1 progress value and one-shot started, complete and error events. A main-thread watchdog
 * raises the error event when callbacks stop arriving.
 */
package com.mirizo.link2.ui.settings.sensors.firmware

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.FirmwareManager
import com.mirizo.link2.backend.FirmwareUpdateResponse
import com.mirizo.link2.backend.SingleLiveEvent
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.getSigmaAccessoryType

import io.reactivex.rxjava3.core.Observable

import java.io.File

import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

class AccessoryFirmwareViewModel(application: Application) : AndroidViewModel(application) {
    private val firmwareManager = FirmwareManager(Link2Application.appContext!!)
    private val _statusText = MutableLiveData<String>()
    var statusText: LiveData<String> = _statusText
    private val _progress = MutableLiveData<Float>()
    var progress: LiveData<Float> = _progress
    private val _updateError = SingleLiveEvent<Unit>()
    var updateError: LiveData<Unit> = _updateError
    private val _updateComplete = SingleLiveEvent<Unit>()
    var updateComplete: LiveData<Unit> = _updateComplete
    private val _updateStarted = SingleLiveEvent<Unit>()
    var updateStarted: LiveData<Unit> = _updateStarted
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var timeoutRunnable: Runnable? = null
    /**
     * Watchdog delay in milliseconds, so 20 seconds may pass between DFU callbacks before an error
     * is reported.
     */
    private val timeout = 20000L

    /**
     * Only onDfuProcessStarting sets this, and only onDfuCompleted clears it; aborts and errors
     * leave it unchanged.
     */
    var dfuFwUpdateInProgress = false

    private val dfuProgressListener: DfuProgressListener =
        object : DfuProgressListenerAdapter() {
            override fun onDeviceConnecting(deviceAddress: String) {
                _statusText.value =
                    getApplication<Application>().applicationContext?.getString(R.string.sensor_fwupdate_dfu_status_connecting)
            }

            override fun onDfuProcessStarting(deviceAddress: String) {
                _statusText.value =
                    getApplication<Application>().applicationContext?.getString(R.string.sensor_fwupdate_dfu_status_starting)
                dfuFwUpdateInProgress = true
                onFWProcessStarted()
            }

            // Disarms the watchdog while the device switches into DFU mode; it stays off until a
            // validation or progress callback re-arms it.
            override fun onEnablingDfuMode(deviceAddress: String) {
                _statusText.value =
                    getApplication<Application>().applicationContext?.getString(R.string.sensor_fwupdate_dfu_status_switching_to_dfu)
                stopTimeout()
            }

            override fun onFirmwareValidating(deviceAddress: String) {
                refreshTimeout()
            }

            override fun onDfuCompleted(deviceAddress: String) {
                dfuFwUpdateInProgress = false
                onFWProcessCompleted()
            }

            override fun onProgressChanged(
                deviceAddress: String,
                percent: Int,
                speed: Float,
                avgSpeed: Float,
                currentPart: Int,
                partsTotal: Int
            ) {
                refreshTimeout()
                // Converts the library's 0–100 percent to a 0.0–1.0 fraction, so 45 becomes 0.45.
                _progress.value = percent.toFloat() / 100.0f
            }

            override fun onDfuAborted(deviceAddress: String) {
                onFWProcessError()
            }

            override fun onError(
                deviceAddress: String,
                error: Int,
                errorType: Int,
                message: String
            ) {
                onFWProcessError()
            }
        }

    init {
        // This registration must be matched by the unregister call in onCleared, or the listener
        // keeps receiving callbacks after the model is gone.
        DfuServiceListenerHelper.registerProgressListener(Link2Application.appContext!!, dfuProgressListener)
        DfuServiceInitiator.createDfuNotificationChannel(Link2Application.appContext!!);
    }

    override fun onCleared() {
        DfuServiceListenerHelper.unregisterProgressListener(Link2Application.appContext!!, dfuProgressListener)
        stopTimeout()
        super.onCleared()

    }

    /**
     * Returns FirmwareManager's Observable unchanged; downloadFirmware below forwards in the same
     * way.
     */
    fun checkUpdate(accessory: Accessory): Observable<FirmwareUpdateResponse> =
        firmwareManager.getFirmwareUpdate(accessory)

    fun downloadFirmware(url: String, path: String): Observable<File> =
        
        firmwareManager.downloadFirmware(url, path)

    private fun stopTimeout() {
        // Also nulls the field, so a repeated call has nothing left to remove.
        timeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
            timeoutRunnable = null
        }
    }

    // Reports an error when no further DFU progress arrives within the timeout
    private fun refreshTimeout() {
        stopTimeout()
        timeoutRunnable = Runnable {
            // Drops its own reference first, so the stopTimeout call inside onFWProcessError finds
            // nothing to cancel.
            timeoutRunnable = null
            onFWProcessError()
        }
        mainHandler.postDelayed(timeoutRunnable!!, timeout)
    }

    private fun onFWProcessStarted() {
        refreshTimeout()
        // postValue queues delivery to the main thread, so observers get the event after this
        // callback has returned.
        _updateStarted.postValue(null)
    }

    private fun onFWProcessCompleted() {
        stopTimeout()
        _updateComplete.postValue(null)
    }

    private fun onFWProcessError() {
        stopTimeout()
        _updateError.postValue(null)
    }

    fun uploadFirmwareZip(imageFile: Uri?, accessory: Accessory) {
        // Returns without any event if a DfuService is already running, so a second upload is
        // never started alongside it.
        if (isDfuServiceRunning()) {
            return
        }
        // lastMacAddress must be non-null or this throws. The builder drops the bond, forces DFU,
        // turns packet receipt notifications off and allows buttonless secure DFU.
        val initiator = DfuServiceInitiator(accessory.lastMacAddress!!).setDeviceName(
            accessory.getSigmaAccessoryType().accessoryName
        )
            .setKeepBond(false)
            .setForceDfu(true)
            .setPacketsReceiptNotificationsEnabled(false)
            .setPacketsReceiptNotificationsValue(12)
            .setPrepareDataObjectDelay(0L)
            .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
        // The zip is passed by URI, with no file path.
        initiator.setZip(imageFile, null)

        initiator.start(Link2Application.appContext!!, DfuService::class.java)
    }

    private fun isDfuServiceRunning(): Boolean {
        val manager =
            (Link2Application.appContext!!
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // Compares each running service's class name with DfuService's to find a live instance.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (DfuService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

}
