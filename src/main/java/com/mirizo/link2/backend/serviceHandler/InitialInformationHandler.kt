/*
 * Collects the device-information values that arrive one by one through DeviceInformationHandler
 * callbacks for the single device whose address is profile.macAddress, and stores each in a
 * nullable field. Some values are checked first, and a failed check is reported to the subclass
 * through onInitialInformationError with an attribute name. After each accepted value,
 * checkForInitialInformationComplete decides from the profile's flags whether every required value
 * is present. If so, it hands one InitialInformation to the subclass's
 * onInitialInformationComplete. Subclasses must call initHandler before any callback arrives,
 * because every callback reads the profile.
 */
package com.mirizo.link2.backend.serviceHandler

import android.bluetooth.BluetoothGatt
import com.mirizo.blelib.handler.DeviceInformationHandler
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile

abstract class InitialInformationHandler: DeviceInformationHandler.DeviceInformationCallback {

    /**
     * Null means not yet received. A rejected value is never stored, so its field stays null and
     * completion waits until a valid value arrives.
     */
    private var manufacturer: String? = null
    private var modelNumber: String? = null
    private var serialNumber: String? = null
    private var firmwareRevision: String? = null
    private var generalInformation: SigmaDeviceInformationProfile.GeneralInformation? = null
    private var sportprofilesSpecification: SigmaDeviceInformationProfile.SportprofilesSpecification? = null
    private var tracksSpecification: SigmaDeviceInformationProfile.TracksSpecification? = null
    private var workoutsSpecification: SigmaDeviceInformationProfile.WorkoutsSpecification? = null
    private var gpsAssistanceSpecification: SigmaDeviceInformationProfile.GpsAssistanceSpecification? = null
    private var segmentsSpecification: SigmaDeviceInformationProfile.SegmentsSpecification? = null
    private var lightprofilesSpecification: SigmaDeviceInformationProfile.LightprofilesSpecification? = null
    private var secondaryModelNumber: String? = null
    private var secondaryFirmwareRevision: String? = null
    /**
     * Accessing this before initHandler runs throws UninitializedPropertyAccessException, and
     * every callback's first step reads profile.macAddress.
     */
    private lateinit var profile: InitialInformationProfile

    /**
     * Nothing records that completion was already reported, so every later accepted value calls
     * this again with the current fields.
     */
    abstract fun onInitialInformationComplete(initialInformation: InitialInformation)

    /**
     * An error neither clears the values already stored nor stops later callbacks from being
     * handled.
     */
    abstract fun onInitialInformationError(attributeName: String)

    /**
     * The profile is set before the reset, so a handler reused for another device starts with no
     * values left over from the previous one.
     */
    protected fun initHandler(profile: InitialInformationProfile) {
        this.profile = profile
        resetInitialInformations()
    }

    /**
     * Only the received values are cleared; the profile field is left as initHandler just set it.
     */
    private fun resetInitialInformations() {
        manufacturer = null
        modelNumber = null
        serialNumber = null
        firmwareRevision = null
        generalInformation = null
        sportprofilesSpecification = null
        tracksSpecification = null
        workoutsSpecification = null
        gpsAssistanceSpecification = null
        segmentsSpecification = null
        lightprofilesSpecification = null
        secondaryModelNumber = null
        secondaryFirmwareRevision = null
    }

    /**
     * The four base strings are always required, and each optional value is required only when its
     * profile flag is true. For example, with compliantToSigmaBleProtocol true and every other
     * flag false, completion fires once the four strings and generalInformation are stored,
     * whatever order they came in.
     */
    private fun checkForInitialInformationComplete() {
        if (manufacturer != null && modelNumber != null && serialNumber != null && firmwareRevision != null) {
            if (profile.compliantToSigmaBleProtocol && generalInformation == null) {
                return
            }
            if (profile.sportprofilesAvailable && sportprofilesSpecification == null) {
                return
            }
            if (profile.tracksAvailable && tracksSpecification == null) {
                return
            }
            if (profile.workoutsAvailable && workoutsSpecification == null) {
                return
            }
            if (profile.gpsAssistanceSpecificationAvailable && gpsAssistanceSpecification == null) {
                return
            }
            if (profile.segmentsAvailable && segmentsSpecification == null) {
                return
            }
            if (profile.lightprofilesAvailable && lightprofilesSpecification == null) {
                return
            }
            if (profile.secondModelNumberAvailable && secondaryModelNumber == null) {
                return
            }
            if (profile.secondFirmwarRevisionAvailable && secondaryFirmwareRevision == null) {
                return
            }
            // The properties are mutable, so Kotlin cannot smart-cast them and needs !! even
            // though the outer condition checked them. Optional values are passed as stored, so
            // one received while its flag is false is still included.
            onInitialInformationComplete(InitialInformation(
                manufacturer!!, modelNumber!!, serialNumber!!, firmwareRevision!!, generalInformation,
                sportprofilesSpecification, tracksSpecification, workoutsSpecification, gpsAssistanceSpecification,
                segmentsSpecification, lightprofilesSpecification, secondaryModelNumber, secondaryFirmwareRevision))
        }
    }

