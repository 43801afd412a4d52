/*
 * Casts each emitted value to a DisconnectEventAccessory; any other type throws
 * ClassCastException, so values must be filtered by type before mapping.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

object DisconnectAccessoryMapper : io.reactivex.rxjava3.functions.Function<Any, ForegroundServiceBleHandler.DisconnectEventAccessory> {
    override fun apply(t: Any): ForegroundServiceBleHandler.DisconnectEventAccessory = t as ForegroundServiceBleHandler.DisconnectEventAccessory
}
