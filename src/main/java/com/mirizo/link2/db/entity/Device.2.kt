package com.mirizo.link2.db.entity

import com.mirizo.link2.backend.devices.DeviceImageIdUtil
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.getDeviceSmallRotatedImageId

/**
 * Throws if deviceId matches no known FIT product id.
 */
val Device.sigmaDeviceType: SigmaDeviceType
    get() = SigmaDeviceType.fromFitProductId(deviceId)!!

val Device.shortSerial: String?
    get() = serialNumber.split("-").lastOrNull()

val Device.isVirtualBC: Boolean
    get() = (deviceId == SigmaDeviceType.RIDE_APP.fitProductId)

val Device.totalsAvailable: Boolean
    get() = !isVirtualBC

val Device.computedSmallRotatedImageId: Int
    get() {
        appearanceColor?.let {
            return DeviceImageIdUtil.getDrawableResFromDevice(
                DeviceImageIdUtil.DeviceImageIdType.SMALL_ROTATED,
                sigmaDeviceType,
                it
            )
        }
        return getDeviceSmallRotatedImageId(sigmaDeviceType)
    }

fun Device.maxNumberOfTracksReached(count: Int): Boolean {
    if (!tracksAvailable) {
        return false
    }
    // A missing limit and a limit of 1 both mean no cap is enforced.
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
    val maxWorkouts: Int = maxNumberOfWorkouts ?: 1
    if (maxWorkouts == 1) {
        return false
    }
    return count >= maxWorkouts
}
