package com.mirizo.link2.backend.serviceHandler

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class EventBus {
    companion object {
        val publisher = PublishSubject.create<Any>()

        /**
         * A subscriber gets only events of type T posted after it subscribes; nothing is replayed.
         */
        inline fun <reified T> subscribe(): Observable<T> {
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
