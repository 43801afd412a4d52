package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

import io.reactivex.rxjava3.functions.Function

object PrimaryDeviceChangedCast: Function<Any, ForegroundServiceBleHandler.PrimaryDeviceChangedEvent> {
    override fun apply(p0: Any): ForegroundServiceBleHandler.PrimaryDeviceChangedEvent {
        // Throws ClassCastException unless PrimaryDeviceChangedPredicate filtered the stream
        // before this.
        return p0 as ForegroundServiceBleHandler.PrimaryDeviceChangedEvent
    }
}
