/*
 * Casts an untyped event to BatteryLevelsRefreshedEvent; any other type throws ClassCastException,
 * so it is only safe on events BatteryLevelsRefreshedFilter has accepted.
 */
package com.mirizo.link2.ui.live

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import io.reactivex.rxjava3.functions.Function

object BatteryLevelsRefreshedMapper : Function<Any, ForegroundServiceBleHandler.BatteryLevelsRefreshedEvent> {
    override fun apply(event: Any): ForegroundServiceBleHandler.BatteryLevelsRefreshedEvent =
        event as ForegroundServiceBleHandler.BatteryLevelsRefreshedEvent
}
