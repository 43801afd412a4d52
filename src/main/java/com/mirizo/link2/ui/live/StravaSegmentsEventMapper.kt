/*
 * Casts to StravaSegmentsEvent, keeping the runtime subtype; other input throws, so
 * StravaSegmentsEventFilter must pass it first.
 */
package com.mirizo.link2.ui.live

import com.mirizo.link2.backend.portal.strava.StravaSegmentsManager
import io.reactivex.rxjava3.functions.Function

object StravaSegmentsEventMapper : Function<Any, StravaSegmentsManager.StravaSegmentsEvent> {
    override fun apply(event: Any): StravaSegmentsManager.StravaSegmentsEvent =
        event as StravaSegmentsManager.StravaSegmentsEvent
}
