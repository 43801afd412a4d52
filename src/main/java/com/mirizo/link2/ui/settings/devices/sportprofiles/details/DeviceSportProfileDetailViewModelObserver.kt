/*
 * Wraps a lambda as a LiveData Observer of Any? and passes every emitted value straight to it.
 * Because equals and hashCode delegate to the lambda, wrappers of one lambda match each other, for
 * example when an observer is removed.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class DeviceSportProfileDetailViewModelObserver (private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?) = other is Observer<*> &&
            other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
