/*
 * Casts an untyped event to a PrimaryDeviceConnectionStatusEvent as an RxJava Function.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

import io.reactivex.rxjava3.functions.Function

object PrimaryDeviceConnectionStatusCast: Function<Any, ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent> {
    override fun apply(event: Any): ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent {
        // The cast is unchecked, so any other type throws ClassCastException. Pair it with
        // PrimaryDeviceConnectionStatusPredicate.
        return event as ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent
    }
}
