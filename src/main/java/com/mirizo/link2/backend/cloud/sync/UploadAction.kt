/*
 * Upload target URL, workout GUID and device GUID for one upload.
 */
package com.mirizo.link2.backend.cloud.sync

class UploadAction(val uploadURL: String?, val GUID: String, val deviceGUID: String) {
    val guid: String get() = GUID
}
