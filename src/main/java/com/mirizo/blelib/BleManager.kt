/*
 * Manages Bluetooth LE GATT connections for an abstract manager whose subclass supplies the
 * app-level GATT callback and registers notifications. connect() creates a BluetoothConnection,
 * opens GATT with the private gattCallback and adds it to connectionsSet. On connection,
 * prepareConnection runs a staged setup: first an MTU request, then service discovery, then queued
 * work. Every read, write, descriptor, MTU and priority operation is queued per connection, and
 * each completion callback clears operationInProgress and starts the next one, so only one
 * operation is outstanding at a time. A broadcast receiver registered at construction follows bond
 * and adapter state. A single delayed reconnect and an optional connect timeout are scheduled on
 * mainHandler and cancelled through their stored Runnables.
 */
package com.mirizo.blelib

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.util.Log
import androidx.core.location.LocationManagerCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.master.request.ConnectionPriorityRequest
import com.mirizo.blelib.master.request.MtuRequest
import com.mirizo.blelib.master.request.ReadRequest
import com.mirizo.blelib.master.request.Request
import com.mirizo.blelib.master.request.WriteRequest
import com.mirizo.blelib.notifier.BleBondingNotifier
import com.mirizo.blelib.notifier.BleConnectionNotifier
import com.mirizo.blelib.notifier.BleRequestStateNotifier
import java.util.UUID

/**
 * Tracks one current connection plus a set of open connections. Subclasses must implement
 * getGattCallback, which receives forwarded GATT events, and registerForNotifications, which is
 * called after bonding completes on a fully prepared connection. Construction registers a
 * broadcast receiver, so close() must be called to unregister it and to close all GATT handles.
 */
