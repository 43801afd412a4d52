/*
 * RxJava Predicate that lets only PrimaryDeviceConnectionStatusEvent objects through, so a
 * following PrimaryDeviceConnectionStatusCast cannot throw.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

import io.reactivex.rxjava3.functions.Predicate

object PrimaryDeviceConnectionStatusPredicate: Predicate<Any> {
    override fun test(
        event: Any
    ): Boolean {
        // True only for PrimaryDeviceConnectionStatusEvent instances.
        return event is ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent
    }
}
