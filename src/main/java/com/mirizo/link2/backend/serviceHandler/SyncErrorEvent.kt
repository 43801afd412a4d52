package com.mirizo.link2.backend.serviceHandler

/**
 * Pairs a SyncError severity with free text; both fields are required, non-null.
 */
data class SyncErrorEvent(
    val syncError: SyncError,
    val message: String
)
