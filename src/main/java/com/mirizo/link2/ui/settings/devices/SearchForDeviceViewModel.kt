/*
 * Drives the manual Bluetooth search and connection for the device settings screen. startScan
 * clears the result list and subscribes to scan events on the EventBus before asking
 * ForegroundServiceBleHandler to scan; one second later it also merges in devices the system
 * already has connected. Found results build up in scanResults, which devices turns into UI
 * models. Picking a device subscribes to connection events and hands its ScanResult to the
 * handler. Only the first connection event is used: it ends the connecting state and is passed on
 * as a one-shot ConnectionEvent. The refreshing, timed-out and connecting flags in
 * viewStateLiveData follow each of these steps.
 */
package com.mirizo.link2.ui.settings.devices

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mirizo.blelib.BleManager
import com.mirizo.blelib.BleMaster
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.SingleLiveEvent
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler.ConnectionEventPrimary
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler.ConnectionState
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler.ScanEvent
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler.ScanResult
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler.ScanState
import com.mirizo.link2.ui.utils.ConnectResult
import com.mirizo.link2.ui.utils.ConnectionEvent
import com.mirizo.link2.ui.utils.ViewState
import com.mirizo.link2.ui.utils.ViewStateLiveData
import com.mirizo.link2.utils.extensions.add
import com.mirizo.link2.utils.extensions.clear
import io.reactivex.rxjava3.disposables.Disposable

class SearchForDeviceViewModel(application: Application) : AndroidViewModel(application) {
    private val scanResults: MutableLiveData<ArrayList<ScanResult>> =
        MutableLiveData<ArrayList<ScanResult>>().also { it.value = arrayListOf() }

    /**
     * Every read of this property builds a new mapped LiveData, so an observer should read it once
     * and keep the result.
     */
    val devices: LiveData<List<BluetoothDeviceUiModel>>
        get() = scanResults.map { createBluetoothDevicesUiModel(it) }

    /**
     * Compares devices with equality and uses the first matching result. Returns null when the
     * list is null or nothing matches, and also when the matched product id has no
     * SigmaDeviceType.
     */
    fun getDevice(bluetoothDevice: BluetoothDevice?): SigmaDeviceType? {
        scanResults.value?.forEach {
            if (it.bluetoothDevice == bluetoothDevice)
                return SigmaDeviceType.fromFitProductId(it.deviceId)
        }
        return null
    }

    /**
     * Results whose product id maps to no SigmaDeviceType are left out. The display name comes
     * from the type, and the advertised name falls back to an empty string when the device reports
     * none.
     */
    private fun createBluetoothDevicesUiModel(devices: List<ScanResult>): List<BluetoothDeviceUiModel> {
        val list = ArrayList<BluetoothDeviceUiModel>()
        for (device in devices) {
            val deviceType = SigmaDeviceType.fromFitProductId(device.deviceId)
            if (deviceType != null) {
                val name = deviceType.deviceName
                val advertisedName = device.bluetoothDevice.name ?: ""
                val macAddress = device.bluetoothDevice.address
                list.add(
                    BluetoothDeviceUiModel(
                        name,
                        macAddress,
                        device.deviceId,
                        advertisedName
                    )
                )
            }
        }
        return list
    }

    private val viewStateLiveData = ViewStateLiveData()
    fun getViewState(): LiveData<ViewState> = viewStateLiveData

    data class BluetoothDeviceUiModel(
        val name: String,
        val macAddress: String,
        val deviceId: Short,
        val advertisedName: String
    )

    private var scanEventDisposable: Disposable? = null
    private var connectionEventDisposable: Disposable? = null
    private val connectionEventLiveData = SingleLiveEvent<ConnectionEvent>()
    private var searchConnectedDevicesRunnable: Runnable? = null
    private var handler: Handler = Handler(Looper.getMainLooper())

    fun getConnectionEvent(): LiveData<ConnectionEvent> = connectionEventLiveData

    /**
     * Any pending lookup is cancelled first, so repeated calls leave only one delayed lookup
     * queued. Subscribing before the scan starts means no DEVICE_FOUND event can arrive
     * unobserved.
     */
    fun startScan() {
        scanResults.clear()
        // Devices already connected to the system are added after a short delay
        searchConnectedDevicesRunnable?.let { handler.removeCallbacks(it) }
        searchConnectedDevicesRunnable = Runnable {
            // The field is cleared once the runnable has run, so stopScan has nothing left to
            // remove.
            searchConnectedDevicesRunnable = null
            searchConnectedDevices()
        }
        handler.postDelayed(searchConnectedDevicesRunnable!!, 1000)
        subscribeToScanEvent()
        ForegroundServiceBleHandler.startManualPrimaryScan()
        viewStateLiveData.setTimedOut(false)
        viewStateLiveData.setRefreshing(true)
    }

