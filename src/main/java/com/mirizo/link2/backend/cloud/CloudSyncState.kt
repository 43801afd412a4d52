/*
 * Lists the phases a cloud sync reports: start, progress, completion or error.
 */
package com.mirizo.link2.backend.cloud

enum class CloudSyncState {
    SYNC_STARTED,
    SYNC_PROGRESS,
    SYNC_COMPLETE,
    SYNC_ERROR
}
