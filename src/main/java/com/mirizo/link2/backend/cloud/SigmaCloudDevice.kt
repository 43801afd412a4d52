/*
 * A mutable holder for a device's unit GUID, modification time and type, all nullable.
 */
package com.mirizo.link2.backend.cloud

class SigmaCloudDevice(
        var unitGUID: String? = null,
        var modificationDate: Long? = null,
        var type: String? = null
    )
