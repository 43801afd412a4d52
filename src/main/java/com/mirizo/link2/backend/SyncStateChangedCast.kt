package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.SyncStateChangedEvent

import io.reactivex.rxjava3.functions.Function

object SyncStateChangedCast: Function<Any, SyncStateChangedEvent> {
    override fun apply(p0: Any): SyncStateChangedEvent {
        // Unchecked cast; pair with SyncStateChangedPredicate so others never arrive.
        return p0 as SyncStateChangedEvent
    }
}
