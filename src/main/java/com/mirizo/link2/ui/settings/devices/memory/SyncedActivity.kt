package com.mirizo.link2.ui.settings.devices.memory

import com.mirizo.link2.backend.serviceHandler.FileHeader

/**
 * SyncedActivity class
 *
 * Helper class to represent synced activity item.
 *
 * @property fileHeader: FileHeader object.
 * @property isTransferred: flag for item transferred.
 *
 */
data class SyncedActivity (var isTransferred: Boolean = false, val fileHeader: FileHeader)
