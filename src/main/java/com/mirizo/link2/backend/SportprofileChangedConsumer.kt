/*
 * An RxJava consumer that calls VirtualBCManager.onSportprofileChanged for every sport profile
 * change event and ignores the event's contents.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import io.reactivex.rxjava3.functions.Consumer

internal object SportprofileChangedConsumer :
    Consumer<ForegroundServiceBleHandler.SportprofileChangedEvent> {
    override fun accept(event: ForegroundServiceBleHandler.SportprofileChangedEvent) {
        VirtualBCManager.onSportprofileChanged()
    }
}
