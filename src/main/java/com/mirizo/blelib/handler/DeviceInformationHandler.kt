package com.mirizo.blelib.handler

import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import com.mirizo.blelib.parser.DeviceInformationParser
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.GeneralInformation
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.GpsAssistanceSpecification
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.LightprofilesSpecification
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.SegmentsSpecification
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.SportprofilesSpecification
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.TracksSpecification
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.WorkoutsSpecification

/**
 * Specific handler for device information.
 */
object DeviceInformationHandler {

    /** Interface for sensor data. */
    interface DeviceInformationCallback {
        /** There is a manufacturer name string.
         * @param gatt Device the manufacturer was received from
         * @param manufacturer Manufacturer
         */
        fun onManufacturerNameReceived(gatt: BluetoothGatt, manufacturer: String)

        /** There is a model number string.
         * @param gatt Device the model number was received from
         * @param modelNumber Model number
         */
        fun onModelNumberReceived(gatt: BluetoothGatt, modelNumber: String)

        /** There is a serial number string.
         * @param gatt Device the serial number was received from
         * @param serialNumber Serial number
         */
        fun onSerialNumberReceived(gatt: BluetoothGatt, serialNumber: String)

        /** There is a firmware revision string.
         * @param gatt Device the firmware revision was received from
         * @param firmwareRevision Firmware revision
         */
        fun onFirmwareRevisionReceived(gatt: BluetoothGatt, firmwareRevision: String)

        /** There are general information.
         * @param gatt Device the general information was received from
         * @param generalInformation general information
         */
        fun onGeneralInformationReceived(gatt: BluetoothGatt, generalInformation: GeneralInformation)

        /** There are sport profile specifications.
         * @param gatt Device the specification was received from
         * @param sportprofilesSpecification Sport profile specification
         */
        fun onSportprofilesSpecificationReceived(gatt: BluetoothGatt, sportprofilesSpecification: SportprofilesSpecification)

        /** There are track specifications.
         * @param gatt Device the specification was received from
         * @param tracksSpecification Track specification
         */
        fun onTracksSpecificationReceived(gatt: BluetoothGatt, tracksSpecification: TracksSpecification)

        /** There are workout specifications.
         * @param gatt Device the specification was received from
         * @param workoutsSpecification Workout specification
         */
        fun onWorkoutsSpecificationReceived(gatt: BluetoothGatt, workoutsSpecification: WorkoutsSpecification)

        /** There is a gps assistance specification.
         * @param gatt Device the specification was received from
         * @param gpsAssistanceSpecification Gps assistance specification.
         */
        fun onGpsAssistanceSpecificationReceived(gatt: BluetoothGatt, gpsAssistanceSpecification: GpsAssistanceSpecification)

        /** There are segment specifications.
         * @param gatt Device the specification was received from
         * @param segmentsSpecification  Segment specification
         */
        fun onSegmentsSpecificationReceived(gatt: BluetoothGatt, segmentsSpecification: SegmentsSpecification)

        /** There are light profile specifications.
         * @param gatt Device the specification was received from
         * @param lightprofilesSpecification Light profile specification
         */
        fun onLightprofilesSpecificationReceived(gatt: BluetoothGatt, lightprofilesSpecification: LightprofilesSpecification)

        /** There is a secondary model number string.
         * @param gatt Device the secondary model number was received from
         * @param modelNumber Secondary model number
         */
        fun onSecondaryModelNumberReceived(gatt: BluetoothGatt, modelNumber: String)

        /** There is a secondary firmware revision string.
         * @param gatt Device the firmware revision was received from
         * @param firmwareRevision Secondary firmware revision
         */
        fun onSecondaryFirmwareRevisionReceived(gatt: BluetoothGatt, firmwareRevision: String)
    }

    /**
     * All callbacks run on the main thread. Parsing happens on the caller's thread before the
     * post.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val deviceInformationCallbacks = mutableListOf<DeviceInformationCallback>()

    /** Adds [deviceInformationCallback] to list of callbacks.*/
    fun addDeviceInformationCallback(deviceInformationCallback: DeviceInformationCallback) {
        // Equal callbacks are kept once, so each is notified only once per value.
        if(deviceInformationCallbacks.contains(deviceInformationCallback).not()) {
            deviceInformationCallbacks.add(deviceInformationCallback)
        }
    }

    /** Removes [deviceInformationCallback] from list of callbacks. */
    fun removeDeviceInformationCallback(deviceInformationCallback: DeviceInformationCallback) {
        deviceInformationCallbacks.remove(deviceInformationCallback)
    }

