/*
 * Stand-in for the maker's accessories (a heart-rate or speed/cadence sensor, a remote), plain, for
 * Robolectric: a BLE peripheral on Robolectric's Bluetooth shadows, as SimulatedBikeComputer is. It
 * advertises as one SigmaAccessoryType (its name and service), offers device information, battery
 * level and that type's measurement service (heart rate, cycling speed and cadence, or the remote's
 * controller events), and notifies the measurements it is given to the clients that subscribed.
 * A remote also offers the maker's device information service, so the app takes it for a device of
 * the maker's BLE protocol and pairs it only with a serial of five dash-separated parts, as such a
 * device reports (a bike computer's, say): a remote is made with such a serial only, as with
 * another it would never pair.
 * It also is a Nordic Secure DFU target: it takes the init packet and the data objects the DFU
 * library writes, answers their offsets and CRC32, and resets (disconnects) once it holds the
 * image size its init packet announces.
 */
package com.mirizo.link2.device

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.mirizo.blelib.profiles.BatteryProfile
import com.mirizo.blelib.profiles.CSCMeasurementProfile
import com.mirizo.blelib.profiles.DeviceInformationProfile
import com.mirizo.blelib.profiles.HeartRateProfile
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.blelib.profiles.SigmaRemoteControlProfile
import com.mirizo.link2.backend.accessories.AccessoryCategory
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.zip.CRC32

