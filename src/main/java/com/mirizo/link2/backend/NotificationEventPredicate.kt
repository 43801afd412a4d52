/*
 * RxJava Predicate that is true only for NotificationEvent objects, so an untyped stream can be
 * filtered.
 */
package com.mirizo.link2.backend

import io.reactivex.rxjava3.functions.Predicate

object NotificationEventPredicate: Predicate<Any> {
    override fun test(
        event: Any
    ): Boolean {
        return event is MyNotificationListenerService.NotificationEvent
    }
}
