/*
 * Holds a device's MAC address plus boolean flags saying which protocol features and stored data
 * kinds it reports available; no flag depends on another.
 */
package com.mirizo.link2.backend.serviceHandler

data class InitialInformationProfile(
    val macAddress: String,
    val compliantToSigmaBleProtocol: Boolean,
    val sportprofilesAvailable: Boolean,
    val tracksAvailable: Boolean,
    val workoutsAvailable: Boolean,
    val gpsAssistanceSpecificationAvailable: Boolean,
    val segmentsAvailable: Boolean,
    val lightprofilesAvailable: Boolean,
    val secondModelNumberAvailable: Boolean,
    val secondFirmwarRevisionAvailable: Boolean
)
