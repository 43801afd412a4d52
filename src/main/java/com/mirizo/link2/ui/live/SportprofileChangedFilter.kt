/*
 * Accepts only SportprofileChangedEvent instances, so SportprofileChangedMapper's cast cannot fail
 * on what passes.
 */
package com.mirizo.link2.ui.live

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import io.reactivex.rxjava3.functions.Predicate

object SportprofileChangedFilter : Predicate<Any> {
    override fun test(event: Any): Boolean = event is ForegroundServiceBleHandler.SportprofileChangedEvent
}
