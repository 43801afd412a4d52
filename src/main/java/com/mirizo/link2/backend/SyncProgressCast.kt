/*
 * Casts an untyped event to a SyncProgressEvent. Any other type throws ClassCastException, so
 * filter with SyncProgressPredicate first.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.SyncProgressEvent

import io.reactivex.rxjava3.functions.Function

object SyncProgressCast: Function<Any,SyncProgressEvent> {
    override fun apply(event: Any): SyncProgressEvent {
        return event as SyncProgressEvent
    }
}
