package com.mirizo.link2.backend.cloud

/**
 * The ordinals index progressState and the "progress" output, so the order here must match that
 * array's layout.
 */
enum class SyncProgressField {
    TO_UPLOAD, // Upload
    UPLOADED, // Uploaded
    TO_DOWNLOAD, // Download
    DOWNLOADED, // Downloaded
    TO_DELETE, // Delete
    DELETED // Deleted
}
