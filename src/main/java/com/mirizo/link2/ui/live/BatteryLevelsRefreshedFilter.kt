/*
 * Accepts only BatteryLevelsRefreshedEvent instances, so BatteryLevelsRefreshedMapper's cast
 * cannot fail on anything this lets through.
 */
package com.mirizo.link2.ui.live

import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import io.reactivex.rxjava3.functions.Predicate

object BatteryLevelsRefreshedFilter : Predicate<Any> {
    override fun test(event: Any): Boolean = event is ForegroundServiceBleHandler.BatteryLevelsRefreshedEvent
}
