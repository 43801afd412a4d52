/*
 * RxJava predicate that passes only login events; run before the cast step, it keeps that cast
 * from throwing.
 */
package com.mirizo.link2.ui.sharetrip

import com.mirizo.link2.ui.settings.connections.PortalInfoFragment

import io.reactivex.rxjava3.functions.Predicate

object LoginEventFilter : Predicate<Any> {
    override fun test(it: Any): Boolean {
        return it is PortalInfoFragment.LoginEvent
    }
}