    /** Notifies [deviceInformationCallbacks] to send manufacturer name. */
    fun onManufacturerNameReceived(gatt: BluetoothGatt, data: ByteArray) {
        // With no listeners the data is not parsed at all, and nothing is queued on the main
        // thread.
        if(deviceInformationCallbacks.isEmpty()) return

        // String results are posted without a null check, so every call with listeners produces a
        // delivery.
        val manufacturer = DeviceInformationParser.parseManufacturerName(data)
        mainHandler.post {
            // This iterates a copy, so a callback may add or remove callbacks during delivery
            // without disturbing the loop. The copy is taken when the runnable runs, so a callback
            // removed after the post but before the run is not called.
            for (callback in deviceInformationCallbacks.toMutableList()) {
                callback.onManufacturerNameReceived(gatt, manufacturer)
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send model number. */
    fun onModelNumberReceived(gatt: BluetoothGatt, data: ByteArray) {
        // Same early exit as the other entry points: nothing is parsed without listeners.
        if(deviceInformationCallbacks.isEmpty()) return

        val modelNumber = DeviceInformationParser.parseModelNumber(data)
        mainHandler.post {
            for (callback in deviceInformationCallbacks.toMutableList()) {
                callback.onModelNumberReceived(gatt, modelNumber)
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send serial number. */
    fun onSerialNumberReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(deviceInformationCallbacks.isEmpty()) return

        // The parsed value is captured before the post, so later calls cannot change what this
        // runnable delivers.
        val serialNumber = DeviceInformationParser.parseSerialNumber(data)
        mainHandler.post {
            for (callback in deviceInformationCallbacks.toMutableList()) {
                callback.onSerialNumberReceived(gatt, serialNumber)
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send firmware revision. */
    fun onFirmwareRevisionReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(deviceInformationCallbacks.isEmpty()) return

        // Each received value is posted separately, so listeners see values in the order they
        // arrived here.
        val firmwareRevision = DeviceInformationParser.parseFirmwareRevision(data)
        mainHandler.post {
            for (callback in deviceInformationCallbacks.toMutableList()) {
                callback.onFirmwareRevisionReceived(gatt, firmwareRevision)
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send general information. */
    fun onGeneralInformationReceived(gatt: BluetoothGatt, data: ByteArray) {
        // Skipping the parse without listeners means a value that arrives before registration is
        // never replayed to later listeners.
        if(deviceInformationCallbacks.isEmpty()) return

        val generalInformation = DeviceInformationParser.parseGeneralInformation(data)
        // A null parse result means nothing is posted for this packet.
        if (generalInformation != null) {
            mainHandler.post {
                for (callback in deviceInformationCallbacks.toMutableList()) {
                    callback.onGeneralInformationReceived(gatt, generalInformation)
                }
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send sport profile specifications. */
    fun onSportprofilesSpecificationReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(deviceInformationCallbacks.isEmpty()) return

        val sportprofilesSpecification = DeviceInformationParser.parseSportprofilesSpecification(data)
        // Like the other specification parsers, a null result is dropped silently and listeners
        // get no failure callback.
        if (sportprofilesSpecification != null) {
            mainHandler.post {
                for (callback in deviceInformationCallbacks.toMutableList()) {
                    callback.onSportprofilesSpecificationReceived(gatt, sportprofilesSpecification)
                }
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send track specifications. */
    fun onTracksSpecificationReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(deviceInformationCallbacks.isEmpty()) return

        val tracksSpecification = DeviceInformationParser.parseTracksSpecification(data)
        // Only non-null specifications reach listeners, so callbacks never see a null value.
        if (tracksSpecification != null) {
            mainHandler.post {
                for (callback in deviceInformationCallbacks.toMutableList()) {
                    callback.onTracksSpecificationReceived(gatt, tracksSpecification)
                }
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send workout specifications. */
    fun onWorkoutsSpecificationReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(deviceInformationCallbacks.isEmpty()) return

        val workoutsSpecification = DeviceInformationParser.parseWorkoutsSpecification(data)
        // A null result here leaves listeners unaware that a packet was received.
        if (workoutsSpecification != null) {
            mainHandler.post {
                for (callback in deviceInformationCallbacks.toMutableList()) {
                    callback.onWorkoutsSpecificationReceived(gatt, workoutsSpecification)
                }
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send gps assistance specification. */
    fun onGpsAssistanceSpecificationReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(deviceInformationCallbacks.isEmpty()) return

        val gpsAssistanceSpecification = DeviceInformationParser.parseGpsAssistanceSpecification(data)
        // The same gatt object is passed to every listener for this value.
        if (gpsAssistanceSpecification != null) {
            mainHandler.post {
                for (callback in deviceInformationCallbacks.toMutableList()) {
                    callback.onGpsAssistanceSpecificationReceived(gatt, gpsAssistanceSpecification)
                }
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send segment specifications. */
    fun onSegmentsSpecificationReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(deviceInformationCallbacks.isEmpty()) return

        val segmentsSpecification = DeviceInformationParser.parseSegmentsSpecification(data)
        // Only a non-null parse result is posted. A null result ends the call without a
        // main-thread post.
        if (segmentsSpecification != null) {
            mainHandler.post {
                for (callback in deviceInformationCallbacks.toMutableList()) {
                    callback.onSegmentsSpecificationReceived(gatt, segmentsSpecification)
                }
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send light profile specifications. */
    fun onLightprofilesSpecificationReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(deviceInformationCallbacks.isEmpty()) return

        val lightprofilesSpecification = DeviceInformationParser.parseLightprofilesSpecification(data)
        // A null parse result posts nothing, so no listener is called for this packet.
        if (lightprofilesSpecification != null) {
            mainHandler.post {
                for (callback in deviceInformationCallbacks.toMutableList()) {
                    callback.onLightprofilesSpecificationReceived(gatt, lightprofilesSpecification)
                }
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send secondary model number. */
    fun onSecondaryModelNumberReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(deviceInformationCallbacks.isEmpty()) return

        // Like the primary model number, this string is delivered without a null check.
        val secondaryModelNumber = DeviceInformationParser.parseSecondaryModelNumber(data)
        mainHandler.post {
            for (callback in deviceInformationCallbacks.toMutableList()) {
                callback.onSecondaryModelNumberReceived(gatt, secondaryModelNumber)
            }
        }
    }

    /** Notifies [deviceInformationCallbacks] to send secondary firmware revision. */
    fun onSecondaryFirmwareRevisionReceived(gatt: BluetoothGatt, data: ByteArray) {
        if(deviceInformationCallbacks.isEmpty()) return

        // Like the primary firmware revision, this string is delivered without a null check.
        val secondaryFirmwareRevision = DeviceInformationParser.parseSecondaryFirmwareRevision(data)
        mainHandler.post {
            for (callback in deviceInformationCallbacks.toMutableList()) {
                callback.onSecondaryFirmwareRevisionReceived(gatt, secondaryFirmwareRevision)
            }
        }
    }

}
