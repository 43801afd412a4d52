/*
 * Posts a sport profile SyncDataChangedEvent on the EventBus, first switching to the main
 * dispatcher so the post runs on the main thread whatever the caller's context; the caller
 * suspends until the post returns.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceSportProfileDetailViewModel.refreshSportprofile() {
    withContext(Dispatchers.Main) {
        EventBus.post(SyncDataChangedEvent(SyncOption.SPORTPROFILES))
    }
}
