/*
 * This RxJava predicate passes only SportprofileChangedEvent items, so SportprofileChangedCast can
 * then cast them without failing.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import io.reactivex.rxjava3.functions.Predicate

object SportprofileChangedPredicate : Predicate<Any> {
    override fun test(t: Any): Boolean {
        return t is ForegroundServiceBleHandler.SportprofileChangedEvent
    }
}
