/*
 * Holds a device's stored record: its identity, device-information fields and each service's
 * availability and limits, plus a factory for the virtual BC device. Extension members derive
 * further facts from these fields. They give the SigmaDeviceType from deviceId, a short serial,
 * whether the device is the virtual BC and an image resource. They also check whether a track or
 * workout count has reached the device limit.
 */
package com.mirizo.link2.db.entity

import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.backend.DeviceAppearanceColor
import com.mirizo.link2.backend.devices.DeviceImageIdUtil
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.deviceSmallRotatedImageId

data class Device(

    var serialNumber: String,
    var deviceId: Short,
    var externalName: String,

    var modificationDate: Long,

    var isDeleted: Boolean = false,

    // device info characteristics
    var manufacturerName: String,
    var modelNumber: String,
    var firmwareRevision: String,

    // DFU : firmware update
    var chunkSize: Int,
    var capableOfUpdate: SigmaDeviceInformationProfile.FirmwareUpdateCapability,

    // Sportprofile Service
    var sportprofilesAvailable: Boolean,
    var maxNumberOfSportprofiles: Int?,
    var minNumberOfSportprofiles: Int?,

    // Track Service
    var tracksAvailable: Boolean,
    var maxNumberOfTracks: Int?,
    var minNumberOfTracks: Int?,
    var maxNumberOfTrackPoints: Int?,

    // Workout Service
    var workoutsAvailable: Boolean,
    var maxNumberOfWorkouts: Int?,
    var minNumberOfWorkouts: Int?,

    // Assistance Service
    var gpsAssistanceSpecificationAvailable: Boolean,

    // Assistance Service
    var chipset: SigmaDeviceInformationProfile.Chipset?,

    var segmentsAvailable: Boolean,
    var maxNumberOfSegments: Int?,
    var maxNumberOfSegmentPoints: Int?,

    var isPaired: Boolean = false,

    // null for virtual BC devices
    var appearanceColor: DeviceAppearanceColor?
) {

    companion object {
        /**
         * Uses the RIDE_APP product id as deviceId, which is exactly what isVirtualBC tests, so
         * totalsAvailable is false for this device. It offers sportprofiles only (1 to 50), with
         * no tracks, workouts, segments or GPS assistance, is marked paired and has no appearance
         * color; the positional false fills isDeleted.
         */
        fun createVirtualBC(): Device {
            return Device(
                serialNumber = "57851c6a-f4d3-41ef-a4a3-afad37579532",
                deviceId = SigmaDeviceType.RIDE_APP.fitProductId,
                externalName = "",
                modificationDate = 0,
                false,
                manufacturerName = "Sigma",
                modelNumber= "12345",
                firmwareRevision = "1.0",
                chunkSize = 0,
                capableOfUpdate = SigmaDeviceInformationProfile.FirmwareUpdateCapability.NO_FW_UPDATE,
                // Sportprofile Service
                sportprofilesAvailable = true,
                maxNumberOfSportprofiles = 50,
                minNumberOfSportprofiles = 1,

                // Track Service
                tracksAvailable = false,
                maxNumberOfTracks = null,
                minNumberOfTracks = null,
                maxNumberOfTrackPoints = null,

                // Workout Service
                workoutsAvailable = false,
                maxNumberOfWorkouts = null,
                minNumberOfWorkouts =  null,

                // Assistance Service
                gpsAssistanceSpecificationAvailable = false,

                // Assistance Service
                chipset = null,

                // Segment Service
                segmentsAvailable = false,
                maxNumberOfSegments = null,
                maxNumberOfSegmentPoints = null,
                isPaired = true,
                appearanceColor = null
            )
        }
    }
}

/**
 * The !! throws if fromFitProductId finds no type for this deviceId, so every stored deviceId must
 * map to a known type.
 */
val Device.sigmaDeviceType: SigmaDeviceType
    get() = SigmaDeviceType.fromFitProductId(deviceId)!!

/**
 * Keeps the text after the last hyphen, e.g. "ab-cd-ef" gives "ef". A serial without hyphens comes
 * back whole.
 */
val Device.shortSerial: String?
    get() = serialNumber.split("-").lastOrNull()

val Device.isVirtualBC: Boolean
    get() = (deviceId == SigmaDeviceType.RIDE_APP.fitProductId)

val Device.totalsAvailable: Boolean
    get() = !isVirtualBC

val Device.computedSmallRotatedImageId: Int
    get() {
        // With a color set, this picks the colored SMALL_ROTATED drawable for the device type. A
        // null color, as on the virtual BC device, falls through to the type's default image.
        appearanceColor?.let {
            return DeviceImageIdUtil.getDrawableResFromDevice(
                DeviceImageIdUtil.DeviceImageIdType.SMALL_ROTATED,
                sigmaDeviceType,
                it
            )
        }
        return sigmaDeviceType.deviceSmallRotatedImageId
    }

fun Device.maxNumberOfTracksReached(count: Int): Boolean {
    // A device without track service never reports the limit as reached.
    if (!tracksAvailable) {
        return false
    }
    // A missing limit counts as 1, and a limit of 1 means no check, so null or 1 always yields
    // false. With a limit of 20, a count of 20 gives true and 19 gives false.
    val maxTracks: Int = maxNumberOfTracks ?: 1
    if (maxTracks == 1) {
        return false
    }
    return count >= maxTracks
}

fun Device.maxNumberOfWorkoutsReached(count: Int): Boolean {
    if (!workoutsAvailable) {
        return false
    }
    // Same rule as for tracks: null or 1 means no limit. Otherwise the limit is reached once count
    // equals or exceeds it.
    val maxWorkouts: Int = maxNumberOfWorkouts ?: 1
    if (maxWorkouts == 1) {
        return false
    }
    return count >= maxWorkouts
}
