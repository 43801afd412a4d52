package com.mirizo.link2.backend.serviceHandler

/**
 * The options stand in DeviceSyncHandler, whose sync runs them in this order.
 */
typealias SyncOption = DeviceSyncHandler.SyncOption
