/*
 * Handler requests enter through enqueue and are posted to the main looper, where dispatch sends
 * each one on one of two paths. Client reads and writes wait in pendingRequests under their device
 * address and characteristic until the matching GATT callback completes the oldest entry through
 * finishRequest. Server notifications wait in notificationQueue and go out one at a time, each
 * started only after onNotificationSentSafe reports the last. The subscriptions and serverDevices
 * maps, filled by the server callback, decide which devices a notification reaches. Timeouts
 * remove a request from both paths and either re-enqueue it or fail it, and init must run last
 * because it opens the server with serverCallback.
 */
package com.mirizo.blelib

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mirizo.blelib.handler.BatteryLevelHandler
import com.mirizo.blelib.handler.BleHandler
import com.mirizo.blelib.handler.CSCMeasurementHandler
import com.mirizo.blelib.handler.DeviceInformationHandler
import com.mirizo.blelib.handler.EventServiceHandler
import com.mirizo.blelib.handler.FileServiceHandler
import com.mirizo.blelib.handler.GenericAccessProfileHandler
import com.mirizo.blelib.handler.HeartRateHandler
import com.mirizo.blelib.handler.LiveDataHandler
import com.mirizo.blelib.handler.MemoryStatusHandler
import com.mirizo.blelib.handler.NavigationHandler
import com.mirizo.blelib.handler.NotificationHandler
import com.mirizo.blelib.handler.RemoteControlHandler
import com.mirizo.blelib.notifier.BleBondingNotifier
import com.mirizo.blelib.notifier.BleConnectionNotifier
import com.mirizo.blelib.notifier.BleDescriptorWriteRequestNotifier
import com.mirizo.blelib.notifier.BleRequestStateNotifier
import com.mirizo.blelib.profiles.BatteryProfile
import com.mirizo.blelib.profiles.CSCMeasurementProfile
import com.mirizo.blelib.profiles.DeviceInformationProfile
import com.mirizo.blelib.profiles.GenericAccessProfile
import com.mirizo.blelib.profiles.HeartRateProfile
import com.mirizo.blelib.profiles.MemoryProfile
import com.mirizo.blelib.profiles.NotificationProfile
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.blelib.profiles.SigmaFileProfile
import com.mirizo.blelib.profiles.SigmaLiveDataProfile
import com.mirizo.blelib.profiles.SigmaNavigationProfile
import com.mirizo.blelib.profiles.SigmaRemoteControlProfile
import com.mirizo.blelib.profiles.TimeProfile
import com.mirizo.blelib.request.Failure
import com.mirizo.blelib.request.MyNotifyRequest
import com.mirizo.blelib.request.MyReadRequest
import com.mirizo.blelib.request.Request
import com.mirizo.blelib.request.RequestType
import com.mirizo.blelib.request.TimeoutHandler
import com.mirizo.blelib.request.TimeoutableRequest
import java.util.LinkedList
import java.util.UUID

/**
 * The BleManager of the app. As GATT client it subscribes to the device's characteristics once the
 * services are known, hands every value it reads or is notified of to the handler of that
 * characteristic, and runs the handlers' requests (BleHandler.RequestHandler): reads and writes
 * on the device's characteristics, one at a time through BleManager's queue. As GATT server it
 * offers the time, notification and navigation services, which devices subscribe to; requests for
 * those characteristics are sent as notifications.
 */
