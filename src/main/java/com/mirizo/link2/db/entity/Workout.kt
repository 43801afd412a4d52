/*
 * Plain data holder for a workout's identity, sync bookkeeping and descriptive fields; only guid
 * and modificationDate have no default, so callers must supply them.
 */
package com.mirizo.link2.db.entity

import com.garmin.fit.CPortalId

data class Workout (
    var id: Long = 0,
    var guid: String,
    var modificationDate: Long,
    var modificationDateDeviceSync: Long = 0,
    var creationTimestamp: Long? = null,
    var portalId: CPortalId? = null,
    var version: Int = 1,
    var duration: Long? = null,
    var isDeleted: Boolean = false,

    var sportId: Short? = null,
    var name: String? = null,
    var capabilities: Long? = null,
    var description: String? = null,
)
