/*
 * Casts any stream item to SportprofileChangedEvent for an RxJava map; any other type throws
 * ClassCastException, so SportprofileChangedPredicate filtering must come first.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import io.reactivex.rxjava3.functions.Function

object SportprofileChangedCast : Function<Any, ForegroundServiceBleHandler.SportprofileChangedEvent> {
    override fun apply(t: Any): ForegroundServiceBleHandler.SportprofileChangedEvent {
        return t as ForegroundServiceBleHandler.SportprofileChangedEvent
    }
}
