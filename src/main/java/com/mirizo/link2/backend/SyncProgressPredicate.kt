/*
 * RxJava Predicate that lets only SyncProgressEvent objects through an untyped stream, so a
 * following SyncProgressCast cannot throw.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.SyncProgressEvent

import io.reactivex.rxjava3.functions.Predicate

object SyncProgressPredicate: Predicate<Any> {
    override fun test(
        event: Any
    ): Boolean {
        // True only for SyncProgressEvent instances.
        return event is SyncProgressEvent
    }
}
