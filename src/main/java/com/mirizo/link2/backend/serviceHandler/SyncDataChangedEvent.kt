package com.mirizo.link2.backend.serviceHandler

/**
 * in case of sync data changes
 */
data class SyncDataChangedEvent(
    val option: SyncOption
)