    /**
     * Connected devices are matched by advertised name instead of product id. They are stored with
     * the primary service UUID and the type's fitProductId, so later code treats them like scan
     * results.
     */
    private fun searchConnectedDevices() {
        val context = getApplication<Link2Application>().applicationContext
        for (device in BleManager.getConnectedDevices(context)) {
            val advertisedName = device.name ?: ""
            val deviceType = SigmaDeviceType.fromAdvertisedName(advertisedName)
            if (deviceType != null) {
                scanResults.add(ScanResult(device, BleMaster.PRIMARY_SERVICE_UUID, deviceType.fitProductId))
            }
        }
    }

    private fun subscribeToScanEvent() {
        scanEventDisposable?.dispose()
        // Only ScanEvents get through. A DEVICE_FOUND event must carry a scanResult, or the !!
        // throws. Results of unknown product type are dropped. STOPPED marks the search as timed
        // out and no longer refreshing.
        scanEventDisposable = EventBus.publisher.filter { it is ScanEvent }.map { it as ScanEvent }.subscribe { event ->
                when (event.scanState) {
                    ScanState.DEVICE_FOUND -> {
                        if (SigmaDeviceType.fromFitProductId(event.scanResult!!.deviceId) != null) {
                            scanResults.add(event.scanResult)
                        }
                    }
                    ScanState.STOPPED -> {
                        viewStateLiveData.setTimedOut(true)
                        viewStateLiveData.setRefreshing(false)
                    }
                }
            }
    }

    /**
     * Passing false keeps the found devices, for example when the scan stops before a connection.
     * Only the scan subscription is disposed here; any connection subscription stays active.
     */
    fun stopScan(clearDevices: Boolean) {
        searchConnectedDevicesRunnable?.let {
            handler.removeCallbacks(it)
            searchConnectedDevicesRunnable = null
        }
        if (clearDevices) {
            scanResults.clear()
        }
        ForegroundServiceBleHandler.stopManualScan()
        scanEventDisposable?.dispose()
        viewStateLiveData.setRefreshing(false)
        viewStateLiveData.setTimedOut(false)
    }

    /**
     * The position indexes scanResults directly, and an out-of-range position is ignored. The
     * subscription is made before connecting so that a fast connection event is not missed.
     */
    fun onDeviceClicked(position: Int) {
        val list = scanResults.value
        if (list == null || position < 0 || list.size <= position) return
        subscribeToConnectionEvent()
        viewStateLiveData.setRefreshing(false)
        val device = list[position]
        connectDevice(device)
    }

    /**
     * Looks the device up by MAC address and uses the first match. If no scan result has that
     * address, nothing happens.
     */
    fun connectDevice(device: BluetoothDeviceUiModel) {
        val list = scanResults.value ?: return
        val scanResult = list.firstOrNull { it.bluetoothDevice.address == device.macAddress }
        scanResult?.let {
            subscribeToConnectionEvent()
            viewStateLiveData.setRefreshing(false)
            connectDevice(it)
        }
    }

    /**
     * Disposing the old subscription means only one is ever active. Because the handler disposes
     * its own subscription, only the first ConnectionEventPrimary is handled, and it clears the
     * connecting flag whatever its state.
     */
    private fun subscribeToConnectionEvent() {
        connectionEventDisposable?.dispose()
        connectionEventDisposable = EventBus.publisher
            .filter { it is ConnectionEventPrimary }
            .map { it as ConnectionEventPrimary }
            .subscribe { event ->
                viewStateLiveData.setConnecting(false)
                connectionEventDisposable?.dispose()
                when (event.connectionState) {
                    ConnectionState.CONNECTED -> {
                        ForegroundServiceBleHandler.stopManualConnectionProcess(false)
                        // postValue hands the event to the main thread whatever thread the bus
                        // calls from.
                        connectionEventLiveData.postValue(ConnectionEvent(ConnectResult.SUCCESS, event.bluetoothDevice))
                    }
                    ConnectionState.PAIRING_FAILED -> {
                        connectionEventLiveData.postValue(
                            ConnectionEvent(ConnectResult.PAIRING_FAILED, event.bluetoothDevice)
                        )
                    }
                    ConnectionState.DISCONNECTED, ConnectionState.CONNECT_FAILED -> {
                        connectionEventLiveData.postValue(ConnectionEvent(ConnectResult.FAILED, event.bluetoothDevice))
                    }
                    ConnectionState.DEVICE_DATA_INVALID -> {
                        connectionEventLiveData.postValue(
                            ConnectionEvent(ConnectResult.INVALID, event.bluetoothDevice, event.message)
                        )
                    }
                    // No event is posted for this state, but the connecting flag has already been
                    // cleared and the subscription disposed.
                    ConnectionState.PAIRING_MISSING -> {
                    }
                }
            }
    }

    /**
     * Both bus subscriptions are disposed so that no callback reaches this view model once it has
     * been cleared.
     */
    override fun onCleared() {
        scanEventDisposable?.dispose()
        connectionEventDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Starts the connection through the service handler and raises the connecting flag, which the
     * first connection event will clear.
     */
    private fun connectDevice(device: ScanResult) {
        ForegroundServiceBleHandler.connect(device)
        viewStateLiveData.setConnecting(true)
    }
}
