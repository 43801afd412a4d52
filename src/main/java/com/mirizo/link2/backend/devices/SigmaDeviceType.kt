package com.mirizo.link2.backend.devices

import com.garmin.fit.CPageType
import com.garmin.fit.CTypeSigmaProduct
import com.mirizo.link2.backend.DeviceAppearanceColor
import com.mirizo.link2.backend.RemoteConfigManager
import com.mirizo.link2.backend.RemoteConfigUpdateListener

fun SigmaDeviceType.getYoutubePlaylistLink(listener: RemoteConfigUpdateListener? = null){
    // The remote config key is the unit type followed by "Playlist"; an empty string is passed as
    // the fallback.
    val key = this.unitType() + "Playlist"
    RemoteConfigManager.getInstance().fetchValue(key,"" ,listener)
}

fun ISigmaDeviceType.unitType(): String {
    return CTypeSigmaProduct.getByValue(this.fitProductId).unitType()
}

fun ISigmaDeviceType.isTemplateLayoutChangeable(pageType: CPageType): Boolean {
    // When this is false, no page type is changeable, whatever the other flags say.
    if(!this.templateLayoutChangeable){
        return false
    }
    val differentTemplateL8Preferencse = this.specialTemplates.contains(pageType)
    val trackChangeable = pageType == CPageType.TRACK && this.templateLayoutTrackPageChangeable
    val lapChangeable = pageType == CPageType.LAP && this.templateLayoutLapPageChangeable
    val autolapChangeable = pageType == CPageType.AUTOLAP && this.templateLayoutAutoLapPageChangeable

    // Pages not in specialTemplates are always changeable here. Listed pages are changeable only
    // if they are TRACK, LAP or AUTOLAP with that flag set. For example, a listed TRACK with
    // templateLayoutTrackPageChangeable false gives false.
    return if (differentTemplateL8Preferencse && (trackChangeable || lapChangeable || autolapChangeable)) true else !differentTemplateL8Preferencse
}

/**
 * Each read runs the full reflective scan. No colour is passed, so this is always the
 * default-colour image.
 */
val ISigmaDeviceType.deviceSmallFrontalImageId: Int
    get() {
        return DeviceImageIdUtil.getDrawableResFromDevice(DeviceImageIdUtil.DeviceImageIdType.SMALL_FRONTAL, this)
    }
val ISigmaDeviceType.deviceBigFrontalImageId: Int
    get() {
        return DeviceImageIdUtil.getDrawableResFromDevice(DeviceImageIdUtil.DeviceImageIdType.BIG_FRONTAL, this)
    }
val ISigmaDeviceType.deviceSmallRotatedImageId: Int
    get() {
        return DeviceImageIdUtil.getDrawableResFromDevice(DeviceImageIdUtil.DeviceImageIdType.SMALL_ROTATED, this)
    }
val ISigmaDeviceType.deviceBigRotatedImageId: Int
    get() {
        return DeviceImageIdUtil.getDrawableResFromDevice(DeviceImageIdUtil.DeviceImageIdType.BIG_ROTATED, this)
    }

val ISigmaDeviceType.defaultAppearanceColor: DeviceAppearanceColor?
    get() {
        return if(this.appearanceColors.isNullOrEmpty()) null else this.appearanceColors!!.first()
    }
