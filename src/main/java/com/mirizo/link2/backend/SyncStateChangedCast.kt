/*
 * Casts an untyped event to a SyncStateChangedEvent. Any other type throws ClassCastException, so
 * filter with SyncStateChangedPredicate first.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.SyncStateChangedEvent

import io.reactivex.rxjava3.functions.Function

object SyncStateChangedCast: Function<Any, SyncStateChangedEvent> {
    override fun apply(event: Any): SyncStateChangedEvent {
        return event as SyncStateChangedEvent
    }
}
