package com.mirizo.link2.backend.serviceHandler

/**
 * Carries a single DeviceSyncState value; data-class equality compares only that state.
 */
data class SyncStateChangedEvent(
        val syncState: DeviceSyncState
)
