package com.mirizo.link2.backend.serviceHandler

/**
 * Three unvalidated Ints; nothing here forces currItem within itemCount or progress bounds.
 */
data class SyncProgressEvent(
    val progress: Int,
    val currItem: Int,
    val itemCount: Int,
)
