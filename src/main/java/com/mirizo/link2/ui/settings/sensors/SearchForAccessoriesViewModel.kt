/*
 * Runs a manual Bluetooth accessory search and connection for the settings screen. startScan
 * empties the list, seeds it with already connected devices whose name contains a known advertised
 * name, then listens on the EventBus for scan events before starting the service scan. Scan
 * results are kept raw in accessories, and getAccessories maps them to UI models, dropping any
 * whose type cannot be resolved. A click subscribes to accessory connection events before asking
 * the service to connect. The first such event ends the connecting state and is sent to the screen
 * once as a ConnectionEvent.
 */
package com.mirizo.link2.ui.settings.sensors

import android.app.Application
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mirizo.blelib.BleManager
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.SingleLiveEvent
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.ui.utils.ConnectResult
import com.mirizo.link2.ui.utils.ConnectionEvent
import com.mirizo.link2.ui.utils.ViewState
import com.mirizo.link2.ui.utils.ViewStateLiveData
import com.mirizo.link2.utils.extensions.add
import com.mirizo.link2.utils.extensions.clear
import io.reactivex.rxjava3.disposables.Disposable

class SearchForAccessoriesViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "SearchForAccessoriesViewModel"
        var reconnectAccessoryGUID: String? = null
        /**
         * Compared with SigmaAccessoryType.ordinal in the scan handler, where null accepts every
         * type. The already connected devices added by searchConnectedDevices are not filtered by
         * it.
         */
        var reconnectAccessoryTypeId: Int? = null
    }

    data class AccessoryDeviceUiModel(
        val macAddress: String,
        val deviceId: Short,
        val advertisedName: String,
        val accessoryType: SigmaAccessoryType
    )

    /**
     * Holds raw scan results in arrival order. onAccessoryClicked indexes this list directly.
     */
    private val accessories = MutableLiveData<ArrayList<ForegroundServiceBleHandler.ScanResult>>(arrayListOf())

    fun getAccessories(): LiveData<List<AccessoryDeviceUiModel>> {
        /**
         * Each call builds a new mapped LiveData. Every change to accessories rebuilds the whole
         * UI list.
         */
        return accessories.map { createAccessoryDevicesUiModel(it) }
    }

    fun getAccessory(bluetoothDevice: BluetoothDevice): SigmaAccessoryType? {
        // Matches by BluetoothDevice equality, which Android bases on the device address.
        return accessories.value?.firstOrNull { it.bluetoothDevice == bluetoothDevice }?.let { getAccessoryType(it) }
    }

    private fun createAccessoryDevicesUiModel(accessories: List<ForegroundServiceBleHandler.ScanResult>): List<AccessoryDeviceUiModel> {
        return accessories.mapNotNull { accessory ->
            getAccessoryType(accessory)?.let {
                AccessoryDeviceUiModel(
                    macAddress = accessory.bluetoothDevice.address,
                    deviceId = accessory.deviceId,
                    advertisedName = accessory.bluetoothDevice.name.orEmpty(),
                    accessoryType = it
                )
            }
        }
    }

    private val viewState = ViewStateLiveData()
    fun getViewState(): LiveData<ViewState> = viewState

    private val connectionEvent = SingleLiveEvent<ConnectionEvent>()
    fun getConnectionEvent(): LiveData<ConnectionEvent> = connectionEvent

    private fun searchConnectedDevices() {
        val context = getApplication<Link2Application>().applicationContext
        BleManager.getConnectedDevices(context).forEach { device: BluetoothDevice ->
            val accessoryType = SigmaAccessoryType.values().firstOrNull {
                device.name?.contains(it.advertisedName) ?: false
            }

            accessoryType?.let {
                val fitProductId = it.fitProductId
                accessories.add(
                    ForegroundServiceBleHandler.ScanResult(
                        bluetoothDevice = device,
                        advertisedUUID = it.advertisedUUID,
                        deviceId = fitProductId ?: 0
                    )
                )
            }
        }
    }

    fun startScan() {
        // Clearing first means restarting the scan drops results from the previous run.
        accessories.clear()
        searchConnectedDevices()
        // Subscribing before the scan starts lets early DEVICE_FOUND events be received.
        subscribeToScanEvent()
        ForegroundServiceBleHandler.startManualAccessoryScan()
        viewState.setRefreshing(true)
        viewState.setTimedOut(false)
    }

    private var scanEventDisposable: Disposable? = null

    private fun subscribeToScanEvent() {
        // Disposing the old subscription stops a repeated startScan from adding each result twice.
        scanEventDisposable?.dispose()
        scanEventDisposable = EventBus.publisher
            .filter { it is ForegroundServiceBleHandler.ScanEvent }
            .map { it as ForegroundServiceBleHandler.ScanEvent }
            .subscribe {

                when (it.scanState) {
                    // The service ending the scan is shown as a timeout. Other scan states are
                    // ignored.
                    ForegroundServiceBleHandler.ScanState.STOPPED -> {
                        viewState.setRefreshing(false)
                        viewState.setTimedOut(true)
                    }
                    ForegroundServiceBleHandler.ScanState.DEVICE_FOUND -> {
                    it.scanResult?.let { scanResult ->
                        val accessoryType = getAccessoryType(scanResult)
                        accessoryType?.let {
                            // When reconnecting, only accept accessories of the requested type
                            if(reconnectAccessoryTypeId == null || reconnectAccessoryTypeId == it.ordinal) {
                                accessories.add(scanResult)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getAccessoryType(scanResult: ForegroundServiceBleHandler.ScanResult) : SigmaAccessoryType? {
        // For example, deviceId 0 with the name "X" looks up by advertising name "X", while any
        // nonzero id looks up by FIT product id. A null name is looked up as "Unknown".
        if(scanResult.deviceId.toInt() != 0) {
            return SigmaAccessoryType.fromFitProductId(scanResult.deviceId)
        } else {
            return SigmaAccessoryType.fromAdvertisingName(scanResult.bluetoothDevice.name ?: "Unknown")
        }
    }


    private fun removeCallbacks() {
        scanEventDisposable?.dispose()
        connectionEventDisposable?.dispose()
    }

    override fun onCleared() {
        removeCallbacks()
        super.onCleared()
    }

    fun stopScan() {
        // This also drops any pending connection subscription, so a connection result arriving
        // after stopScan is not reported.
        removeCallbacks()
        ForegroundServiceBleHandler.stopManualScan()
        viewState.setRefreshing(false)
        viewState.setTimedOut(false)
    }

    fun onAccessoryClicked(position: Int) {
        val accessories = this.accessories.value
        // Out-of-range positions or a missing list are ignored, and no subscription or connection
        // is started.
        if (accessories == null || position < 0 || accessories.size <= position) {
            return
        }

        // The subscription is set up before connectAccessory so the service's result event cannot
        // be missed.
        subscribeToConnectionEvent()

        viewState.setRefreshing(false)

        val accessory = accessories[position]
        connectAccessory(accessory)
    }

    private var connectionEventDisposable: Disposable? = null

    private fun subscribeToConnectionEvent() {
        connectionEventDisposable?.dispose()
        connectionEventDisposable = EventBus.publisher
            .filter { it is ForegroundServiceBleHandler.ConnectionEventAccessory }
            .map { it as ForegroundServiceBleHandler.ConnectionEventAccessory }
            .subscribe {
                viewState.setConnecting(false)
                // The subscription disposes itself on the first event, so each click yields at
                // most one outcome. States in the else branch are consumed without posting
                // anything.
                connectionEventDisposable?.dispose()

                when (it.connectionState) {
                    ForegroundServiceBleHandler.ConnectionState.CONNECTED -> {
                        // Ends the service's manual connection process before success is reported
                        // to the screen.
                        ForegroundServiceBleHandler.stopManualConnectionProcess(false)
                        // postValue is used because this callback may run off the main thread.
                        connectionEvent.postValue(ConnectionEvent(ConnectResult.SUCCESS, it.bluetoothDevice))
                    }
                    ForegroundServiceBleHandler.ConnectionState.DISCONNECTED -> {
                        connectionEvent.postValue(ConnectionEvent(ConnectResult.FAILED, it.bluetoothDevice))
                    }
                    ForegroundServiceBleHandler.ConnectionState.CONNECT_FAILED -> {
                        connectionEvent.postValue(ConnectionEvent(ConnectResult.FAILED, it.bluetoothDevice))
                    }
                    ForegroundServiceBleHandler.ConnectionState.PAIRING_FAILED -> {
                        connectionEvent.postValue(ConnectionEvent(ConnectResult.PAIRING_FAILED, it.bluetoothDevice))
                    }
                    ForegroundServiceBleHandler.ConnectionState.DEVICE_DATA_INVALID -> {
                        connectionEvent.postValue(ConnectionEvent(ConnectResult.INVALID, it.bluetoothDevice, it.message))
                    }
                    else -> {}
                }
            }
    }

    private fun connectAccessory(accessory: ForegroundServiceBleHandler.ScanResult) {
        // The connecting state is set before the request, and it is cleared only by the first
        // connection event.
        viewState.setConnecting(true)
        ForegroundServiceBleHandler.connectAccessory(accessory)
    }
}
