package com.mirizo.link2.backend.serviceHandler

/**
 * Wraps one SyncOption; data-class equality compares only that option value.
 */
data class SyncCompleteEvent(
    val option: SyncOption
)
