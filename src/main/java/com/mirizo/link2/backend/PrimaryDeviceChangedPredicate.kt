/*
 * RxJava Predicate that lets only PrimaryDeviceChangedEvent objects through an untyped stream, so
 * a following PrimaryDeviceChangedCast step cannot throw.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

import io.reactivex.rxjava3.functions.Predicate

object PrimaryDeviceChangedPredicate: Predicate<Any> {
    override fun test(
        event: Any
    ): Boolean {
        // True only for PrimaryDeviceChangedEvent instances.
        return event is ForegroundServiceBleHandler.PrimaryDeviceChangedEvent
    }
}
