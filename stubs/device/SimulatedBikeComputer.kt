/*
 * Stand-in for the bike computer (a device), plain, for Robolectric: a BLE peripheral on
 * Robolectric's Bluetooth shadows. It offers the services the app's connect path discovers, with
 * the values it reads (device information with a ROX's capabilities, memory status, battery level), and answers the file protocol on the
 * file characteristic: listing a folder, reading and deleting a file or a folder, from an in-memory map of
 * folder -> (file name -> content), and writing a file the app sends (a firmware file, say) into it. It starts a training (sport profile
 * and training events), sends live values as FIT messages on the live data characteristics,
 * indicates a crash and drops the connection.
 */
package com.mirizo.link2.device

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.mirizo.blelib.Util
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType.*
import com.mirizo.blelib.fileprotocol.message.*
import com.mirizo.blelib.fileprotocol.transfer.UploadString
import com.mirizo.blelib.profiles.BatteryProfile
import com.mirizo.blelib.profiles.DeviceInformationProfile
import com.mirizo.blelib.profiles.MemoryProfile
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.blelib.profiles.SigmaFileProfile
import com.mirizo.blelib.profiles.SigmaLiveDataProfile
import com.garmin.fit.CMsgLiveDataMesg
import com.garmin.fit.DateTime
import com.garmin.fit.MesgDefinition
import org.robolectric.Shadows.shadowOf

