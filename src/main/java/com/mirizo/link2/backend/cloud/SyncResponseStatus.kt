/*
 * Status strings a sync reply uses to mark each entry's required action.
 */
package com.mirizo.link2.backend.cloud

enum class SyncResponseStatus(val status: String) {
    DOWNLOAD("DOWNLOAD"),
    UPLOAD("UPLOAD"),
    DELETE("DELETE")
}
