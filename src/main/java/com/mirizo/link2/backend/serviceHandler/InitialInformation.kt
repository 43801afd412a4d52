/*
 * Bundles a device's identification strings and its optional capability specifications into one
 * value whose properties are all read-only.
 */
package com.mirizo.link2.backend.serviceHandler

import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile

/**
 * As a data class, equality, hashCode and copy cover all thirteen properties; the first four
 * strings are required, while every specification and both secondary fields may be null, so
 * readers must handle their absence.
 */
data class InitialInformation(
    val manufacturerName: String,
    val modelNumber: String,
    val serialNumber: String,
    val firmwareRevision: String,
    val generalInformation: SigmaDeviceInformationProfile.GeneralInformation?,
    val sportprofilesSpecification: SigmaDeviceInformationProfile.SportprofilesSpecification?,
    val tracksSpecification: SigmaDeviceInformationProfile.TracksSpecification?,
    val workoutsSpecification: SigmaDeviceInformationProfile.WorkoutsSpecification?,
    val gpsAssistanceSpecification: SigmaDeviceInformationProfile.GpsAssistanceSpecification?,
    val segmentsSpecification: SigmaDeviceInformationProfile.SegmentsSpecification?,
    val lightprofilesSpecification: SigmaDeviceInformationProfile.LightprofilesSpecification?,
    val secondaryModelNumber: String?,
    val secondaryFirmwareRevision: String?
)
