/*
 * RxJava map step that casts each item to a login event; any other type throws ClassCastException.
 */
package com.mirizo.link2.ui.sharetrip

import com.mirizo.link2.ui.settings.connections.PortalInfoFragment

import io.reactivex.rxjava3.functions.Function

object LoginEventCast : Function<Any, Any> {
    override fun apply(it: Any): Any = it as PortalInfoFragment.LoginEvent
}
