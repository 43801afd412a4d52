/*
 * Casts an untyped event to a PrimaryDeviceChangedEvent as an RxJava Function.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

import io.reactivex.rxjava3.functions.Function

object PrimaryDeviceChangedCast: Function<Any, ForegroundServiceBleHandler.PrimaryDeviceChangedEvent> {
    override fun apply(event: Any): ForegroundServiceBleHandler.PrimaryDeviceChangedEvent {
        // The cast is unchecked, so any other type throws ClassCastException. Filter with
        // PrimaryDeviceChangedPredicate first.
        return event as ForegroundServiceBleHandler.PrimaryDeviceChangedEvent
    }
}
