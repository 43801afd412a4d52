package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.SyncStateChangedEvent

import io.reactivex.rxjava3.functions.Predicate

object SyncStateChangedPredicate: Predicate<Any> {
    override fun test(
        event: Any?
    ): Boolean {
        // True only for SyncStateChangedEvent instances; null gives false.
        return event is SyncStateChangedEvent
    }
}
