/*
 * Describes one download: an optional source URL, the record GUID and the cloud modification time.
 */
package com.mirizo.link2.backend.cloud.sync

class DownloadAction(val downloadURL : String?,
                     val GUID : String,
                     val cloudModificationDate : Long) {
    val guid: String get() = GUID
}
