/*
 * Keeps one primary device (a bike computer, or the phone acting as one) and a map of accessory
 * connections over a single BleMaster. It connects and reconnects them, and turns connection,
 * bonding, event, live-data and battery callbacks into EventBus posts.
 * setApplicationContextHandler must run first, because every use of context and bleMaster depends
 * on it. A connection goes through scan, then connect or connectAccessory, then onDeviceConnected
 * reading the device information, then onPrimaryReady or onAccessoryReady, which store the row and
 * mark the device ready. Database work runs on an IO scope and hands results back to Main.
 * macAddressOfPrimaryDevice, connectedPrimaryDevice and accessoryConnections together decide which
 * callbacks count as the primary device.
 */
package com.mirizo.link2.backend.serviceHandler

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.mirizo.blelib.BleManager
import com.mirizo.blelib.BleMaster
import com.mirizo.blelib.BluetoothConnection
import com.mirizo.blelib.LiveData
import com.mirizo.blelib.TurningGuidance
import com.mirizo.blelib.handler.BatteryLevelHandler
import com.mirizo.blelib.handler.DeviceInformationHandler
import com.mirizo.blelib.handler.EventServiceHandler
import com.mirizo.blelib.handler.LiveDataHandler
import com.mirizo.blelib.notifier.BleBondingNotifier
import com.mirizo.blelib.notifier.BleConnectionNotifier
import com.mirizo.blelib.profiles.BatteryProfile
import com.mirizo.blelib.profiles.MemoryProfile
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.blelib.profiles.TimeProfile
import com.mirizo.blelib.request.MyReadRequest
import com.mirizo.blelib.request.MySendRequest
import com.mirizo.blelib.request.Request
import com.mirizo.blelib.request.RequestType
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.VirtualBCManager
import com.mirizo.link2.backend.accessories.AccessoryCategory
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.backend.crash.CrashMessageContent
import com.mirizo.link2.backend.crash.CrashNotificationManager
import com.mirizo.link2.backend.crash.CrashSendType
import com.mirizo.core.type.ClockFormat
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.isVirtualBC
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * The BLE hub of the app: holds the primary device (a bike computer or the phone itself as virtual
 * bike computer) and the accessories, connects them over BleMaster and turns what they report into
 * EventBus events.
 */
