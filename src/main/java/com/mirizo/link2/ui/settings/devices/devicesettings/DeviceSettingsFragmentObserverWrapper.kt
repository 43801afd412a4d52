/*
 * Adapts a Kotlin function into a LiveData Observer, passing each onChanged value to that
 * function. Equality and hashing both go through the wrapped function, so two wrappers around the
 * same function compare equal and hash alike.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class DeviceSettingsFragmentObserverWrapper<T : Any?>
internal constructor(private val function: Function1<T, Unit>) :
        androidx.lifecycle.Observer<T>,
        FunctionAdapter {

    override fun onChanged(value: T) { function.invoke(value) }

    override fun equals(other: Any?): Boolean {
        // Only an object that is both an Observer and a FunctionAdapter can be equal, and only
        // when its delegate matches.
        return if (other !is androidx.lifecycle.Observer<*> || other !is FunctionAdapter) {
            false
        } else if (this.functionDelegate == other.functionDelegate) {
            true
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }
}