    override fun onManufacturerNameReceived(gatt: BluetoothGatt, manufacturer: String) {
        // Callbacks for any other connection are ignored without an error, so several devices can
        // share one callback source.
        if (gatt.device.address != profile.macAddress) {
            return
        }
        // Only the empty string is rejected here; any other text is accepted as the manufacturer.
        if (manufacturer == "") {
            onInitialInformationError("manufacturerName")
            return
        }
        this.manufacturer = manufacturer
        checkForInitialInformationComplete()
    }

    override fun onModelNumberReceived(gatt: BluetoothGatt, modelNumber: String) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        if (modelNumber == "") {
            onInitialInformationError("modelNumber")
            return
        }
        this.modelNumber = modelNumber
        checkForInitialInformationComplete()
    }

    override fun onSerialNumberReceived(gatt: BluetoothGatt, serialNumber: String) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        // Protocol-compliant devices report a serial of five dash-separated parts, at most 36 characters long
        if (profile.compliantToSigmaBleProtocol && (serialNumber.split("-").size != 5 || serialNumber.length > 36)) {
            onInitialInformationError("serialNumber")
            return
        }
        this.serialNumber = serialNumber
        checkForInitialInformationComplete()
    }

    override fun onFirmwareRevisionReceived(gatt: BluetoothGatt, firmwareRevision: String) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        if (firmwareRevision == "") {
            onInitialInformationError("firmwareRevision")
            return
        }
        this.firmwareRevision = firmwareRevision
        checkForInitialInformationComplete()
    }

    override fun onGeneralInformationReceived(gatt: BluetoothGatt, generalInformation: SigmaDeviceInformationProfile.GeneralInformation) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        // Zero passes; only a negative value counts as invalid.
        if (generalInformation.maxChunkSize < 0) {
            onInitialInformationError("maxChunkSize")
            return
        }
        this.generalInformation = generalInformation
        checkForInitialInformationComplete()
    }

    override fun onSportprofilesSpecificationReceived(
        gatt: BluetoothGatt,
        sportprofilesSpecification: SigmaDeviceInformationProfile.SportprofilesSpecification
    ) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        // Specification objects are stored without any check, so these callbacks never report an
        // error.
        this.sportprofilesSpecification = sportprofilesSpecification
        checkForInitialInformationComplete()
    }

    override fun onWorkoutsSpecificationReceived(
        gatt: BluetoothGatt,
        workoutsSpecification: SigmaDeviceInformationProfile.WorkoutsSpecification
    ) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        this.workoutsSpecification = workoutsSpecification
        checkForInitialInformationComplete()
    }

    override fun onTracksSpecificationReceived(
        gatt: BluetoothGatt,
        tracksSpecification: SigmaDeviceInformationProfile.TracksSpecification
    ) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        this.tracksSpecification = tracksSpecification
        checkForInitialInformationComplete()
    }

    override fun onGpsAssistanceSpecificationReceived(
        gatt: BluetoothGatt,
        gpsAssistanceSpecification: SigmaDeviceInformationProfile.GpsAssistanceSpecification
    ) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        this.gpsAssistanceSpecification = gpsAssistanceSpecification
        checkForInitialInformationComplete()
    }

    override fun onSegmentsSpecificationReceived(
        gatt: BluetoothGatt,
        segmentsSpecification: SigmaDeviceInformationProfile.SegmentsSpecification
    ) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        this.segmentsSpecification = segmentsSpecification
        checkForInitialInformationComplete()
    }

    override fun onLightprofilesSpecificationReceived(
        gatt: BluetoothGatt,
        lightprofilesSpecification: SigmaDeviceInformationProfile.LightprofilesSpecification
    ) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        this.lightprofilesSpecification = lightprofilesSpecification
        checkForInitialInformationComplete()
    }

    /**
     * The parameter named modelNumber carries the secondary value and goes only into
     * secondaryModelNumber, leaving the primary field untouched.
     */
    override fun onSecondaryModelNumberReceived(gatt: BluetoothGatt, modelNumber: String) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        if (modelNumber == "") {
            onInitialInformationError("secondaryModelNumber")
            return
        }
        this.secondaryModelNumber = modelNumber
        checkForInitialInformationComplete()
    }

    /**
     * As with the secondary model number, this fills only the secondary field, and an empty value
     * is reported under its own attribute name.
     */
    override fun onSecondaryFirmwareRevisionReceived(gatt: BluetoothGatt, firmwareRevision: String) {
        if (gatt.device.address != profile.macAddress) {
            return
        }
        if (firmwareRevision == "") {
            onInitialInformationError("secondaryFirmwareRevision")
            return
        }
        this.secondaryFirmwareRevision = firmwareRevision
        checkForInitialInformationComplete()
    }
}
