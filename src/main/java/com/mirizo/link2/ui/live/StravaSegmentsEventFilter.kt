/*
 * Accepts any StravaSegmentsEvent, including every subtype, and rejects everything else.
 */
package com.mirizo.link2.ui.live

import com.mirizo.link2.backend.portal.strava.StravaSegmentsManager
import io.reactivex.rxjava3.functions.Predicate

object StravaSegmentsEventFilter : Predicate<Any> {
    override fun test(event: Any): Boolean = event is StravaSegmentsManager.StravaSegmentsEvent
}
