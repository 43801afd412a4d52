package com.mirizo.link2.backend.serviceHandler

/**
 * Carries only the guid of a modified sport profile, compared by value.
 */
data class SportprofileModifiedEvent(
    val guid: String
)

/**
 * Both names denote one class, so either name works interchangeably everywhere.
 */
typealias SportprofileModifiedOnDeviceEvent = SportprofileModifiedEvent