@SuppressLint("MissingPermission")
class BleMaster(context: Context) : BleManager(context), BleHandler.RequestHandler, BleHandler.MTUHandler,
    BleDescriptorWriteRequestNotifier, TimeoutHandler {

    companion object {
        private const val TAG = "BleMaster"

        /**
         * The service a primary device (bike computer) advertises.
         */
        val PRIMARY_SERVICE_UUID: UUID = SigmaDeviceInformationProfile.SIGMA_DEVICE_SERVICE_UUID

        /**
         * The characteristic each request type reads or writes.
         */
        fun characteristicOf(type: RequestType): UUID = when (type) {
            // With no else branch, this when must cover every RequestType, so a new type needs its
            // own branch here before the code compiles.
            RequestType.DEVICE_NAME -> GenericAccessProfile.DEVICE_NAME_CHARACTERISTIC_UUID
            RequestType.APPEARANCE -> GenericAccessProfile.APPEARANCE_CHARACTERISTIC_UUID
            RequestType.MANUFACTURER_NAME -> DeviceInformationProfile.MANUFACTURER_NAME_CHARACTERISTIC_UUID
            RequestType.MODEL_NUMBER -> DeviceInformationProfile.MODEL_NUMBER_CHARACTERISTIC_UUID
            RequestType.SERIAL_NUMBER -> DeviceInformationProfile.SERIAL_NUMBER_CHARACTERISTIC_UUID
            RequestType.FIRMWARE_REVISION -> DeviceInformationProfile.FIRMWARE_REVISION_CHARACTERISTIC_UUID
            RequestType.GENERAL_INFORMATION -> SigmaDeviceInformationProfile.GENERAL_INFORMATION_CHARACTERISTIC_UUID
            RequestType.SPORTPROFILES_SPECIFICATION -> SigmaDeviceInformationProfile.SPORTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID
            RequestType.WORKOUTS_SPECIFICATION -> SigmaDeviceInformationProfile.WORKOUTS_SPECIFICATION_CHARACTERISTIC_UUID
            RequestType.TRACKS_SPECIFICATION -> SigmaDeviceInformationProfile.TRACKS_SPECIFICATION_CHARACTERISTIC_UUID
            RequestType.GPS_ASSISTANCE_SPECIFICATION -> SigmaDeviceInformationProfile.GPS_ASSISTANCE_SPECIFICATION_CHARACTERISTIC_UUID
            RequestType.SEGMENTS_SPECIFICATION -> SigmaDeviceInformationProfile.SEGMENTS_SPECIFICATION_CHARACTERISTIC_UUID
            RequestType.LIGHTPROFILES_SPECIFICATION -> SigmaDeviceInformationProfile.LIGHTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID
            RequestType.SECOND_MODEL_NUMBER -> SigmaDeviceInformationProfile.SECONDARY_MODELNUMBER_CHARACTERISTIC_UUID
            RequestType.SECONC_FIRMWARE_REVISION -> SigmaDeviceInformationProfile.SECONDARY_FIRMWARE_REVISION_CHARACTERISTIC_UUID
            RequestType.FILE_DATA -> SigmaFileProfile.SIGMA_FILE_CHARACTERISTIC_UUID
            RequestType.BATTERY_LEVEL -> BatteryProfile.BATTERY_LEVEL_CHARACTERISTIC_UUID
            // Types whose characteristic exists only on this app's own server services, and not on
            // the device, fall through in dispatch and reach a connected device as a notification.
            RequestType.CURRENT_TIME -> TimeProfile.CURRENT_TIME_CHARACTERISTIC_UUID
            RequestType.LOCAL_TIME -> TimeProfile.LOCAL_TIME_INFORMATION_CHARACTERISTIC_UUID
            RequestType.ANCS_NOTIFICATION_SOURCE -> NotificationProfile.NOTIFICATION_SOURCE_CHARACTERISTIC_UUID
            RequestType.ANCS_CONTROL_POINT -> NotificationProfile.CONTROL_POINT_CHARACTERISTIC_UUID
            RequestType.ANCS_DATA_SOURCE -> NotificationProfile.DATA_SOURCE_CHARACTERISTIC_UUID
            RequestType.TRACK_EVENT -> SigmaEventProfile.TRACK_EVENT_CHARACTERISTIC_UUID
            RequestType.TRAINING_EVENT -> SigmaEventProfile.TRAINING_EVENT_CHARACTERISTIC_UUID
            RequestType.SPORTPROFILE_EVENT -> SigmaEventProfile.SPORTPROFILE_EVENT_CHARACTERISTIC_UUID
            RequestType.WORKOUT_EVENT -> SigmaEventProfile.WORKOUT_EVENT_CHARACTERISTIC_UUID
            RequestType.CRASH_EVENT -> SigmaEventProfile.CRASH_EVENT_CHARACTERISTIC_UUID
            RequestType.DATA_CHANGED_EVENT -> SigmaEventProfile.DATA_CHANGED_CHARACTERISTIC_UUID
            RequestType.SYNC_EVENT -> SigmaEventProfile.SYNC_EVENT_CHARACTERISTIC_UUID
            RequestType.CONNECT_EVENT -> SigmaEventProfile.CONNECT_EVENT_CHARACTERISTIC_UUID
            RequestType.LIGHTPROFILE_EVENT -> SigmaEventProfile.LIGHTPROFILE_EVENT_CHARACTERISTIC_UUID
            RequestType.FIRMWARE_UPDATE_EVENT -> SigmaEventProfile.FIRMWARE_UPDATE_EVENT_CHARACTERISTIC_UUID
            RequestType.LIVE_DATA_MESG -> SigmaLiveDataProfile.MESG_CHARACTERISTIC_UUID
            RequestType.LIVE_DATA_MESG_DEF -> SigmaLiveDataProfile.MESG_DEFINITION_CHARACTERISTIC_UUID
            RequestType.NAVIGATION_MESG -> SigmaNavigationProfile.MESG_CHARACTERISTIC_UUID
            RequestType.NAVIGATION_MESG_DEF -> SigmaNavigationProfile.MESG_DEFINITION_CHARACTERISTIC_UUID
            RequestType.NAVIGATION_EVENT -> SigmaNavigationProfile.NAVIGATION_EVENT_CHARACTERISTIC_UUID
            RequestType.MEMORY_STATUS -> MemoryProfile.MEMORY_STATUS_CHARACTERISTIC_UUID
            RequestType.REMOTE_SERVICE_VERSION -> SigmaRemoteControlProfile.SERVICE_VERSION_CHARACTERISTIC_UUID
            RequestType.REMOTE_INPUT_CAPABILITIES -> SigmaRemoteControlProfile.INPUT_CAPABILITIES_CHARACTERISTIC_UUID
            RequestType.REMOTE_EVENTS -> SigmaRemoteControlProfile.CONTROLLER_EVENTS_CHARACTERISTIC_UUID
        }

        /**
         * The handler of the values each device characteristic delivers, read or notified.
         */
        val receivers: Map<UUID, (BluetoothGatt, ByteArray) -> Unit> = mapOf(
            GenericAccessProfile.DEVICE_NAME_CHARACTERISTIC_UUID to GenericAccessProfileHandler::onDeviceNameReceived,
            GenericAccessProfile.APPEARANCE_CHARACTERISTIC_UUID to GenericAccessProfileHandler::onAppearanceReceived,
            DeviceInformationProfile.MANUFACTURER_NAME_CHARACTERISTIC_UUID to DeviceInformationHandler::onManufacturerNameReceived,
            DeviceInformationProfile.MODEL_NUMBER_CHARACTERISTIC_UUID to DeviceInformationHandler::onModelNumberReceived,
            DeviceInformationProfile.SERIAL_NUMBER_CHARACTERISTIC_UUID to DeviceInformationHandler::onSerialNumberReceived,
            DeviceInformationProfile.FIRMWARE_REVISION_CHARACTERISTIC_UUID to DeviceInformationHandler::onFirmwareRevisionReceived,
            SigmaDeviceInformationProfile.GENERAL_INFORMATION_CHARACTERISTIC_UUID to DeviceInformationHandler::onGeneralInformationReceived,
            SigmaDeviceInformationProfile.SPORTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID to DeviceInformationHandler::onSportprofilesSpecificationReceived,
            SigmaDeviceInformationProfile.TRACKS_SPECIFICATION_CHARACTERISTIC_UUID to DeviceInformationHandler::onTracksSpecificationReceived,
            SigmaDeviceInformationProfile.WORKOUTS_SPECIFICATION_CHARACTERISTIC_UUID to DeviceInformationHandler::onWorkoutsSpecificationReceived,
            SigmaDeviceInformationProfile.GPS_ASSISTANCE_SPECIFICATION_CHARACTERISTIC_UUID to DeviceInformationHandler::onGpsAssistanceSpecificationReceived,
            SigmaDeviceInformationProfile.SEGMENTS_SPECIFICATION_CHARACTERISTIC_UUID to DeviceInformationHandler::onSegmentsSpecificationReceived,
            SigmaDeviceInformationProfile.LIGHTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID to DeviceInformationHandler::onLightprofilesSpecificationReceived,
            SigmaDeviceInformationProfile.SECONDARY_MODELNUMBER_CHARACTERISTIC_UUID to DeviceInformationHandler::onSecondaryModelNumberReceived,
            SigmaDeviceInformationProfile.SECONDARY_FIRMWARE_REVISION_CHARACTERISTIC_UUID to DeviceInformationHandler::onSecondaryFirmwareRevisionReceived,
            BatteryProfile.BATTERY_LEVEL_CHARACTERISTIC_UUID to BatteryLevelHandler::onBatteryLevelReceived,
            CSCMeasurementProfile.CSC_MEASUREMENT_CHARACTERISTIC_UUID to CSCMeasurementHandler::onCSCMeasurementReceived,
            CSCMeasurementProfile.CSC_FEATURE_CHARACTERISTIC_UUID to CSCMeasurementHandler::onFeatureFlagsReceived,
            HeartRateProfile.HEART_RATE_CHARACTERISTIC_UUID to HeartRateHandler::onHeartRateDataReceived,
            MemoryProfile.MEMORY_STATUS_CHARACTERISTIC_UUID to MemoryStatusHandler::onMemoryStatusReceived,
            SigmaEventProfile.TRACK_EVENT_CHARACTERISTIC_UUID to EventServiceHandler::onTrackEventReceived,
            SigmaEventProfile.TRAINING_EVENT_CHARACTERISTIC_UUID to EventServiceHandler::onTrainingEventReceived,
            SigmaEventProfile.SPORTPROFILE_EVENT_CHARACTERISTIC_UUID to EventServiceHandler::onSportprofileEventReceived,
            SigmaEventProfile.WORKOUT_EVENT_CHARACTERISTIC_UUID to EventServiceHandler::onWorkoutEventReceived,
            SigmaEventProfile.CRASH_EVENT_CHARACTERISTIC_UUID to EventServiceHandler::onCrashEventReceived,
            SigmaEventProfile.DATA_CHANGED_CHARACTERISTIC_UUID to EventServiceHandler::onDataChangedEventReceived,
            SigmaEventProfile.SYNC_EVENT_CHARACTERISTIC_UUID to EventServiceHandler::onSyncEventReceived,
            SigmaEventProfile.CONNECT_EVENT_CHARACTERISTIC_UUID to EventServiceHandler::onConnectEventReceived,
            SigmaEventProfile.LIGHTPROFILE_EVENT_CHARACTERISTIC_UUID to EventServiceHandler::onLightprofileEventReceived,
            SigmaFileProfile.SIGMA_FILE_CHARACTERISTIC_UUID to { gatt, data -> FileServiceHandler.onDataReceived(gatt.device.address, data) },
            SigmaLiveDataProfile.MESG_DEFINITION_CHARACTERISTIC_UUID to LiveDataHandler::onMesgDefinitionReceived,
            SigmaLiveDataProfile.MESG_CHARACTERISTIC_UUID to LiveDataHandler::onMesgReceived,
            SigmaRemoteControlProfile.SERVICE_VERSION_CHARACTERISTIC_UUID to RemoteControlHandler::onServiceVersionReceived,
            SigmaRemoteControlProfile.INPUT_CAPABILITIES_CHARACTERISTIC_UUID to RemoteControlHandler::onInputCapabilitiesReceived,
            SigmaRemoteControlProfile.CONTROLLER_EVENTS_CHARACTERISTIC_UUID to RemoteControlHandler::onControlEventesReceived,
        )
    }

    /**
     * dispatch is posted through this handler, so the pending and notification queues are changed
     * from the main looper.
     */
    override val mainHandler = Handler(Looper.getMainLooper())
    override val connectionStateCallbacks: MutableList<BleConnectionNotifier.ConnectionStateCallback> = ArrayList()
    override val bondingStateCallbacks: MutableList<BleBondingNotifier.BondingStateCallback> = ArrayList()
    override val requestCallbacks: MutableList<BleRequestStateNotifier.RequestStateCallback> = ArrayList()
    override val registeredCallbacks: MutableList<BleDescriptorWriteRequestNotifier.RegisteredCallback> = ArrayList()

    /**
     * Requests sent to a device characteristic and waiting for its callback, per MAC address and
     * characteristic, oldest first.
     */
    private val pendingRequests = HashMap<Pair<String, UUID>, LinkedList<Request>>()
    /**
     * Each GATT handle in this set has already been subscribed, so registerForNotifications does
     * nothing for it a second time. notifyDisconnected removes the handle, so a reconnect
     * subscribes again.
     */
    private val registeredGatts = HashSet<BluetoothGatt>()

    /**
     * One queued server notification holds the target device, the characteristic on this app's
     * server whose value is sent, and the request that is completed once the send is reported.
     */
    private class ServerNotification(
        val device: BluetoothDevice,
        val characteristic: BluetoothGattCharacteristic,
        val request: Request
    )

    /**
     * This stays null when the server could not be opened or after close. Every use goes through a
     * safe call, so requests that need the server fail or do nothing.
     */
    private var gattServer: BluetoothGattServer? = null
    /**
     * These services still wait to be added. addNextService takes one at a time, and each
     * onServiceAddedSafe callback triggers the next.
     */
    private val servicesToAdd = LinkedList<BluetoothGattService>()
    /**
     * Devices connected to this app's server, by MAC address. An entry is added on connect and on
     * any descriptor write, and removed on disconnect.
     */
    private val serverDevices = HashMap<String, BluetoothDevice>()
    /** The server characteristics each device (by MAC address) subscribed to. */
    private val subscriptions = HashMap<String, MutableSet<UUID>>()
    private val notificationQueue = LinkedList<ServerNotification>()
    /**
     * This is non-null while a notification waits for onNotificationSentSafe. When it is null, the
     * next notifyDevice call starts the queue.
     */
    private var notificationInProgress: ServerNotification? = null

    private val masterGattCallback = object : BluetoothGattCallback() {

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // A GATT handle that is no longer tracked, for example after disconnectForGood, is
            // ignored.
            val connection = connectionsSet.getConnection(gatt) ?: return
            // While bonding runs, pairingComplete registers once the bond is made.
            if (connection.bondOk || gatt.device.bondState != BluetoothDevice.BOND_BONDING) {
                registerForNotifications(gatt)
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // The status of the write decides whether the oldest pending request for this address
            // and characteristic succeeds or fails.
            finishRequest(gatt.device.address, characteristic.uuid, status == BluetoothGatt.GATT_SUCCESS)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // Every descriptor write completion counts toward the total, whatever its status.
            // onDeviceReady fires only when the count equals the requested total exactly, so a
            // count that goes past it never fires again.
            totalNotifyValuesUpdated++
            if (totalNotifyValuesUpdated == totalNotifyValuesRequested) {
                onDeviceReady()
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            notifyMTUChanged(gatt, mtu)
        }
    }

    /**
     * The same callback object is returned on every call.
     */
    override fun getGattCallback(): BluetoothGattCallback = masterGattCallback

    /**
     * Subscribes to every characteristic of the device that has a handler and notifies or
     * indicates; the device is ready once all these subscriptions are written (onDescriptorWrite).
     */
    override fun registerForNotifications(gatt: BluetoothGatt) {
        // add returns false when the handle is already in the set, which keeps
        // onServicesDiscovered and a later bond completion from subscribing twice.
        if (!registeredGatts.add(gatt)) {
            return
        }
        // A characteristic without this descriptor cannot be subscribed to, so it is skipped.
        val cccd = BatteryProfile.CLIENT_CONFIG_DESCRIPTOR_UUID
        var subscriptionCount = 0
        for (service in gatt.services) {
            for (characteristic in service.characteristics) {
                if (characteristic.uuid !in receivers || characteristic.getDescriptor(cccd) == null) {
                    continue
                }
                // Notifications are chosen over indications when a characteristic offers both. For
                // example, a notifying battery level plus an indicating characteristic gives a
                // count of 2, and the device is ready after two descriptor writes.
                if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                    enableNotifications(gatt, characteristic)
                    subscriptionCount++
                } else if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0) {
                    enableIndications(gatt, characteristic)
                    subscriptionCount++
                }
            }
        }
        // With nothing to subscribe to, no onDescriptorWrite would ever arrive, so readiness is
        // reported here instead.
        if (subscriptionCount == 0) {
            onDeviceReady()
        }
    }

    override fun internalCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, data: ByteArray) {
        // A notified value from a characteristic with no handler is dropped.
        receivers[characteristic.uuid]?.invoke(gatt, data)
    }

    override fun internalCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        data: ByteArray
    ) {
        // A failed read skips the handler but still completes the pending request as failed, so
        // the requester is always told the outcome.
        val success = status == BluetoothGatt.GATT_SUCCESS
        if (success) {
            receivers[characteristic.uuid]?.invoke(gatt, data)
        }
        finishRequest(gatt.device.address, characteristic.uuid, success)
    }

    /**
     * 23 bytes is the default BLE ATT MTU. It is used when no address is given.
     */
    override fun getMTUSize(macAddress: String?): Int = if (macAddress != null) getMTU(macAddress) else 23

    /**
     * Runs a handler request: a read or write on the device's characteristic when the device has
     * it, else a notification of the server characteristic to the device (all subscribed devices
     * for a MyNotifyRequest). A request that has neither fails with CharacteristicNotAvailable.
     */
    override fun enqueue(request: Request) {
        // The timeout handler is set before dispatch, so a timeout comes back to onRequestTimeout.
        // A retried request passes through here again.
        request.setTimeOutHandler(this)
        // dispatch is posted rather than called, so it always runs on the main looper after the
        // current message, even when enqueue is called from there.
        mainHandler.post { dispatch(request) }
    }

    private fun dispatch(request: Request) {
        val uuid = characteristicOf(request.getRequestType())
        if (request is MyNotifyRequest) {
            // The targets are devices that subscribed to this characteristic and are still
            // connected; a subscription whose MAC address has no serverDevices entry is dropped by
            // mapNotNull. The same request object is queued once per device, so with two
            // subscribers it is started and completed twice.
            val devices = subscriptions.filterValues { uuid in it }.keys.mapNotNull { serverDevices[it] }
            if (devices.isEmpty()) {
                request.notifyFailed(Failure.CharacteristicNotAvailable)
            }
            devices.forEach { notifyDevice(it, uuid, request) }
            return
        }
        val macAddress = request.macAddress
        val gatt = getGatt(macAddress)
        // The characteristic is searched across all discovered services. Before discovery the
        // service list is empty, so the lookup gives null and the request falls through to the
        // other branches.
        val characteristic = gatt?.services?.firstNotNullOfOrNull { it.getCharacteristic(uuid) }
        val serverDevice = serverDevices[macAddress]
        // The device's own characteristic is tried first. A device connected to this app's server
        // is used only for writes, because a read cannot be answered by a notification.
        when {
            gatt != null && characteristic != null -> {
                // The request is queued before the operation starts, so the callback finds it.
                // Requests for the same address and characteristic complete in the order they were
                // sent.
                pendingRequests.getOrPut(macAddress to uuid) { LinkedList() }.add(request)
                notifyNextRequest(request)
                request.notifyStarted()
                if (request is MyReadRequest) {
                    readCharacteristic(gatt, characteristic)
                } else {
                    // Write-without-response is used only when the characteristic offers it and
                    // lacks the normal write. With only WRITE_NO_RESPONSE set this gives
                    // NO_RESPONSE; with both properties it gives DEFAULT.
                    val writeType = if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE == 0 &&
                        characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE != 0
                    ) BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE else BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    writeCharacteristic(gatt, characteristic, request.getBytes(), writeType)
                }
            }
            serverDevice != null && request !is MyReadRequest -> notifyDevice(serverDevice, uuid, request)
            else -> request.notifyFailed(Failure.CharacteristicNotAvailable)
        }
    }

    private fun finishRequest(macAddress: String, uuid: UUID, success: Boolean) {
        // When nothing is pending for this key, for example after a timeout removed the request,
        // the callback is ignored.
        val request = pendingRequests[macAddress to uuid]?.poll() ?: return
        if (success) {
            request.notifySuccessful()
        } else {
            // Any non-success status is reported as CharacteristicNotAvailable.
            request.notifyFailed(Failure.CharacteristicNotAvailable)
        }
    }

    /**
     * A request that timed out is sent again while it has retries left, else it fails.
     */
    override fun onRequestTimeout(request: TimeoutableRequest) {
        // The timed-out request is removed from every pending queue, so a later callback no longer
        // finds it.
        pendingRequests.values.forEach { it.remove(request) }
        // When the timed-out request was the notification in flight, the queue moves on instead of
        // waiting for its send report.
        if (notificationInProgress?.request === request) {
            nextNotification()
        }
        if (request.getCanRetry()) {
            // retry is decremented before each resend. enqueue sets the timeout handler again and
            // dispatches the request anew.
            request.retry--
            enqueue(request)
        } else {
            // Callbacks for both the timeout and the failure are reported, in that order.
            request.notifyTimeout()
            request.notifyFailed(Failure.RequestTimeout)
        }
    }

    /**
     * Ends the link to [macAddress] for good. The connection is no longer tracked, so its coming
     * disconnect is ignored: BleManager's one reconnect, re-armed by any later connect, can't bring
     * it back.
     */
    fun disconnectForGood(macAddress: String) {
        // An address that is not tracked is ignored.
        val connection = connectionsSet.getConnection(macAddress) ?: return
        // The connection is removed before disconnect, so BleManager's disconnect callback can no
        // longer find it.
        connectionsSet.remove(connection)
        connection.bluetoothGatt?.disconnect()
        connection.bluetoothGatt?.close()
        // This runs the override below, so pending requests fail and the GATT handle may subscribe
        // again later.
        notifyDisconnected(connection)
    }

    override fun notifyDisconnected(connection: BluetoothConnection) {
        // Removing the handle lets a reconnect subscribe to the device again.
        connection.bluetoothGatt?.let { registeredGatts.remove(it) }
        // Every request pending for this address fails with DeviceDisconnected. The queues are
        // emptied but their map entries stay.
        pendingRequests.filterKeys { it.first == connection.macAddress }.values.forEach { requests ->
            requests.forEach { it.notifyFailed(Failure.DeviceDisconnected) }
            requests.clear()
        }
        // The base class is notified last, after this class's own state is cleared.
        super.notifyDisconnected(connection)
    }

    override fun close() {
        // The client side is closed first, then the server.
        super.close()
        gattServer?.close()
        // With the server gone, later notifyDevice calls fail with CharacteristicNotAvailable.
        gattServer = null
    }

    // GATT server

    private fun openGattServer() {
        // Without a BluetoothManager no server is opened and no services are queued.
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: return
        gattServer = try {
            bluetoothManager.openGattServer(context, serverCallback)
        } catch (e: Exception) {
            Log.e(TAG, "openGattServer: $e")
            null
        }
        // The services are queued in this order. Only the first is added here, and the rest follow
        // through onServiceAddedSafe.
        servicesToAdd.add(TimeProfile.createTimeService())
        servicesToAdd.add(NotificationProfile.createNotificationService())
        servicesToAdd.add(SigmaNavigationProfile.createNavigationService())
        addNextService()
    }

    /**
     * The server takes one service at a time: the next is added when the previous is in.
     */
    private fun addNextService() {
        // poll removes the head of the queue even when the server is null.
        servicesToAdd.poll()?.let { gattServer?.addService(it) }
    }

    private fun notifyDevice(device: BluetoothDevice, uuid: UUID, request: Request) {
        // This gives null when the server is missing or the service holding the characteristic has
        // not been added yet, since services are added one at a time.
        val characteristic = gattServer?.services?.firstNotNullOfOrNull { it.getCharacteristic(uuid) }
        if (characteristic == null) {
            request.notifyFailed(Failure.CharacteristicNotAvailable)
            return
        }
        notificationQueue.add(ServerNotification(device, characteristic, request))
        // A new send is started only when none is in flight; otherwise onNotificationSentSafe
        // reaches this entry later.
        if (notificationInProgress == null) {
            nextNotification()
        }
    }

    /**
     * Notifications go out one at a time; onNotificationSent sends the next.
     */
    private fun nextNotification() {
        val notification = notificationQueue.poll()
        notificationInProgress = notification
        // An empty queue leaves notificationInProgress null, which marks the sender as idle.
        if (notification == null) {
            return
        }
        notifyNextRequest(notification.request)
        notification.request.notifyStarted()
        @Suppress("DEPRECATION")
        notification.characteristic.value = notification.request.getBytes()
        @Suppress("DEPRECATION")
        val sent = gattServer?.notifyCharacteristicChanged(notification.device, notification.characteristic, false) == true
        if (!sent) {
            notification.request.notifyFailed(Failure.DeviceDisconnected)
            // A send that was not accepted gets no onNotificationSent callback, so the next entry
            // is started here. Each further failure recurses once.
            nextNotification()
        }
    }

    private val serverCallback = object : MainThreadBluetoothGattServerCallback() {

        // The status is not checked, so the next service is added even when this one failed.
        override fun onServiceAddedSafe(status: Int, service: BluetoothGattService) {
            addNextService()
        }

        override fun onConnectionStateChangeSafe(device: BluetoothDevice, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                serverDevices[device.address] = device
            } else {
                serverDevices.remove(device.address)
                subscriptions.remove(device.address)
            }
        }

        override fun onCharacteristicReadRequestSafe(
            device: BluetoothDevice,
            requestId: Int,
            offset: Int,
            characteristic: BluetoothGattCharacteristic
        ) {
            val now = System.currentTimeMillis()
            @Suppress("DEPRECATION")
            val value = when (characteristic.uuid) {
                TimeProfile.CURRENT_TIME_CHARACTERISTIC_UUID ->
                    TimeProfile.getExactTime(TimeProfile.CurrentTime(now, TimeProfile.AdjustmentFlags.None.id))
                TimeProfile.LOCAL_TIME_INFORMATION_CHARACTERISTIC_UUID -> TimeProfile.getLocalTimeInfo(now)
                else -> characteristic.value ?: ByteArray(0)
            }
            // The offset is clamped to the value length. For a 10-byte value, offset 4 returns
            // bytes 4 to 9, and offset 12 returns an empty array.
            val start = offset.coerceAtMost(value.size)
            gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value.copyOfRange(start, value.size))
        }

        override fun onCharacteristicWriteRequestSafe(
            device: BluetoothDevice,
            requestId: Int,
            characteristic: BluetoothGattCharacteristic,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray
        ) {
            // Only control point writes are passed on. Writes to other characteristics are
            // acknowledged but their value is not stored.
            if (characteristic.uuid == NotificationProfile.CONTROL_POINT_CHARACTERISTIC_UUID) {
                NotificationHandler.onControlPointReceived(device.address, value)
            }
            if (responseNeeded) {
                // The response echoes the written value at the requested offset.
                gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
            }
        }

        override fun onDescriptorReadRequestSafe(
            device: BluetoothDevice,
            requestId: Int,
            offset: Int,
            descriptor: BluetoothGattDescriptor
        ) {
            // Each device reads its own subscription state, taken from the subscriptions map
            // rather than the descriptor's stored value.
            val subscribed = subscriptions[device.address]?.contains(descriptor.characteristic.uuid) == true
            val value = if (subscribed) BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
            gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
        }

        override fun onDescriptorWriteRequestSafe(
            device: BluetoothDevice,
            requestId: Int,
            descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray
        ) {
            val characteristic = descriptor.characteristic
            // Any non-zero first byte enables, so the notification value 01 00 and the indication
            // value 02 00 both count. An empty write disables.
            val enabled = value.isNotEmpty() && value[0].toInt() != 0
            // The device is recorded here even if no connect callback was seen, so notifications
            // can reach it.
            serverDevices[device.address] = device
            val subscribed = subscriptions.getOrPut(device.address) { HashSet() }
            if (enabled) {
                subscribed.add(characteristic.uuid)
                // The listener is told on every enabling write, so enabling two characteristics of
                // the same service reports the device twice.
                when (characteristic.service.uuid) {
                    SigmaNavigationProfile.SIGMA_NAVIGATION_SERVICE_UUID -> notifyDeviceConnectedToNavigationService(device)
                    NotificationProfile.NOTIFICATION_SERVICE_UUID -> notifyDeviceConnectedToNotificationService(device)
                    TimeProfile.TIME_SERVICE_UUID -> notifyDeviceConnectedToTimeService(device)
                }
            } else {
                subscribed.remove(characteristic.uuid)
            }
            if (responseNeeded) {
                gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
            }
        }

        override fun onNotificationSentSafe(device: BluetoothDevice, status: Int) {
            // The send report is applied to the notification in flight; the device argument is not
            // compared with its target.
            notificationInProgress?.request?.let {
                if (status == BluetoothGatt.GATT_SUCCESS) it.notifySuccessful() else it.notifyFailed(Failure.DeviceDisconnected)
            }
            // The next queued notification starts after each report, whether or not this one
            // succeeded.
            nextNotification()
        }
    }

    /**
     * Runs last, after the callbacks above exist: the handlers send their requests here, and the
     * server is opened.
     */
    init {
        // These handlers are shared objects, and each BleMaster sets itself as their request and
        // MTU target. A second instance replaces the first as that target.
        for (handler in listOf(FileServiceHandler, LiveDataHandler, NavigationHandler, NotificationHandler)) {
            handler.requestHandler = this
            handler.mtuHandler = this
        }
        FileServiceHandler.requestStateNotifier = this
        // Opening the server comes last, because it passes serverCallback, which is only set once
        // the property initializers above have run.
        openGattServer()
    }
}
