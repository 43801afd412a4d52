package com.mirizo.link2.backend.serviceHandler

import com.mirizo.link2.db.entity.Accessory

/**
 * in case of sync data changes
 */
data class SyncDataAccessoryChangedEvent(
    val option: SyncOption,
    val accessory: Accessory
)
