/*
 * An RxJava predicate that passes only SyncDataChangedEvent instances, so a later cast to that
 * type cannot fail.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import io.reactivex.rxjava3.functions.Predicate

object SyncDataChangedEventFilter : Predicate<Any> {
    override fun test(o: Any): Boolean {
        return o is SyncDataChangedEvent
    }
}
