/*
 * An RxJava consumer for sync data change events that calls VirtualBCManager.onSportprofileChanged
 * only when the synced option is SPORTPROFILES. Events for any other option are ignored.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import io.reactivex.rxjava3.functions.Consumer

internal object SportprofilesSyncConsumer :
    Consumer<SyncDataChangedEvent> {
    override fun accept(event: SyncDataChangedEvent) {
        if (event.option === SyncOption.SPORTPROFILES) {
            VirtualBCManager.onSportprofileChanged()
        }
    }
}
