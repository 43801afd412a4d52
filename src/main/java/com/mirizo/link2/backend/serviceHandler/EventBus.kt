/*
 * Process-wide event bus over one RxJava PublishSubject in a companion object: post pushes any
 * object to current subscribers, and subscribe yields only events of a chosen type.
 */
package com.mirizo.link2.backend.serviceHandler

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class EventBus {
    companion object {
        @get:JvmName("publisher")
        val publisher = PublishSubject.create<Any>()

        fun getPublisher(): PublishSubject<Any> = publisher

        /**
         * The reified T lets the filter test the runtime type, so the cast only sees items that
         * passed it.
         */
        inline fun <reified T : Any> subscribe(): Observable<T> {
            return publisher.filter {
                it is T
            }.map {
                it as T
            }
        }

        fun post(event: Any) {
            publisher.onNext(event)
        }
    }
}