@Suppress("DEPRECATION")
class SimulatedBikeComputer(
    context: Context, address: String, serialNumber: String,
    val folders: MutableMap<String, MutableMap<String, ByteArray>>, private val chunkSize: Int = 1024,
    updateCapability: SigmaDeviceInformationProfile.FirmwareUpdateCapability = SigmaDeviceInformationProfile.FirmwareUpdateCapability.NO_FW_UPDATE,
    batteryLevel: Int = 85, sportprofile: java.util.UUID? = null
) {
    val device: BluetoothDevice = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(address)
    private val services = listOf(
        DeviceInformationProfile.createDeviceInformationService(),
        SigmaDeviceInformationProfile.createSigmaDeviceInformationService(
            SigmaDeviceInformationProfile.OptionalCharacteristics(true, true, true, true, true, false, false, false)),
        MemoryProfile.createMemoryService(),
        SigmaFileProfile.createFileService(),
        SigmaEventProfile.createSigmaEventService(SigmaEventProfile.OptionalCharacteristics(
            false, true, true, false, true, false, false, false, false, false)),
        SigmaLiveDataProfile.createLiveDataService(),
        BatteryProfile.createBatteryService())
    private val fileCharacteristic = characteristic(SigmaFileProfile.SIGMA_FILE_CHARACTERISTIC_UUID)
    private lateinit var gatt: BluetoothGatt
    private lateinit var app: BluetoothGattCallback
    private var mtu = 23

    // the request being received: its type, path bytes so far, expected length and checksum
    private var request: Any? = null
    private var path = ByteArray(0)
    private var pathLength = 0
    private var pathCrc = 0
    // the file being written: its path, size and confirmed bytes; the chunk being received, its length and checksum
    private var writePath = ""
    private var fileSize = 0
    private var written = ByteArray(0)
    private var chunk = ByteArray(0)
    private var chunkLength = 0
    private var chunkCrc = 0
    // answers that wait for the app's CRC_OK; a negative one repeats the last answer
    private val steps = ArrayDeque<List<PureMessage>>()
    private var last: List<PureMessage> = emptyList()

    init {
        val values = mapOf(
            DeviceInformationProfile.MANUFACTURER_NAME_CHARACTERISTIC_UUID to "Simulated maker".toByteArray(),
            DeviceInformationProfile.MODEL_NUMBER_CHARACTERISTIC_UUID to "SIM-1".toByteArray(),
            DeviceInformationProfile.SERIAL_NUMBER_CHARACTERISTIC_UUID to serialNumber.toByteArray(),
            // a ROX's revision: major.minor, as the firmware server's builds (major * 1000 + minor) count
            DeviceInformationProfile.FIRMWARE_REVISION_CHARACTERISTIC_UUID to "1.120".toByteArray(),
            SigmaDeviceInformationProfile.GENERAL_INFORMATION_CHARACTERISTIC_UUID to SigmaDeviceInformationProfile.getGeneralInformation(
                SigmaDeviceInformationProfile.GeneralInformation(chunkSize / 1024, updateCapability)),
            // a ROX's capabilities: sport profiles, tracks, workouts, GPS assistance and segments
            SigmaDeviceInformationProfile.SPORTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID to SigmaDeviceInformationProfile.getSportprofilesSpecification(
                SigmaDeviceInformationProfile.SportprofilesSpecification(1, 10)),
            SigmaDeviceInformationProfile.TRACKS_SPECIFICATION_CHARACTERISTIC_UUID to SigmaDeviceInformationProfile.getTracksSpecification(
                SigmaDeviceInformationProfile.TracksSpecification(0, 50, 5000)),
            SigmaDeviceInformationProfile.WORKOUTS_SPECIFICATION_CHARACTERISTIC_UUID to SigmaDeviceInformationProfile.getWorkoutsSpecification(
                SigmaDeviceInformationProfile.WorkoutsSpecification(0, 50)),
            SigmaDeviceInformationProfile.GPS_ASSISTANCE_SPECIFICATION_CHARACTERISTIC_UUID to SigmaDeviceInformationProfile.getGpsAssistanceSpecification(
                SigmaDeviceInformationProfile.GpsAssistanceSpecification(SigmaDeviceInformationProfile.Chipset.UBLOX)),
            SigmaDeviceInformationProfile.SEGMENTS_SPECIFICATION_CHARACTERISTIC_UUID to SigmaDeviceInformationProfile.getSegmentsSpecification(
                SigmaDeviceInformationProfile.SegmentsSpecification(100, 2000)),
            MemoryProfile.MEMORY_STATUS_CHARACTERISTIC_UUID to MemoryProfile.getMemoryStatus(MemoryProfile.MemoryStatus(1 shl 20, 25)),
            BatteryProfile.BATTERY_LEVEL_CHARACTERISTIC_UUID to BatteryProfile.getBatteryLevel(batteryLevel))
        values.forEach { (uuid, value) -> characteristic(uuid).value = value }
        // no training yet; the sport profile event names [sportprofile], by default no profile
        characteristic(SigmaEventProfile.TRAINING_EVENT_CHARACTERISTIC_UUID).value =
            SigmaEventProfile.getTrainingEvent(SigmaEventProfile.TrainingEvent(SigmaEventProfile.TrainingEventID.Initial, null))
        characteristic(SigmaEventProfile.SPORTPROFILE_EVENT_CHARACTERISTIC_UUID).value =
            sportprofile?.let { SigmaEventProfile.getSportprofileEvent(SigmaEventProfile.SportprofileEvent(it)) } ?: ByteArray(16)
        shadowOf(device).setGattConnectionInterceptor { gatt -> onConnect(gatt) }
    }

    /**
     * The device advertises [name] and the Sigma device service: a scan started later finds it,
     * as does one running now whose filters match. The adapter must be on (it has no LE scanner
     * while off).
     */
    fun advertise(name: String) = advertise(device, name, SigmaDeviceInformationProfile.SIGMA_DEVICE_SERVICE_UUID)

    private fun characteristic(uuid: java.util.UUID) = services.firstNotNullOf { it.getCharacteristic(uuid) }

    /** The app called connectGatt: the device offers its services and accepts the connection. */
    private fun onConnect(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        services.forEach(shadow::addDiscoverableService)
        this.gatt = gatt
        app = shadow.gattCallback
        // the shadow calls this callback for the app's requests; writes on the file characteristic reach the device
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
                app.onCharacteristicRead(g, c, value, status)
            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
                this@SimulatedBikeComputer.mtu = mtu
                app.onMtuChanged(g, mtu, status)
            }
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val written = c.value.copyOf()
                app.onCharacteristicWrite(g, c, status)
                if (c.uuid == SigmaFileProfile.SIGMA_FILE_CHARACTERISTIC_UUID) onFileData(written)
            }
        })
        Handler(Looper.getMainLooper()).post { shadow.notifyConnection(device.address) }
    }

    private fun onFileData(bytes: ByteArray) {
        when (val message = PureMessage.decode(bytes)) {
            is QueryListOfFilesHeader -> startPath(message, message.totalBytesFoldername, message.crc, message.data)
            is QueryFileHeader -> startPath(message, message.totalBytesPathname, message.crc, message.data)
            is DeleteFileHeader -> startPath(message, message.totalBytesPathname, message.crc, message.data)
            is FileHeader -> startPath(message, message.totalBytesPathname, message.crc, message.data)
            is ChunkHeader -> { chunk = ByteArray(0); chunkLength = message.totalBytes; chunkCrc = message.crc }
            is ByteArray -> if (PureMessage.getMessageType(bytes) in setOf(QUERY_FOLDER_NAME, QUERY_PATH_NAME, DELETE_PATH_NAME, SEND_PATH_NAME)) addPath(message)
                else if (PureMessage.getMessageType(bytes) == CHUNK) addChunk(message)
            is Boolean -> if (message) steps.removeFirstOrNull()?.let(::send) else send(last)
        }
    }

    private fun startPath(request: Any, length: Int, crc: Int, data: ByteArray) {
        this.request = request
        path = ByteArray(0)
        pathLength = length
        pathCrc = crc
        steps.clear()
        addPath(data)
    }

    private fun addPath(data: ByteArray) {
        path += data
        if (request == null || path.size < pathLength) return
        val crcOk = Util.calcChecksum(path) == pathCrc
        val name = String(path, Charsets.UTF_8)
        val folder = folders[name.substringBeforeLast('/')]
        val content = folder?.get(name.substringAfterLast('/'))
        when (request) {
            is QueryListOfFilesHeader -> listFolder(crcOk, folders[name])
            is QueryFileHeader -> if (crcOk && content != null) sendFile(name.substringAfterLast('/'), content)
                else send(listOf(QueryFileErrorMessage(QueryFileError(crcOk, content != null))))
            // a path that names a folder deletes the folder with its files
            is DeleteFileHeader -> if (name in folders) send(listOf(FileDeleteCompleteMessage(FileDeleteComplete(crcOk, true, crcOk && folders.remove(name) != null))))
                else send(listOf(FileDeleteCompleteMessage(FileDeleteComplete(crcOk, content != null,
                crcOk && folder?.remove(name.substringAfterLast('/')) != null))))
            is FileHeader -> {
                writePath = name
                fileSize = (request as FileHeader).totalBytes
                written = ByteArray(0)
                send(listOf(CrcOkMessage(crcOk)))
            }
        }
        request = null
    }

    /** A chunk of the file being written is confirmed once complete; the last one stores the file in its folder. */
    private fun addChunk(data: ByteArray) {
        chunk += data
        if (chunk.size < chunkLength) return
        val crcOk = Util.calcChecksum(chunk) == chunkCrc
        if (crcOk) written += chunk
        chunk = ByteArray(0)
        if (crcOk && written.size == fileSize)
            folders.getOrPut(writePath.substringBeforeLast('/', "")) { mutableMapOf() }[writePath.substringAfterLast('/')] = written
        send(listOf(CrcOkMessage(crcOk)))
    }

    private fun listFolder(crcOk: Boolean, files: Map<String, ByteArray>?) {
        val listed = files.takeIf { crcOk }.orEmpty()
        val infos = listed.map { (name, content) ->
            val packets = UploadString(name, mtu - 3 - 9, mtu - 3 - 1)
            listOf(FileInformationMessage(FileInformation(false, content.size, packets.getTotalBytes(), packets.getCRC(), packets.getPacket(0)))) +
                (1 until packets.getTotalNumberOfPackets()).map { ListFileNameMessage(packets.getPacket(it)) }
        }
        steps.addAll(infos.drop(1))
        send(listOf(ListOfFilesHeaderMessage(ListOfFilesHeader(listed.size, files != null, crcOk))) + infos.firstOrNull().orEmpty())
    }

    /** The file's name goes first; each chunk follows once the app confirmed the one before. */
    private fun sendFile(name: String, content: ByteArray) {
        val packets = UploadString(name, mtu - 3 - 8, mtu - 3 - 1)
        send(listOf(SendFileMessage(FileHeader(content.size, packets.getTotalBytes(), packets.getCRC(), packets.getPacket(0)))) +
            (1 until packets.getTotalNumberOfPackets()).map { SendPathNameMessage(packets.getPacket(it)) })
        content.toList().chunked(chunkSize).map { it.toByteArray() }.forEach { chunk ->
            steps.add(listOf(ChunkHeaderMessage(ChunkHeader(Util.calcChecksum(chunk), chunk.size))) +
                chunk.toList().chunked(mtu - 3 - 1).map { ChunkMessage(it.toByteArray()) })
        }
    }

    /** The rider starts a training with [sportprofile]: the device indicates its sport profile and training events. */
    fun startTraining(sportprofile: java.util.UUID, training: java.util.UUID = java.util.UUID.randomUUID()) {
        notifyValue(SigmaEventProfile.SPORTPROFILE_EVENT_CHARACTERISTIC_UUID,
            SigmaEventProfile.getSportprofileEvent(SigmaEventProfile.SportprofileEvent(sportprofile)))
        notifyValue(SigmaEventProfile.TRAINING_EVENT_CHARACTERISTIC_UUID, SigmaEventProfile.getTrainingEvent(
            SigmaEventProfile.TrainingEvent(SigmaEventProfile.TrainingEventID.Started, training)))
    }

    /**
     * The device sends its current values as one FIT live data message: the message definition on
     * its characteristic, then the message (speed in m/s, distance in m, timer time in s).
     */
    fun sendLiveData(speed: Float, distance: Float, timerTime: Float) {
        val mesg = CMsgLiveDataMesg()
        mesg.setTimestamp(DateTime(java.util.Date()))
        mesg.setSpeed(speed)
        mesg.setTotalDistance(distance)
        mesg.setTotalTimerTime(timerTime)
        val definition = MesgDefinition(mesg)
        notifyValue(SigmaLiveDataProfile.MESG_DEFINITION_CHARACTERISTIC_UUID, java.io.ByteArrayOutputStream().also { definition.write(it) }.toByteArray())
        notifyValue(SigmaLiveDataProfile.MESG_CHARACTERISTIC_UUID, java.io.ByteArrayOutputStream().also { mesg.write(it, definition) }.toByteArray())
    }

    /** The device detected a crash at the position: it indicates its crash event. */
    fun crash(latitude: Double, longitude: Double) {
        notifyValue(SigmaEventProfile.CRASH_EVENT_CHARACTERISTIC_UUID,
            SigmaEventProfile.getCrashEvent(SigmaEventProfile.CrashEvent(System.currentTimeMillis(), latitude, longitude)))
    }

    /** The device goes out of reach: the connection ends. */
    fun disconnect() {
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED)
    }

    private fun notifyValue(uuid: java.util.UUID, value: ByteArray) {
        val characteristic = characteristic(uuid)
        characteristic.value = value
        app.onCharacteristicChanged(gatt, characteristic, value)
    }

    private fun send(messages: List<PureMessage>) {
        last = messages
        messages.forEach { app.onCharacteristicChanged(gatt, fileCharacteristic, it.encode()) }
    }
}

/** [device] advertises [name] and the service [uuid] (see SimulatedBikeComputer.advertise). */
internal fun advertise(device: BluetoothDevice, name: String, uuid: java.util.UUID) {
    val uuidBytes = java.nio.ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        .putLong(uuid.leastSignificantBits).putLong(uuid.mostSignificantBits).array()
    // advertising data: complete list of 128-bit service UUIDs (0x07), complete local name (0x09)
    val data = byteArrayOf(17, 0x07) + uuidBytes + byteArrayOf((name.length + 1).toByte(), 0x09) + name.toByteArray()
    val result = android.bluetooth.le.ScanResult(device, android.bluetooth.le.ScanRecord.parseFromBytes(data), -50, System.nanoTime())
    shadowOf(device).setName(name)
    val scanner = shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
    scanner.addScanResult(result)
    scanner.activeScans.filter { scan -> scan.scanFilters().isEmpty() || scan.scanFilters().any { it.matches(result) } }
        .forEach { it.scanCallback()?.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
}
