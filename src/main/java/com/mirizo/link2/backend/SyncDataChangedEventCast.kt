/*
 * An RxJava mapper that casts an untyped event to SyncDataChangedEvent. Any other type throws
 * ClassCastException, so the stream must first be filtered, for example with
 * SyncDataChangedEventFilter.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import io.reactivex.rxjava3.functions.Function

object SyncDataChangedEventCast : Function<Any, SyncDataChangedEvent> {
    override fun apply(o: Any): SyncDataChangedEvent {
        return o as SyncDataChangedEvent
    }
}
