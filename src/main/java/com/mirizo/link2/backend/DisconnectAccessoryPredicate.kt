/*
 * Passes only values that are DisconnectEventAccessory instances, so a stream can drop every other
 * event.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

object DisconnectAccessoryPredicate : io.reactivex.rxjava3.functions.Predicate<Any> {
    override fun test(t: Any): Boolean = t is ForegroundServiceBleHandler.DisconnectEventAccessory
}
