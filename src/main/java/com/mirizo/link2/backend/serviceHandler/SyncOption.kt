package com.mirizo.link2.backend.serviceHandler

/**
 * Inserting a constant shifts later ordinals and breaks exhaustive when expressions.
 */
enum class SyncOption {
    EVENTS,
    SPORTPROFILES,
    TOTALS,
    TRACKS,
    TRACK_EVENT,
    WORKOUTS,
    SETTINGS,
    ACTIVITIES,
    AGPS,
    BRING_ME_TO,
    LIGHTPROFILES,
    TEMP_TRACK
}
