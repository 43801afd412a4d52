/*
 * Casts an untyped event to a NotificationEvent as an RxJava Function. Any other type throws
 * ClassCastException, so callers must filter first, for example with NotificationEventPredicate.
 */
package com.mirizo.link2.backend

import io.reactivex.rxjava3.functions.Function

object NotificationEventMapper: Function<Any,MyNotificationListenerService.NotificationEvent> {
    override fun apply(event: Any): MyNotificationListenerService.NotificationEvent {
        return event as MyNotificationListenerService.NotificationEvent
    }
}
