/*
 * RxJava Predicate that lets only SyncStateChangedEvent objects through an untyped stream, so a
 * following SyncStateChangedCast step cannot throw.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.SyncStateChangedEvent

import io.reactivex.rxjava3.functions.Predicate

object SyncStateChangedPredicate: Predicate<Any> {
    override fun test(
        event: Any
    ): Boolean {
        // True only for SyncStateChangedEvent instances.
        return event is SyncStateChangedEvent
    }
}
