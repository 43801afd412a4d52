/*
 * Three sync outcomes: started, complete, or ended with an error.
 */
package com.mirizo.link2.backend.serviceHandler

enum class DeviceSyncState {
    SYNC_STARTED,
    SYNC_COMPLETE,
    SYNC_ERROR
}