@SuppressLint("MissingPermission")
object ForegroundServiceBleHandler : BleConnectionNotifier.ConnectionStateCallback,
    BleBondingNotifier.BondingStateCallback, EventServiceHandler.EventServiceCallback,
    LiveDataHandler.LiveDataCallback, BatteryLevelHandler.BatteryLevelCallback {

    /**
     * Log tag used for every log line of this object.
     */
    private const val TAG = "FSBleHandler"
    /**
     * After 30 s, startScan's posted stopScanRunnable ends a manual scan and posts
     * ScanState.STOPPED.
     */
    private const val SCAN_TIMEOUT = 30_000L
    /**
     * Used only for connections started from a scan result. Reconnects of stored devices call
     * connect without a timeout.
     */
    private const val CONNECT_TIMEOUT = 20_000L
    /**
     * scheduleReconnect waits 10 s before calling reconnectPrimary again.
     */
    private const val RECONNECT_DELAY = 10_000L
    /**
     * Names a separate preferences file that maps a primary device's serial number to its last MAC
     * address. onPrimaryReady writes it and loadPrimaryDevice reads it.
     */
    private const val PREFS_NAME = "ble_handler"

    /**
     * PAIRING_FAILED or PAIRING_MISSING is chosen by manualConnection. DEVICE_DATA_INVALID is
     * posted when reading the initial information fails, with the attribute name as message.
     */
    enum class ConnectionState { CONNECTED, DISCONNECTED, CONNECT_FAILED, PAIRING_FAILED, PAIRING_MISSING, DEVICE_DATA_INVALID }

    /**
     * DEVICE_FOUND is posted once per device address per scan. STOPPED is posted on timeout, on
     * scan failure, or when no scanner is available.
     */
    enum class ScanState { DEVICE_FOUND, STOPPED }

    /**
     * advertisedUUID is the first advertised service UUID that matched the scan filters. deviceId
     * is the product id looked up from the advertised name; for an accessory whose name is not
     * known it is 0.
     */
    data class ScanResult(val bluetoothDevice: BluetoothDevice, val advertisedUUID: UUID, val deviceId: Short)

    /**
     * scanResult is set only together with DEVICE_FOUND.
     */
    data class ScanEvent(val scanState: ScanState, val scanResult: ScanResult? = null)

    /**
     * Only the two subclasses below are posted here, so a listener can tell a primary-device event
     * from an accessory event by type.
     */
    open class ConnectionEvent(val connectionState: ConnectionState, val bluetoothDevice: BluetoothDevice, val message: String? = null)

    class ConnectionEventPrimary(connectionState: ConnectionState, bluetoothDevice: BluetoothDevice, message: String? = null) :
        ConnectionEvent(connectionState, bluetoothDevice, message)

    class ConnectionEventAccessory(connectionState: ConnectionState, bluetoothDevice: BluetoothDevice, message: String? = null) :
        ConnectionEvent(connectionState, bluetoothDevice, message)

    /**
     * category is null when the accessory's data was not read yet (its map value is still null) or
     * when no accessory type matches it.
     */
    data class DisconnectEventAccessory(val macAddress: String, val category: AccessoryCategory?)

    /**
     * Posted by setPrimary, by onDeviceEdited, and by onPrimaryReady when the stored serial number
     * changed.
     */
    class PrimaryDeviceChangedEvent

    /**
     * Posted whenever isPrimaryDeviceConnected may have changed: on a new primary device, when it
     * is ready, on disconnect, and when a manual connection is stopped with a callback.
     */
    class PrimaryDeviceConnectionStatusEvent

    class SportprofileChangedEvent

    /**
     * Posted after every battery reading, from any device.
     */
    class BatteryLevelsRefreshedEvent

    /**
     * Posted only when the scan fails with SCAN_FAILED_APPLICATION_REGISTRATION_FAILED; a
     * ScanEvent with STOPPED follows it.
     */
    class ScanFailedPermanently

    data class StartTrackEvent(val guid: String, val newRouteSelected: Boolean)

    /**
     * Posted after LiveTripManager has received the same guidance.
     */
    data class TurningGuidanceEvent(val guidance: TurningGuidance)

    /**
     * true when a ReRouting or TrackUpdated track event arrives; false when the re-routing request
     * cannot be sent or fails.
     */
    data class ReRoutingEvent(val success: Boolean)

    /**
     * Observable form of the primary device, for callers that reach it through the instance.
     */
    class Observables {
        /**
         * Set through value, which LiveData allows only on the main thread. setPrimary and
         * onPrimaryReady assign it from Main contexts.
         */
        val primaryDevice = MutableLiveData<Device?>()
    }

    /**
     * The property getter would compile to getInstance() for Java and clash with the function
     * below, so the getter gets its own JVM name. The same pattern repeats for the properties that
     * follow.
     */
    @get:JvmName("instanceValue")
    val instance = Observables()

    fun getInstance() = instance

    /**
     * Null until setApplicationContextHandler runs.
     */
    private var applicationContextHandler: IApplicationContextHandler? = null
    /**
     * Throws a NullPointerException while no handler is set, so every method that reads context
     * needs setApplicationContextHandler to have run first.
     */
    private val context: Context
        get() = applicationContextHandler!!.getAppContext()
    /**
     * Runs the scan timeout, the delayed reconnect and the re-routing failure post on the main
     * looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Null before setApplicationContextHandler and after onDestroy. Every use goes through ?., so
     * requests and connects then do nothing.
     */
    private var bleMaster: BleMaster? = null

    // primary device
    @get:JvmName("primaryDeviceValue")
    var primaryDevice: Device? = null
        private set
    /**
     * The explicit Java-facing functions carry their own JVM names so they do not collide with the
     * renamed property getters.
     */
    @JvmName("primaryDeviceFun")
    fun getPrimaryDevice(): Device? = primaryDevice

    /**
     * Set when a connect starts or is loaded from preferences, and cleared when the primary device
     * changes. isPrimaryConnection, fromPrimary and send all compare against it, so it decides
     * which connection counts as the primary device.
     */
    @get:JvmName("macAddressOfPrimaryDeviceValue")
    var macAddressOfPrimaryDevice: String? = null
        private set
    @JvmName("macAddressOfPrimaryDeviceFun")
    fun getMacAddressOfPrimaryDevice(): String? = macAddressOfPrimaryDevice

    /** The primary device while its connection is ready, else null. */
    @get:JvmName("connectedPrimaryDeviceValue")
    var connectedPrimaryDevice: Device? = null
        private set
    @JvmName("connectedPrimaryDeviceFun")
    fun getConnectedPrimaryDevice(): Device? = connectedPrimaryDevice

    /** A virtual bike computer counts as connected as soon as it is the primary device. */
    @get:JvmName("isPrimaryDeviceConnectedValue")
    val isPrimaryDeviceConnected: Boolean
        get() = primaryDevice?.isVirtualBC == true || connectedPrimaryDevice != null
    @JvmName("isPrimaryDeviceConnectedFun")
    fun isPrimaryDeviceConnected(): Boolean = isPrimaryDeviceConnected

    @get:JvmName("sportprofileGUIDValue")
    var sportprofileGUID: String? = null
        private set
    @JvmName("sportprofileGUIDFun")
    fun getSportprofileGUID(): String? = sportprofileGUID

    /**
     * Only stored here; callers set and read it.
     */
    @get:JvmName("isBusyValue")
    var isBusy = false
        private set
    @JvmName("isBusyFun")
    fun isBusy() = isBusy
    fun setIsBusy(busy: Boolean) {
        isBusy = busy
    }

    /**
     * Only stored here; callers set and read it.
     */
    private var fwUpdateRunning = false
    fun isFwUpdateRunning() = fwUpdateRunning
    fun setFwUpdateRunning(fwUpdateRunning: Boolean) {
        this.fwUpdateRunning = fwUpdateRunning
    }

    /**
     * True from connect until the device is ready, the connection fails, pairing fails, it
     * disconnects, or stopManualConnectionProcess runs.
     */
    @get:JvmName("isConnectingPrimaryValue")
    var isConnectingPrimary = false
        private set
    @JvmName("isConnectingPrimaryFun")
    fun isConnectingPrimary() = isConnectingPrimary

    /**
     * The scan result of the accessory the user is connecting. It is cleared when the accessory is
     * ready, fails, fails pairing or disconnects.
     */
    private var connectingAccessory: ScanResult? = null
    fun isConnectingAccessory() = connectingAccessory != null

    /** True while the virtual bike computer stands in for the stored primary device. */
    @get:JvmName("isPrimaryDeviceOnlyTemporaryValue")
    val isPrimaryDeviceOnlyTemporary: Boolean
        get() = Prefs(context).primaryDeviceSerialNumberCopy != null
    @JvmName("isPrimaryDeviceOnlyTemporaryFun")
    fun isPrimaryDeviceOnlyTemporary() = isPrimaryDeviceOnlyTemporary

    /** Battery level in percent by MAC address, for the primary device and the accessories. */
    val batteryLevels = HashMap<String?, Int>()

    /**
     * `== true` turns a missing MAC address, a missing bleMaster or a missing service into false.
     */
    val batteryLevelAvailableForPrimaryDevice: Boolean
        get() = macAddressOfPrimaryDevice?.let { bleMaster?.gattHoldsService(BatteryProfile.BATTERY_SERVICE_UUID, it) } == true

    fun getMemoryAvailableForPrimaryDevice(): Boolean =
        macAddressOfPrimaryDevice?.let { bleMaster?.gattHoldsService(MemoryProfile.MEMORY_SERVICE_UUID, it) } == true

    fun getFirmwareUpdateEventAvailableForPrimaryDevice(): Boolean =
        macAddressOfPrimaryDevice?.let { bleMaster?.gattHoldsCharacteristic(SigmaEventProfile.FIRMWARE_UPDATE_EVENT_CHARACTERISTIC_UUID, it) } == true

    // accessories: MAC address -> accessory of every connection that is not the primary device
    private val accessoryConnections = HashMap<String, Accessory?>()
    /**
     * One handler per MAC address while its initial reads are outstanding. It is removed on
     * completion, error or disconnect, so its DeviceInformationHandler callback is always
     * unregistered.
     */
    private val pendingInformation = HashMap<String, InitialInformationHandler>()
    /**
     * Set by startManualConnectionProcess and cleared by stopManualConnectionProcess. It picks
     * PAIRING_FAILED over PAIRING_MISSING, and it stops onConnectFailed from scheduling an
     * automatic reconnect.
     */
    private var manualConnection = false
    /**
     * Holds the single pending delayed reconnect so that it can be cancelled or replaced.
     */
    private var reconnectRunnable: Runnable? = null

    /**
     * The handler is assigned before the BleMaster is built, because the context getter reads it.
     * Callbacks are registered before the primary device is loaded and the accessories are
     * reconnected, so the first connection results are received.
     */
    fun setApplicationContextHandler(handler: IApplicationContextHandler) {
        applicationContextHandler = handler
        val master = BleMaster(context)
        bleMaster = master
        master.addConnectionStateCallback(this)
        master.addBondingStateCallback(this)
        EventServiceHandler.addEventServiceCallback(this)
        LiveDataHandler.addLiveDataCallback(this)
        BatteryLevelHandler.addBatteryLevelCallback(this)
        // A null serial number still goes through setPrimary(null), which posts the change events.
        loadPrimaryDevice(Prefs(context).primaryDeviceSerialNumber)
        reconnectAccessories()
    }

    /** The paired accessories that want it are connected again when the app starts. */
    private fun reconnectAccessories() {
        // The database is read on IO. The connects happen on Main, so accessoryConnections is only
        // written from the main thread.
        scope.launch {
            val accessories = DataRepository.getInstance(context).loadAccessoriesSync(false)
                .filter { it.isPaired && it.autoReconnect && it.lastMacAddress != null }
            withContext(Dispatchers.Main) { accessories.forEach { reconnectAccessory(it) } }
        }
    }

    /**
     * Cancels the scan and any pending reconnect, unregisters every callback, then closes and
     * drops bleMaster. primaryDevice and macAddressOfPrimaryDevice are kept.
     */
    fun onDestroy() {
        stopManualScan()
        reconnectRunnable?.let { mainHandler.removeCallbacks(it) }
        EventServiceHandler.removeEventServiceCallback(this)
        LiveDataHandler.removeLiveDataCallback(this)
        BatteryLevelHandler.removeBatteryLevelCallback(this)
        bleMaster?.removeConnectionStateCallback(this)
        bleMaster?.removeBondingStateCallback(this)
        bleMaster?.close()
        bleMaster = null
        connectedPrimaryDevice = null
        accessoryConnections.clear()
    }

    private fun prefs() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Loads the device of the given serial number as the primary device, tells the listeners and
     * reconnects to it when its MAC address is known.
     */
    private fun loadPrimaryDevice(serialNumber: String?) {
        // Looks up the phone's own serial number first, then the stored devices. A serial number
        // found in neither gives a null primary device.
        scope.launch {
            // the stored device list leaves out the phone, which is always at hand
            val device = serialNumber?.let { Device.createVirtualBC().takeIf { it.serialNumber == serialNumber }
                ?: DataRepository.getInstance(context).loadDevicesSync(false).firstOrNull { it.serialNumber == serialNumber } }
            withContext(Dispatchers.Main) {
                setPrimary(device)
                if (device != null && !device.isVirtualBC) {
                    // The MAC address comes from the file that onPrimaryReady writes. A device
                    // that never became ready there has none, so it is not reconnected until the
                    // user connects it.
                    prefs().getString(device.serialNumber, null)?.let { mac ->
                        macAddressOfPrimaryDevice = mac
                        reconnectPrimary()
                    }
                } else if (device?.isVirtualBC == true) {
                    VirtualBCManager.start(false)
                }
            }
        }
    }

    /**
     * The phone's sport profile GUID is restored from Prefs. For any other device it is cleared
     * until the device reports one in onSportprofileEventReceived.
     */
    private fun setPrimary(device: Device?) {
        primaryDevice = device
        instance.primaryDevice.value = device
        sportprofileGUID = if (device?.isVirtualBC == true) Prefs(context).virtualBCSportprofileEventGUID else null
        // the phone stops recording once a bike computer is the primary device again
        if (device?.isVirtualBC != true) VirtualBCManager.onDestroy()
        EventBus.post(PrimaryDeviceChangedEvent())
        EventBus.post(PrimaryDeviceConnectionStatusEvent())
    }

    /** A name or appearance colour the user gives [device] shows at once where the primary device is shown. */
    fun onDeviceEdited(device: Device) {
        // Only acts when the edited device has the primary device's serial number. It copies the
        // two fields onto the held object instead of replacing it.
        primaryDevice?.takeIf { it.serialNumber == device.serialNumber }?.let {
            it.externalName = device.externalName
            it.appearanceColor = device.appearanceColor
            // Assigns the same object again so that LiveData observers are notified of the edit.
            instance.primaryDevice.value = it
            EventBus.post(PrimaryDeviceChangedEvent())
        }
    }

    /**
     * Disconnects while the old MAC address is still set, so disconnectForGood reaches the old
     * device. Then it clears the address before loading the new serial number.
     */
    fun changePrimaryDeviceSerialNumber(serialNumber: String?) {
        disconnectPrimary()
        Prefs(context).primaryDeviceSerialNumber = serialNumber
        macAddressOfPrimaryDevice = null
        loadPrimaryDevice(serialNumber)
    }

    fun resetPrimaryDevice() {
        changePrimaryDeviceSerialNumber(null)
    }

    /** The phone becomes the primary device; the former one is kept to come back to. */
    fun setVBCAsPrimaryDevice() {
        // The former serial number is saved as the copy only when it differs from the phone's.
        // Switching to the phone twice therefore keeps the bike computer to come back to.
        val prefs = Prefs(context)
        val vbc = Device.createVirtualBC()
        prefs.primaryDeviceSerialNumber?.let {
            if (it != vbc.serialNumber) prefs.primaryDeviceSerialNumberCopy = it
        }
        disconnectPrimary()
        scope.launch {
            val repository = DataRepository.getInstance(context)
            // The phone is inserted only when no stored device has its serial number. Any
            // exception from the insert is dropped and the switch goes on.
            if (repository.loadDevicesSync(false).none { it.serialNumber == vbc.serialNumber }) {
                // the database's first start stores the phone as device too
                runCatching { repository.insertDeviceSync(vbc) }
            }
            withContext(Dispatchers.Main) {
                prefs.primaryDeviceSerialNumber = vbc.serialNumber
                // The phone has no MAC address, so reconnectPrimary and send find nothing to use.
                macAddressOfPrimaryDevice = null
                setPrimary(vbc)
                VirtualBCManager.start(false)
            }
        }
    }

    fun resetVBCAsPrimaryDevice() {
        val prefs = Prefs(context)
        // Does nothing when no former device was saved. The copy is cleared before switching back,
        // so isPrimaryDeviceOnlyTemporary turns false.
        val former = prefs.primaryDeviceSerialNumberCopy ?: return
        prefs.primaryDeviceSerialNumberCopy = null
        changePrimaryDeviceSerialNumber(former)
    }

    // <editor-fold desc="scan">
    private var scanCallback: ScanCallback? = null
    /**
     * Read by the scan callback to choose between the accessory lookup and the bike computer
     * lookup.
     */
    private var scanForAccessories = false
    /**
     * Posts STOPPED only when the timeout fires. A direct call to stopManualScan posts no event.
     */
    private val stopScanRunnable = Runnable {
        stopManualScan()
        EventBus.post(ScanEvent(ScanState.STOPPED))
    }

    fun startManualPrimaryScan() = startScan(false)

    fun startManualAccessoryScan() = startScan(true)

    /**
     * Stops any running scan first, so only one callback is ever registered. For example, an
     * accessory scan filters on the distinct advertised UUIDs of all accessory types, and a
     * primary scan filters only on BleMaster.PRIMARY_SERVICE_UUID.
     */
    private fun startScan(accessories: Boolean) {
        stopManualScan()
        scanForAccessories = accessories
        val scanner = BleManager.getBluetoothAdapter(context)?.bluetoothLeScanner
        // Without an adapter or LE scanner, such as when Bluetooth is off, the scan ends at once
        // with STOPPED.
        if (scanner == null) {
            EventBus.post(ScanEvent(ScanState.STOPPED))
            return
        }
        val uuids = if (accessories) SigmaAccessoryType.values().map { it.advertisedUUID }.distinct() else listOf(BleMaster.PRIMARY_SERVICE_UUID)
        val filters = uuids.map { ScanFilter.Builder().setServiceUuid(ParcelUuid(it)).build() }
        // a device advertises many times a second: each is reported once per scan
        val reported = HashSet<String>()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: android.bluetooth.le.ScanResult) {
                val device = result.device
                val name = result.scanRecord?.deviceName ?: device.name ?: ""
                // A result that advertises none of the filtered UUIDs is dropped.
                val serviceUuid = result.scanRecord?.serviceUuids?.firstOrNull { it.uuid in uuids }?.uuid ?: return
                // An accessory with an unknown name is still reported, with id 0. A bike computer
                // with an unknown name is dropped.
                val deviceId: Short = if (scanForAccessories) {
                    SigmaAccessoryType.fromAdvertisingName(name)?.fitProductId ?: 0
                } else {
                    SigmaDeviceType.fromAdvertisedName(name)?.fitProductId ?: return
                }
                // HashSet.add returns false for an address already seen, so repeated
                // advertisements post nothing.
                if (reported.add(device.address)) EventBus.post(ScanEvent(ScanState.DEVICE_FOUND, ScanResult(device, serviceUuid, deviceId)))
            }

            override fun onScanFailed(errorCode: Int) {
                Log.e(TAG, "scan failed: $errorCode")
                scanCallback = null
                if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) EventBus.post(ScanFailedPermanently())
                EventBus.post(ScanEvent(ScanState.STOPPED))
            }
        }
        scanCallback = callback
        scanner.startScan(filters, ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback)
        // The timeout is posted after startScan, and stopManualScan removes it again.
        mainHandler.postDelayed(stopScanRunnable, SCAN_TIMEOUT)
    }

    fun stopManualScan() {
        // The timeout is removed even when no scan is running. Errors from stopScan are only
        // logged.
        mainHandler.removeCallbacks(stopScanRunnable)
        val callback = scanCallback ?: return
        scanCallback = null
        try {
            BleManager.getBluetoothAdapter(context)?.bluetoothLeScanner?.stopScan(callback)
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "stopScan")
        }
    }
    // </editor-fold>

    // <editor-fold desc="connection">
    /** Starts a connection the user asked for: a failed pairing is then reported as such. */
    fun startManualConnectionProcess() {
        manualConnection = true
    }

    /**
     * abortNow defaults to the first argument. stopManualConnectionProcess(true) aborts the
     * attempt and posts a status event; stopManualConnectionProcess() only resets the flags.
     */
    fun stopManualConnectionProcess(requestConnectionStateChangedCallback: Boolean = false, abortNow: Boolean = requestConnectionStateChangedCallback) {
        manualConnection = false
        if (abortNow) {
            // Only a primary connection still being set up is dropped; a ready one is left alone.
            if (isConnectingPrimary && connectedPrimaryDevice == null) {
                macAddressOfPrimaryDevice?.let { disconnect(it) }
            }
            connectingAccessory?.let { disconnect(it.bluetoothDevice.address) }
        }
        isConnectingPrimary = false
        connectingAccessory = null
        if (requestConnectionStateChangedCallback) EventBus.post(PrimaryDeviceConnectionStatusEvent())
    }

    /** Connects a scanned bike computer; it becomes the primary device once its data is read. */
    fun connect(scanResult: ScanResult) {
        stopManualScan()
        // A different previous device is disconnected for good. Reconnecting the same address
        // leaves it as it is.
        macAddressOfPrimaryDevice?.let { if (it != scanResult.bluetoothDevice.address) bleMaster?.disconnectForGood(it) }
        connectedPrimaryDevice = null
        macAddressOfPrimaryDevice = scanResult.bluetoothDevice.address
        isConnectingPrimary = true
        // A false result, or a missing bleMaster, reports CONNECT_FAILED at once without waiting
        // for a callback.
        if (bleMaster?.connect(scanResult.bluetoothDevice.address, scanResult.advertisedUUID, scanResult.deviceId, CONNECT_TIMEOUT) != true) {
            isConnectingPrimary = false
            EventBus.post(ConnectionEventPrimary(ConnectionState.CONNECT_FAILED, scanResult.bluetoothDevice))
        }
    }

    fun connectAccessory(scanResult: ScanResult) {
        stopManualScan()
        connectingAccessory = scanResult
        // The null entry marks the address as an accessory before any callback arrives.
        // isPrimaryConnection is then false for it, even if it equals the primary MAC address.
        accessoryConnections[scanResult.bluetoothDevice.address] = null
        if (bleMaster?.connect(scanResult.bluetoothDevice.address, scanResult.advertisedUUID, scanResult.deviceId, CONNECT_TIMEOUT) != true) {
            connectingAccessory = null
            accessoryConnections.remove(scanResult.bluetoothDevice.address)
            EventBus.post(ConnectionEventAccessory(ConnectionState.CONNECT_FAILED, scanResult.bluetoothDevice))
        }
    }

    /**
     * The value stays null until onAccessoryReady fills it, so an accessory still being read
     * counts as not connected.
     */
    fun isAccessoryConnected(accessory: Accessory): Boolean =
        accessory.lastMacAddress?.let { accessoryConnections[it] != null } == true

    /** Drops the connection of the accessory the user removes (it is marked deleted next). */
    fun resetAccessoryConnection(accessory: Accessory) {
        // Only asks the GATT to disconnect. The map entry is removed in onDeviceDisconnected.
        val mac = accessory.lastMacAddress ?: return
        disconnect(mac)
    }

    private fun reconnectAccessory(accessory: Accessory) {
        val mac = accessory.lastMacAddress ?: return
        // The type comes from the stored product id (a null id is looked up as 0), then from the
        // advertised name. With neither, no reconnect is tried.
        val type = SigmaAccessoryType.fromFitProductId(accessory.deviceId ?: 0) ?: SigmaAccessoryType.fromAdvertisingName(accessory.advertisedName) ?: return
        accessoryConnections[mac] = null
        bleMaster?.connect(mac, type.advertisedUUID, accessory.deviceId)
    }

    /**
     * Skips when there is no MAC address or device, when the device is already ready, or when the
     * phone is primary.
     */
    private fun reconnectPrimary() {
        val mac = macAddressOfPrimaryDevice ?: return
        val device = primaryDevice ?: return
        if (connectedPrimaryDevice != null || device.isVirtualBC) return
        bleMaster?.connect(mac, BleMaster.PRIMARY_SERVICE_UUID, device.deviceId)
    }

    /**
     * Replaces any pending reconnect, so at most one is ever waiting.
     */
    private fun scheduleReconnect() {
        reconnectRunnable?.let { mainHandler.removeCallbacks(it) }
        val runnable = Runnable {
            reconnectRunnable = null
            reconnectPrimary()
        }
        reconnectRunnable = runnable
        mainHandler.postDelayed(runnable, RECONNECT_DELAY)
    }

    /**
     * Cancels a pending reconnect before disconnecting, so it cannot reconnect the device right
     * afterwards. The MAC address itself is kept.
     */
    fun disconnectPrimary() {
        reconnectRunnable?.let { mainHandler.removeCallbacks(it) }
        reconnectRunnable = null
        macAddressOfPrimaryDevice?.let { bleMaster?.disconnectForGood(it) }
        connectedPrimaryDevice = null
        isConnectingPrimary = false
    }

    /**
     * Only the GATT disconnect is requested here. The map and flags are updated in
     * onDeviceDisconnected when that callback arrives.
     */
    private fun disconnect(macAddress: String) {
        bleMaster?.getGatt(macAddress)?.disconnect()
    }

    /**
     * For example, an address equal to macAddressOfPrimaryDevice that also has an entry in
     * accessoryConnections counts as an accessory.
     */
    private fun isPrimaryConnection(connection: BluetoothConnection) =
        connection.macAddress == macAddressOfPrimaryDevice && !accessoryConnections.containsKey(connection.macAddress)

    /**
     * Builds the profile from the services and characteristics the GATT holds, registers a handler
     * for the answers, and queues the reads. A connection without a GATT is ignored.
     */
    override fun onDeviceConnected(connection: BluetoothConnection) {
        val gatt = connection.bluetoothGatt ?: return
        val mac = connection.macAddress
        val sigma = bleMaster?.gattHoldsService(SigmaDeviceInformationProfile.SIGMA_DEVICE_SERVICE_UUID, mac) == true
        fun has(uuid: UUID) = bleMaster?.gattHoldsCharacteristic(uuid, mac) == true
        val profile = InitialInformationProfile(
            mac, sigma,
            has(SigmaDeviceInformationProfile.SPORTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID),
            has(SigmaDeviceInformationProfile.TRACKS_SPECIFICATION_CHARACTERISTIC_UUID),
            has(SigmaDeviceInformationProfile.WORKOUTS_SPECIFICATION_CHARACTERISTIC_UUID),
            has(SigmaDeviceInformationProfile.GPS_ASSISTANCE_SPECIFICATION_CHARACTERISTIC_UUID),
            has(SigmaDeviceInformationProfile.SEGMENTS_SPECIFICATION_CHARACTERISTIC_UUID),
            has(SigmaDeviceInformationProfile.LIGHTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID),
            has(SigmaDeviceInformationProfile.SECONDARY_MODELNUMBER_CHARACTERISTIC_UUID),
            has(SigmaDeviceInformationProfile.SECONDARY_FIRMWARE_REVISION_CHARACTERISTIC_UUID)
        )
        // The handler learns from the profile which answers to wait for before completing.
        val handler = object : InitialInformationHandler() {
            init {
                initHandler(profile)
            }

            // Unregisters itself first. Whether the connection is primary is decided when the
            // reads complete, so state that changed meanwhile counts.
            override fun onInitialInformationComplete(initialInformation: InitialInformation) {
                DeviceInformationHandler.removeDeviceInformationCallback(this)
                pendingInformation.remove(mac)
                if (isPrimaryConnection(connection)) onPrimaryReady(connection, initialInformation)
                else onAccessoryReady(connection, initialInformation)
            }

            // Disconnects the device and reports which attribute could not be read.
            override fun onInitialInformationError(attributeName: String) {
                DeviceInformationHandler.removeDeviceInformationCallback(this)
                pendingInformation.remove(mac)
                val event = if (isPrimaryConnection(connection)) ConnectionEventPrimary(ConnectionState.DEVICE_DATA_INVALID, connection.bluetoothDevice, attributeName)
                else ConnectionEventAccessory(ConnectionState.DEVICE_DATA_INVALID, connection.bluetoothDevice, attributeName)
                disconnect(mac)
                EventBus.post(event)
            }
        }
        pendingInformation[mac] = handler
        DeviceInformationHandler.addDeviceInformationCallback(handler)
        // The four standard reads are always queued. For example, a device with the protocol
        // service and the sport profile and track characteristics gets 4 + 1 + 2 = 7 reads.
        val reads = mutableListOf(RequestType.MANUFACTURER_NAME, RequestType.MODEL_NUMBER, RequestType.SERIAL_NUMBER, RequestType.FIRMWARE_REVISION)
        if (profile.compliantToSigmaBleProtocol) reads.add(RequestType.GENERAL_INFORMATION)
        if (profile.sportprofilesAvailable) reads.add(RequestType.SPORTPROFILES_SPECIFICATION)
        if (profile.tracksAvailable) reads.add(RequestType.TRACKS_SPECIFICATION)
        if (profile.workoutsAvailable) reads.add(RequestType.WORKOUTS_SPECIFICATION)
        if (profile.gpsAssistanceSpecificationAvailable) reads.add(RequestType.GPS_ASSISTANCE_SPECIFICATION)
        if (profile.segmentsAvailable) reads.add(RequestType.SEGMENTS_SPECIFICATION)
        if (profile.lightprofilesAvailable) reads.add(RequestType.LIGHTPROFILES_SPECIFICATION)
        if (profile.secondModelNumberAvailable) reads.add(RequestType.SECOND_MODEL_NUMBER)
        if (profile.secondFirmwarRevisionAvailable) reads.add(RequestType.SECONC_FIRMWARE_REVISION)
        Log.d(TAG, "connected ${gatt.device.address}, reading ${reads.size} values")
        reads.forEach { read(mac, it) }
    }

    /**
     * Updates the stored device with the same serial number, or builds a new one. The apply block
     * then overwrites all specification fields from the fresh information, so the placeholders in
     * the constructor never reach the database.
     */
    private fun onPrimaryReady(connection: BluetoothConnection, info: InitialInformation) {
        val general = info.generalInformation
        val type = SigmaDeviceType.fromFitProductId(connection.deviceId ?: 0)
        scope.launch {
            val repository = DataRepository.getInstance(context)
            val stored = repository.loadDevicesSync(false).firstOrNull { it.serialNumber == info.serialNumber }
            val device = (stored ?: Device(
                serialNumber = info.serialNumber, deviceId = connection.deviceId ?: 0,
                externalName = type?.deviceName ?: info.modelNumber, modificationDate = System.currentTimeMillis(),
                manufacturerName = info.manufacturerName, modelNumber = info.modelNumber, firmwareRevision = info.firmwareRevision,
                chunkSize = general?.maxChunkSize ?: 0,
                capableOfUpdate = general?.updateCapable ?: SigmaDeviceInformationProfile.FirmwareUpdateCapability.NO_FW_UPDATE,
                sportprofilesAvailable = false, maxNumberOfSportprofiles = null, minNumberOfSportprofiles = null,
                tracksAvailable = false, maxNumberOfTracks = null, minNumberOfTracks = null, maxNumberOfTrackPoints = null,
                workoutsAvailable = false, maxNumberOfWorkouts = null, minNumberOfWorkouts = null,
                gpsAssistanceSpecificationAvailable = false, chipset = null,
                segmentsAvailable = false, maxNumberOfSegments = null, maxNumberOfSegmentPoints = null,
                appearanceColor = null
            )).apply {
                manufacturerName = info.manufacturerName
                modelNumber = info.modelNumber
                firmwareRevision = info.firmwareRevision
                // Without general information, the stored chunk size and update capability are
                // kept.
                general?.let { chunkSize = it.maxChunkSize; capableOfUpdate = it.updateCapable }
                sportprofilesAvailable = info.sportprofilesSpecification != null
                maxNumberOfSportprofiles = info.sportprofilesSpecification?.maxNo
                minNumberOfSportprofiles = info.sportprofilesSpecification?.minNo
                tracksAvailable = info.tracksSpecification != null
                maxNumberOfTracks = info.tracksSpecification?.maxNo
                minNumberOfTracks = info.tracksSpecification?.minNo
                maxNumberOfTrackPoints = info.tracksSpecification?.maxNoTrackPoints
                workoutsAvailable = info.workoutsSpecification != null
                maxNumberOfWorkouts = info.workoutsSpecification?.maxNo
                minNumberOfWorkouts = info.workoutsSpecification?.minNo
                gpsAssistanceSpecificationAvailable = info.gpsAssistanceSpecification != null
                chipset = info.gpsAssistanceSpecification?.chipSet
                segmentsAvailable = info.segmentsSpecification != null
                maxNumberOfSegments = info.segmentsSpecification?.maxNo
                maxNumberOfSegmentPoints = info.segmentsSpecification?.maxNoSegmentPoints
                isPaired = true
                isDeleted = false
                modificationDate = System.currentTimeMillis()
            }
            if (stored == null) repository.insertDeviceSync(device) else repository.updateDevice(device)
            withContext(Dispatchers.Main) {
                val prefs = Prefs(context)
                // Compared before the overwrite, so PrimaryDeviceChangedEvent is only posted for a
                // different device.
                val changed = prefs.primaryDeviceSerialNumber != device.serialNumber
                prefs.primaryDeviceSerialNumber = device.serialNumber
                // A bike computer that becomes ready ends a temporary switch to the phone.
                prefs.primaryDeviceSerialNumberCopy = null
                // Saves the MAC address under the serial number for loadPrimaryDevice's next
                // reconnect.
                prefs().edit().putString(device.serialNumber, connection.macAddress).apply()
                isConnectingPrimary = false
                // When the phone was primary, its recording is stopped and its sport profile GUID
                // dropped; the bike computer will report its own.
                if (primaryDevice?.isVirtualBC == true) {
                    sportprofileGUID = null
                    VirtualBCManager.onDestroy()
                }
                // Set directly instead of through setPrimary, so the phone is only stopped when it
                // was primary and the change event only fires on a new serial number.
                primaryDevice = device
                instance.primaryDevice.value = device
                connectedPrimaryDevice = device
                if (changed) EventBus.post(PrimaryDeviceChangedEvent())
                EventBus.post(ConnectionEventPrimary(ConnectionState.CONNECTED, connection.bluetoothDevice))
                EventBus.post(PrimaryDeviceConnectionStatusEvent())
                // Runs after connectedPrimaryDevice is set, because send drops every request while
                // it is null.
                sendCurrentTime(TimeProfile.AdjustmentFlags.Manual.id)
                if (batteryLevelAvailableForPrimaryDevice) readBatteryLevel()
                // Reads the device's current sport profile, training and track events, which
                // arrive through the event callbacks below.
                read(connection.macAddress, RequestType.SPORTPROFILE_EVENT)
                read(connection.macAddress, RequestType.TRAINING_EVENT)
                read(connection.macAddress, RequestType.TRACK_EVENT)
                DeviceSyncHandler.startSync()
            }
        }
    }

    /**
     * The advertised name is taken from the Bluetooth device and is used only for a new row.
     */
    private fun onAccessoryReady(connection: BluetoothConnection, info: InitialInformation) {
        val device = connection.bluetoothDevice
        val name = device.name ?: ""
        scope.launch {
            val repository = DataRepository.getInstance(context)
            val stored = repository.loadAccessorySync(info.serialNumber)
            val accessory = (stored ?: Accessory(
                serialNumber = info.serialNumber, modificationDate = System.currentTimeMillis(), advertisedName = name,
                manufacturerName = info.manufacturerName, modelNumber = info.modelNumber, firmwareRevision = info.firmwareRevision,
                lightprofilesAvailable = info.lightprofilesSpecification != null,
                maxNumberOfLightprofiles = info.lightprofilesSpecification?.maxNo, minNumberOfLightprofiles = info.lightprofilesSpecification?.minNo
            )).apply {
                // A connection id of 0 or null keeps the stored id.
                deviceId = connection.deviceId?.takeIf { it.toInt() != 0 } ?: deviceId
                firmwareRevision = info.firmwareRevision
                // A missing general information keeps the stored chunk size and update capability.
                chunkSize = info.generalInformation?.maxChunkSize ?: chunkSize
                capableOfUpdate = info.generalInformation?.updateCapable ?: capableOfUpdate
                secondaryModelNumber = info.secondaryModelNumber
                secondaryFirmwareRevision = info.secondaryFirmwareRevision
                lastMacAddress = connection.macAddress
                isPaired = true
                isDeleted = false
                modificationDate = System.currentTimeMillis()
            }
            // connected before its row is written: Live lists the paired rows that are connected when they change
            withContext(Dispatchers.Main) { accessoryConnections[connection.macAddress] = accessory }
            if (stored == null) repository.insertAccessorySync(accessory) else repository.updateAccessory(accessory)
            withContext(Dispatchers.Main) {
                // connectingAccessory is cleared only after the row is written. The battery read
                // is queued last, and its answer arrives in onBatteryLevelReceived.
                connectingAccessory = null
                EventBus.post(ConnectionEventAccessory(ConnectionState.CONNECTED, device))
                read(connection.macAddress, RequestType.BATTERY_LEVEL)
            }
        }
    }

    /**
     * Removes the pending information handler and the battery level for every disconnect, primary
     * or not.
     */
    override fun onDeviceDisconnected(connection: BluetoothConnection) {
        pendingInformation.remove(connection.macAddress)?.let { DeviceInformationHandler.removeDeviceInformationCallback(it) }
        batteryLevels.remove(connection.macAddress)
        if (isPrimaryConnection(connection)) {
            val wasConnected = connectedPrimaryDevice != null
            connectedPrimaryDevice = null
            isConnectingPrimary = false
            EventBus.post(ConnectionEventPrimary(ConnectionState.DISCONNECTED, connection.bluetoothDevice))
            EventBus.post(PrimaryDeviceConnectionStatusEvent())
            // Only a device that was ready is reconnected. A drop during the initial reads or a
            // manual abort is not retried here.
            if (wasConnected) scheduleReconnect()
        } else if (accessoryConnections.containsKey(connection.macAddress)) {
            // The map is checked with containsKey, so an accessory whose data was never read (null
            // value) is still handled here.
            val accessory = accessoryConnections.remove(connection.macAddress)
            if (connectingAccessory?.bluetoothDevice?.address == connection.macAddress) connectingAccessory = null
            EventBus.post(ConnectionEventAccessory(ConnectionState.DISCONNECTED, connection.bluetoothDevice))
            // category is null when the value was null or no accessory type matches.
            val category = accessory?.let { (SigmaAccessoryType.fromFitProductId(it.deviceId ?: 0) ?: SigmaAccessoryType.fromAdvertisingName(it.advertisedName))?.category }
            EventBus.post(DisconnectEventAccessory(connection.macAddress, category))
        }
    }

    /**
     * Any connection that is not the primary one is treated as an accessory.
     */
    override fun onConnectFailed(connection: BluetoothConnection) {
        if (isPrimaryConnection(connection)) {
            isConnectingPrimary = false
            EventBus.post(ConnectionEventPrimary(ConnectionState.CONNECT_FAILED, connection.bluetoothDevice))
            // A user-started connection is not retried. An automatic one is retried after
            // RECONNECT_DELAY while a primary device is set.
            if (!manualConnection && primaryDevice != null) scheduleReconnect()
        } else {
            accessoryConnections.remove(connection.macAddress)
            connectingAccessory = null
            EventBus.post(ConnectionEventAccessory(ConnectionState.CONNECT_FAILED, connection.bluetoothDevice))
        }
    }

    override fun onPairingStarted(connection: BluetoothConnection) {
        Log.d(TAG, "pairing started ${connection.macAddress}")
    }

    override fun onDevicePaired(connection: BluetoothConnection) {
        Log.d(TAG, "paired ${connection.macAddress}")
    }

    /** A pairing the user started failed; without the user, the device lost its pairing with the phone. */
    override fun onDeviceNotPaired(connection: BluetoothConnection) {
        // The same state goes to either kind of connection; only the event type differs.
        val state = if (manualConnection) ConnectionState.PAIRING_FAILED else ConnectionState.PAIRING_MISSING
        if (isPrimaryConnection(connection)) {
            isConnectingPrimary = false
            EventBus.post(ConnectionEventPrimary(state, connection.bluetoothDevice))
        } else {
            connectingAccessory = null
            EventBus.post(ConnectionEventAccessory(state, connection.bluetoothDevice))
        }
    }
    // </editor-fold>

    // <editor-fold desc="requests">
    fun enqueue(request: Request) {
        // Requests are dropped while bleMaster is null.
        bleMaster?.enqueue(request)
    }

    fun read(macAddress: String, requestType: RequestType) {
        enqueue(MyReadRequest(requestType, macAddress))
    }

    fun readBatteryLevel() {
        macAddressOfPrimaryDevice?.let { read(it, RequestType.BATTERY_LEVEL) }
    }

    fun readMemoryStatus() {
        macAddressOfPrimaryDevice?.let { read(it, RequestType.MEMORY_STATUS) }
    }

    /**
     * Returns null when there is no MAC address or the primary device is not ready, so callers can
     * report that nothing was sent.
     */
    private fun send(data: ByteArray, requestType: RequestType): Request? {
        val mac = macAddressOfPrimaryDevice ?: return null
        if (connectedPrimaryDevice == null) return null
        return MySendRequest(data, requestType, mac).also { enqueue(it) }
    }

    fun sendCurrentTime(adjustReason: Byte) {
        // Both requests use the same instant, so the exact time and the local time information
        // match.
        val now = System.currentTimeMillis()
        send(TimeProfile.getExactTime(TimeProfile.CurrentTime(now, adjustReason)), RequestType.CURRENT_TIME)
        send(TimeProfile.getLocalTimeInfo(now), RequestType.LOCAL_TIME)
    }

    fun sendTrackEvent(trackEvent: SigmaEventProfile.TrackEvent) {
        // The phone handles its own track events instead of sending them over Bluetooth.
        if (primaryDevice?.isVirtualBC == true) {
            VirtualBCManager.onTrackEvent(trackEvent)
            return
        }
        send(SigmaEventProfile.getTrackEvent(trackEvent), RequestType.TRACK_EVENT)
    }

    /** The selected track is loaded on the primary device. */
    fun setTrackAsSelected(guid: String) {
        sendTrackEvent(SigmaEventProfile.TrackEvent(SigmaEventProfile.TrackEventID.Loaded, UUID.fromString(guid)))
    }

    /** Asks the device to compute a new route to the track; the answer arrives as ReRoutingEvent. */
    fun startReRouting(trackEvent: SigmaEventProfile.TrackEvent) {
        // Only the uuid of the given event is used; the event id is always ReRouting.
        val request = send(SigmaEventProfile.getTrackEvent(SigmaEventProfile.TrackEvent(SigmaEventProfile.TrackEventID.ReRouting, trackEvent.uuid)), RequestType.TRACK_EVENT)
        if (request == null) {
            EventBus.post(ReRoutingEvent(false))
            return
        }
        // Success only logs, because the answer comes back as a track event through onTrackEvent.
        // Failure posts false on the main thread.
        request.sucess { Log.d(TAG, "re-routing requested") }
            .fail { mainHandler.post { EventBus.post(ReRoutingEvent(false)) } }
    }

    /**
     * The sport profile becomes the current one of the device it belongs to. The phone's stays in
     * prefs while another device is primary; a profile of any other device changes nothing.
     */
    fun setSportprofileAsFavorite(guid: String, deviceGUID: String? = primaryDevice?.serialNumber) {
        // equals(…, true) is null-safe and ignores case. For example, with a bike computer as
        // primary device and the phone's serial number as deviceGUID, only the stored phone
        // profile is updated and no event is posted.
        if (!deviceGUID.equals(primaryDevice?.serialNumber, true)) {
            if (deviceGUID.equals(Device.createVirtualBC().serialNumber, true)) Prefs(context).virtualBCSportprofileEventGUID = guid
            return
        }
        // The profile is held even when send returns null because the device is not ready.
        sportprofileGUID = guid
        if (primaryDevice?.isVirtualBC == true) {
            Prefs(context).virtualBCSportprofileEventGUID = guid
        } else {
            send(SigmaEventProfile.getSportprofileEvent(SigmaEventProfile.SportprofileEvent(UUID.fromString(guid))), RequestType.SPORTPROFILE_EVENT)
        }
        EventBus.post(SportprofileChangedEvent())
    }

    fun updateCurrentSport(sportprofile: Sportprofile) {
        // Profiles of any device other than the primary one are ignored.
        if (sportprofile.deviceGUID == primaryDevice?.serialNumber) setSportprofileAsFavorite(sportprofile.guid)
    }
    // </editor-fold>

    // <editor-fold desc="device callbacks">
    private fun fromPrimary(gatt: BluetoothGatt) = gatt.device.address == macAddressOfPrimaryDevice

    /**
     * fromPrimary compares the GATT's address with macAddressOfPrimaryDevice, so events from
     * accessories are dropped here and in the callbacks below.
     */
    override fun onTrackEventReceived(gatt: BluetoothGatt, event: SigmaEventProfile.TrackEvent) {
        if (fromPrimary(gatt)) onTrackEvent(event)
    }

    internal fun onTrackEvent(event: SigmaEventProfile.TrackEvent) {
        // LiveTripManager gets the event before bus listeners do.
        LiveTripManager.onTrackEvent(event)
        EventBus.post(event)
        if (event.trackEventID == SigmaEventProfile.TrackEventID.ReRouting || event.trackEventID == SigmaEventProfile.TrackEventID.TrackUpdated) {
            EventBus.post(ReRoutingEvent(true))
        }
    }

    override fun onTrainingEventReceived(gatt: BluetoothGatt, trainingEvent: SigmaEventProfile.TrainingEvent) {
        if (!fromPrimary(gatt)) return
        onTrainingEvent(trainingEvent)
    }

    internal fun onTrainingEvent(trainingEvent: SigmaEventProfile.TrainingEvent) {
        LiveTripManager.onTrainingStatusChanged(trainingEvent)
        EventBus.post(trainingEvent)
    }

    override fun onSportprofileEventReceived(gatt: BluetoothGatt, sportprofileEvent: SigmaEventProfile.SportprofileEvent) {
        if (!fromPrimary(gatt)) return
        // Kept as the current profile before the live trip and the listeners are told.
        sportprofileGUID = sportprofileEvent.uuid.toString()
        onSportprofileChangedForLiveTrip(sportprofileGUID!!)
        EventBus.post(SportprofileChangedEvent())
    }

    /**
     * The GUID is matched ignoring case. With no matching profile, nothing is done.
     */
    internal fun onSportprofileChangedForLiveTrip(guid: String) {
        scope.launch {
            val sportprofile = DataRepository.getInstance(context).loadAllSportprofilesSync().firstOrNull { it.guid.equals(guid, true) } ?: return@launch
            withContext(Dispatchers.Main) { LiveTripManager.onSportprofileChanged(sportprofile) }
        }
    }

    override fun onWorkoutEventReceived(gatt: BluetoothGatt, workoutEvent: SigmaEventProfile.WorkoutEvent) {
        if (fromPrimary(gatt)) EventBus.post(workoutEvent)
    }

    override fun onCrashEventReceived(gatt: BluetoothGatt, crashEvent: SigmaEventProfile.CrashEvent) {
        if (!fromPrimary(gatt)) return
        // The event is posted before the alert is sent, so listeners get it even when no alert
        // goes out.
        EventBus.post(crashEvent)
        sendCrashAlert(crashEvent)
    }

    /**
     * With the crash alert on in the primary device's settings, its emergency contacts get the
     * crash message with the device's position and the rider's name.
     */
    private fun sendCrashAlert(crashEvent: SigmaEventProfile.CrashEvent) {
        val serial = primaryDevice?.serialNumber ?: return
        scope.launch {
            val repository = DataRepository.getInstance(context)
            // Nothing is sent unless the primary device has settings with crashAlert set to true.
            val deviceSettings = repository.loadDeviceSettingsSync(serial)?.takeIf { it.crashAlert == true } ?: return@launch
            // Blank or missing numbers are dropped. Without any number left, no message is sent.
            val numbers = listOfNotNull(deviceSettings.securityEmergencyNumber1, deviceSettings.securityEmergencyNumber2).filter { it.isNotBlank() }
            if (numbers.isEmpty()) return@launch
            // Without stored settings, the default date and clock formats are used.
            val settings = repository.loadSettingsSync() ?: Settings.createDefaultSettings()
            val date = java.util.Date()
            val content = CrashMessageContent(numbers, crashEvent.latitude, crashEvent.longitude,
                "${com.mirizo.core.type.DateFormat.getDateFormat(settings.dateFormat).format(date)} ${ClockFormat.getTimeFormat(settings.clockMode).format(date)}",
                "${deviceSettings.userFirstName ?: ""} ${deviceSettings.userLastName ?: ""}".trim())
            withContext(Dispatchers.Main) {
                // The result and any error of the send are only logged.
                CrashNotificationManager().sendCrashMessage(context, CrashSendType.CRASH, content)
                    .subscribe({ Log.d(TAG, "crash message: $it") }, { Log.e(TAG, "crash message failed", it) })
            }
        }
    }

    /** Data changed on the device: fetch it with the next sync. */
    override fun onDataChangedEventReceived(gatt: BluetoothGatt, dataChanged: SigmaEventProfile.DataChanged) {
        if (!fromPrimary(gatt)) return
        // Sport profile changes get an extra event with the profile's uuid before the general one
        // is posted.
        if (dataChanged.dataChangedID == SigmaEventProfile.DataChangedID.Sportprofiles) {
            EventBus.post(SportprofileModifiedOnDeviceEvent(dataChanged.uuid.toString()))
        }
        EventBus.post(dataChanged)
        // Every data change from the primary device starts a sync.
        DeviceSyncHandler.startSync()
    }

    override fun onSyncEventReceived(gatt: BluetoothGatt, syncEvent: SigmaEventProfile.SyncEvent) {
        // A sync event only starts the sync; it is not posted.
        if (fromPrimary(gatt)) DeviceSyncHandler.startSync()
    }

    override fun onConnectEventReceived(gatt: BluetoothGatt, connectEvent: SigmaEventProfile.ConnectEvent) {
        if (fromPrimary(gatt)) EventBus.post(connectEvent)
    }

    override fun onLightprofileEventReceived(gatt: BluetoothGatt, lightprofileEvent: SigmaEventProfile.LightprofileEvent) {
        if (fromPrimary(gatt)) EventBus.post(lightprofileEvent)
    }

    override fun onLiveDataReceived(gatt: BluetoothGatt, liveData: LiveData) {
        // Live data goes only to LiveTripManager and is not posted.
        if (fromPrimary(gatt)) LiveTripManager.onLiveDataReceived(context, liveData)
    }

    override fun onTurningGuidanceReceived(gatt: BluetoothGatt, turningGuidance: TurningGuidance) {
        if (!fromPrimary(gatt)) return
        LiveTripManager.onTurningGuidanceReceived(context, turningGuidance)
        EventBus.post(TurningGuidanceEvent(turningGuidance))
    }

    override fun onBatteryLevelReceived(gatt: BluetoothGatt, level: Int) {
        // Not filtered by fromPrimary: readings from any device are stored under its MAC address,
        // and onDeviceDisconnected removes them.
        batteryLevels[gatt.device.address] = level
        EventBus.post(BatteryLevelsRefreshedEvent())
    }
    // </editor-fold>
}