@SuppressLint("MissingPermission")
abstract class BleManager(val context: Context) : BleConnectionNotifier, BleBondingNotifier,
    BleRequestStateNotifier {

    /**
     * The STATE_ values are stored in BluetoothConnection.connectionState. The static helpers need
     * only a Context, so they can be used before any manager exists.
     */
    companion object {
        const val STATE_DISCONNECTED = 0
        const val STATE_CONNECTING = 1
        const val STATE_CONNECTED = 2
        const val STATE_READY = 3
        const val RETRY_DISCOVER_SERVICES_MAX = 3

        private const val TAG = "BleManager"
        /**
         * 517 is the largest ATT MTU BLE allows. It is returned by getPreferredMTU unless a
         * subclass overrides it.
         */
        private const val MTU_SIZE = 517
        /**
         * This is the standard Client Characteristic Configuration descriptor UUID. The
         * enable-notification and enable-indication paths parse it and write it to turn delivery
         * on at the peripheral.
         */
        private const val CLIENT_CHARACTERISTIC_CONFIG: String = "00002902-0000-1000-8000-00805F9B34FB"
        /**
         * Delay before the single automatic reconnect attempt that follows an unexpected
         * disconnect.
         */
        private const val RECONNECT_DELAY: Long = 6000
        /**
         * A reconnect attempt arms its own connect timeout with this value, so an attempt that
         * never completes is torn down and reported as a failed connection.
         */
        private const val RECONNECT_TIMEOUT_MILLIS = 10_000L // 10 seconds

        fun isBluetoothEnabled(context: Context): Boolean {
            val bluetoothAdapter = getBluetoothAdapter(context)
            // A missing adapter, as on a device without Bluetooth, counts as disabled rather than
            // throwing.
            return bluetoothAdapter?.isEnabled ?: false
        }

        fun getBluetoothAdapter(context: Context): BluetoothAdapter? {
            val bluetoothManager =
                context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            return bluetoothManager.adapter
        }

        fun getConnectedDevices(context: Context): MutableList<BluetoothDevice> {
            val bluetoothManager =
                context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            // Lists every device the system holds a GATT connection to, including ones not opened
            // by this manager.
            return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)
        }

        fun isLocationEnabled(context: Context): Boolean {
            val locationManager =
                (context.getSystemService(Context.LOCATION_SERVICE)) as LocationManager
            // Wraps LocationManagerCompat so the check works across API levels.
            return LocationManagerCompat.isLocationEnabled(locationManager)
        }
    }

    /**
     * Reset to 0 each time prepareConnection reaches the discovery stage. Subclasses can count
     * their discovery retries against RETRY_DISCOVER_SERVICES_MAX.
     */
    protected var retryDiscoverServices = 0

    /**
     * Filled lazily by the private getBluetoothAdapter() and reused afterward.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * The three Runnable handles are kept so the pending delayed post can be removed from
     * mainHandler before it fires or is replaced.
     */
    private var disconnectRunnable: Runnable? = null
    private var reconnectRunnable: Runnable? = null
    private var discoverServicesRunnable: Runnable? = null
    /**
     * Set only by the timeout Runnable and cleared in connect(). While true, disconnect paths
     * report notifyConnectFailed instead of notifyDisconnected.
     */
    private var isDisconnectOnTimeout = false
    /**
     * Holds every connection whose GATT handle may still be open. Callbacks look connections up
     * here by gatt or MAC address, and entries are removed once the handle is closed.
     */
    protected var connectionsSet = BluetoothConnectionsSet()
    /**
     * The connection created by the latest internalConnect. Setup steps, service discovery and
     * bonding broadcasts act only on this one, not on every entry in connectionsSet.
     */
    protected var currentConnection: BluetoothConnection? = null
    /**
     * Incremented once per enable-notifications or enable-indications call at queue time, whether
     * or not the descriptor write later succeeds.
     */
    protected var totalNotifyValuesRequested = 0
    protected var totalNotifyValuesUpdated = 0

    /**
     * The three pairing hooks are reassigned on every internalConnect and invoked by the
     * bond-state receiver after the matching notify call.
     */
    protected var pairingStarted: ((BluetoothDevice) -> Unit)? = null

    protected var pairingComplete: ((BluetoothDevice) -> Unit)? = null

    protected var pairingFailed: ((BluetoothDevice) -> Unit)? = null


    interface ConnectionParametersCallback {
        fun onConnectionUpdateded(gatt: BluetoothGatt, interval: Int, latency: Int, timeout: Int)
    }

    interface MTURequestCallback {
        fun onMTUChanged(gatt: BluetoothGatt, size: Int)
    }

    interface BleExceptionCallback {
        fun onBluetoothPrivilegedException()
    }


    /**
     * Allows exactly one automatic reconnect. connect() sets it to true, and the disconnect
     * handler clears it before scheduling the reconnect. onDeviceReady clears it one second after
     * readiness, so later drops are reported without reconnecting.
     */
    protected var tryToReconnect: Boolean = true

    /**
     * Listener lists de-duplicate on add. Dispatch is posted to mainHandler, so listeners run
     * after the triggering callback returns.
     */
    private val mtuRequestCallbacks: MutableList<MTURequestCallback> = ArrayList()
    private val connectionParametersCallbacks: MutableList<ConnectionParametersCallback> =
        ArrayList()
    private val exceptionsCallbacks: MutableList<BleExceptionCallback> = ArrayList()

    /**
     * Called for each forwarded event rather than cached, so a subclass may return a different
     * callback over time.
     */
    abstract fun getGattCallback(): BluetoothGattCallback

    /**
     * Wraps every GATT event. It forwards the event to the subclass callback and, for operations
     * started from the queue, clears the connection's busy flag and pumps the queue.
     */
    private val gattCallback = object : MainThreadBluetoothGattCallback() {

        // True only while a queued priority request is waiting for onConnectionUpdated. Only that
        // request completes through that callback, which can also fire on its own.
        private var connectionPriorityOperationInProgress = false

        // PHY update and PHY read follow the common completion pattern: forward, mark the
        // connection idle, then start the next queued request.
        override fun onPhyUpdateSafe(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
            getGattCallback().onPhyUpdate(gatt, txPhy, rxPhy, status)
            connectionsSet.getConnection(gatt)?.let { connection ->
                connection.operationInProgress = false
                nextRequest(connection)
            }
        }

        override fun onPhyReadSafe(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
            getGattCallback().onPhyRead(gatt, txPhy, rxPhy, status)
            connectionsSet.getConnection(gatt)?.let { connection ->
                connection.operationInProgress = false
                nextRequest(connection)
            }
        }

        // A CONNECTED event resets servicesDiscovered so setup redoes discovery. A DISCONNECTED
        // event closes the handle and picks between reconnecting, reporting a timeout failure, and
        // reporting a plain disconnect.
        override fun onConnectionStateChangeSafe(gatt: BluetoothGatt, status: Int, newState: Int) {
            val connection = connectionsSet.getConnection(gatt)
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.d(TAG, "Connected to GATT server. Attempting to start service discovery")
                connection?.connectionState = BleManager.STATE_CONNECTED
                connection?.servicesDiscovered = false
                val bondState = connection?.bluetoothDevice?.bondState
                // A device that was already bonded is marked bondOk at once, because no bond-state
                // broadcast will arrive for it.
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    connection?.bondOk = true
                }
                // Starts setup one second later. The MTU is requested first if mtuSize is unknown.
                prepareConnection()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(TAG, "Disconnected with status: $status")
                Log.d(TAG, "don't worry, i will tryToReconnect: $tryToReconnect")

                // The connection is absent after clearConnection has emptied the set, so
                // disconnect events for connections cleared earlier are ignored.
                connection ?: return

                // The GATT handle is closed and removed before any branch, so a reconnect always
                // opens a fresh handle and a fresh BluetoothConnection.
                connection.bluetoothGatt?.close()
                connectionsSet.remove(connection)

                // Read after removal but before any reset, so it reflects whether onDeviceReady
                // had marked this connection ready.
                val wasReady =
                    connection.connectionState == BleManager.STATE_READY

                // Clearing the flag first makes this the only reconnect. If the reconnect itself
                // drops, the else branches report the result instead.
                if (tryToReconnect) {
                    tryToReconnect = false
                    cancelDisconnectOnTimeout()
                    // Send scheduled reconnect message, fire at 6000 milliseconds from now
                    reconnectRunnable = Runnable {
                        Log.d(TAG, "Trying to reconnect...")
                        // The reconnect arms a fresh ten-second timeout even though the original
                        // connect may have had none. If it fires, isDisconnectOnTimeout makes the
                        // outcome a connect failure.
                        scheduleDisconnectOnTimeout(RECONNECT_TIMEOUT_MILLIS)
                        internalConnect(
                            connection.macAddress,
                            connection.uuid,
                            connection.deviceId
                        )
                    }
                    mainHandler.postDelayed(
                        reconnectRunnable!!,
                        RECONNECT_DELAY
                    )

                    // A drop during setup stays silent while the reconnect is pending. Only a
                    // connection that had reached STATE_READY reports a disconnect here.
                    if (wasReady) {
                        notifyDisconnected(connection)
                    }
                } else if (isDisconnectOnTimeout) {
                    // The timeout Runnable set isDisconnectOnTimeout, so this disconnect ends a
                    // connect attempt and is reported as a failure.
                    notifyConnectFailed(connection)
                } else {
                    notifyDisconnected(connection)
                }
            }
        }

        // Marks currentConnection, not the connection owning this gatt, as discovered. An empty or
        // null service list aborts the attempt without reconnecting.
        override fun onServicesDiscoveredSafe(gatt: BluetoothGatt, status: Int) {
            currentConnection?.servicesDiscovered = true
            Log.d(TAG, "Services discovered, status=$status")
            val services = gatt.services
            if (services.isNullOrEmpty()) {
                Log.d(TAG, "Services empty")
                // With the default argument this also clears tryToReconnect, so no automatic
                // reconnect follows.
                disconnectDuringConnectionAttempt()
            } else {
                getGattCallback().onServicesDiscovered(gatt, status)
            }
        }

        override fun onCharacteristicReadSafe(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int,
            data: ByteArray
        ) {
            // Read results go to the overridable internalCharacteristicRead hook instead of
            // getGattCallback, and then the queue advances.
            internalCharacteristicRead(gatt, characteristic, status, data)
            connectionsSet.getConnection(gatt)?.let { connection ->
                connection.operationInProgress = false
                nextRequest(connection)
            }
        }

        override fun onCharacteristicWriteSafe(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            getGattCallback().onCharacteristicWrite(gatt, characteristic, status)
            connectionsSet.getConnection(gatt)?.let { connection ->
                connection.operationInProgress = false
                nextRequest(connection)
            }
        }

        override fun onCharacteristicChangedSafe(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            data: ByteArray
        ) {
            // Notifications and indications are unsolicited, so this path does not touch
            // operationInProgress or the queue.
            internalCharacteristicChanged(gatt, characteristic, data)
        }

        override fun onDescriptorReadSafe(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int,
            value: ByteArray
        ) {
            // On API 33 and later, the overload carrying the value is used. Older levels call the
            // three-argument form, where the value is read from the descriptor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getGattCallback().onDescriptorRead(gatt, descriptor, status, value)
            } else {
                getGattCallback().onDescriptorRead(gatt, descriptor, status)
            }
            connectionsSet.getConnection(gatt)?.let { connection ->
                connection.operationInProgress = false
                nextRequest(connection)
            }
        }

        override fun onDescriptorWriteSafe(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            Log.d(TAG, "onDescriptorWriteSafe")
            getGattCallback().onDescriptorWrite(gatt, descriptor, status)
            connectionsSet.getConnection(gatt)?.let { connection ->
                connection.operationInProgress = false
                nextRequest(connection)
            }
        }

        override fun onReliableWriteCompletedSafe(gatt: BluetoothGatt, status: Int) {
            getGattCallback().onReliableWriteCompleted(gatt, status)
            connectionsSet.getConnection(gatt)?.let { connection ->
                connection.operationInProgress = false
                nextRequest(connection)
            }
        }

        override fun onReadRemoteRssiSafe(gatt: BluetoothGatt, rssi: Int, status: Int) {
            getGattCallback().onReadRemoteRssi(gatt, rssi, status)
            connectionsSet.getConnection(gatt)?.let { connection ->
                connection.operationInProgress = false
                nextRequest(connection)
            }
        }

        // The MTU result ends the MTU stage of setup. Instead of pumping the queue directly, it
        // re-enters prepareConnection, which one second later moves on to service discovery.
        override fun onMtuChangedSafe(gatt: BluetoothGatt, mtu: Int, status: Int) {
            Log.d(TAG, "onMtuChangedSafe")
            gatt.let {
                getGattCallback().onMtuChanged(it, mtu, status)
            }
            // Stores whatever MTU was negotiated, even on a failed status. mtuSize then becomes
            // non-null and setup does not ask again.
            connectionsSet.getConnection(gatt)?.mtuSize = mtu
            connectionsSet.getConnection(gatt)?.let { connection ->
                connection.operationInProgress = false
                prepareConnection()
            }
        }

        override fun onConnectionUpdatedSafe(
            gatt: BluetoothGatt,
            interval: Int,
            latency: Int,
            timeout: Int,
            status: Int
        ) {
            val connection = connectionsSet.getConnection(gatt)

            // A failed update disconnects the attempt, except for status 0x3B. The log message
            // labels that status an unacceptable connection interval, and it is only logged and
            // recorded to Crashlytics.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (status == 0x3B) {
                    val message =
                        "onConnectionUpdated received status: Unacceptable connection interval, interval: $interval, latency: $latency, timeout: $timeout"
                    Log.e(TAG, message)
                    FirebaseCrashlytics.getInstance().recordException(Exception(message))
                } else {
                    val message =
                        "onConnectionUpdated received status: $status, interval: $interval, latency: $latency, timeout: $timeout"
                    Log.e(TAG, message)
                    FirebaseCrashlytics.getInstance().recordException(Exception(message))
                    disconnectDuringConnectionAttempt()
                }
            } else if (connection != null) {
                // Listeners hear about the new interval, latency and timeout only on success and
                // only for a connection this manager knows.
                notifyConnectionUpdateded(gatt, interval, latency, timeout)
            }

            // The queue is advanced only when a queued priority request is outstanding. Updates
            // started by the peripheral leave the queue alone.
            if (connectionPriorityOperationInProgress) {
                connectionPriorityOperationInProgress = false
                connectionsSet.getConnection(gatt)?.let { connection ->
                    connection.operationInProgress = false
                    nextRequest(connection)
                }
            }
        }

        // The request is appended on mainHandler. When it is the only entry, the queue is pumped
        // immediately. Otherwise it waits for a completion callback to call nextRequest.
        @Synchronized
        fun addRequest(gatt: BluetoothGatt, request: Request) {
            mainHandler.post {
                connectionsSet.getConnection(gatt)?.let { connection ->
                    connection.operationQueue.add(request)
                    if (connection.operationQueue.size == 1) {
                        nextRequest(connection)
                    }
                }
            }
        }

        // Starts at most one operation. It returns without work if one is in flight or the queue
        // is empty. A request whose start call returns false is dropped, and the method recurses
        // to the next one until something starts or the queue drains.
        fun nextRequest(connection: BluetoothConnection) {
            if (connection.operationInProgress) {
                return
            }
            if (connection.operationQueue.isEmpty()) {
                return
            }

            // poll removes the head before dispatch, so a failed start is never retried.
            val request: Request = connection.operationQueue.poll()
            var queued = false
            when (request.type) {
                Request.Type.READ -> {
                    (request as ReadRequest).let {
                        val characteristic = it.characteristic
                        val gatt = it.gatt
                        // A request missing its characteristic, or a write missing its value,
                        // leaves queued false and is skipped.
                        if (characteristic != null) {
                            queued = internalReadCharacteristic(gatt, characteristic)
                        }
                    }
                }

                Request.Type.WRITE -> {
                    (request as WriteRequest).let {
                        val characteristic = it.characteristic
                        val gatt = it.gatt
                        if (characteristic != null && it.value != null) {
                            // The request's write type is copied onto the shared characteristic
                            // object before writing, and internalWriteCharacteristic checks it
                            // against the characteristic's properties.
                            characteristic.writeType = it.writeType
                            queued = internalWriteCharacteristic(gatt, characteristic, it.value)
                        }
                    }
                }

                Request.Type.ENABLE_INDICATIONS -> {
                    (request as WriteRequest).let {
                        val characteristic = it.characteristic
                        val gatt = it.gatt
                        if (characteristic != null) {
                            queued = internalEnableIndications(gatt, characteristic)
                        }
                    }
                }

                Request.Type.ENABLE_NOTIFICATIONS -> {
                    (request as WriteRequest).let {
                        val characteristic = it.characteristic
                        val gatt = it.gatt
                        if (characteristic != null) {
                            queued = internalEnableNotifications(gatt, characteristic)
                        }
                    }
                }

                Request.Type.MTU -> {
                    (request as MtuRequest).let {
                        val size = it.size
                        val gatt = it.gatt
                        queued = internalRequestMtu(gatt, size)
                    }
                }

                Request.Type.PRIORITY -> {
                    (request as ConnectionPriorityRequest).let {
                        val priority = it.priority
                        val gatt = it.gatt
                        // The flag is raised before the call and then set to the call's result.
                        // When the platform rejects the request, onConnectionUpdated will not pump
                        // the queue.
                        connectionPriorityOperationInProgress = true
                        queued = internalRequestConnectionPriority(gatt, priority)
                        connectionPriorityOperationInProgress = queued
                    }
                }
            }
            // Example: with a queue of READ then WRITE, if readCharacteristic returns false the
            // READ is discarded and the WRITE starts within this same call.
            if (!queued) {
                nextRequest(connection)
            } else {
                connection.operationInProgress = true
            }
        }
    }


    private val bluetoothStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Handles the two registered actions. Bond changes are matched against
            // currentConnection by MAC address, and anything else is treated as an adapter state
            // change.
            @Suppress("DEPRECATION")
            if (intent?.action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                val bondState = intent.getIntExtra(
                    BluetoothDevice.EXTRA_BOND_STATE,
                    -1
                )
                val prevBondState = intent.getIntExtra(
                    BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                    -1
                )
                // API 33 and later needs the typed getParcelableExtra. Older levels use the
                // deprecated untyped form suppressed above.
                val device =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        intent.getParcelableExtra(
                            BluetoothDevice.EXTRA_DEVICE,
                            BluetoothDevice::class.java
                        )
                    else
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)

                val address = device?.address
                // A bond change for any other device is not acted on. Its name and first service
                // UUID are reported to Crashlytics.
                if (address != currentConnection?.macAddress) {
                    val name = device?.name ?: "unknown"
                    val uuid = device?.uuids?.firstOrNull()?.toString() ?: "unknown"
                    FirebaseCrashlytics.getInstance().recordException(Exception("Paired Device with $name and $uuid not supported"))
                } else {
                    // Transitions map to events as follows: BONDING to BONDED is paired, NONE to
                    // BONDING is pairing started, and BONDED or BONDING to NONE is a failure. Each
                    // event notifies listeners first and then runs the hook installed by
                    // internalConnect.
                    if (bondState == BluetoothDevice.BOND_BONDED && (prevBondState == BluetoothDevice.BOND_BONDING)) {
                        currentConnection?.also { connection ->
                            notifyPaired(connection)
                            pairingComplete?.invoke(connection.bluetoothDevice)
                        }
                    } else if (bondState == BluetoothDevice.BOND_BONDING && (prevBondState == BluetoothDevice.BOND_NONE)) {
                        currentConnection?.also { connection ->
                            notifyPairingStarted(connection)
                            pairingStarted?.invoke(connection.bluetoothDevice)
                        }
                    } else if ((bondState == BluetoothDevice.BOND_NONE && (prevBondState == BluetoothDevice.BOND_BONDED)) || (bondState == BluetoothDevice.BOND_NONE && (prevBondState == BluetoothDevice.BOND_BONDING))) {
                        // Bonding failed
                        currentConnection?.also { connection ->
                            notifyNotPaired(connection)
                            pairingFailed?.invoke(connection.bluetoothDevice)
                        }
                    }
                }
            } else {
                // Both extras default to STATE_OFF when missing.
                val state = intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
                val prevState = intent?.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF)
                bluetoothStateChanged(state)
                // Connections are cleared only on the first step into TURNING_OFF or OFF. For
                // example, ON to TURNING_OFF clears them, and the following TURNING_OFF to OFF
                // does nothing more.
                if ((state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) && (prevState != BluetoothAdapter.STATE_TURNING_OFF) && (prevState != BluetoothAdapter.STATE_OFF)) {
                    clearConnection()
                }
            }
        }
    }

    /**
     * The receiver is registered in the constructor, so it is live as soon as the object exists.
     */
    init {
        registerReceiver()
    }

    /**
     * Called for every adapter state broadcast before connections are possibly cleared, with the
     * raw state or null.
     */
    open fun bluetoothStateChanged(state: Int?) {
        Log.d(TAG, "ACTION_STATE_CHANGED: $state")
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        context.registerReceiver(bluetoothStateBroadcastReceiver, filter)
    }


    /**
     * Returns false right away when the adapter is off. Otherwise it re-arms the single reconnect
     * and clears any timeout mark before connecting. A timeoutMillis of 0 or less means no connect
     * timeout.
     */
    open fun connect(
        macAddress: String,
        uuid: UUID,
        deviceId: Short?,
        timeoutMillis: Long = 0
    ): Boolean {
        if (isBluetoothEnabled(context).not()) {
            return false
        }

        tryToReconnect = true
        isDisconnectOnTimeout = false

        if (internalConnect(macAddress, uuid, deviceId)) {
            // Conditionally schedule disconnection
            if (timeoutMillis > 0) {
                // The timeout is armed only after connectGatt returned a handle, so a failed start
                // leaves nothing pending.
                scheduleDisconnectOnTimeout(timeoutMillis)
            }
            return true
        }
        return false
    }

    /**
     * Creates a new BluetoothConnection, makes it current and adds it to connectionsSet before
     * opening GATT, so the callbacks can find it by gatt. It returns false when there is no
     * adapter or connectGatt throws.
     */
    open fun internalConnect(
        macAddress: String,
        uuid: UUID,
        deviceId: Short?
    ): Boolean {
        getBluetoothAdapter()?.let { adapter ->
            adapter.getRemoteDevice(macAddress)?.let { device ->

                pairingComplete = { _ ->
                    Log.d(TAG, "pairing completed: prepareConnection")
                    currentConnection?.also { connection ->
                        connection.bondOk = true

                        // Check if the connection is still available and set
                        if (connectionsSet.contains(connection) &&
                            connection.mtuSize != null &&
                            connection.servicesDiscovered
                        ) {
                            // Notifications are registered here only when bonding finishes after
                            // the MTU and service discovery stages are already done on a
                            // connection still in the set.
                            registerForNotifications(connection.bluetoothGatt!!)
                        }
                    }
                }
                // Cancels the connect timeout so it cannot disconnect while bonding is in
                // progress.
                pairingStarted = { connection ->
                    cancelDisconnectOnTimeout()
                }
                // A failed bond aborts the current attempt without an automatic reconnect.
                pairingFailed = { device ->
                    disconnectDuringConnectionAttempt()
                }
                Log.d(TAG, "Trying to establish a new connection")
                val connection = BluetoothConnection(macAddress, uuid, deviceId)
                currentConnection = connection
                connection.bluetoothDevice = device
                connection.connectionState = STATE_CONNECTING
                connectionsSet.add(connection)
                try {
                    connection.bluetoothGatt = connectGatt(device)
                    return true
                } catch (e: NullPointerException) {
                    notifyConnectFailed(connection)
                    connectionsSet.remove(connection)
                    currentConnection = null
                    return false
                }
            }
        }
        return false
    }

    /**
     * Opens a direct connection rather than background auto-connect, over the LE transport,
     * preferring the 2M PHY. It is open so subclasses can replace how the handle is obtained.
     */
    open fun connectGatt(device: BluetoothDevice): BluetoothGatt {
        return device.connectGatt(
            context,
            false,
            gattCallback,
            BluetoothDevice.TRANSPORT_LE,
            BluetoothDevice.PHY_LE_2M_MASK
        )
    }

    /**
     * Caches the companion lookup so the system service is queried once.
     */
    private fun getBluetoothAdapter(): BluetoothAdapter? {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = Companion.getBluetoothAdapter(context)
        }
        return bluetoothAdapter
    }

    /**
     * Schedules a disconnect after a specified timeout.
     *
     * @param timeoutMillis The duration in milliseconds after which the connection attempt should be disconnected.
     *                      If a connection is successfully established before this time elapses, the scheduled disconnect
     *                      will be canceled via `cancelDisconnectOnTimeout`.
     */
    private fun scheduleDisconnectOnTimeout(timeoutMillis: Long) {
        // Only one timeout can be pending: a new schedule removes the previous Runnable first.
        cancelDisconnectOnTimeout()
        disconnectRunnable = Runnable {
            Log.d(TAG, "Connection attempt timed out, cancelling...")
            // Must be set before disconnecting, so internalDisconnect or the later disconnect
            // callback reports a connect failure instead of a disconnect.
            isDisconnectOnTimeout = true  // mark as a timeout disconnect
            disconnectDuringConnectionAttempt()
        }
        mainHandler.postDelayed(disconnectRunnable!!, timeoutMillis)
    }

    /**
     * Cancels a previously scheduled disconnect.
     * This is typically called once the connection is successfully established.
     */
    private fun cancelDisconnectOnTimeout() {
        // Safe to call when nothing is scheduled. It also clears the handle, so a later call does
        // nothing.
        disconnectRunnable?.let {
            mainHandler.removeCallbacks(it)
            disconnectRunnable = null
        }
    }

    /**
     * Disconnects during the connection attempt.
     */
    protected fun disconnectDuringConnectionAttempt(tryToReconnect: Boolean = false) {
        // cancel any scheduled auto-disconnect.
        cancelDisconnectOnTimeout()
        Log.d(TAG, "disconnectDuringConnectionAttempt, tryToReconnect $tryToReconnect")
        // Writes the member flag, shadowed by the parameter. Passing true lets the coming
        // disconnect callback schedule one reconnect.
        this.tryToReconnect = tryToReconnect
        // The stored reconnect Runnable is removed as well, so a pending reconnect cannot revive
        // the connection being torn down.
        reconnectRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        // proceed with disconnect
        internalDisconnect(currentConnection)
        // Cleared after internalDisconnect. The connection stays in connectionsSet until its
        // disconnect callback or the branch below closes it.
        currentConnection = null
    }

    /**
     * This should only be used when you wish to close a connection
     */
    open fun internalDisconnect(connection: BluetoothConnection?) {
        Log.d(TAG, "internalDisconnect, ${connection?.bluetoothDevice.toString()}")
        // Pending queued requests are discarded right after disconnect is requested, so nothing
        // new is started on a closing link.
        connection?.bluetoothGatt?.disconnect()
        connection?.clearRequests()

        // if the connection is no longer connected, remove it directly, otherwise wait until it's disconnected.
        if (connection?.isConnected == false) {

            // When the link is already down, no disconnect callback may arrive. Cleanup and
            // notification therefore happen here, choosing failure or disconnect the same way the
            // callback would.
            connection?.bluetoothGatt?.close()
            connectionsSet.remove(connection)

            if (isDisconnectOnTimeout) {
                notifyConnectFailed(connection)
            } else {
                notifyDisconnected(connection)
            }
        }
    }

    /**
     * Unregistering throws if the receiver is no longer registered, such as on a second close, so
     * that exception is swallowed.
     */
    open fun close() {
        try {
            context.unregisterReceiver(bluetoothStateBroadcastReceiver)
        } catch (e: Exception) {
            // silence
        }
        reconnectRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        // Pending reconnects are removed first so clearConnection is not followed by a fresh
        // connect.
        clearConnection()
    }

    /**
     * Closes every handle and empties the set, but only currentConnection gets a disconnect
     * notification. With the set empty, later disconnect callbacks return early in the state
     * handler.
     */
    fun clearConnection() {
        for (connection in connectionsSet) {
            connection.bluetoothGatt?.close()
            connection.clearRequests()
        }
        connectionsSet.clear()
        currentConnection?.also {
            notifyDisconnected(it)
        }
        currentConnection = null
    }

    /**
     * Adding a listener that is already present does nothing, so each listener gets each event
     * once.
     */
    fun addMTURequestCallback(callback: MTURequestCallback) {
        if (!mtuRequestCallbacks.contains(callback)) {
            mtuRequestCallbacks.add(callback)
        }
    }

    fun removeMTURequestCallback(callback: MTURequestCallback) {
        mtuRequestCallbacks.remove(callback)
    }

    fun addConnectionParametersCallback(callback: ConnectionParametersCallback) {
        if (!connectionParametersCallbacks.contains(callback)) {
            connectionParametersCallbacks.add(callback)
        }
    }

    fun removeConnectionParametersCallback(callback: ConnectionParametersCallback) {
        connectionParametersCallbacks.remove(callback)
    }

    fun addBleExceptionCallback(callback: BleExceptionCallback) {
        if (!exceptionsCallbacks.contains(callback)) {
            exceptionsCallbacks.add(callback)
        }
    }

    fun removeBleExceptionCallback(callback: BleExceptionCallback) {
        exceptionsCallbacks.remove(callback)
    }

    /**
     * Returns early with no listeners. Otherwise it posts one Runnable that walks the list at run
     * time, so changes made in between are seen.
     */
    protected fun notifyMTUChanged(gatt: BluetoothGatt, size: Int) {
        if (mtuRequestCallbacks.isEmpty()) {
            return
        }

        mainHandler.post {
            for (callback: MTURequestCallback in mtuRequestCallbacks) {
                callback.onMTUChanged(gatt, size)
            }
        }
    }

    protected fun notifyConnectionUpdateded(
        gatt: BluetoothGatt,
        interval: Int,
        latency: Int,
        timeout: Int
    ) {
        if (connectionParametersCallbacks.isEmpty()) {
            return
        }

        mainHandler.post {
            for (callback: ConnectionParametersCallback in connectionParametersCallbacks) {
                callback.onConnectionUpdateded(gatt, interval, latency, timeout)
            }
        }
    }

    protected fun notifyBluetoothPrivilegedException() {
        if (exceptionsCallbacks.isEmpty()) {
            return
        }

        mainHandler.post {
            for (callback: BleExceptionCallback in exceptionsCallbacks) {
                callback.onBluetoothPrivilegedException()
            }
        }

    }

    /**
     * Marks the current connection STATE_READY and cancels any connect timeout before announcing
     * it. A disconnect in the next second still triggers the single reconnect.
     */
    protected fun onDeviceReady() {
        Log.d(TAG, "Peripheral ready for communication")
        cancelDisconnectOnTimeout()
        currentConnection?.also {
            it.connectionState = STATE_READY
            notifyConnected(it)
        }

        // stop reconnecting one second after the device became ready
        mainHandler.postDelayed(
            {
                tryToReconnect = false
            },
            1_000.toLong()
        )
    }

    fun setCharacteristicNotification(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        enabled: Boolean
    ) {
        // Only toggles local delivery through the platform. It neither writes the descriptor nor
        // goes through the queue.
        val result = gatt.setCharacteristicNotification(characteristic, enabled)
        Log.d(TAG, "setCharacteristicNotification for ${characteristic.uuid} with result: $result")
    }


    /**
     * The MTU request is queued like any other operation. Nothing is queued when the connection
     * has no GATT handle.
     */
    fun requestMtu(size: Int, bluetoothConnection: BluetoothConnection) {
        Log.d(TAG, "requestMTU")
        bluetoothConnection.bluetoothGatt?.let {
            val request = Request.newMtuRequest(size, it)
            gattCallback.addRequest(it, request)
        }
    }

    /**
     * Returns whether the platform accepted the request. The negotiated value arrives later in
     * onMtuChanged.
     */
    private fun internalRequestMtu(
        gatt: BluetoothGatt,
        size: Int
    ): Boolean {
        return gatt.requestMtu(size)
    }

    /**
     * Request a different connection priority.
     *
     * @param priority Request a specific connection priority. Must be one of
     *            BluetoothGatt#CONNECTION_PRIORITY_BALANCED,
     *            {@link android.bluetooth.BluetoothGatt#CONNECTION_PRIORITY_HIGH}
     *            or {@link android.bluetooth.BluetoothGatt#CONNECTION_PRIORITY_LOW_POWER}.
     */
    fun requestConnectionPriority(priority: Int, bluetoothConnection: BluetoothConnection) {
        // Goes through the operation queue. Its completion is tied to onConnectionUpdated through
        // connectionPriorityOperationInProgress.
        bluetoothConnection.bluetoothGatt?.let {
            val request = Request.newConnectionPriorityRequest(priority, it)
            gattCallback.addRequest(it, request)
        }
    }

    private fun internalRequestConnectionPriority(
        gatt: BluetoothGatt,
        priority: Int
    ): Boolean {
        return gatt.requestConnectionPriority(priority)
    }

    /**
     * Size asked for in the first setup stage. Subclasses may override it.
     */
    protected open fun getPreferredMTU(): Int {
        return MTU_SIZE
    }

    fun getMTU(macAddress: String): Int {
        // Falls back to 23, the default BLE ATT MTU, when the address is unknown or no MTU was
        // negotiated yet.
        return connectionsSet.getConnection(macAddress)?.mtuSize ?: 23
    }

    fun getGatt(macAddress: String): BluetoothGatt? {
        return connectionsSet.getConnection(macAddress)?.bluetoothGatt
    }

    abstract fun registerForNotifications(gatt: BluetoothGatt)

    open fun internalCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        data: ByteArray
    ) {
        // to be overwritten
    }

    open fun internalCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        data: ByteArray
    ) {
        // to be overwritten
    }

    /**
     * Scans the cached service list of the connection with this address. It is false when there is
     * no connection, no handle, or no match.
     */
    fun gattHoldsService(serviceUUID: UUID, macAddress: String): Boolean {
        val gatt = connectionsSet.getConnection(macAddress)?.bluetoothGatt
        if (gatt != null) {
            for (service: BluetoothGattService in gatt.services) {
                if (service.uuid.equals(serviceUUID)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Searches characteristics across all services, so it reports a match in any service.
     */
    fun gattHoldsCharacteristic(characteristicUUID: UUID, macAddress: String): Boolean {
        val gatt = connectionsSet.getConnection(macAddress)?.bluetoothGatt
        if (gatt != null) {
            for (service: BluetoothGattService in gatt.services) {
                for (characteristic: BluetoothGattCharacteristic in service.characteristics) {
                    if (characteristic.uuid.equals(characteristicUUID)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Queues the read. The result arrives through internalCharacteristicRead.
     */
    protected fun readCharacteristic(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        val request = Request.newReadRequest(gatt, characteristic)
        gattCallback.addRequest(gatt, request)
    }

    /**
     * Returns true only when the platform accepted the read. A SecurityException is recorded and
     * returns false, and listeners are told when its message names BLUETOOTH_PRIVILEGED, so the
     * queue moves on.
     */
    private fun internalReadCharacteristic(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ): Boolean {
        connectionsSet.getConnection(gatt)?.let {
            if (it.isConnected) {
                Log.d(TAG, "readCharacteristic: uuid=${characteristic.uuid}")
                try {
                    return gatt.readCharacteristic(characteristic)
                } catch (e: SecurityException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.localizedMessage?.let { error ->
                        if (error.contains("android.permission.BLUETOOTH_PRIVILEGED")) {
                            notifyBluetoothPrivilegedException()
                        }
                    }
                }
            }
        }
        return false
    }


    protected fun writeCharacteristic(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        writeType: Int
    ) {
        val request = Request.newWriteRequest(gatt, characteristic, value, writeType)
        gattCallback.addRequest(gatt, request)
    }

    /**
     * Refuses writes on unknown or disconnected connections, or when the characteristic lacks the
     * property for its write type. Example: WRITE_TYPE_NO_RESPONSE on a characteristic with only
     * PROPERTY_WRITE returns false, and the request is skipped.
     */
    private fun internalWriteCharacteristic(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ): Boolean {
        connectionsSet.getConnection(gatt)?.let {
            if (it.isConnected) {
                // the characteristic must support the requested write type
                when (characteristic.writeType) {
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE -> if ((characteristic.properties and PROPERTY_WRITE_NO_RESPONSE) == 0) {
                        return false
                    }

                    BluetoothGattCharacteristic.WRITE_TYPE_SIGNED -> if ((characteristic.properties and PROPERTY_SIGNED_WRITE) == 0) {
                        return false
                    }

                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT -> if ((characteristic.properties and PROPERTY_WRITE) == 0) {
                        return false
                    }
                }

                // android 12 and lower workaround
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and later the write passes the value and write type directly, and
                    // success means the returned status equals BluetoothStatusCodes.SUCCESS.
                    gatt.writeCharacteristic(characteristic, value, characteristic.writeType) == BluetoothStatusCodes.SUCCESS
                } else {
                    // Before API 33, the value has to be stored on the characteristic object, and
                    // the call returns a boolean.
                    characteristic.value = value
                    gatt.writeCharacteristic(characteristic)
                }
            }
        }
        return false
    }


    protected fun enableNotifications(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        // Counted when queued, before the properties or descriptor are checked.
        totalNotifyValuesRequested++
        val request = Request.newEnableNotificationsRequest(gatt, characteristic)
        gattCallback.addRequest(gatt, request)
    }


    /**
     * Requires PROPERTY_NOTIFY and the configuration descriptor. It enables local delivery and
     * then writes ENABLE_NOTIFICATION_VALUE to the descriptor, whose completion arrives in
     * onDescriptorWrite.
     */
    private fun internalEnableNotifications(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ): Boolean {
        connectionsSet.getConnection(gatt)?.let { bluetoothConnection ->
            if (bluetoothConnection.isConnected) {
                val cccdUuid: UUID = UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG)
                val propertiesOk =
                    characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0
                if (!propertiesOk) {
                    return false
                }
                val descriptor = characteristic.getDescriptor(cccdUuid)

                descriptor?.let {
                    // Local delivery is switched on before the descriptor write, and it stays on
                    // even if that write fails to start.
                    gatt.setCharacteristicNotification(characteristic, true)

                    Log.d(TAG, "Enabling notifications for ${characteristic.uuid}")
                    Log.d(TAG, "gatt.writeDescriptor($CLIENT_CHARACTERISTIC_CONFIG)")

                    // workaround for Android 12 and lower
                    val value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    return internalWriteDescriptorWorkaround(gatt, descriptor, value)
                }
            }
        }
        return false
    }


    /**
     * Same as enableNotifications, but queued as an indication request.
     */
    protected fun enableIndications(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        totalNotifyValuesRequested++
        val request = Request.newEnableIndicationsRequest(gatt, characteristic)
        gattCallback.addRequest(gatt, request)
    }

    /**
     * Mirrors internalEnableNotifications, but checks PROPERTY_INDICATE and writes
     * ENABLE_INDICATION_VALUE.
     */
    private fun internalEnableIndications(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ): Boolean {
        connectionsSet.getConnection(gatt)?.let { bluetoothConnection ->
            if (bluetoothConnection.isConnected) {
                val cccdUuid: UUID = UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG)
                val propertiesOk =
                    characteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0
                if (!propertiesOk) {
                    return false
                }
                val descriptor = characteristic.getDescriptor(cccdUuid)

                descriptor?.let {
                    gatt.setCharacteristicNotification(characteristic, true)

                    Log.d(TAG, "Enabling indications for ${characteristic.uuid}")
                    Log.d(TAG, "gatt.writeDescriptor($CLIENT_CHARACTERISTIC_CONFIG)")

                    // workaround for Android 12 and lower
                    val value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    return internalWriteDescriptorWorkaround(gatt, descriptor, value)
                }
            }
        }
        return false
    }

    /**
     * Writes a descriptor using the API-level-appropriate call. It returns false on unknown or
     * disconnected connections, or on a caught SecurityException.
     */
    private fun internalWriteDescriptorWorkaround(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        value: ByteArray
    ): Boolean {
        connectionsSet.getConnection(gatt)?.let { bluetoothConnection ->
            if (bluetoothConnection.isConnected) {
                val characteristic = descriptor.characteristic
                // The parent characteristic's write type is forced to WRITE_TYPE_DEFAULT for the
                // descriptor write. It is restored after the try, including when a
                // SecurityException was caught.
                val originalWriteType = characteristic.writeType
                characteristic.writeType = WRITE_TYPE_DEFAULT
                var result = false
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result = gatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS
                    } else {
                        descriptor.value = value
                        result = gatt.writeDescriptor(descriptor)
                    }
                } catch (e: SecurityException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.localizedMessage?.let { error ->
                        if (error.contains("android.permission.BLUETOOTH_PRIVILEGED")) {
                            notifyBluetoothPrivilegedException()
                        }
                    }
                }
                characteristic.writeType = originalWriteType
                return result
            }
        }
        return false
    }

    /**
     * Each call picks one stage from the current state after a one-second delay: MTU if unknown,
     * then service discovery if not done, otherwise pump the queue. onMtuChanged calls it again to
     * advance.
     */
    protected fun prepareConnection() {
        // after 1 seconds, start requesting things from the peripheral
        mainHandler.postDelayed(
            {
                Log.d(TAG, "prepareConnection")
                currentConnection?.let {
                    if (it.mtuSize == null) {
                        Log.d(TAG, "prepareConnection: requestMTU")
                        requestMtu(getPreferredMTU(), it)
                    } else if (!it.servicesDiscovered) {
                        Log.d(TAG, "prepareConnection: discoverServices")
                        retryDiscoverServices = 0
                        discoverServices()
                    } else {
                        Log.d(TAG, "prepareConnection: nextRequest")
                        gattCallback.nextRequest(it)
                    }
                }
            },
            1_000.toLong()
        )
    }

    private fun discoverServices() {
        // Only one discovery can be pending, because a new call removes the earlier Runnable.
        discoverServicesRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        discoverServicesRunnable = Runnable {

            // Checked when the Runnable runs, not when it was scheduled. A connection that dropped
            // in the meantime is skipped.
            currentConnection?.let { connection ->
                if (connection.isConnected) {
                    Log.d(TAG, "discoverServices")
                    connection.bluetoothGatt?.discoverServices()
                }
            }
            discoverServicesRunnable = null
        }

        val connection = currentConnection
        val device = connection?.bluetoothDevice
        // Bonded devices wait 1600 ms before discovery, and all others run immediately. For
        // example, an already-bonded peripheral is discovered 2.6 s after connecting, counting
        // prepareConnection's one-second delay.
        val delay: Long = if (connection != null && device != null) {
            if (device.bondState == BluetoothDevice.BOND_BONDED) {
                1_600
            } else {
                0
            }
        } else {
            0
        }

        mainHandler.postDelayed(discoverServicesRunnable!!, delay)
    }

    /**
     * Maps the listed GATT status codes to names for logging. Any other value gives "UNKNOWN".
     */
    protected fun gattStatusToString(status: Int): String {
        return when (status) {
            0x0000 -> "GATT_SUCCESS"
            0x0002 -> "GATT_READ_NOT_PERMITTED"
            0x0003 -> "GATT_WRITE_NOT_PERMITTED"
            0x0005 -> "GATT_INSUFFICIENT_AUTHENTICATION"
            0x0006 -> "GATT_REQUEST_NOT_SUPPORTED"
            0x0007 -> "GATT_INVALID_OFFSET"
            0x000D -> "GATT_INVALID_ATTRIBUTE_LENGTH"
            0x000F -> "GATT_INSUFFICIENT_ENCRYPTION"
            0x8F -> "GATT_CONNECTION_CONGESTED"
            0x0101 -> "GATT_FAILURE"
            else -> "UNKNOWN"
        }
    }
}
