/*
 * Casts an untyped event to SportprofileChangedEvent; any other type throws ClassCastException, so
 * it must only see events SportprofileChangedFilter accepted.
 */
package com.mirizo.link2.ui.live

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import io.reactivex.rxjava3.functions.Function

object SportprofileChangedMapper : Function<Any, ForegroundServiceBleHandler.SportprofileChangedEvent> {
    override fun apply(event: Any): ForegroundServiceBleHandler.SportprofileChangedEvent =
        event as ForegroundServiceBleHandler.SportprofileChangedEvent
}