@Suppress("DEPRECATION")
class SimulatedSensor(
    context: Context, address: String, private val type: SigmaAccessoryType, serialNumber: String,
    batteryLevel: Int = 80, firmwareRevision: String = "1.10"
) {
    companion object {
        val DFU_SERVICE_UUID: UUID = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb")
        val DFU_CONTROL_POINT_UUID: UUID = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50")
        val DFU_PACKET_UUID: UUID = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50")
        private const val MAX_OBJECT_SIZE = 4096
    }

    val device: BluetoothDevice = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(address)
    private val services = listOf(DeviceInformationProfile.createDeviceInformationService(), BatteryProfile.createBatteryService(), dfuService()) +
        when (type.category) {
            AccessoryCategory.SENSOR_HR -> listOf(notifyService(HeartRateProfile.HEART_RATE_SERVICE_UUID, HeartRateProfile.HEART_RATE_CHARACTERISTIC_UUID))
            AccessoryCategory.REMOTE -> listOf(SigmaRemoteControlProfile.createSigmaRemoteControlService(),
                SigmaDeviceInformationProfile.createSigmaDeviceInformationService(
                    SigmaDeviceInformationProfile.OptionalCharacteristics(false, false, false, false, false, false, false, false)))
            else -> listOf(notifyService(CSCMeasurementProfile.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID, CSCMeasurementProfile.CSC_MEASUREMENT_CHARACTERISTIC_UUID))
        }
    // connected clients (the app, the DFU library) with their callbacks, and the characteristics each subscribed to
    private val clients = java.util.concurrent.ConcurrentHashMap<BluetoothGatt, BluetoothGattCallback>()
    private val subscriptions = java.util.concurrent.ConcurrentHashMap.newKeySet<Pair<BluetoothGatt, UUID>>()
    // what the sensor sends reaches the clients a connection interval later, on a thread of its own, as the phone's stack delivers it
    private val radio = Handler(android.os.HandlerThread("sensor $address").apply { start() }.looper)
    private fun send(delivery: () -> Unit) = radio.postDelayed(delivery, 50)

    // DFU: the command object (init packet) and the data objects (image) received, the type of the current object
    private var initPacket = ByteArray(0)
    private var image = ByteArray(0)
    private var objectType = 0
    /** The firmware image the DFU library sent, once complete. */
    var firmware: ByteArray? = null
        private set

    init {
        require(type.category != AccessoryCategory.REMOTE || (serialNumber.split("-").size == 5 && serialNumber.length <= 36)) {
            "a remote reports a serial of five dash-separated parts, at most 36 characters: $serialNumber" }
        val values = mapOf(
            DeviceInformationProfile.MANUFACTURER_NAME_CHARACTERISTIC_UUID to "Simulated maker".toByteArray(),
            DeviceInformationProfile.MODEL_NUMBER_CHARACTERISTIC_UUID to type.name.toByteArray(),
            DeviceInformationProfile.SERIAL_NUMBER_CHARACTERISTIC_UUID to serialNumber.toByteArray(),
            DeviceInformationProfile.FIRMWARE_REVISION_CHARACTERISTIC_UUID to firmwareRevision.toByteArray(),
            BatteryProfile.BATTERY_LEVEL_CHARACTERISTIC_UUID to BatteryProfile.getBatteryLevel(batteryLevel))
        values.forEach { (uuid, value) -> characteristic(uuid).value = value }
        if (type.category == AccessoryCategory.REMOTE) {
            characteristic(SigmaDeviceInformationProfile.GENERAL_INFORMATION_CHARACTERISTIC_UUID).value = SigmaDeviceInformationProfile.getGeneralInformation(
                SigmaDeviceInformationProfile.GeneralInformation(1, SigmaDeviceInformationProfile.FirmwareUpdateCapability.FW_UPDATE_OVER_APP))
        }
        shadowOf(device).setGattConnectionInterceptor { gatt -> onConnect(gatt) }
    }

    /** The sensor advertises its type's name and service: a scan started later finds it, as does one running now. */
    fun advertise() = advertise(device, type.advertisedName, type.advertisedUUID)

    /** The heart-rate sensor measures [bpm], with skin contact; without [contactSensing] it has no contact sensor. */
    fun sendHeartRate(bpm: Int, contactSensing: Boolean = true) = notifyValue(HeartRateProfile.HEART_RATE_CHARACTERISTIC_UUID,
        byteArrayOf(if (contactSensing) 0x06 else 0x00, bpm.toByte()))

    /**
     * The speed/cadence sensor counts [wheelRevolutions] and [crankRevolutions] so far, the last of each at
     * [eventTime] (1/1024 s).
     */
    fun sendRevolutions(wheelRevolutions: Int, crankRevolutions: Int, eventTime: Int) = notifyValue(
        CSCMeasurementProfile.CSC_MEASUREMENT_CHARACTERISTIC_UUID, ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN)
            .put(0x03).putInt(wheelRevolutions).putShort(eventTime.toShort()).putShort(crankRevolutions.toShort()).putShort(eventTime.toShort()).array())

    private fun notifyService(serviceUuid: UUID, uuid: UUID, properties: Int = BluetoothGattCharacteristic.PROPERTY_NOTIFY) =
        BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ).apply {
            addDescriptor(BluetoothGattDescriptor(HeartRateProfile.CLIENT_CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        })
    }

    /** Secure DFU: the control point takes commands and notifies their answers, the packet characteristic takes the objects. */
    private fun dfuService() = notifyService(DFU_SERVICE_UUID, DFU_CONTROL_POINT_UUID,
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY).apply {
        addCharacteristic(BluetoothGattCharacteristic(DFU_PACKET_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE))
    }

    private fun characteristic(uuid: UUID) = services.firstNotNullOf { it.getCharacteristic(uuid) }

    /** A client called connectGatt: the sensor offers its services and accepts the connection. */
    private fun onConnect(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        services.forEach(shadow::addDiscoverableService)
        val client = shadow.gattCallback
        clients[gatt] = client
        // the shadow calls this callback for the client's requests; subscriptions and DFU writes reach the sensor
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    clients.remove(g)
                    subscriptions.removeAll { it.first == g }
                }
                send { client.onConnectionStateChange(g, status, newState) }
            }
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) { send { client.onServicesDiscovered(g, status) } }
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
                if (d.value?.firstOrNull()?.toInt() != 0) subscriptions.add(g to d.characteristic.uuid)
                send { client.onDescriptorWrite(g, d, status) }
            }
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
                send { client.onCharacteristicRead(g, c, value, status) }
            }
            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) { send { client.onMtuChanged(g, mtu, status) } }
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val written = c.value.copyOf()
                send {
                    client.onCharacteristicWrite(g, c, status)
                    when (c.uuid) {
                        DFU_CONTROL_POINT_UUID -> onDfuCommand(g, written)
                        DFU_PACKET_UUID -> if (objectType == 1) initPacket += written else image += written
                    }
                }
            }
        })
        Handler(Looper.getMainLooper()).post { shadow.notifyConnection(device.address) }
    }

    /** Secure DFU control point: select, create, receipt notifications, checksum and execute of objects. */
    private fun onDfuCommand(gatt: BluetoothGatt, command: ByteArray) {
        val opCode = command[0].toInt()
        val received = if ((if (opCode == 0x06 || opCode == 0x01) command[1].toInt() else objectType) == 1) initPacket else image
        val crc = CRC32().apply { update(received) }.value.toInt()
        val answer = when (opCode) {
            0x06 -> { objectType = command[1].toInt(); uint32(MAX_OBJECT_SIZE) + uint32(received.size) + uint32(crc) }
            0x01 -> { objectType = command[1].toInt(); if (objectType == 1) initPacket = ByteArray(0); ByteArray(0) }
            0x03 -> uint32(received.size) + uint32(crc)
            0x02, 0x04 -> ByteArray(0)
            else -> return respond(gatt, byteArrayOf(0x60, command[0], 0x02))
        }
        respond(gatt, byteArrayOf(0x60, command[0], 0x01) + answer)
        if (opCode == 0x04 && objectType == 2 && image.size == announcedImageSize(initPacket)) {
            // the image is complete: the sensor activates it and resets
            firmware = image
            Handler(Looper.getMainLooper()).post { clients.keys.forEach { shadowOf(it).notifyDisconnection(device.address) } }
        }
    }

    /**
     * The application size the init packet announces: field app_size (7) of the init command
     * (field 2) of the command (field 1), in the init packet's protobuf encoding.
     */
    private fun announcedImageSize(packet: ByteArray): Int? {
        fun field(bytes: ByteArray, number: Int): Any? {
            var i = 0
            fun varint(): Long {
                var value = 0L
                var shift = 0
                while (true) {
                    val b = bytes[i++].toInt()
                    value = value or ((b and 0x7F).toLong() shl shift)
                    shift += 7
                    if (b and 0x80 == 0) return value
                }
            }
            while (i < bytes.size) {
                val key = varint().toInt()
                val value: Any = when (key and 7) {
                    0 -> varint()
                    2 -> varint().toInt().let { length -> bytes.copyOfRange(i, i + length).also { i += length } }
                    else -> return null
                }
                if (key shr 3 == number) return value
            }
            return null
        }
        val command = field(packet, 1) as? ByteArray ?: return null
        val init = field(command, 2) as? ByteArray ?: return null
        return (field(init, 7) as? Long)?.toInt()
    }

    private fun uint32(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    private fun respond(gatt: BluetoothGatt, value: ByteArray) {
        val characteristic = characteristic(DFU_CONTROL_POINT_UUID)
        characteristic.value = value
        clients[gatt]?.onCharacteristicChanged(gatt, characteristic, value)
    }

    private fun notifyValue(uuid: UUID, value: ByteArray) {
        val characteristic = characteristic(uuid)
        characteristic.value = value
        send { clients.filterKeys { it to uuid in subscriptions }.forEach { (gatt, client) -> client.onCharacteristicChanged(gatt, characteristic, value) } }
    }
}
